/*
 * Realm model of a training series, identified by an int id and holding its name, training text
 * and slogan. Its cover getter computes an image URL from the id instead of returning the stored
 * cover field.
 */
package ren.qiutu.app.data.schema;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ren.qiutu.app.data.ImageUrlProvider;

public class Series extends RealmObject {
    /**
     * Unique per series; the cover key is built from it.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String cover;
    private String training;
    private String slogan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public String getCover() {
        // For id 3 the key is "series/3.jpg", with no "_v1" suffix unlike Method's cover key, and
        // ImageUrlProvider maps it to a URL.
        String key = "series/" + id + ".jpg";
        return ImageUrlProvider.getInstance().getUrlByKey(key);
    }

    /**
     * Stores the value, which getCover does not read.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
