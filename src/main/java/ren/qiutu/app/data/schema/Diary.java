/*
 * Realm model of a diary entry: a text body keyed by a long date value.
 */
package ren.qiutu.app.data.schema;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Diary extends RealmObject {
    /**
     * As the primary key, date allows at most one entry per value; Realm rejects a second plain
     * insert with the same date.
     */
    @PrimaryKey
    private long date;
    private String content;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
