package me.lanvitia.lib.base;

import android.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment that reports its page, under its class name, to Umeng analytics.
 */
public class AnalyseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
