/*
 * Declares the Realm accessor pairs for a long date and a String content.
 */
package io.realm;

public interface DiaryRealmProxyInterface {
    long realmGet$date();
    void realmSet$date(long value);

    String realmGet$content();
    void realmSet$content(String value);
}
