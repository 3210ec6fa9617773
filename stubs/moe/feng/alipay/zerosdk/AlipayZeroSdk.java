/*
 * Stand-in for AlipayZeroSdk (a payment app's launcher): looks the Alipay client up through
 * PackageManager and starts it on a payment code; without the client installed it answers as absent.
 */
package moe.feng.alipay.zerosdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AlipayZeroSdk {

    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    public static boolean hasInstalledAlipayClient(Context context) {
        return getPackageInfo(context) != null;
    }

    /**
     * The client's versionName, or null when it is not installed.
     */
    public static String getAlipayClientVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    /**
     * Opens the client on the payment page of the code.
     */
    public static void startAlipayClient(Context context, String code) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.alipay.com/" + code));
        intent.setPackage(ALIPAY_PACKAGE_NAME);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
