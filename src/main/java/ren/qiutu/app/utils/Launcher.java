/*
 * Static helpers that send the user out of this app toward Alipay. One hands a code to
 * AlipayZeroSdk to open the client. The other shows an AlertDialog whose positive button opens the
 * Alipay download site through ACTION_VIEW.
 */
package ren.qiutu.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import moe.feng.alipay.zerosdk.AlipayZeroSdk;

/**
 * Opens other apps: the Alipay client, or Alipay's download page.
 */
public class Launcher {

    private static final String ALIPAY_DOWNLOAD_URL = "https://d.alipay.com";

    public static void startAlipayClient(Context context, String code) {
        AlipayZeroSdk.startAlipayClient(context, code);
    }

    /**
     * Shows the message with a button that opens Alipay's download page.
     */
    public static void showDownloadAlipayDialog(final Context context, String message, String buttonText) {
        // There is only a positive button; dismissing the dialog with back or an outside tap opens
        // nothing.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context has to be an activity, because the AlertDialog above needs
                        // one; that also lets startActivity run here without
                        // FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_DOWNLOAD_URL)));
                    }
                })
                .show();
    }
}
