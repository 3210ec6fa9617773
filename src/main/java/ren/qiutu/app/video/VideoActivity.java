/*
 * Plays a local video file full screen, with a toolbar and a controller bar that holds a
 * play/pause button, a seek bar and time labels. onCreate reads the path from the intent. Only
 * when that file exists does initVideoViewAndPlay attach the player listeners, and playback starts
 * once the player is prepared. status, the two Rx subscriptions and stopPosition are shared state:
 * play() starts a 16 ms ticker that moves the seek bar, pause() stops both subscriptions and saves
 * the position, and a 4 second timer hides the controls after inactivity. onPause always pauses,
 * and onResume restores the saved position without restarting playback.
 */
package ren.qiutu.app.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.utils.Converter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VideoActivity extends UpEnabledActivity {

    private static final String EXTRA_VIDEO_PATH = "VideoActivity_video_path";
    private static final String EXTRA_VIDEO_TITLE = "VideoActivity_video_title";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.controllerLayout) LinearLayout controllerLayout;
    @BindView(R.id.operateButton) ImageView operateButton;
    @BindView(R.id.seekBar) AppCompatSeekBar seekBar;
    @BindView(R.id.currentTimeLabel) TextView currentTimeLabel;
    @BindView(R.id.totalTimeLabel) TextView totalTimeLabel;
    /**
     * Pending auto-hide countdown for the toolbar and controller, replaced each time
     * hideActionLayoutDelay runs.
     */
    private Subscription timer;
    /**
     * Ticker that copies the playback position into the seek bar while playing; it is null until
     * play() first runs.
     */
    private Subscription interval;

    private String path;
    private VideoStatus status = VideoStatus.PAUSE;
    /**
     * Playback position in milliseconds, saved by pause() and sought back to in onResume; it is 0
     * on first launch.
     */
    private int stopPosition = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown, not just while the video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        hideSystemNavigationBar();

        setupToolbar();

        // Starts the 4 second countdown, so the controls that are visible at launch hide by
        // themselves if never touched.
        hideActionLayoutDelay();

        path = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        // A null, empty or missing path leaves the video view with no source and no listeners, so
        // nothing plays.
        if (isVideoExist(path)) {
            initVideoViewAndPlay();
        }
    }

    private void initVideoViewAndPlay() {
        videoView.setVideoPath(path);

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                toast("播放视频错误！");
                // Returning false leaves the error unhandled, so VideoView carries on with its own
                // error handling after the toast.
                return false;
            }
        });

        videoView.setOnPreparedListener(mediaPlayer -> {
            final int duration = videoView.getDuration();
            totalTimeLabel.setText(Converter.formatPlayTime(duration));
            // Duration is in milliseconds and becomes the seek bar maximum, so progress maps 1:1
            // to position; e.g. in a 90000 ms clip, progress 45000 is the 45 s mark.
            seekBar.setMax(duration);
            play();
        });

        videoView.setOnCompletionListener(mediaPlayer -> {
            // At the end, pause() stops the ticker and shows the controls; play() later rewinds,
            // because the position then equals the duration.
            pause();
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label reads the player position, not the thumb, so during a drag it keeps
                // the time playback had reached until onStopTrackingTouch seeks.
                int currentTime = videoView.getCurrentPosition();
                currentTimeLabel.setText(Converter.formatPlayTime(currentTime));
                if (fromUser) {
                    // Only user drags restart the hide countdown; if the ticker's own updates did,
                    // the controls would never hide.
                    hideActionLayoutDelay();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (interval != null) {
                    // Stops the ticker so its 16 ms updates don't pull the thumb back to the
                    // playback position while the user drags.
                    interval.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.seekTo(seekBar.getProgress());
                // Resumes playback even if it was paused, and starts a fresh ticker in place of
                // the one stopped on touch.
                play();
            }
        });
    }

    private void hideActionLayoutDelay() {
        // Cancels any earlier countdown so only the latest 4 seconds count; the result is observed
        // on the main thread because views may only be changed there.
        if (timer != null) {
            timer.unsubscribe();
        }
        timer = Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    hideActionLayout();
                }, Throwable::printStackTrace);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String title = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private boolean isVideoExist(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    private void play() {
        status = VideoStatus.PLAYING;
        operateButton.setImageResource(R.drawable.ic_player_pause);

        // A position equal to the duration means the clip has finished, so it restarts from 0
        // instead of staying at the end.
        if (videoView.getDuration() == videoView.getCurrentPosition()) {
            videoView.seekTo(0);
        }

        videoView.start();
        interval = Observable.interval(16, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    seekBar.setProgress(videoView.getCurrentPosition());
                }, Throwable::printStackTrace);
    }

    private void pause() {
        status = VideoStatus.PAUSE;
        operateButton.setImageResource(R.drawable.ic_player_play);

        videoView.pause();
        stopPosition = videoView.getCurrentPosition();

        clearTimers();

        // The controls stay visible while paused because clearTimers also cancelled the auto-hide
        // countdown.
        showActionLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionLayout();

        videoView.resume();
        // Restores the position saved by pause(); status is PAUSE here, so the user must press
        // play to continue.
        videoView.seekTo(stopPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimers();
    }

    private void clearTimers() {
        if (timer != null) {
            timer.unsubscribe();
        }

        if (interval != null) {
            interval.unsubscribe();
        }
    }

    public static void start(Context context, String path, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, path);
        intent.putExtra(EXTRA_VIDEO_TITLE, title);
        context.startActivity(intent);
    }

    @OnClick(R.id.operateButton)
    public void onOperateButtonClicked() {
        // The countdown starts first; if this click pauses, pause() cancels it again, so the
        // controls stay up.
        hideActionLayoutDelay();

        if (status == VideoStatus.PLAYING) {
            pause();
        } else if (status == VideoStatus.PAUSE) {
            play();
        }
    }

    @OnClick(R.id.videoView)
    public void onViewClicked() {
        // Tapping the video toggles the controls; showing them also schedules them to hide after 4
        // seconds.
        if (controllerLayout.getVisibility() == View.INVISIBLE) {
            showActionLayout();
            hideActionLayoutDelay();
        } else {
            hideActionLayout();
        }
    }

    private void hideActionLayout() {
        toolbar.setVisibility(View.INVISIBLE);
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    private void showActionLayout() {
        toolbar.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
    }

}
