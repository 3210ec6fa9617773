/*
 * Drives the screen for one workout. It reads a WorkoutInfo and a TrainingMusic from the launching
 * intent, hands all timing to ExercisingPresenter, and renders the presenter's callbacks:
 * count-down, reps and sets, rest progress, pause, resume and end. When music volume is positive
 * it binds BackgroundMusicService and starts or pauses the music alongside the presenter's pause
 * and resume. On the end callback it builds a TrainingRecord, saves it through a Realm-backed
 * Repository, logs analytics and opens WorkoutFinishedActivity. onStop pauses and onRestart
 * resumes the presenter, and onDestroy unbinds the service, releases the presenter and closes the
 * repository.
 */
package ren.qiutu.app.exercise;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import me.lanvitia.lib.base.BaseActivity;

import org.joda.time.DateTime;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.utils.Converter;

public class ExercisingActivity extends BaseActivity implements ExercisingContract.View {

    public static final String EXTRA_WORKOUT_INFO = "data";

    /**
     * Status written into records this screen creates, which differs from the 9 set by
     * TrainingRecord's DTO constructor.
     */
    public static final int NEW_CREATE = 0;
    public static final String EXTRA_TRAINING_MUSIC = "ExercisingActivity.MUSIC";

    @BindView(R.id.repetitionsText) TextView repetitionsText;
    @BindView(R.id.setsText) TextView setsText;
    @BindView(R.id.pause) ImageView pause;
    @BindView(R.id.relaxTimeText) TextView relaxTimeText;
    @BindView(R.id.progressView) CircularProgressBar progressView;
    @BindView(R.id.relaxBoard) RelativeLayout relaxBoard;
    @BindView(R.id.close) ImageView close;
    @BindView(R.id.pauseBoard) RelativeLayout pauseBoard;
    @BindView(R.id.actionShower) SimpleDraweeView actionShower;
    @BindView(R.id.countBoard) RelativeLayout countBoard;
    @BindView(R.id.countDown) TextView countDown;
    @BindView(R.id.trainTip) TextView trainTip;
    @BindView(R.id.tool_bar) RelativeLayout toolBar;
    @BindView(R.id.frame) FrameLayout frame;

    private WorkoutInfo workoutInfo;

    private Repository repository;

    private ExercisingPresenter presenter;
    private AlertDialog exitDialog;

    private BackgroundMusicService bgmService;
    private ServiceConnection connection;
    private TrainingMusic trainingMusic;
    /**
     * Wall-clock start used to report elapsed time to analytics on both finish and cancel, so
     * paused time is included.
     */
    private long startTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout is inflated, so the screen stays on for the whole workout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        ButterKnife.bind(this);
        hideSystemNavigationBar();

        workoutInfo = getIntent().getParcelableExtra(EXTRA_WORKOUT_INFO);

        // 默认休息时长时使用设置中的休息时长
        if (workoutInfo.getRestTime() == 45) {
            int duration = SettingPreferences.getRestDuration(this);
            workoutInfo.setRestTime(duration);
        }

        // 背景音乐
        trainingMusic = getIntent().getParcelableExtra(EXTRA_TRAINING_MUSIC);
        // With volume 0 or below the service is never bound, so bgmService stays null and playBgm
        // and pauseBgm do nothing.
        if (trainingMusic.getVolume() > 0) {
            bindBgmService();
        }

        init();
    }

    private void init() {
        // The presenter is created before the start timestamp is taken and before start is called,
        // so elapsed time counts from the moment timing begins.
        presenter = new ExercisingPresenter(this, workoutInfo);
        startTimestamp = System.currentTimeMillis();
        presenter.start(this);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("actionId", String.valueOf(workoutInfo.getMethodId()));
        properties.put("interval", String.valueOf(workoutInfo.getInterval()));
        properties.put("reps", workoutInfo.getSets() + " X " + workoutInfo.getVolume());
        properties.put("rest", String.valueOf(workoutInfo.getRestTime()));
        MobclickAgent.onEvent(ExercisingActivity.this, "workout_start", properties);
        // Opens a default Realm instance that this activity owns until onDestroy closes it.
        repository = new Repository(Realm.getDefaultInstance());
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Paired with onStop below, so leaving the screen pauses the workout and returning resumes
        // it.
        presenter.resume();
    }

    @Override protected void onStop() {
        super.onStop();
        presenter.pause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            unbindService(connection);
        }
        presenter.release();
        repository.close();
    }

    private void playBgm() {
        if (bgmService != null) {
            // Volume is stored as 0 to 100 and scaled to 0.0 to 1.0, so 80 plays at 0.8. An empty
            // URL uses the service's play without a URL.
            if (TextUtils.isEmpty(trainingMusic.getUrl())) {
                bgmService.play(trainingMusic.getVolume() / 100.f);
            } else {
                bgmService.play(trainingMusic.getUrl(), trainingMusic.getVolume() / 100.f);
            }

        }
    }

    private void pauseBgm() {
        if (bgmService != null) {
            bgmService.pause();
        }
    }

    private void bindBgmService() {
        connection = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) {
                bgmService = ((BackgroundMusicService.BgmBinder) service).getService();
                Log.i("BackgroundMusicService", "onServiceConnected: ");
                // Music starts as soon as the binding completes, whether or not the presenter is
                // currently paused.
                playBgm();
            }

            @Override public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, BackgroundMusicService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @OnClick(R.id.close) void onClickClose() {
        showExitDialog();
    }

    @OnClick(R.id.pause) void onClickPause() {
        presenter.pause();
    }

    @OnClick(R.id.play) void onClickPlay() {
        presenter.resume();
    }

    @Override public void clearBackground() {
        frame.setBackgroundColor(ContextCompat.getColor(this, R.color.main));
        trainTip.setVisibility(View.GONE);
    }

    @Override public void showPrepared() {
        pause.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.VISIBLE);
        countBoard.setVisibility(View.GONE);
    }

    @Override public void showBegan() {
        relaxBoard.setVisibility(View.GONE);
        countBoard.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
    }

    @Override public void showPaused() {
        // Music is paused together with the workout, and showResumed restarts it.
        pauseBgm();
        countDown.setVisibility(View.GONE);
        pause.setVisibility(View.GONE);
        pauseBoard.setVisibility(View.VISIBLE);
    }

    @Override public void showResumed() {
        playBgm();
        pause.setVisibility(View.VISIBLE);
        pauseBoard.setVisibility(View.GONE);
    }

    @Override public void showEnded() {
        if (bgmService != null) {
            bgmService.pause();
        }
        TrainingRecord trainingRecord = new TrainingRecord();
        trainingRecord.setMethodId(workoutInfo.getMethodId());
        trainingRecord.setSetCount(workoutInfo.getSets());
        trainingRecord.setVolume(workoutInfo.getVolume());
        trainingRecord.setType(workoutInfo.getType().ordinal());
        int duration;
        if (workoutInfo.getType() == ActionType.DYNAMIC) {
            // For dynamic actions the seconds come from sets times reps times beat times interval
            // divided by 1000. For example, 3 sets of 10 with beat 2 and interval 1000 give 60
            // seconds.
            duration = (int) (workoutInfo.getSets() *
                    workoutInfo.getVolume() * workoutInfo.getBeat() * workoutInfo.getInterval() / 1000);
        } else {
            // For other action types the volume is counted directly as seconds per set, so 3 sets
            // of 30 give 90 seconds.
            duration = workoutInfo.getSets() * workoutInfo.getVolume();
        }
        // The duration is in seconds, the unit setDuration expects before it stores milliseconds.
        trainingRecord.setDuration(duration);
        int actionId = workoutInfo.getMethodId();
        Method method = repository.getMethodById(actionId);
        // The series is looked up from an id derived from the action id, and the record name joins
        // method and series names with no separator.
        int seriesId = Converter.getSeriesId(actionId);
        Series series = repository.getSeriesById(seriesId);
        String trainingRecordName = method.getName() + series.getName();
        trainingRecord.setName(trainingRecordName);
        trainingRecord.setUserAdd(false);
        // One timestamp serves as both the record date and the date handed to the finished screen,
        // so the two always agree.
        long currentTime = DateTime.now().getMillis();
        trainingRecord.setDate(currentTime);
        trainingRecord.setStatus(NEW_CREATE);
        // A new record starts with sync time zero and NEW_CREATE status before it is saved.
        trainingRecord.setSyncTime(0);
        repository.saveTrainingRecord(trainingRecord);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("actionId", String.valueOf(workoutInfo.getMethodId()));
        long spentTime = System.currentTimeMillis() - startTimestamp;
        properties.put("duration", String.valueOf(spentTime));
        // Elapsed milliseconds are also sent as the event's numeric value, narrowed to int.
        MobclickAgent.onEventValue(ExercisingActivity.this, "workout_end", properties, (int) spentTime);
        // The result carries the same computed seconds that were saved, not the wall-clock elapsed
        // time.
        TrainingResult result = new TrainingResult(workoutInfo, trainingRecordName, duration);
        WorkoutFinishedActivity.start(this, currentTime, result);
    }

    @Override public void showCountDown(String number) {
        countDown.setVisibility(View.VISIBLE);
        countDown.setText(number);
    }

    @Override public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定放弃训练？放弃后，将无法保存当前的训练数据。");
        // The positive button keeps training by only dismissing the dialog. The negative button
        // logs a cancel event and finishes without saving any record.
        builder.setPositiveButton("再练一会", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("放弃训练", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("actionId", String.valueOf(workoutInfo.getMethodId()));
                long spentTime = System.currentTimeMillis() - startTimestamp;
                properties.put("duration", String.valueOf(spentTime));
                MobclickAgent.onEvent(ExercisingActivity.this, "workout_cancel", properties);
                finish();
            }
        });

        exitDialog = builder.create();
        exitDialog.show();
    }

    @Override public void showFigure(int figureIndex) {
        ArrayList<String> figures = workoutInfo.getFigurePaths();
        // Indexes outside the figure list are ignored and leave the current image shown.
        if (figureIndex >= figures.size() || figureIndex < 0) {
            return;
        }
        // Each entry is treated as an absolute local file path and turned into a file URI.
        Uri uri = Uri.parse("file://" + figures.get(figureIndex));
        actionShower.setImageURI(uri);
    }

    /**
     * 显示次数，组数
     *
     * @param reps —— 标准组的动作次数
     * @param sets —— 总组数
     */
    @Override
    public void changeReps(int reps, int repCount, int sets, int setCount) {
        // The current count is passed before the target, in the order the string resources'
        // placeholders take them.
        String repsLabel = String.format(getResources().getString(R.string.volume_tip), repCount, reps);
        repetitionsText.setText(repsLabel);
        String setsLabel = String.format(getResources().getString(R.string.sets_placeholder), setCount, sets);
        setsText.setText(setsLabel);
    }

    @Override public void changeRelaxTime(int time, int restTime) {
        // time is the remaining rest, so the ring fills as rest passes. For example, 15 left of 60
        // gives 100 minus 25, which is 75.
        float progress = 100 - ((time / (float) restTime) * 100);
        progressView.setProgress(progress);
        relaxBoard.setVisibility(View.VISIBLE);
        String text = String.format(getResources().getString(R.string.rest_placeholder), time);
        relaxTimeText.setText(text);
    }

    @Override public void onBackPressed() {
        // Back closes an open exit dialog and otherwise opens it, so it never leaves the workout
        // directly.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            return;
        } else {
            showExitDialog();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // An orientation change only logs the new orientation here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "onConfigurationChanged: LANDSCAPE");
        } else {
            Log.d(TAG, "onConfigurationChanged: PORTRAIT");
        }
    }

    /**
     * Packs the workout and music extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, WorkoutInfo info, TrainingMusic trainingMusic) {
        Intent intent = new Intent(context, ExercisingActivity.class);
        intent.putExtra(EXTRA_WORKOUT_INFO, info);
        intent.putExtra(EXTRA_TRAINING_MUSIC, trainingMusic);
        context.startActivity(intent);
    }
}
