package ren.qiutu.app.exercise;

import android.media.SoundPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.WorkoutInfo;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ren.qiutu.app.exercise.WorkoutFixture.idle;

/**
 * ExercisingPresenter's steps on controlled time: what each beat shows, and that a pause in any step
 * followed by a resume leaves the run as it would have been.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisingPresenterTest {

    private final TestScheduler time = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Records what the presenter shows, one short line each.
     */
    private static class Screen implements ExercisingContract.View {
        final List<String> shown = new ArrayList<>();

        @Override public void showBegan() { shown.add("began"); }
        @Override public void showEnded() { shown.add("ended"); }
        @Override public void changeReps(int reps, int repCount, int sets, int setCount) {
            shown.add("rep " + repCount + "/" + reps + " set " + setCount + "/" + sets);
        }
        @Override public void changeRelaxTime(int time, int totalTime) { shown.add("rest " + time + "/" + totalTime); }
        @Override public void showPaused() { }
        @Override public void showResumed() { }
        @Override public void showFigure(int index) { shown.add("figure " + index); }
        @Override public void showPrepared() { shown.add("prepared"); }
        @Override public void showCountDown(String text) { shown.add(text); }
        @Override public void clearBackground() { }
        @Override public void showExitDialog() { }
    }

    private static WorkoutInfo workout(ActionType type, int sets, int volume, int beat) {
        WorkoutInfo info = new WorkoutInfo();
        info.setType(type);
        info.setSets(sets);
        info.setVolume(volume);
        info.setBeat(beat);
        info.setInterval(1f);
        info.setRestTime(2);
        return info;
    }

    /**
     * Runs the workout to its end, pausing for 5 s at second pauseAt (none if negative), where the
     * presenter must be in step; returns what was shown.
     */
    private String run(WorkoutInfo info, int pauseAt, String step) {
        Screen screen = new Screen();
        ExercisingPresenter presenter = new ExercisingPresenter(screen, info);
        presenter.start(RuntimeEnvironment.getApplication());
        SoundPool sounds = ReflectionHelpers.getField(presenter, "mSoundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.finish, true);
        for (int second = 1; second < 60 && !screen.shown.contains("ended"); second++) {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            if (second == pauseAt) {
                assertEquals(step, ReflectionHelpers.getField(presenter, "mCurrentStep").toString());
                presenter.pause();
                time.advanceTimeBy(5, TimeUnit.SECONDS);
                idle();
                presenter.resume();
            }
        }
        presenter.release();
        return String.join(", ", screen.shown);
    }

    @Test
    public void beatsRepsAndHoldsAndPauseResumeInEveryStep() {
        // 2 sets of 2 reps with 3 beats each: the figure cycles 0-1-2 per rep, the rep count goes up
        // after every third beat.
        WorkoutInfo dynamic = workout(ActionType.DYNAMIC, 2, 2, 3);
        String set = "figure 0, rep 1/2 set %1$d/2, figure 0, rep 1/2 set %1$d/2, figure 1, rep 1/2 set %1$d/2, "
                + "figure 2, rep 2/2 set %1$d/2, figure 0, rep 2/2 set %1$d/2, figure 1, rep 2/2 set %1$d/2, figure 2";
        String whole = "prepared, 3, 2, 1, began, " + String.format(set, 1) + ", rest 2/2, rest 1/2, began, "
                + String.format(set, 2) + ", ended";
        assertEquals(whole, run(dynamic, -1, null));
        // Seconds: countdown 1-3, set 1 at 4, beats 5-10, rest at 12, ticks 13-14, set 2 at 15, beats
        // 16-21, end at 23.
        String[] steps = {"COUNTDOWN", "EXERCISING_PRE", "EXERCISING", "REST_PRE", "REST", "FINISH_PRE"};
        int[] at = {1, 3, 7, 11, 13, 22};
        for (int i = 0; i < steps.length; i++) {
            assertEquals(steps[i], whole, run(dynamic, at[i], steps[i]));
        }

        // A 3 s hold shows the second figure (again on a resume) and counts the seconds held.
        WorkoutInfo hold = workout(ActionType.STATIC, 1, 3, 2);
        String held = "prepared, 3, 2, 1, began, figure 0, figure 1, rep 1/3 set 1/1, rep 2/3 set 1/1, %s"
                + "rep 3/3 set 1/1, ended";
        assertEquals(String.format(held, ""), run(hold, -1, null));
        assertEquals(String.format(held, "figure 1, "), run(hold, 6, "EXERCISING"));
    }
}
