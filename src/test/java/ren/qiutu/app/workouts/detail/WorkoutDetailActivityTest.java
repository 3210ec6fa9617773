/*
 * Follows the video cover of the detail screen through each case: a method with no video, no
 * network, Wi-Fi that opens the method's web page, and mobile data where a confirmation loads the
 * parse page, which fetches parse code from LocalServer, downloads the video and opens the player.
 * The helpers set the active network, click the cover, poll for values that background threads
 * post, and hand prompt() JSON to the page's HybridChromeClient, since Robolectric's WebView runs
 * no script. The last part runs VideoActivity on a TestScheduler, and tearDown undoes the RxJava
 * hook and the downloader binding.
 */
package ren.qiutu.app.workouts.detail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import backend.LocalServer;
import io.realm.Realm;
import me.lanvitia.hybrid.HybridChromeClient;
import ren.qiutu.app.exercise.WorkoutFixture;
import ren.qiutu.app.R;
import ren.qiutu.app.WebActivity;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.VideoCache;
import ren.qiutu.app.video.VideoActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A negative type leaves no active network, which the screen reports with a toast; any other
     * value installs a connected network of that ConnectivityManager type.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Intent click(WorkoutDetailActivity activity) {
        // Idling first runs posted work, such as the cover becoming clickable again, before the
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.video.performClick();
        // Null when the tap started nothing, as with the toast or the confirmation dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The value once background work has posted it to the main thread (10 s at most). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = null;
        // 500 rounds of 20 ms, about 10 s; the supplier returns null for "not yet", so the result
        // is null on timeout and the value awaited must never be null.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = value.get();
        }
        return result;
    }

    /** Confirms watching on mobile data: the parse page loads. */
    private static void confirm(WorkoutDetailActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.video.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/parse.html", shadowOf(activity.engine).getLastLoadedUrl());
    }

    /** The parse code evaluated next, after the given one. */
    private static String nextCode(WorkoutDetailActivity activity, String previous) throws InterruptedException {
        // Null while the last evaluated code still equals the previous one, so await keeps polling
        // until newer code runs or 10 s pass.
        return await(() -> Objects.equals(previous, shadowOf(activity.engine).getLastEvaluatedJavascript())
                ? null : shadowOf(activity.engine).getLastEvaluatedJavascript());
    }

    /** What the page's prompt() gets back for this Invoking JSON. */
    private static String bridge(WorkoutDetailActivity activity, String invoking) {
        // The result's listener does nothing; only the string the client confirms is read.
        JsPromptResult result = new JsPromptResult(ignored -> { });
        HybridChromeClient client = (HybridChromeClient) shadowOf(activity.engine).getWebChromeClient();
        // The Invoking JSON goes in as the prompt message, with an empty default value.
        client.onJsPrompt(activity.engine, shadowOf(activity.engine).getLastLoadedUrl(), invoking, "", result);
        return result.getStringResult();
    }

    @After
    public void tearDown() {
        // Undoes the computation scheduler hook that the player part installs.
        RxJavaHooks.reset();
        // The downloader's connection is static: the next test binds its own service.
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void coverPlaysCachedOpensPageOrDownloadsThroughTheParsePage() throws Exception {
        // Loads methods.json straight into Realm, inside the write transaction that
        // createAllFromJson requires.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createAllFromJson(Method.class, app.getAssets().open("methods.json"));
        realm.commitTransaction();
        realm.close();
        WorkoutFixture.bindDownloader();

        // Method 60 has no video: the text saying so shows and the play button is gone.
        WorkoutDetailActivity none = Robolectric.buildActivity(WorkoutDetailActivity.class,
                new Intent(app, WorkoutDetailActivity.class).putExtra("ACTION_ID", 60)).setup().get();
        assertEquals(View.VISIBLE, none.noVideoText.getVisibility());
        assertEquals(View.GONE, none.playButton.getVisibility());

        WorkoutDetailActivity activity = Robolectric.buildActivity(WorkoutDetailActivity.class,
                new Intent(app, WorkoutDetailActivity.class).putExtra("ACTION_ID", 12)).setup().get();
        Method method = new Repository(Realm.getDefaultInstance()).getMethodById(12);
        assertEquals(method.getName(), activity.getTitle().toString());
        assertEquals(method.getTraining(), activity.trainMuscle.getText().toString());
        assertEquals(method.getTip(), activity.movementInduction.getText().toString());

        network(-1);
        click(activity);
        assertEquals("当前没有网络!", ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_WIFI);
        Intent page = click(activity);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("WebActivity_url");
        // The page of method 12 ends in ?p=4.
        assertTrue(url.endsWith("?p=4"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        // WebActivity's first content child is the WebView, and it loaded the same URL.
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        network(ConnectivityManager.TYPE_MOBILE);
        LocalServer server = LocalServer.start();
        Intent player;
        try {
            // Runs the engine's page-load client callbacks, so the page is taken as loaded.
            shadowOf(activity.engine).performSuccessfulPageLoadClientCallbacks();
            // A page that cannot parse the video gives the cover back.
            confirm(activity);
            nextCode(activity, null);
            bridge(activity, "{\"module\":\"detailView\",\"method\":\"parseVideoFailure\",\"params\":[]}");
            // A parseVideoFailure call from the page gives the cover back.
            assertTrue(activity.video.isClickable());
            // The next try runs no parse code of the last one: with the server gone, none at all.
            server.stop();
            // Evaluates a marker script: if the failed attempt below runs any parse code, the
            // marker stops being the last one evaluated.
            activity.engine.evaluateJavascript("void 0", null);
            confirm(activity);
            // Waits until the failed fetch has given the cover back, so the check below sees the
            // whole attempt.
            await(() -> activity.video.isClickable() ? true : null);
            assertEquals("void 0", shadowOf(activity.engine).getLastEvaluatedJavascript());

            server = LocalServer.start();
            confirm(activity);
            String parseCode = nextCode(activity, "void 0");
            // Robolectric's WebView runs no JavaScript: the parse code's prompt() reaches the bridge here.
            assertTrue(parseCode, parseCode.startsWith("prompt("));
            // For prompt("…"); substring(7, …) drops the 7 characters of "prompt(" and everything
            // from the last ")", leaving a JSON string literal that Gson turns back into the
            // Invoking JSON.
            String invoking = new Gson().fromJson(parseCode.substring(7, parseCode.lastIndexOf(')')), String.class);
            // A code of 0 means the bridge accepted the downloadVideoFile call.
            assertTrue(bridge(activity, invoking).contains("\"code\":0"));

            // Waits for the player, which starts only once the download has finished.
            player = await(() -> shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
        // The video of method 12 is stored as v12.mp4 in the app's files directory.
        String path = new File(activity.getFilesDir(), "v12.mp4").getPath();
        assertNotNull("no player", player);
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(new File(path).length() > 0);
        VideoCache cache = new Repository(Realm.getDefaultInstance()).getVideoCache(12);
        assertEquals(path, cache.getPath());
        // 100 is the progress of a finished download.
        assertEquals(100f, cache.getProgress(), 0);
        // The cover, blocked while fetching, answers a tap again once the download completed.
        assertTrue(activity.video.isClickable());

        network(-1);
        // With no network the tap still opens the player, because the cached file is used first.
        player = click(activity);
        assertEquals(path, player.getStringExtra("VideoActivity_video_path"));

        // The player, on controlled time: plays once prepared, hides its controls 4 s later, pauses on its button.
        TestScheduler time = new TestScheduler();
        // Every computation-scheduler timer now moves only when the test advances time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, player).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) video.findViewById(R.id.videoView));
        assertEquals(path, videoView.getVideoPath());
        // Calls the prepared listener by hand, since Robolectric's VideoView never prepares on its
        // own.
        videoView.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        View controls = video.findViewById(R.id.controllerLayout);
        time.advanceTimeBy(4, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        video.findViewById(R.id.operateButton).performClick();
        assertEquals(ShadowVideoView.PAUSE, videoView.getCurrentVideoState());
        // While paused the controls stay shown, even 5 s on, longer than the 4 s delay after which
        // they hid during playback.
        time.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }
}
