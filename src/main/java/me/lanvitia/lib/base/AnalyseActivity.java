package me.lanvitia.lib.base;

import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity that reports each session to Umeng analytics.
 */
public class AnalyseActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
