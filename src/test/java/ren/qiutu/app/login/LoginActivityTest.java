/*
 * Drives login from the settings screen, building the login activity from the very intent that the
 * settings header click starts. A first click on qq_login with no LocalServer running must show a
 * failure toast, store no token and leave the activity open. A second click while LocalServer runs
 * must finish the activity, store the username, token and avatar in UserPreferences, and update
 * the settings screen's name view.
 */
package ren.qiutu.app.login;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalServer;
import ren.qiutu.app.NetTests;
import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.UserPreferences;
import ren.qiutu.app.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqLoginStoresUserAndTellsSettings() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.header_item).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // The server is not there yet: the failure is shown and nobody is logged in.
        login.findViewById(R.id.qq_login).performClick();
        // The click's outcome arrives after performClick returns, so the test waits for the toast
        // before reading it.
        NetTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertNull(UserPreferences.getToken(login));
        assertFalse(login.isFinishing());

        LocalServer server = LocalServer.start();
        // The server is stopped in finally so that a failed wait does not leave it running.
        try {
            login.findViewById(R.id.qq_login).performClick();
            NetTests.await(login::isFinishing);
        } finally {
            server.stop();
        }
        // Only the prefix of the username is fixed, so the rest of it may vary.
        String name = UserPreferences.getUsername(login);
        assertTrue(name.startsWith("QQ用户"));
        assertNotNull(UserPreferences.getToken(login));
        assertEquals("http://q.qlogo.example/avatar.png", UserPreferences.getAvatar(login));
        assertEquals(name, ((TextView) setting.findViewById(R.id.name_view)).getText().toString());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }
}
