/*
 * Shows one workout action's details and lets the user start training, change interval and music
 * settings, and watch the action's video. onCreate builds a Repository over the default Realm and
 * a WorkoutDetailPresenter for the action id from the intent, and the presenter pushes the loaded
 * action back through setActionContent. Tapping the video area opens a cached file, opens an
 * online page on Wi-Fi, or, after the user confirms on mobile data, starts a fetch. In that fetch
 * a hidden web page runs parse code from the server and calls back downloadVideoFile or
 * parseVideoFailure. Download progress then flows from the presenter into the play button until
 * the finished file is opened.
 */
package ren.qiutu.app.workouts.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.io.IOException;

import me.lanvitia.hybrid.HybridWebView;
import me.lanvitia.hybrid.Utils;
import me.lanvitia.hybrid.annotation.JavaScriptMethod;
import me.lanvitia.lib.base.UpEnabledActivity;
import me.lanvitia.lib.extension_view.DownloadVideoView;
import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;
import me.lanvitia.lib.network.NetworkStatus;

import ren.qiutu.app.R;
import ren.qiutu.app.ResponseProcessor;
import ren.qiutu.app.WebActivity;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.Audio;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.VideoParseCode;
import ren.qiutu.app.data.remote.VideoService;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.VideoCache;
import ren.qiutu.app.video.VideoActivity;
import ren.qiutu.app.workouts.IntervalSettingDialog;
import ren.qiutu.app.workouts.MusicSettingDialog;
import ren.qiutu.app.workouts.SelectMusicDialog;
import ren.qiutu.app.workouts.SelectStandardDialog;

/**
 * Kept whole when code is shrunk.
 */
@Keep
public class WorkoutDetailActivity extends UpEnabledActivity implements
        WorkoutDetailContract.View,
        SelectMusicDialog.OnAudioSelectedListener {

    /**
     * start() writes this key and onCreate reads it. A missing extra gives id 0, which falls in no
     * range of getVideoUrl.
     */
    private static final String EXTRA_ACTION_ID = "ACTION_ID";

    @BindView(R.id.cover)
    SimpleDraweeView cover;
    @BindView(R.id.playButton)
    DownloadVideoView playButton;
    @BindView(R.id.noVideoText)
    TextView noVideoText;
    @BindView(R.id.video)
    FrameLayout video;
    @BindView(R.id.trainMuscle)
    TextView trainMuscle;
    @BindView(R.id.movementInduction)
    TextView movementInduction;
    @BindView(R.id.engine)
    HybridWebView engine;

    private int actionId;
    private WorkoutDetailPresenter presenter;
    private SelectStandardDialog selectStandardDialog;
    /**
     * The page load and the parse-code response can finish in either order. Whichever arrives
     * second runs the code, so it runs only once both are ready.
     */
    private boolean   hadLoadedEngine = false;
    private String    parseCode;
    /**
     * Owned by this activity and closed in onDestroy.
     */
    private Repository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_detail);
        ButterKnife.bind(this);

        actionId = getIntent().getIntExtra(EXTRA_ACTION_ID, 0);

        // The presenter shares this repository, so it must not query after onDestroy has closed
        // it.
        repository = new Repository(Realm.getDefaultInstance());
        presenter = new WorkoutDetailPresenter(this, repository, actionId);
        // Calls setActionContent on this activity right away, so the views must already be bound.
        presenter.setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreate has assigned the repository.
        if (repository != null) repository.close();
    }

    public static void start(Context context, int methodId) {
        Intent intent = new Intent(context, WorkoutDetailActivity.class);
        intent.putExtra(EXTRA_ACTION_ID, methodId);
        context.startActivity(intent);
    }

    @OnClick(R.id.video)
    void onClickCover() {
        // The order matters. A complete cached file plays even when offline. Without a network
        // only a toast is shown. Wi-Fi opens the online page, and mobile data asks first.
        if (presenter.hadCachedVideo()) {
            gotoVideoActivity(presenter.getVideoCache().getPath());
        } else if (!NetworkStatus.isConnected(this) ) {
            toast("当前没有网络!");
        } else if (NetworkStatus.isWiFi(this)) {
            String url = getVideoUrl();
            WebActivity.start(this, url);
        } else {
            alertNoWifi();
        }
    }

    // Maps action id ranges to parts of the online video playlist
    private String getVideoUrl() {
        String url = null;

        // Worked examples: id 12 gives part 4, id 25 gives part 36 and id 45 gives part 17. Ids
        // below 10 or from 60 upward leave url null.
        if (10 <= actionId && actionId < 20) {
            url = "https://www.bilibili.com/video/BV1ms411y7J5?p=" + (actionId - 8);
        } else if (20 <= actionId && actionId < 40) {
            url = "https://www.bilibili.com/video/BV1ms411y7J5?p=" + (actionId + 11);
        } else if (40 <= actionId && actionId < 60) {
            url = "https://www.bilibili.com/video/BV1ms411y7J5?p=" + (actionId - 28);
        }

        return url;
    }

    @OnClick(R.id.start)
    void showSelectStandardDialog() {
        MobclickAgent.onEvent(this, "click_start_workout");
        // Created once per activity and reused, always bound to this actionId.
        if (selectStandardDialog == null) {
            selectStandardDialog = SelectStandardDialog.getInstance(actionId);
        }

        // Dismissing an instance that is already added avoids adding the same fragment twice,
        // which FragmentManager rejects with an exception.
        if (selectStandardDialog.isAdded()) {
            selectStandardDialog.dismiss();
        }

        String tag = selectStandardDialog.getClass().getName();
        selectStandardDialog.show(getSupportFragmentManager(), tag);
    }

    private void alertNoWifi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前处于移动数据网络，是否观看视频？");
        builder.setPositiveButton("确定", (dialog1, which) -> {
            // Taps on the cover are blocked while the URL is fetched. Every failure path and the
            // completed download set it clickable again.
            video.setClickable(false);

            // The play button shows its loading state until progress, a failure callback or
            // parseVideoFailure replaces it.
            playButton.setLoading();
            fetchVideoUrl();
        });

        builder.setNegativeButton("取消", (dialog1, which) -> {dialog1.dismiss();});

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void fetchVideoUrl() {
        // The page reaches this activity as "detailView", so it can call downloadVideoFile or
        // parseVideoFailure. Each attempt waits for its own page load and parse code.
        hadLoadedEngine = false;
        parseCode = null;
        // The web page calls back into this activity through this name.
        engine.addJavascriptInterface("detailView", this);
        engine.loadUrl("file:///android_asset/parse.html");
        engine.setWebViewClient(new TheWebViewClient());

        // Asks the server for parse code for this action and the app's version code. The code's
        // result arrives in onSuccess or a failure callback.
        NetClient.create(VideoService.class).parse(actionId, Utils.getVersionCode(this))
                .subscribe(new ResponseProcessor<VideoParseCode>(this) {
                    @Override
                    public void onSuccess(VideoParseCode res) {
                        parseCode = res.getCode();

                        // If the page has not finished loading, the code waits in parseCode until
                        // onPageFinished runs it.
                        if ( hadLoadedEngine) {
                            engine.evaluateJavascript(parseCode, null);
                        }
                    }
                    @Override
                    public boolean onFailure(BusinessException e) {
                        video.setClickable(true);
                        playButton.setLoadStatus();
                        return true;
                    }

                    @Override
                    public boolean onException(IOException e) {
                        video.setClickable(true);
                        playButton.setLoadStatus();
                        return true;
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_step_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two settings items return true. Any other item goes to the superclass.
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.interval_setting:
                MobclickAgent.onEvent(this, "click_set_interval");
                showIntervalSettingDialog();
                break;

            case R.id.bgm_setting:
                MobclickAgent.onEvent(this, "click_set_bgm");
                showMusicSettingDialog();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    private void showIntervalSettingDialog() {
        // A fresh dialog is made on each selection and shown under its simple class name.
        IntervalSettingDialog intervalSettingDialog = IntervalSettingDialog.getInstance(actionId);
        intervalSettingDialog.show(getSupportFragmentManager(), IntervalSettingDialog.class.getSimpleName());
    }

    private void showMusicSettingDialog() {
        // Each getTrainingMusic call reloads the action and refills one shared object, so all
        // three calls read the same values.
        MusicSettingDialog musicSettingDialog = MusicSettingDialog.getInstance(
                actionId,
                presenter.getTrainingMusic().getTitle(),
                presenter.getTrainingMusic().getUrl(),
                presenter.getTrainingMusic().getVolume());

        // onSaveAudio finds the dialog by this same tag, so the two must match.
        String tag = MusicSettingDialog.class.getSimpleName();
        musicSettingDialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void setActionContent(Method action, VideoCache cache) {
        setTitle(action.getName());

        trainMuscle.setText(action.getTraining());
        movementInduction.setText(action.getTip());
        cover.setImageURI(Uri.parse(action.getCover()));

        // The play icon needs a complete cached video, meaning progress 100 and a path. Anything
        // less shows the download icon.
        if (presenter.hadCachedVideo()) {
            playButton.setPlayStatus();
        } else {
            playButton.setLoadStatus();
        }

        // Clickability and visibility follow only the action's hasVideo flag. An action without
        // video cannot be tapped even if a cache entry exists.
        if (action.isHasVideo()) {
            video.setClickable(true);
            playButton.setVisibility(View.VISIBLE);
            noVideoText.setVisibility(View.GONE);
        } else {
            video.setClickable(false);
            playButton.setVisibility(View.GONE);
            noVideoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoVideoActivity(String path) {
        // Nothing happens when the activity is not active, for example when a download finishes
        // after the user has left.
        if (isActive) {
            if (path != null) {
                // The title is read from the repository again, not kept from setActionContent.
                Method method = repository.getMethodById(actionId);
                String title = method.getName();
                VideoActivity.start(this, path, title);
            } else {
                toast("获取视频失败，请重试！");
            }
        }
    }

    @Override
    public void updateDownloadProgress(int progress) {
        playButton.setProgress(progress);
        // At 100 the cover becomes tappable again, and the next tap finds the finished cache.
        if (progress == 100) {
            video.setClickable(true);
        }
        Log.i(TAG, "updateDownloadProgress: " + progress);
    }

    @Override
    public void onSaveAudio(Audio audio) {
        // A null audio clears the selection. The dialog gets null and no analytics event is sent.
        TrainingMusic trainingMusic = null;
        if (audio != null) {
            MobclickAgent.onEvent(this, "set_bgm");
            trainingMusic = new TrainingMusic(audio);
        }
        MusicSettingDialog dialog = (MusicSettingDialog) getSupportFragmentManager()
                .findFragmentByTag(MusicSettingDialog.class.getSimpleName());
        dialog.updateSelectedAudio(trainingMusic);
    }

    @JavaScriptMethod
    public void downloadVideoFile(String url) {
        // Called from the web page with the resolved video URL. The file is saved under the app's
        // private files directory.
        presenter.downloadVideo(url, getFilesDir().getPath());
    }

    @JavaScriptMethod
    public void parseVideoFailure() {
        // Called from the web page when parsing fails. It restores the same state as a network
        // failure.
        video.setClickable(true);
        playButton.setLoadStatus();
    }


    class TheWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hadLoadedEngine = true;

            // The empty check covers a page that finishes before the parse-code response, and the
            // code runs later in onSuccess.
            if (!TextUtils.isEmpty(parseCode)) {
                engine.evaluateJavascript(parseCode, null);
            }
        }

    }
}
