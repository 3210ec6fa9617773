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
 * The workout and its music reach ExercisingActivity through its Intent, so they must come back from
 * a Parcel as they went in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcellingTest {

    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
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
        assertEquals(23, read.getMethodId());
        assertEquals(4, read.getBeat());
        assertEquals(3, read.getSets());
        assertEquals(60, read.getRestTime());
        assertEquals(12, read.getVolume());
        assertEquals(1500, read.getInterval());
        assertEquals(info.getFigurePaths(), read.getFigurePaths());
        assertEquals(ActionType.STATIC, read.getType());
        // Nothing set: no figures and no type stay null.
        read = copy(new WorkoutInfo(), WorkoutInfo.CREATOR);
        assertNull(read.getFigurePaths());
        assertNull(read.getType());

        Audio audio = new Audio();
        audio.setTitle("晨跑");
        audio.setFileUrl("/music/run.mp3");
        TrainingMusic music = new TrainingMusic(audio);
        music.setVolume(60);
        TrainingMusic readMusic = copy(music, TrainingMusic.CREATOR);
        assertEquals("晨跑", readMusic.getTitle());
        assertEquals("/music/run.mp3", readMusic.getUrl());
        assertEquals(60, readMusic.getVolume());
        // The default music: no title and no URL.
        readMusic = copy(new TrainingMusic(), TrainingMusic.CREATOR);
        assertNull(readMusic.getTitle());
        assertNull(readMusic.getUrl());
        assertEquals(0, readMusic.getVolume());
    }
}
