/*
 * Each object is written to a Parcel, the read position is rewound, and the object is rebuilt with
 * its CREATOR, as happens to Intent extras. A filled WorkoutInfo or TrainingMusic must come back
 * field by field. Empty ones must keep their nulls.
 */
package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The workout and its music reach ExercisingActivity through its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcellingTest {

    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading has to start where writing began; without the rewind, createFromParcel would
        // read past the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void workoutInfoAndTrainingMusicComeBackFromAParcel() {
        WorkoutInfo info = new WorkoutInfo();
        info.setMethodId(23);
        info.setBeat(4);
        info.setSets(3);
        info.setRestTime(60);
        info.setVolume(12);
        info.setInterval(1.5f);
        info.setFigurePaths(new ArrayList<>(Arrays.asList("/f/a.png", "/f/b.png")));
        info.setType(ActionType.STATIC);
        WorkoutInfo read = copy(info, WorkoutInfo.CREATOR);
        // setInterval(1.5f) reads back from getInterval as 1500, the form that the parcelled
        // object exposes.
        assertEquals("23 4 3 60 12 1500 [/f/a.png, /f/b.png] STATIC", read.getMethodId() + " " + read.getBeat() + " "
                + read.getSets() + " " + read.getRestTime() + " " + read.getVolume() + " " + read.getInterval() + " "
                + read.getFigurePaths() + " " + read.getType());
        // A default WorkoutInfo must come back with a null list and type, not empty values.
        read = copy(new WorkoutInfo(), WorkoutInfo.CREATOR);
        assertNull(read.getFigurePaths());
        assertNull(read.getType());

        Audio audio = new Audio();
        audio.setTitle("晨跑");
        audio.setFileUrl("/music/run.mp3");
        TrainingMusic music = new TrainingMusic(audio);
        music.setVolume(60);
        TrainingMusic readMusic = copy(music, TrainingMusic.CREATOR);
        assertEquals("晨跑 /music/run.mp3 60", readMusic.getTitle() + " " + readMusic.getUrl() + " " + readMusic.getVolume());
        // The default music: no title, no URL.
        readMusic = copy(new TrainingMusic(), TrainingMusic.CREATOR);
        assertNull(readMusic.getTitle());
        assertNull(readMusic.getUrl());
    }
}
