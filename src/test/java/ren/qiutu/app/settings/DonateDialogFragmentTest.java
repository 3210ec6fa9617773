/*
 * Opens the donate dialog from the main menu twice. Without the Alipay package, the donate button
 * brings up a dialog whose positive button starts a VIEW intent to a download page. Once a package
 * of that name is installed, the same button starts an intent for that package.
 */
package ren.qiutu.app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateDialogFragmentTest {

    @Test
    public void donateWithoutAlipayOffersItsDownload() {
        SettingPreferences.setHaveDataBase(RuntimeEnvironment.getApplication(), true);
        SettingPreferences.setHadUpdatedDbV4(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Intents started while the activity was set up are cleared, so the checks read only what
        // donating starts.
        shadowOf(activity).clearNextStartedActivities();

        donate(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您未安装支付宝，请安装后捐赠！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs after the positive click so that work posted by the button reaches the
        // activity before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://d.alipay.com", download.getDataString());

        // With Alipay installed the client opens.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionName = "10.1.0";
        // Installing the package is the only change between the two donate calls.
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        donate(activity);
        assertEquals("com.eg.android.AlipayGphone", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    /**
     * Clicks the menu item and lets the main looper commit the fragment, then finds it by its
     * class-name tag and clicks its donate button. The second idle lets the button's work run
     * before the caller inspects dialogs or intents.
     */
    private static void donate(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.donate);
        shadowOf(Looper.getMainLooper()).idle();
        DonateDialogFragment fragment = (DonateDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DonateDialogFragment.class.getName());
        fragment.getView().findViewById(R.id.donate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
