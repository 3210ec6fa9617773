/*
 * Carries a training record in plain form. Repository.getNoSyncedRecords builds these from stored
 * records through toDTO, and saveSyncedRecords turns incoming ones back into TrainingRecord
 * objects, looking up the method and series from movesId. The @Keep annotation tells the Android
 * build tools not to remove or rename this class and its members during code shrinking. Apart from
 * that, every field is a plain value with a getter and a setter, and nothing is checked.
 */
package ren.qiutu.app.data.bean;

import android.support.annotation.Keep;

@Keep
public class TrainingRecordDTO {
    private int movesId;
    private long createTime;
    private long duration;
    private int calorie;
    private int feedback;
    private int setCount;
    private int volume;
    private boolean isWarmUp;
    private long syncTime;

    public int getMovesId() {
        return movesId;
    }

    public void setMovesId(int movesId) {
        this.movesId = movesId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isWarmUp() {
        return isWarmUp;
    }

    public void setWarmUp(boolean warmUp) {
        isWarmUp = warmUp;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
