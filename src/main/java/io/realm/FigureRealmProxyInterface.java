/*
 * Declares the Realm get and set pairs for two String fields, url and path.
 */
package io.realm;

public interface FigureRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String value);

    String realmGet$path();
    void realmSet$path(String value);
}
