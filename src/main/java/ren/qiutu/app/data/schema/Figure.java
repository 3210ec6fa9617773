/*
 * Realm model pairing a path string with a url string, held in Method's figures list.
 */
package ren.qiutu.app.data.schema;

import io.realm.RealmObject;

/**
 * Having no primary key, identical Figure rows may exist side by side.
 */
public class Figure extends RealmObject {
    private String path;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
