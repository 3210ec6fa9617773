/*
 * Drives the detail screen of method 10 under Robolectric and checks its three dialogs end to end:
 * the standard picker behind the start button, the interval setting and the background music
 * setting. Each test opens a dialog by a click or a menu item, finds it by fragment tag once the
 * main looper has run, works its views, and then reads back through a separate Repository what
 * reached Realm. The start test needs LocalServer running while the figures are fetched. The music
 * test registers its own MediaStore provider and delivers permission results by hand.
 */
package ren.qiutu.app.workouts;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import backend.LocalServer;
import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.exercise.ExercisingActivity;
import ren.qiutu.app.exercise.WorkoutFixture;
import ren.qiutu.app.view.Valve;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ren.qiutu.app.exercise.WorkoutFixture.idle;
import static ren.qiutu.app.exercise.WorkoutFixture.press;

/**
 * The dialogs of the method detail screen (method 10, 墙壁), opened from its start button
 * and its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WorkoutDetailActivity> controller;
    private WorkoutDetailActivity detail;
    private Repository repository;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the fixture's data and
        // services must be in place before it is built.
        WorkoutFixture.loadData();
        WorkoutFixture.bindServices();
        // The ACTION_ID extra picks the method shown; every assertion in this class reads method
        // 10 except the check on method 11.
        controller = Robolectric.buildActivity(WorkoutDetailActivity.class,
                new Intent(app, WorkoutDetailActivity.class).putExtra("ACTION_ID", 10)).setup();
        detail = controller.get();
        // A Realm instance of this test's own, so the tests can read what the dialogs wrote and
        // can open their own write transactions.
        repository = new Repository(Realm.getDefaultInstance());
    }

    /**
     * Lets ButterKnife's debouncing take clicks again: its flag is static and outlives the test.
     */
    @After
    public void tearDown() {
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T dialog(String tag) {
        // Fragment transactions run on the main looper, so 100 ms of posted work runs before the
        // lookup; a null result therefore means the dialog is not showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The unchecked cast lets a caller assign to the type it expects: a wrong tag gives null,
        // a wrong type a ClassCastException at the assignment.
        return (T) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void freeStandardStartsTheWorkoutFetchingTheFiguresOnceAndIsRemembered() throws Exception {
        detail.findViewById(R.id.start).performClick();
        // This dialog is tagged with its full class name, the other two with their simple names.
        SelectStandardDialog dialog = dialog(SelectStandardDialog.class.getName());
        View view = dialog.getView();
        assertEquals("初级标准", text(view, R.id.standardName));
        // Three right-arrow clicks move from the first standard to the fourth, which the end of
        // the test expects stored as 4 and read at index 3.
        for (int i = 0; i < 3; i++) {
            view.findViewById(R.id.rightArrow).performClick();
        }
        // One increase on the set counter gives the 3 sets checked in the workout info and in the
        // stored standard.
        press((Valve) view.findViewById(R.id.setCount), R.id.increase);

        Intent exercise = null;
        LocalServer server = LocalServer.start();
        try {
            dialog.startButton.performClick();
            // The button stays disabled while the figures are fetched, so a second tap cannot
            // start a second fetch.
            assertFalse(dialog.startButton.isEnabled());
            // Up to 500 rounds of 20 ms, about 10 s: the sleep lets the download threads progress
            // and the idle runs what they post to the main thread.
            for (int i = 0; i < 500 && exercise == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                exercise = shadowOf(detail).getNextStartedActivity();
            }
        } finally {
            // Stopped in finally so that its ports are freed for the next test even when the wait
            // fails.
            server.stop();
        }
        assertNotNull("no exercise screen", exercise);
        assertTrue(dialog.startButton.isEnabled());
        List<String> figures = repository.getTrainingFiguresPath(10);
        // A non-empty second figure file shows the bytes were written, not only the paths stored.
        assertTrue(new File(figures.get(1)).length() > 0);
        WorkoutInfo info = exercise.getParcelableExtra(ExercisingActivity.EXTRA_WORKOUT_INFO);
        assertEquals("3 x 15, beat 2", info.getSets() + " x " + info.getVolume() + ", beat " + info.getBeat());
        // The exercise gets the same local paths the repository holds for method 10.
        assertEquals(figures, info.getFigurePaths());
        assertEquals(100, ((TrainingMusic) exercise.getParcelableExtra(ExercisingActivity.EXTRA_TRAINING_MUSIC)).getVolume());

        // The figures are kept: with the server gone the next start opens the exercise at once.
        idle();
        dialog.startButton.performClick();
        assertEquals(ExercisingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        dialog.dismiss();
        idle();
        // getSelectedStandard counts from 1: the fourth standard, at index 3 of getStandards, is
        // stored as 4.
        assertEquals(4, repository.getMethodById(10).getSelectedStandard());
        assertEquals(3, repository.getStandards(10).get(3).getSets());
    }

    @Test
    public void intervalSettingShowsTheLowestLevelAndSavesIntoAllFour() throws Exception {
        // The lowest level's rest differs from the others'.
        Realm realm = repository.getRealm();
        // Realm objects can be changed only inside a write transaction.
        realm.beginTransaction();
        repository.getStandards(10).get(0).setRest(30);
        realm.commitTransaction();

        shadowOf(detail).clickMenuItem(R.id.interval_setting);
        IntervalSettingDialog dialog = dialog(IntervalSettingDialog.class.getSimpleName());
        // The dialog shows the lowest level's values, index 0, which is why a rest of 30 appears
        // although the other levels keep a different one.
        assertEquals("1.5秒", text(dialog.mRepsValveView, R.id.value));
        assertEquals("30秒", text(dialog.mRestValveView, R.id.value));
        // One increase on each valve moves the interval from 1.5 to 2 s and the rest from 30 to 35
        // s, as checked below.
        press(dialog.mRepsValveView, R.id.increase);
        press(dialog.mRestValveView, R.id.increase);
        dialog.mSaveView.performClick();
        // Saving closes the dialog, so no fragment is found under its tag once the looper has run.
        assertNull(dialog(IntervalSettingDialog.class.getSimpleName()));
        for (Standard standard : repository.getStandards(10)) {
            assertEquals(2f, standard.getInterval(), 0);
            assertEquals(35, standard.getRest());
        }
        // Method 11 keeps 1.5 s, so the save reaches only the standards of the method shown.
        assertEquals(1.5f, repository.getStandards(11).get(0).getInterval(), 0);
    }

    /**
     * The device's media store, as far as AudioListLoader asks it: the audio rows in display-name
     * order, with the duration filter it passes.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Durations in ms on both sides of 30 s: 45000 and 30000 pass a filter of 30000, 29999
         * does not. addRow maps values by position, so the loader's projection must name id,
         * title, duration, mime type and path in this order.
         */
        private static final Object[][] AUDIOS = {
                {1, "Song A", 45000, "audio/mpeg", "/sdcard/Music/a.mp3"},
                {2, "Song B", 29999, "audio/mpeg", "/sdcard/Music/b.mp3"},
                {3, "Song C", 30000, "audio/mpeg", "/sdcard/Music/c.mp3"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any change to the loader's selection fails here rather than silently returning every
            // row.
            assertEquals(MediaStore.Audio.Media.DURATION + ">=?", selection);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] audio : AUDIOS) {
                // args[0] holds the least duration; the rows already stand in title order, so
                // sortOrder is not applied.
                if ((int) audio[2] >= Integer.parseInt(args[0])) {
                    cursor.addRow(audio);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The system's answer to a permission request, which lets the screen ask again. */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        // Activity keeps this private flag set while a request is pending and drops new requests
        // until it clears, so it is reset before the result is delivered.
        ReflectionHelpers.setField(detail, "mHasCurrentPermissionsRequest", false);
        // Only one result is passed, for the first permission requested.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void musicSettingAsksForStoragePicksALongAudioAndSavesIt() throws Exception {
        // Registered under the MediaStore authority, so the loader's queries through the content
        // resolver reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(detail).clickMenuItem(R.id.bgm_setting);
        MusicSettingDialog music = dialog(MusicSettingDialog.class.getSimpleName());
        assertEquals("默认音乐", music.audioTitleView.getText().toString());
        assertEquals(100, music.volumeSeeBar.getProgress());

        // Denied once, a second tap explains why and asks again.
        music.audioTitleView.performClick();
        ShadowActivity.PermissionsRequest denied = shadowOf(detail).getLastRequestedPermission();
        answer(denied, PackageManager.PERMISSION_DENIED);
        // With the rationale flag set, the second tap takes the path that explains and asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        idle();
        music.audioTitleView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // A different request object proves a new request was made, not the denied one still
        // showing.
        assertNotSame(denied, request);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(request, PackageManager.PERMISSION_GRANTED);
        // The system's permission dialog had paused the screen.
        controller.pause().resume();
        SelectMusicDialog select = dialog(SelectMusicDialog.class.getSimpleName());
        // The default row, then the two audios of 30 s and more.
        assertEquals(3, select.audioList.getAdapter().getItemCount());
        // Position 0 is the default row and 1 is Song A; Song B falls under the filter, so Song C
        // sits at position 2.
        View songC = select.audioList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Song C", ((TextView) songC).getText().toString());
        songC.performClick();
        idle();
        // OK hands the chosen audio to the music dialog, whose title changes at once although
        // nothing is stored yet.
        select.okButton.performClick();
        assertEquals("Song C", music.audioTitleView.getText().toString());

        music.volumeSeeBar.setProgress(60);
        idle();
        music.saveButton.performClick();
        // Only the save button writes title, path and volume into method 10.
        Method method = repository.getMethodById(10);
        assertEquals("Song C", method.getAudioTitle());
        assertEquals("/sdcard/Music/c.mp3", method.getAudioUrl());
        assertEquals(60, method.getVolume());
    }
}
