/*
 * Realm model of a training method that belongs to a series and carries its name, training text,
 * tip, figures, video and audio data and two user choices, volume and selected standard. Most
 * members are plain accessors. Two getters compute their result instead: getCover builds an image
 * URL from the id through ImageUrlProvider, and getType maps the stored int to an ActionType.
 */
package ren.qiutu.app.data.schema;

import android.support.annotation.IntRange;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ren.qiutu.app.data.ImageUrlProvider;
import ren.qiutu.app.data.bean.ActionType;

public class Method extends RealmObject {
    /**
     * Unique per method; getCover also builds the image key from it.
     */
    @PrimaryKey
    private int id;
    private int series;
    private String name;
    private String cover;
    /**
     * Plain stored flag; nothing in this class reads it.
     */
    private boolean enable;
    private String video;
    private String training;
    /**
     * Realm-managed list of Figure rows; the setter replaces the whole list.
     */
    private RealmList<Figure> figures;
    private String tip;
    private boolean hasVideo;
    /**
     * Raw int compared against ActionType ordinals in getType, so reordering the enum constants
     * changes what stored values mean.
     */
    private int type;
    private String audioTitle;
    private String audioUrl;
    private int volume;
    private int selectedStandard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The stored cover field plays no part; for id 12 the key is "action/12_v1.jpg", which
     * ImageUrlProvider turns into a URL.
     */
    public String getCover() {
        String key = "action/" + id + "_v1.jpg";
        return ImageUrlProvider.getInstance().getUrlByKey(key);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public RealmList<Figure> getFigures() {
        return figures;
    }

    public void setFigures(RealmList<Figure> figures) {
        this.figures = figures;
    }

    /**
     * Only a value equal to STATIC's ordinal gives STATIC; every other value, including one
     * outside the enum, such as 7, gives DYNAMIC.
     */
    public ActionType getType() {
        ActionType result = ActionType.DYNAMIC;
        if (type == ActionType.STATIC.ordinal())
            result = ActionType.STATIC;
        else if (type == ActionType.DYNAMIC.ordinal())
            result = ActionType.DYNAMIC;
        return result;
    }

    /**
     * Takes an int while getType returns an enum, so callers pass the ordinal of the ActionType
     * they mean.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(@IntRange(from = 0, to = 100) int volume) {
        this.volume = volume;
    }

    public int getSelectedStandard() {
        return selectedStandard;
    }

    /**
     * As with volume, the 1 to 4 range is a lint hint and is not enforced when the code runs.
     */
    public void setSelectedStandard(@IntRange(from = 1, to = 4) int selectedStandard) {
        this.selectedStandard = selectedStandard;
    }
}
