/*
 * Declares the Realm accessor pairs for an int id and four String fields: name, cover, training
 * and slogan.
 */
package io.realm;

public interface SeriesRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);

    String realmGet$name();
    void realmSet$name(String value);

    String realmGet$cover();
    void realmSet$cover(String value);

    String realmGet$training();
    void realmSet$training(String value);

    String realmGet$slogan();
    void realmSet$slogan(String value);
}
