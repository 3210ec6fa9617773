/*
 * Realm-persisted entry for a cached video: its id, title and local path, plus download
 * bookkeeping (percentage progress, downloaded size) and a hit counter. setProgress is the only
 * accessor that validates its input.
 */
package ren.qiutu.app.data.schema;

import android.support.annotation.FloatRange;

import io.realm.RealmObject;

public class VideoCache extends RealmObject {

    /**
     * Realm does not persist static fields, so this value is shared by the class and not stored
     * per row.
     */
    public static int FULL = -1;

    private float progress;
    private int hits;
    private long downloadedSize;
    private int id;
    private String path;
    private String title;

    public float getProgress() {
        return progress;
    }

    public void setProgress(@FloatRange(from = 0, to = 100.0) float progress) {
        // The annotation only informs lint. This check enforces the inclusive 0 to 100 range at
        // runtime, accepting both 0 and 100.
        if (progress < 0.f || progress > 100)
            throw new IllegalArgumentException("下载进度应该为0-100");
        this.progress = progress;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
