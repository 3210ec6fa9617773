package ren.qiutu.app.data.bean;

/**
 * One audio file of the device, as AudioListLoader reads it from the media store. Duration is in
 * milliseconds; fileUrl is the file's path.
 */
public class Audio {
    private int id;
    private String title;
    private int duration;
    private String fileUrl;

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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
