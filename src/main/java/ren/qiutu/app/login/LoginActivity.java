/*
 * Signs a user in through QQ and then against the app's own server. A tap on the QQ button starts
 * Tencent's login, and its JSON answer supplies the nickname, openid, token, expiry and avatar
 * that login() sends to UserService. On success the returned token, username, avatar and prison
 * are stored in UserPreferences, a LoginEvent carries the result to listeners, and the activity
 * finishes. On either failure path a failed LoginEvent is posted and the activity is not finished.
 */
package ren.qiutu.app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;

import me.lanvitia.lib.base.UpEnabledActivity;
import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ren.qiutu.app.R;
import ren.qiutu.app.ResponseProcessor;
import ren.qiutu.app.data.bean.User;
import ren.qiutu.app.data.preferences.UserPreferences;
import ren.qiutu.app.data.remote.UserService;
import ren.qiutu.app.event.LoginEvent;

/**
 * 登录界面：QQ 登录后在服务器上登录，保存用户并通知设置界面
 */
public class LoginActivity extends UpEnabledActivity {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);

        // Created before the click listener is set, so loginByQQ always has an instance to call.
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByQQ();
            }
        });
    }

    private void loginByQQ() {
        // Requests the get_user_info scope; only onComplete is handled here.
        tencent.login(this, "get_user_info", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject qq = (JSONObject) response;
                // optString never returns null, so a key missing from the QQ answer is sent as a
                // default value rather than null.
                login(qq.optString("nickname"), qq.optString("openid"), qq.optString("access_token"),
                        qq.optString("expires_in"), qq.optString("figureurl_qq_2"));
            }
        });
    }

    private void login(String name, String openid, String accessToken, String expiration, String avatarUrl) {
        NetClient.create(UserService.class)
                .loginByQQ(name, openid, accessToken, expiration, avatarUrl, null, null, null)
                .subscribe(new ResponseProcessor<User>(this) {
                    @Override
                    public void onSuccess(User user) {
                        UserPreferences.setToken(LoginActivity.this, user.getToken());
                        UserPreferences.setUsername(LoginActivity.this, user.getUsername());
                        UserPreferences.setAvatar(LoginActivity.this, user.getAvatar());
                        // A user new to the server has no prison yet: the one named here stays.
                        if (!TextUtils.isEmpty(user.getPrison())) {
                            UserPreferences.setPrison(LoginActivity.this, user.getPrison());
                        }
                        // Posted after the preferences are written, so a subscriber that reads
                        // UserPreferences on this event sees the new account.
                        EventBus.getDefault().post(new LoginEvent(true, user.getUsername(), user.getAvatar()));
                        finish();
                    }

                    @Override
                    public boolean onFailure(BusinessException e) {
                        // The failure event carries no name or avatar; only the false flag tells
                        // subscribers the login did not complete.
                        EventBus.getDefault().post(new LoginEvent(false, null, null));
                        return false;
                    }

                    @Override
                    public boolean onException(IOException e) {
                        EventBus.getDefault().post(new LoginEvent(false, null, null));
                        return false;
                    }
                });
    }
}
