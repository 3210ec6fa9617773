/*
 * Settings screen showing the rest duration and the signed-in user from preferences, with rows
 * that open the cache manager, check for updates, open the store page, set the rest duration and
 * open login or feedback. It is registered with EventBus from onCreate until onDestroy and gets
 * LoginEvent on the main thread to switch the header to the signed-in state. As
 * OnDurationSavedListener it updates the duration label when the dialog saves.
 */
package ren.qiutu.app.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import me.lanvitia.lib.base.UpEnabledActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.preferences.UserPreferences;
import ren.qiutu.app.event.LoginEvent;
import ren.qiutu.app.login.LoginActivity;

/**
 * 设置界面
 */
public class SettingActivity extends UpEnabledActivity implements SetDurationDialog.OnDurationSavedListener {

    /**
     * Starts signed out and becomes LOGIN when a stored username and avatar exist or a login event
     * succeeds; the header click branches on it.
     */
    Status status = Status.NOT_LOGGED_IN;

    @BindView(R.id.avatar_view)
    SimpleDraweeView avatarView;

    @BindView(R.id.name_view)
    TextView nameView;

    @BindView(R.id.label_view)
    TextView labelView;

    @BindView(R.id.rest_duration)
    TextView restDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registration is needed for onLoginBack to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        init();
    }

    private void init() {
        int duration = SettingPreferences.getRestDuration(this);

        restDuration.setText(duration + "秒");

        String username = UserPreferences.getUsername(this);
        String avatarUrl = UserPreferences.getAvatar(this);
        String lastSyncTime = UserPreferences.getLastSyncTime(this);
        // Both username and avatar must be stored; otherwise the header keeps its layout text and
        // status stays NOT_LOGGED_IN.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(avatarUrl)) {
            status = Status.LOGIN;
            nameView.setText(username);
            avatarView.setImageURI(avatarUrl);
            if (!TextUtils.isEmpty(lastSyncTime)) {
                labelView.setText("上次更新：" + lastSyncTime);
            } else {
                labelView.setText("点击进行同步");
            }
        }
    }


    @OnClick(R.id.item_manage_cache)
    public void gotoCacheManageActivity() {
        Intent intent = new Intent(this, CacheManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.item_update)
    public void checkUpdate() {
        // Asks Bugly's Beta module to check for an upgrade.
        Beta.checkUpgrade(true, false);
    }

    @OnClick(R.id.item_grade)
    public void grade() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A market URI carrying this app's package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        intent.setData(uri);
        // When no installed app handles the URI, the user gets a toast; the analytics event is
        // logged only when the store is opened.
        if (intent.resolveActivity(getPackageManager()) != null) {
            MobclickAgent.onEvent(this, "click_grade");
            startActivity(intent);
        } else {
            toast("没找到应用市场。");
        }
    }

    @OnClick(R.id.item_set_duration)
    public void setRestDuration() {
        SetDurationDialog durationDialog = SetDurationDialog.getInstance();
        // The dialog attaches to this activity, which serves as its listener.
        durationDialog.show(getSupportFragmentManager(), SetDurationDialog.class.getName());
    }

    @OnClick(R.id.header_item)
    public void toLoginActivity() {

        // Signed out opens the login screen; otherwise a notice dialog shows and the label text
        // changes.
        if (status == Status.NOT_LOGGED_IN) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("该功能正在内测中，敬请期待！");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
            labelView.setText("实验功能，敬请期待...");
        }
    }

    @OnClick(R.id.item_feedback)
    public void toFeedbackActivity() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    @Override
    public void onSaved(int duration) {
        // Same format as init, the number followed by the seconds suffix.
        restDuration.setText(duration + "秒");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginBack(LoginEvent event) {
        // Failed logins are ignored and the header stays as it was.
        if (event.isSucceed()) {
            status = Status.LOGIN;
            nameView.setText(event.getName());
            avatarView.setImageURI(event.getAvatarUrl());
            labelView.setText("点击进行同步");

            toast("登录成功！");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login states checked by the header click.
     */
    enum Status {
        NOT_LOGGED_IN,
        LOGIN,
        HAD_SYNC,
    }
}
