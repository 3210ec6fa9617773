/*
 * Lets the user pick background music and a volume for one action. The id, current title, URL and
 * volume arrive as fragment arguments. Tapping the title opens SelectMusicDialog once storage read
 * permission is held. If the permission is missing, it is requested, and a grant is remembered
 * until onResume, which then opens the picker. updateSelectedAudio accepts the picked track. Save
 * stores title, URL and seek-bar progress through a Repository and dismisses.
 */
package ren.qiutu.app.workouts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.TrainingMusic;

public class MusicSettingDialog extends BaseDialogFragment {
    public static final String EXTRA_ID = "MusicSettingDialog.ID";
    public static final String EXTRA_TITLE = "MusicSettingDialog.TITLE";
    public static final String EXTRA_URL = "MusicSettingDialog.URL";
    public static final String EXTRA_VOLUME = "MusicSettingDialog.VOLUME";
    /**
     * Seek-bar range; the saved volume is the progress, 0 to 100.
     */
    public static final int MAX_VOLUME = 100;
    private static final int READ_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE = 1000;

    @BindView(R.id.audioTitleView)
    TextView audioTitleView;
    @BindView(R.id.volumeSeeBar)
    AppCompatSeekBar volumeSeeBar;
    @BindView(R.id.saveButton)
    Button saveButton;
    /**
     * Set on a granted request and consumed in onResume to open the picker once.
     */
    private boolean mReturningWithResult = false;
    private int actionId;
    /**
     * Null title and URL stand for the default music.
     */
    private String audioTitle;
    private String audioUrl;
    private int volume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music_setting, container);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionId = getArguments().getInt(EXTRA_ID);
        audioTitle = getArguments().getString(EXTRA_TITLE);
        audioUrl = getArguments().getString(EXTRA_URL);
        volume = getArguments().getInt(EXTRA_VOLUME);
    }

    private void init() {
        volumeSeeBar.setMax(MAX_VOLUME);
        volumeSeeBar.setProgress(volume);
        // A null or empty title shows the default-music label instead.
        if (!TextUtils.isEmpty(audioTitle)) {
            audioTitleView.setText(audioTitle);
        } else {
            audioTitleView.setText(getString(R.string.default_music));
        }
    }

    @OnClick({R.id.audioTitleView, R.id.saveButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audioTitleView:
                if (!havePermission()) {
                    requestPermission();
                } else {
                    // Passes the current URL so the picker can preselect it.
                    SelectMusicDialog selectMusicDialog = SelectMusicDialog.getInstance(audioUrl);
                    selectMusicDialog.show(getFragmentManager(), selectMusicDialog.getClass()
                            .getSimpleName());
                }
                break;
            case R.id.saveButton:
                // A fresh default Realm instance backs this Repository and is closed right after
                // the write.
                Repository repository = new Repository(Realm.getDefaultInstance());
                repository.setAudio(actionId, audioTitle, audioUrl, volumeSeeBar.getProgress());
                repository.close();
                dismiss();
                break;
        }
    }

    private void requestPermission() {
        // When a rationale is due, the toast explains it and the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest
                .permission.READ_EXTERNAL_STORAGE)) {
            toast("请授予读取设备存储权限，否则应用将无法正常工作。");
        }
        // Below Android M no request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    private boolean havePermission() {
        // Below JELLY_BEAN this returns true without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE:
                // An empty result, as when the request is interrupted, falls through to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mReturningWithResult = true;
                } else {
                    toast("请授予读取设备存储权限，否则应用将无法正常工作。");
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the picker deferred from onRequestPermissionsResult, then clears the flag so it
        // opens only once.
        if (mReturningWithResult) {
            SelectMusicDialog selectMusicDialog = SelectMusicDialog.getInstance(audioUrl);
            selectMusicDialog.show(getFragmentManager(), selectMusicDialog.getClass()
                    .getSimpleName());
            mReturningWithResult = false;
        }
    }

    public static MusicSettingDialog getInstance(int id, String audioTitle, String audioUrl,
                                                 int volume) {
        MusicSettingDialog ret = new MusicSettingDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        args.putString(EXTRA_TITLE, audioTitle);
        args.putString(EXTRA_URL, audioUrl);
        args.putInt(EXTRA_VOLUME, volume);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Null resets to the default music. Either way only local state and the label change; nothing
     * is stored until Save.
     */
    public void updateSelectedAudio(@Nullable TrainingMusic trainingMusic) {
        if (trainingMusic != null) {
            audioTitle = trainingMusic.getTitle();
            audioUrl = trainingMusic.getUrl();
            audioTitleView.setText(audioTitle);
        } else {
            audioTitle = null;
            audioUrl = null;
            audioTitleView.setText(getString(R.string.default_music));
        }
    }
}
