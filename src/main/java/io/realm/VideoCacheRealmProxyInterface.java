/*
 * Declares the Realm accessor pairs for a cached item: int id and hits, String title and path, a
 * float progress and a long downloadedSize.
 */
package io.realm;

public interface VideoCacheRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);

    String realmGet$title();
    void realmSet$title(String value);

    String realmGet$path();
    void realmSet$path(String value);

    int realmGet$hits();
    void realmSet$hits(int value);

    float realmGet$progress();
    void realmSet$progress(float value);

    long realmGet$downloadedSize();
    void realmSet$downloadedSize(long value);
}
