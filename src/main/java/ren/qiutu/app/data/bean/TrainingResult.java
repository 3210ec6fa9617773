/*
 * Immutable result of a workout, passed between activities as a Parcelable that nests its
 * WorkoutInfo.
 */
package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a finished workout hands to the finished screen: the workout it ran, the record's name and
 * the duration in seconds.
 */
public class TrainingResult implements Parcelable {

    private WorkoutInfo workoutInfo;
    private String name;
    private int duration;

    public TrainingResult(WorkoutInfo workoutInfo, String name, int duration) {
        this.workoutInfo = workoutInfo;
        this.name = name;
        this.duration = duration;
    }

    public WorkoutInfo getWorkoutInfo() {
        return workoutInfo;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // workoutInfo writes itself through its own writeToParcel; a null one is written as null
        // and read back as null.
        dest.writeParcelable(this.workoutInfo, flags);
        dest.writeString(this.name);
        dest.writeInt(this.duration);
    }

    protected TrainingResult(Parcel in) {
        // WorkoutInfo's class loader is passed so that the nested object's class can be found when
        // the parcel is read.
        this.workoutInfo = in.readParcelable(WorkoutInfo.class.getClassLoader());
        this.name = in.readString();
        // Seconds, read last to match the write order.
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<TrainingResult> CREATOR = new Parcelable.Creator<TrainingResult>() {
        @Override
        public TrainingResult createFromParcel(Parcel source) {
            return new TrainingResult(source);
        }

        @Override
        public TrainingResult[] newArray(int size) {
            return new TrainingResult[size];
        }
    };
}
