/*
 * Robolectric tests that drive the settings screen and the video cache screen. The settings test
 * presets user preferences, builds the settings activity and checks the header, the rest duration
 * dialog, and the grade, update and feedback rows. The cache test loads series and methods into
 * Realm and runs downloads against a local server. It also checks the cache table across two
 * activity instances and the remove-all flow. The adapter test feeds a plain list into
 * CacheAdapter. The helpers idle, click and row let each check run only after the main looper has
 * done the work the screens posted.
 */
package ren.qiutu.app.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;


import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import backend.LocalServer;
import me.lanvitia.lib.extension_view.DownloadProgressView;
import ren.qiutu.app.exercise.WorkoutFixture;
import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.preferences.UserPreferences;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.VideoCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsCacheTest {

    /**
     * Application context from Robolectric, used for preferences, the assets holding the JSON seed
     * files and the files directory that downloads go to.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Repository repository;

    @Before
    public void setUp() {
        // A new Repository per test, used only to read back what the activities stored.
        repository = new Repository();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due in that span, so
        // delayed posts such as dialog shows and download callbacks are done before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A click, then the idle that lets ButterKnife take the next one. */
    private static void click(View view) {
        // performClick returns true only when a click listener handled the event, so this also
        // fails on a view that has no listener.
        assertTrue(view.performClick());
        idle();
    }

    @Test
    public void restDurationLoggedInHeaderAndGrade() {
        // The preferences are written before the activity is built, so its setup finds a logged-in
        // user with a name, an avatar and a last sync time.
        UserPreferences.setUsername(app, "小明");
        UserPreferences.setAvatar(app, "http://res.fitness.example/avatar.png");
        UserPreferences.setLastSyncTime(app, "2018-05-01 10:00");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Nothing has saved a rest duration yet, so the row shows 45 seconds.
        assertEquals("45秒", activity.restDuration.getText().toString());
        assertEquals("小明", activity.nameView.getText().toString());
        assertEquals("上次更新：2018-05-01 10:00", activity.labelView.getText().toString());

        // Logged in, the header tells of the beta instead of opening login.
        click(activity.findViewById(R.id.header_item));
        // getNextStartedActivity takes from the queue of started intents, and null proves the
        // header click started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("该功能正在内测中，敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("实验功能，敬请期待...", activity.labelView.getText().toString());

        // The rest duration steps by 5 within 10..120 s; OK saves it.
        click(activity.findViewById(R.id.item_set_duration));
        // The dialog fragment is looked up by its class name, which is the tag it is shown under.
        SetDurationDialog dialog = (SetDurationDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SetDurationDialog.class.getName());
        View root = dialog.getView();
        // Twenty steps of 5 from 45 would reach 145, so reading 120 proves the upper clamp. Thirty
        // steps down from 120 would pass zero, so reading 10 proves the lower clamp.
        for (int i = 0; i < 20; i++) {
            click(root.findViewById(R.id.right_arrow));
        }
        assertEquals("120", dialog.duration.getText().toString());
        for (int i = 0; i < 30; i++) {
            click(root.findViewById(R.id.left_arrow));
        }
        assertEquals("10", dialog.duration.getText().toString());
        // One step up from 10 gives 15. OK stores it in the preferences and updates the row to
        // "15秒".
        click(root.findViewById(R.id.right_arrow));
        click(root.findViewById(R.id.ok_button));
        assertEquals(15, SettingPreferences.getRestDuration(app));
        assertEquals("15秒", activity.restDuration.getText().toString());

        // No store resolves the market intent here.
        click(activity.findViewById(R.id.item_grade));
        assertEquals("没找到应用市场。", ShadowToast.getTextOfLatestToast());

        // Bugly's update check finds no server and answers without a crash.
        click(activity.findViewById(R.id.item_update));
        click(activity.findViewById(R.id.item_feedback));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cacheTableDownloadAndRemoveAll() throws Exception {
        Realm realm = repository.getRealm();
        // Series and methods go into Realm in one transaction before the cache activity is built,
        // because building it fills the cache table from them.
        realm.beginTransaction();
        realm.createAllFromJson(Series.class, app.getAssets().open("series.json"));
        realm.createAllFromJson(Method.class, app.getAssets().open("methods.json"));
        realm.commitTransaction();
        // The downloader is bound and the server started first. The try/finally stops the server
        // even when an assertion fails.
        WorkoutFixture.bindDownloader();
        LocalServer server = LocalServer.start();
        try {
            CacheManageActivity activity = Robolectric.buildActivity(CacheManageActivity.class).setup().get();
            // Building the activity sets the had-table flag and creates 60 cache rows. The row
            // with id 10 carries the title of the first push-up step.
            assertTrue(SettingPreferences.getHadVideoCacheDB(app));
            assertEquals(60, repository.getVideoCacheList().size());
            assertEquals("第一式：墙壁俯卧撑", repository.getVideoCache(10).getTitle());
            // Group 0, child 0 is the cache with id 10, whose file is checked below.
            DownloadProgressView progressView = row(activity, 0, 0);

            // The row's button downloads the video into files/v10.mp4 and marks the cache complete.
            click(progressView.findViewById(R.id.action_view));
            VideoCache cache = repository.getVideoCache(10);
            // The download finishes off the main thread, so the loop sleeps 100 ms and runs looper
            // tasks each round. It re-reads the progress every time and stops at 100 or after 100
            // rounds, about ten seconds of real time.
            for (int i = 0; i < 100 && cache.getProgress() < 100; i++) {
                Thread.sleep(100);
                idle();
            }
            // The file is named "v" plus the cache id, inside the app's files directory.
            File file = new File(app.getFilesDir(), "v10.mp4");
            assertEquals(100f, cache.getProgress(), 0f);
            assertEquals(file.getPath(), cache.getPath());
            assertTrue(file.length() > 0);
            assertEquals(DownloadProgressView.COMPLETED, progressView.getStatus());
            // The row looks completed at once: spinner hidden, delete icon shown.
            assertEquals(View.INVISIBLE, progressView.findViewById(R.id.preparing_view).getVisibility());
            assertEquals(View.VISIBLE, progressView.findViewById(R.id.action_view).getVisibility());

            // A second visit keeps the table: the cached video stays cached, the others do not.
            CacheManageActivity again = Robolectric.buildActivity(CacheManageActivity.class).setup().get();
            assertEquals(60, repository.getVideoCacheList().size());
            assertEquals(0f, repository.getVideoCache(11).getProgress(), 0f);
            assertEquals(DownloadProgressView.COMPLETED, row(again, 0, 0).getStatus());
            // Child 1 of group 0 was never downloaded, so its row is in the initial state.
            assertEquals(DownloadProgressView.INITIAL, row(again, 0, 1).getStatus());

            // Remove-all asks first, then deletes every cache with its file.
            shadowOf(again).clickMenuItem(R.id.removeAll);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(file.exists());
            ArrayList<VideoCache> caches = repository.getVideoCacheList();
            // Removal keeps all 60 rows but resets each one to progress 0 with no path, and
            // deletes the video file.
            assertEquals(60, caches.size());
            for (VideoCache each : caches) {
                assertEquals(0f, each.getProgress(), 0f);
                assertNull(each.getPath());
            }
            // The row on the screen that stays open is redrawn in the initial state without a
            // rebuild.
            assertEquals(DownloadProgressView.INITIAL, row(again, 0, 0).getStatus());
        } finally {
            server.stop();
        }

        // With the server gone the download fails, and the row shows its download button again.
        DownloadProgressView failed = row(Robolectric.buildActivity(CacheManageActivity.class).setup().get(), 0, 1);
        click(failed.findViewById(R.id.action_view));
        // The status is polled only while it is PREPARING, with the same 100-round cap as the
        // download wait.
        for (int i = 0; i < 100 && failed.getStatus() == DownloadProgressView.PREPARING; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(DownloadProgressView.INITIAL, failed.getStatus());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.action_view).getVisibility());
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.preparing_view).getVisibility());
    }

    /**
     * Expands the group and idles so the list lays out its children. It then turns the packed
     * child position into a flat list position and subtracts the first visible position, giving
     * the index among the views on screen. It only works for rows currently laid out.
     */
    private static DownloadProgressView row(CacheManageActivity activity, int group, int child) {
        ExpandableListView list = activity.cachesView;
        list.expandGroup(group);
        idle();
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return (DownloadProgressView) row.findViewById(R.id.progress_view);
    }

    @Test
    public void cacheAdapterReadsTheFlatList() {
        ArrayList<VideoCache> caches = new ArrayList<>();
        // Sixty caches with ids 10 to 69 and titles "视频0" to "视频59", all at zero progress with no
        // path.
        for (int i = 0; i < 60; i++) {
            VideoCache cache = new VideoCache();
            cache.setId(10 + i);
            cache.setTitle("视频" + i);
            caches.add(cache);
        }
        // Index 23 has id 33, full progress and a path, so it counts as cached.
        caches.get(23).setProgress(100f);
        caches.get(23).setPath("/files/v33.mp4");
        // Complete but with no file: not shown as cached.
        caches.get(24).setProgress(100f);
        CacheAdapter adapter = new CacheAdapter(caches);
        // The 60 caches form 6 groups of 10. Group 2, child 3 maps to flat index 2 × 10 + 3 = 23,
        // the same object.
        assertEquals(6, adapter.getGroupCount());
        assertEquals(10, adapter.getChildrenCount(5));
        assertEquals("引体向上", adapter.getGroup(2));
        assertSame(caches.get(23), adapter.getChild(2, 3));

        FrameLayout parent = new FrameLayout(app);
        // A null convertView makes the adapter inflate a new row.
        View cached = adapter.getChildView(2, 3, false, null, parent);
        assertEquals("视频23", ((TextView) cached.findViewById(R.id.title)).getText().toString());
        DownloadProgressView cachedView = (DownloadProgressView) cached.findViewById(R.id.progress_view);
        // The progress view's tag is the cache id, 33 for index 23.
        assertEquals(33, cachedView.getTag());
        assertEquals(DownloadProgressView.COMPLETED, cachedView.getStatus());
        // Index 24 is at progress 100 but has no path, so the adapter treats it as not cached.
        View noFile = adapter.getChildView(2, 4, false, null, parent);
        assertEquals(DownloadProgressView.INITIAL, ((DownloadProgressView) noFile.findViewById(R.id.progress_view)).getStatus());
        // A row not cached shows its button and starts nothing (no listener is set to hear it).
        View notCached = adapter.getChildView(0, 0, false, null, parent);
        assertEquals(DownloadProgressView.INITIAL, ((DownloadProgressView) notCached.findViewById(R.id.progress_view)).getStatus());
        // A recycled cached row shows the half-done cache it is bound to as not cached.
        caches.get(25).setProgress(50f);
        assertSame(cached, adapter.getChildView(2, 5, false, cached, parent));
        assertEquals(DownloadProgressView.INITIAL, cachedView.getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.secondary_text),
                ((TextView) cached.findViewById(R.id.title)).getCurrentTextColor());
    }
}
