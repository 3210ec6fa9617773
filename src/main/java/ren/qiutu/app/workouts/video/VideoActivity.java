/*
 * Plays a training video full screen in a PLVideoView, launched through start(), which packs the
 * action id, the video URL and a cache flag into intent extras. onCreate wires up the view and its
 * listeners, then loadVideo reads those extras and may route the URL through a caching proxy. When
 * the proxy reports the file fully cached, the cache path is saved to Realm under a title built
 * from the workout, the action label and the lesson name. Player errors and playback completion
 * record an analytics event and close the activity, and the lifecycle callbacks pause, resume and
 * stop playback.
 */
package ren.qiutu.app.workouts.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.data.TrainingRepository;
import ren.qiutu.app.data.model.Lesson;
import ren.qiutu.app.utils.WorkoutUtils;

public class VideoActivity extends UpEnabledActivity {

    /**
     * Assigned in setupPlayer, so onPause, onResume and onDestroy depend on onCreate having run
     * setupPlayer first.
     */
    private PLVideoView videoView;

    /**
     * Stays null unless the intent asked for caching, which is why onDestroy checks it before
     * unregistering.
     */
    private HttpProxyCacheServer cacheServer;

    /**
     * Set true either when loadVideo finds the file already cached or on the first 100 percent
     * report, so the toast and the database save below happen at most once per activity.
     */
    private boolean usingCache = false;

    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            Log.i(tag, "onCacheAvailable: " + percentsAvailable);
            // The listener can fire repeatedly with rising percentages, and only a complete file
            // (exactly 100) is recorded.
            if (percentsAvailable == 100 && !usingCache) {
                usingCache = true;

                showToast("\u5f53\u524d\u89c6\u9891\u5df2\u7ecf\u5b8c\u6210\u7f13\u5b58\uff01");
                // Falls back to -1 if the extra is absent, although start() always supplies it.
                int actionId = getIntent().getIntExtra("VideoActivity_action_id", -1);

                // Saving the cache path to local db.
                Realm realm = Realm.getDefaultInstance();
                TrainingRepository repository = new TrainingRepository(realm);
                repository.saveVideoCache(actionId, buildVideoTitle(repository, actionId), url, cacheFile.getAbsolutePath());
                realm.close();
            }
        }
    };

    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // The raw error code is sent as a string parameter so failures can be grouped by code.
            HashMap<String, String> params = new HashMap<>();
            params.put("errorCode", String.valueOf(errorCode));
            MobclickAgent.onEvent(VideoActivity.this, "video_error", params);

            // Known codes get a specific toast, and any other code gets the generic one.
            switch(errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    showToast("\u64ad\u653e\u5730\u5740\u65e0\u6548\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    showToast("\u4e0d\u80fd\u627e\u5230\u8d44\u6e90\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    showToast("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    showToast("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u8bbe\u7f6e\uff01");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    showToast("\u8fde\u63a5\u65ad\u5f00\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    Log.e(tag, "onError: Stream disconnected !");
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    showToast("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u6d4b\u8bbe\u7f6e\uff01");
                    break;
                default:
                    showToast("\u53d1\u751f\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5!");
                    break;

            }
            // Every error closes the player, and returning true marks the error as handled.
            finish();
            return true;
        }
    };

    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            MobclickAgent.onEvent(VideoActivity.this, "video_start");
        }
    };

    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
            // Only logs; returning false leaves the info event unconsumed.
            Log.d(tag, "onInfo: " + i + ", " + i1);

            return false;
        }
    };

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            MobclickAgent.onEvent(VideoActivity.this, "video_end");
            finish();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            Log.d(tag, "onBufferingUpdate: " + percent);
        }
    };

    /**
     * Both lookups have their result dereferenced directly, so a workout and a lesson must exist
     * for actionId. The title is the workout name, a space, the action label, a full-width colon,
     * then the lesson name.
     */
    private String buildVideoTitle(TrainingRepository repository, int actionId) {
        Lesson lesson = repository.getLesson(actionId);

        return repository.getWorkout(WorkoutUtils.getWorkoutId(actionId)).getName() + " " + WorkoutUtils.getActionLabel(actionId) + "\uff1a" + lesson.getName();
    }

    private void loadVideo() {
        String videoPath = getIntent().getStringExtra("VideoActivity_video_url");
        Boolean shouldCache = getIntent().getBooleanExtra("VideoActivity_should_cache", false);

        // The listener is registered before the isCached check, so download progress for this URL
        // reaches cacheListener either way.
        if (shouldCache) {
            cacheServer = VideoCacheProxy.get(this);
            cacheServer.registerCacheListener(cacheListener, videoPath);
            if (cacheServer.isCached(videoPath)) {
                usingCache = true;
                showToast("\u4f7f\u7528\u7f13\u5b58\u6e90\u64ad\u653e\uff0c\u4e0d\u4f1a\u6d88\u8017\u6d41\u91cf!");
            }
            // The player receives the proxy URL instead of the original, letting the proxy serve
            // the file from disk or save it while streaming.
            videoPath = cacheServer.getProxyUrl(videoPath);
        }

        videoView.setVideoURI(Uri.parse(videoPath));
    }

    /**
     * The extra keys written here must match the ones read in loadVideo and in cacheListener.
     */
    public static void start(Context context, int actionId, String videoUrl, Boolean shouldCache) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("VideoActivity_action_id", actionId);
        intent.putExtra("VideoActivity_video_url", videoUrl);
        intent.putExtra("VideoActivity_should_cache", shouldCache);

        context.startActivity(intent);
    }

    private void setupPlayer() {
        videoView = (PLVideoView) findViewById(R.id.PLVideoView);
        LinearLayout bufferingIndicator = (LinearLayout) findViewById(R.id.LoadingView);
        ImageView closeButton = (ImageView) findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MediaController mediaController = new MediaController(this);

        videoView.setMediaController(mediaController);
        videoView.setBufferingIndicator(bufferingIndicator);
        // Scales the video to fit inside the view while keeping its aspect ratio.
        videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the video plays; the flag is added before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_activity_video);

        setupPlayer();
        loadVideo();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, and the cache listener is only unregistered
        // when a proxy was created.
        videoView.stopPlayback();
        super.onDestroy();

        if (cacheServer != null) {
            cacheServer.unregisterCacheListener(cacheListener);
        }
    }

    @Override
    public void onPause() {
        // Pauses the video while the activity is in the background.
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so playback starts without a separate call
        // after loadVideo.
        videoView.start();
    }
}
