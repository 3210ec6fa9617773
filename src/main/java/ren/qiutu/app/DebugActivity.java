/*
 * Debug screen with a button that opens the sync dialog; the dialog also opens by itself when the
 * screen is first created.
 */
package ren.qiutu.app;

import android.os.Bundle;
import android.view.View;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.settings.SyncDialog;

/**
 * 调试界面：打开同步对话框
 */
public class DebugActivity extends UpEnabledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setTitle(R.string.debug);

        findViewById(R.id.show_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSyncDialog();
            }
        });
        // After a rotation the fragment manager restores a dialog that was showing, so opening one
        // here as well would stack a second copy.
        if (savedInstanceState == null) {
            showSyncDialog();
        }
    }

    private void showSyncDialog() {
        // The class name serves as the fragment tag.
        new SyncDialog().show(getSupportFragmentManager(), SyncDialog.class.getName());
    }
}
