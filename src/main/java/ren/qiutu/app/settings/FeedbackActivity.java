/*
 * Shows the feedback screen from its layout, with nothing else set up.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;

/**
 * 反馈意见
 */
public class FeedbackActivity extends UpEnabledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
}
