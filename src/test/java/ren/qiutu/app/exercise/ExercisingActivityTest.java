/*
 * Runs ExercisingActivity and WorkoutFinishedActivity with the computation scheduler replaced by a
 * TestScheduler, so pass(n) moves the workout's clocks one second at a time and drains the main
 * looper after each second. Each test loads data and binds the music service through
 * WorkoutFixture. start builds the screen from a WorkoutInfo and a TrainingMusic, then lets the
 * countdown begin by reporting the finish sound as loaded. Private fields are read by reflection,
 * and a saved record is found by the date the finished intent carries.
 */
package ren.qiutu.app.exercise;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.main.MainActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ren.qiutu.app.exercise.WorkoutFixture.idle;

/**
 * The exercise and finished screens on controlled time: the presenter's timers run on a TestScheduler.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Returned for every computation scheduler request once setUp installs the hook, so the
     * presenter's intervals move only when advanceTimeBy is called.
     */
    private final TestScheduler time = new TestScheduler();
    private BackgroundMusicService music;

    @Before
    public void setUp() throws Exception {
        // Has to be installed before any screen subscribes; a timer subscribed earlier would keep
        // running on real time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        WorkoutFixture.loadData();
        music = WorkoutFixture.bindServices();
    }

    /**
     * Idling also lets ButterKnife's debouncing, whose flag is static, take clicks again.
     */
    @After
    public void tearDown() {
        idle();
        // Puts the real schedulers back so the hook does not leak into later tests.
        RxJavaHooks.reset();
    }

    private void pass(int seconds) {
        // Advancing one second at a time, with an idle after each, lets every tick's main-thread
        // work run before the next tick fires. A single advance of n seconds would fire all the
        // ticks before any of that work ran.
        for (int i = 0; i < seconds; i++) {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
    }

    /**
     * Method 10 (墙壁, series 1) with two figures, as SelectStandardDialog hands it on; the
     * countdown starts once the finish sound has loaded.
     */
    private ExercisingActivity start(ActionType type, int sets, int volume, int musicVolume) {
        WorkoutInfo info = new WorkoutInfo();
        info.setMethodId(10);
        info.setType(type);
        info.setSets(sets);
        info.setVolume(volume);
        info.setRestTime(45);
        info.setInterval(1f);
        info.setBeat(2);
        info.setFigurePaths(new ArrayList<>(Arrays.asList("/f/s1_1.png", "/f/s1_2.png")));
        TrainingMusic trainingMusic = new TrainingMusic();
        trainingMusic.setVolume(musicVolume);
        ExercisingActivity activity = Robolectric.buildActivity(ExercisingActivity.class,
                new Intent(app, ExercisingActivity.class).putExtra(ExercisingActivity.EXTRA_WORKOUT_INFO, info)
                        .putExtra(ExercisingActivity.EXTRA_TRAINING_MUSIC, trainingMusic)).setup().get();
        idle();
        pass(5);
        // Five seconds have passed and the countdown is still hidden: it waits for the finish
        // sound, which the shadow pool only reports as loaded on the next line.
        assertEquals(View.GONE, activity.countDown.getVisibility());
        sounds(activity).notifyResourceLoaded(R.raw.finish, true);
        return activity;
    }

    private static ShadowSoundPool sounds(ExercisingActivity activity) {
        // Goes through the private fields presenter and mSoundPool; renaming either one breaks
        // these tests.
        Object presenter = ReflectionHelpers.getField(activity, "presenter");
        return shadowOf((SoundPool) ReflectionHelpers.getField(presenter, "mSoundPool"));
    }

    private boolean musicPlays() {
        // isReallyPlaying follows the service player's start and pause.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(music, "player")).isReallyPlaying();
    }

    private static TrainingRecord record(Intent finished) {
        // -1 when the extra is missing; the record is the one whose date equals the extra.
        long date = finished.getLongExtra(WorkoutFinishedActivity.EXTRA_TRAINING_DATE, -1);
        return Realm.getDefaultInstance().where(TrainingRecord.class).equalTo("date", date).findFirst();
    }

    @Test
    public void dynamicAndStaticWorkoutsRunToTheEndAndSaveTheRecord() {
        SettingPreferences.setRestDuration(app, 10);
        ExercisingActivity activity = start(ActionType.DYNAMIC, 2, 2, 60);
        assertTrue(musicPlays());
        // A music volume of 60 is set on the player as 0.6.
        assertEquals(0.6f, shadowOf((MediaPlayer) ReflectionHelpers.getField(music, "player")).getLeftVolume(), 0);
        pass(3);
        // Three more seconds bring the countdown to 1.
        assertEquals("1", activity.countDown.getText().toString());
        // Set 1 begins 1 s later, then a beat a second; two beats make a rep.
        pass(3);
        assertEquals("1/2 次", activity.repetitionsText.getText().toString());
        assertEquals("第 1/2 组", activity.setsText.getText().toString());
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.start));

        // While paused, 30 s go by without the workout moving and the music stays stopped. Play
        // resumes both from where they were.
        activity.pause.performClick();
        assertEquals(View.VISIBLE, activity.pauseBoard.getVisibility());
        assertFalse(musicPlays());
        pass(30);
        activity.findViewById(R.id.play).performClick();
        assertTrue(musicPlays());

        // Beats 3 and 4, then 2 s to the rest: the settings' 10 s, as the standard says 45.
        pass(5);
        assertEquals("休息 10 秒", activity.relaxTimeText.getText().toString());
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.recovery));
        pass(5);
        // Five seconds into the ten-second rest, the progress shows 50.
        assertEquals(50f, activity.progressView.getProgress(), 0.01);

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back asks for confirmation. After this button the dialog is gone, the screen is not
        // finishing, and the workout goes on.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(exit.isShowing() || activity.isFinishing());

        // The rest's last 4 s, set 2, and 2 s later the end.
        pass(5 + 1 + 4);
        assertEquals("第 2/2 组", activity.setsText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        pass(2);
        // At the end the music stops and the finished screen starts, carrying the saved record's
        // date.
        assertFalse(musicPlays());
        Intent finished = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutFinishedActivity.class.getName(), finished.getComponent().getClassName());
        TrainingRecord record = record(finished);
        assertEquals(0, record.getStatus());
        assertEquals("墙壁俯卧撑", record.getName());
        assertEquals(2, record.getSetCount());
        assertEquals(ActionType.DYNAMIC.ordinal(), record.getType());
        // 2 sets x 2 reps x 2 beats x 1 s.
        assertEquals(8000L, (long) ReflectionHelpers.getField(record, "duration"));

        // Static: a 3 s hold that ticks each second; no music bound at volume 0.
        ExercisingActivity hold = start(ActionType.STATIC, 1, 3, 0);
        // With a music volume of 0 the screen never binds the music service, so its connection
        // stays null.
        assertNull(ReflectionHelpers.getField(hold, "connection"));
        pass(3 + 1 + 2);
        // Three seconds of countdown, one to start, and two into the hold bring the count to 2 of
        // 3, with a tick sound played.
        assertEquals("2/3 次", hold.repetitionsText.getText().toString());
        assertTrue(sounds(hold).wasResourcePlayed(R.raw.tick));
        pass(1 + 2);
        record = record(shadowOf(hold).getNextStartedActivity());
        assertEquals(ActionType.STATIC.ordinal(), record.getType());
        assertEquals(3000L, (long) ReflectionHelpers.getField(record, "duration"));
    }

    @Test
    public void finishedScreenShowsTheSummaryAndSavesWarmUpAndFeeling() {
        ExercisingActivity hold = start(ActionType.STATIC, 2, 40, 0);
        // 200 s is enough here to run both 40 s holds and the rest between them to the end.
        pass(200);
        Intent intent = shadowOf(hold).getNextStartedActivity();
        WorkoutFinishedActivity finished = Robolectric.buildActivity(WorkoutFinishedActivity.class, intent)
                .setup().get();
        // Series 1 shows the set1 icon.
        assertEquals(R.drawable.set1, shadowOf(finished.workoutIcon.getDrawable()).getCreatedFromResId());
        assertEquals("完成了墙壁俯卧撑", finished.workoutName.getText().toString());
        // 80 s rounded up.
        assertEquals("2 分钟", finished.workoutTime.getText().toString());
        assertEquals("胸大肌、肱三头肌、三角肌前束", finished.workoutMuscle.getText().toString());
        assertEquals("2 组 × 40 秒", finished.reps.getText().toString());

        // On finish, the warm-up switch and the dissatisfied feedback are saved to the record, the
        // feedback as -1. Home then opens with CLEAR_TOP as its only flag.
        finished.warnUpSwitch.setChecked(true);
        finished.feedback.findViewById(R.id.dissatisfied).performClick();
        finished.finish.performClick();
        assertTrue(record(intent).isWarmUp());
        assertEquals(-1, record(intent).getFeedback());
        Intent home = shadowOf(finished).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        // Back saves too; with no record of that date it says so and still goes home.
        WorkoutFinishedActivity lost = Robolectric.buildActivity(WorkoutFinishedActivity.class,
                new Intent(intent).putExtra(WorkoutFinishedActivity.EXTRA_TRAINING_DATE, 1L)).setup().get();
        // Date 1 matches no record, so saving from back fails with a toast but still opens home.
        lost.onBackPressed();
        assertEquals("保存失败，无法找到该训练记录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
    }
}
