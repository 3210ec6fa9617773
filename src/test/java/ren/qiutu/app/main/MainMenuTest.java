/*
 * Starts the main screen with both database flags set, then checks the permission request, the
 * screen each menu item opens, the donate dialog, and that back exits only on a second press. The
 * shadow activity records every intent the activity starts, so each getNextStartedActivity call
 * reads the one the item just before it started.
 */
package ren.qiutu.app.main;

import android.Manifest;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ren.qiutu.app.DebugActivity;
import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.guide.AboutActivity;
import ren.qiutu.app.settings.DonateDialogFragment;
import ren.qiutu.app.settings.SettingActivity;
import ren.qiutu.app.statistics.DiaryActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuOpensScreensAndBackTwiceExits() {
        // Both flags are set before the activity is built; with them unset, home hands on to the
        // first launch, as NoticeCardTest's red-packet case relies on.
        SettingPreferences.setHaveDataBase(RuntimeEnvironment.getApplication(), true);
        SettingPreferences.setHadUpdatedDbV4(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The main looper runs posted work here, and the permission request is read only after
        // that.
        shadowOf(Looper.getMainLooper()).idle();

        // The phone-state permission is asked for once Umeng is configured.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        int[] items = {R.id.diary, R.id.about, R.id.setting, R.id.debug};
        Class<?>[] screens = {DiaryActivity.class, AboutActivity.class, SettingActivity.class, DebugActivity.class};
        // items and screens are parallel arrays: item i must start screens[i]. The check compares
        // class names, because the started intent only names its component.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadow.clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Donate shows a fragment rather than starting an activity, so the looper runs first and
        // the fragment is then found by its class name as tag.
        shadow.clickMenuItem(R.id.donate);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DonateDialogFragment.class.getName()));

        // A first back press only shows the toast, with the activity still open and the process
        // still alive.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second press finishes the activity and kills the process, which ShadowProcess records.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
