/*
 * Declares the realmGet$/realmSet$ accessor pairs through which Realm reads and writes each field
 * of this record. The fields are int, String and boolean values, plus one list of Figure objects.
 */
package io.realm;

import ren.qiutu.app.data.schema.Figure;

public interface MethodRealmProxyInterface {
    
    int realmGet$id();
    void realmSet$id(int value);

    String realmGet$name();
    void realmSet$name(String value);

    int realmGet$type();
    void realmSet$type(int value);

    int realmGet$series();
    void realmSet$series(int value);

    int realmGet$volume();
    void realmSet$volume(int value);

    /**
     * The record links to many Figure objects through a RealmList instead of holding their fields
     * directly.
     */
    RealmList<Figure> realmGet$figures();
    void realmSet$figures(RealmList<Figure> value);

    boolean realmGet$hasVideo();
    void realmSet$hasVideo(boolean value);

    String realmGet$tip();
    void realmSet$tip(String value);

    String realmGet$video();
    void realmSet$video(String value);

    String realmGet$audioUrl();
    void realmSet$audioUrl(String value);

    boolean realmGet$enable();
    void realmSet$enable(boolean value);

    String realmGet$cover();
    void realmSet$cover(String value);

    String realmGet$training();
    void realmSet$training(String value);

    int realmGet$selectedStandard();
    void realmSet$selectedStandard(int value);

    String realmGet$audioTitle();
    void realmSet$audioTitle(String value);
}
