/*
 * Holds the settings one workout needs and implements Parcelable so it can be passed between
 * Android components. writeToParcel and the protected Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds an instance through that constructor.
 */
package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WorkoutInfo implements Parcelable {

    private int methodId;
    private int beat;
    private int sets;
    private int restTime;
    private int volume;
    /**
     * Held in seconds as passed to setInterval; getInterval converts it to milliseconds.
     */
    private float interval;
    private ArrayList<String> figurePaths;
    private ActionType type;

    public int getMethodId() {
        return methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public int getBeat() {
        return beat;
    }

    public void setBeat(int beat) {
        this.beat = beat;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public long getInterval() {
        // Converts to milliseconds and truncates; for example, 1.5 gives 1500 and 0.0015 gives 1.
        return (long) (interval * 1000);
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public ArrayList<String> getFigurePaths() {
        return figurePaths;
    }

    public void setFigurePaths(ArrayList<String> figurePaths) {
        this.figurePaths = figurePaths;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WorkoutInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, so a new field has to go
        // in at the same position in both.
        dest.writeInt(this.methodId);
        dest.writeInt(this.beat);
        dest.writeInt(this.sets);
        dest.writeInt(this.restTime);
        dest.writeInt(this.volume);
        dest.writeFloat(this.interval);
        dest.writeStringList(this.figurePaths);
        // A null type is written as -1, otherwise as its ordinal, so reordering the constants of
        // ActionType changes what a parcel reads back as.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected WorkoutInfo(Parcel in) {
        this.methodId = in.readInt();
        this.beat = in.readInt();
        this.sets = in.readInt();
        this.restTime = in.readInt();
        this.volume = in.readInt();
        this.interval = in.readFloat();
        this.figurePaths = in.createStringArrayList();
        int tmpType = in.readInt();
        // Turns -1 back into null and any other value into the constant at that ordinal.
        this.type = tmpType == -1 ? null : ActionType.values()[tmpType];
    }

    public static final Parcelable.Creator<WorkoutInfo> CREATOR = new Parcelable.Creator<WorkoutInfo>() {
        @Override
        public WorkoutInfo createFromParcel(Parcel source) {
            return new WorkoutInfo(source);
        }

        @Override
        public WorkoutInfo[] newArray(int size) {
            return new WorkoutInfo[size];
        }
    };
}
