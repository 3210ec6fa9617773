/*
 * Realm-persisted record of one finished training session, keeping its date as epoch milliseconds
 * and its duration as milliseconds. It is filled either field by field through setters, as
 * ExercisingActivity does, or from a TrainingRecordDTO, and toDTO turns it back into a DTO. The
 * accessors do not mirror storage: getDuration returns whole minutes and setDuration takes
 * seconds, while the DTO constructor and toDTO move the raw stored duration unchanged. getName
 * adds a warm-up suffix on read, so the stored name never carries it.
 */
package ren.qiutu.app.data.schema;

import io.realm.RealmObject;
import io.realm.annotations.Required;

import org.joda.time.Duration;
import org.joda.time.LocalDate;

import ren.qiutu.app.data.bean.TrainingRecordDTO;

public class TrainingRecord extends RealmObject {
    private int id;

    private int methodId;
    private long date;
    private long duration;
    private int calorie;
    private int feedback;

    private int setCount;
    private int volume;
    private int type;
    private int status;

    @Required
    private String name;
    private boolean isUserAdd;
    private boolean isWarmUp;

    private long syncTime;

    public TrainingRecord() {
    }

    public TrainingRecord(TrainingRecordDTO recordDTO) {
        setMethodId(recordDTO.getMovesId());
        setDate(recordDTO.getCreateTime());
        setCalorie(recordDTO.getCalorie());
        // Assigned directly instead of through setDuration, so the DTO value is kept as-is without
        // the seconds-to-milliseconds multiplication.
        this.duration = recordDTO.getDuration();
        setFeedback(recordDTO.getFeedback());
        setSetCount(recordDTO.getSetCount());
        setVolume(recordDTO.getVolume());
        setSyncTime(recordDTO.getSyncTime());
        setWarmUp(recordDTO.isWarmUp());
        // Records built from a DTO get status 9, unlike the 0 that ExercisingActivity gives
        // records it creates itself.
        setStatus(9);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        // The suffix is added on every read, so passing getName() back into setName would store it
        // and show it twice.
        if (isWarmUp()) {
            return name + "(热身)";
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalDate getDate() {
        // Joda's LocalDate(long) resolves the millisecond instant in the default time zone.
        return new LocalDate(date);
    }

    public String getDateString() {
        return getDate().toString("yyyy.MM.dd");
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMethodId() {
        return methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    /**
     * @return 返回单位为分钟
     */
    public int getDuration() {
        Duration duration = new Duration(this.duration);
        // Whole seconds are divided by 60 and rounded up. For example, 90,000 ms gives 90 s, then
        // 1.5, then 2 minutes. For 59,500 ms the fraction of a second is dropped first, giving 59
        // s and then 1 minute. Zero stays 0.
        float minutes = duration.getStandardSeconds() / 60.f;
        return (int) Math.ceil(minutes);
    }

    /**
     * @param duration —— 单位为秒，按毫秒保存
     */
    public void setDuration(int duration) {
        // The product is computed in int before it widens to long, so inputs must stay below about
        // 2,147,483 seconds.
        this.duration = duration * 1000;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUserAdd() {
        return isUserAdd;
    }

    public void setUserAdd(boolean userAdd) {
        isUserAdd = userAdd;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TrainingRecordDTO toDTO() {
        TrainingRecordDTO recordDTO = new TrainingRecordDTO();
        recordDTO.setMovesId(this.getMethodId());
        // Raw date and duration in milliseconds are copied rather than the LocalDate and minute
        // views. Name, id, type, status and the user-add flag are not carried into the DTO.
        recordDTO.setCreateTime(this.date);
        recordDTO.setDuration(this.duration);
        recordDTO.setCalorie(this.getCalorie());
        recordDTO.setFeedback(this.getFeedback());
        recordDTO.setSetCount(this.getSetCount());
        recordDTO.setVolume(this.getVolume());
        recordDTO.setWarmUp(this.isWarmUp());
        recordDTO.setSyncTime(this.getSyncTime());
        return recordDTO;
    }

}
