/*
 * Carries a chosen music track between screens as a Parcelable. The fields are written and read in
 * the same order: title, url, volume.
 */
package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The background music of a method: title and file URL (both empty or null for the default music)
 * and the volume from 0 to 100.
 */
public class TrainingMusic implements Parcelable {

    private String title;
    private String url;
    private int volume;

    public TrainingMusic() {
    }

    /**
     * A picked device audio; the volume stays 0.
     */
    public TrainingMusic(Audio audio) {
        this.title = audio.getTitle();
        this.url = audio.getFileUrl();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; swapping two writes would put the
        // title into url on reading.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.volume);
    }

    /**
     * Reads in the write order; the strings come back null if null was written.
     */
    protected TrainingMusic(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.volume = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<TrainingMusic> CREATOR = new Parcelable.Creator<TrainingMusic>() {
        @Override
        public TrainingMusic createFromParcel(Parcel source) {
            return new TrainingMusic(source);
        }

        @Override
        public TrainingMusic[] newArray(int size) {
            return new TrainingMusic[size];
        }
    };
}
