/*
 * Shows a donate dialog whose button opens Alipay with a fixed donate code when the Alipay client
 * is installed, or otherwise offers to download Alipay; in both cases this dialog then closes.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.lanvitia.lib.base.BaseDialogFragment;

import moe.feng.alipay.zerosdk.AlipayZeroSdk;

import ren.qiutu.app.R;
import ren.qiutu.app.utils.Launcher;

/**
 * 捐赠对话框：通过支付宝捐赠
 */
public class DonateDialogFragment extends BaseDialogFragment {

    private static final String DONATE_CODE = "YOUR_ALIPAY_DONATE_CODE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_donate, container);
        view.findViewById(R.id.donate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                donate();
            }
        });
        return view;
    }

    private void donate() {
        // Checked on every tap, so installing Alipay while the dialog is open still takes the
        // first branch.
        if (AlipayZeroSdk.hasInstalledAlipayClient(getActivity())) {
            Launcher.startAlipayClient(getActivity(), DONATE_CODE);
        } else {
            Launcher.showDownloadAlipayDialog(getActivity(), "您未安装支付宝，请安装后捐赠！", "立即安装");
        }
        // Runs after either branch; the download prompt is built on the activity's context, not
        // this fragment's, so it stays up after this dialog is gone.
        dismiss();
    }
}
