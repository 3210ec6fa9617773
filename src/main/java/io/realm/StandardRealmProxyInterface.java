/*
 * Declares the Realm accessor pairs for five int fields (level, sets, volume, rest, method) and
 * one float field, interval.
 */
package io.realm;

public interface StandardRealmProxyInterface {
    int realmGet$level();
    void realmSet$level(int value);

    int realmGet$sets();
    void realmSet$sets(int value);

    int realmGet$volume();
    void realmSet$volume(int value);

    int realmGet$rest();
    void realmSet$rest(int value);

    int realmGet$method();
    void realmSet$method(int value);

    float realmGet$interval();
    void realmSet$interval(float value);
}
