/*
 * Shows the about screen and fills its version label with the installed package's versionName,
 * read from PackageManager.
 */
package ren.qiutu.app.guide;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends UpEnabledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionView = findViewById(R.id.version_view);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
