/*
 * Base activity that tracks whether it is in the foreground and gives subclasses toast helpers and
 * a way to hide the navigation bar. isActive is raised in onStart and onResume and lowered in
 * onPause, so it is true only while the activity is resumed or started and not yet paused. Both
 * BaseView toast methods show short toasts; the protected overloads add a long-duration choice.
 */
package me.lanvitia.lib.base;

import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Basic Activity
 */
@SuppressWarnings("unused")
public class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * TAG for Log
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * True between onStart() or onResume() and onPause().
     */
    protected boolean isActive = false;

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    /**
     * Set again when a paused activity resumes without having been stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void toast(String msg) {
        // Passing false selects Toast.LENGTH_SHORT in the overload below.
        toast(msg, false);
    }

    protected void toast(String msg, boolean shouldLongShow) {
        if (!shouldLongShow) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void toast(@StringRes int resId) {
        // Hands the resource id straight to Toast, which resolves the text itself.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void toast(@StringRes int resId, boolean shouldLongShow) {
        // Resolves the text first so the string overload can choose the duration.
        toast(getResources().getText(resId).toString(), shouldLongShow);
    }

    protected void hideSystemNavigationBar() {
        // Before KitKat only the hide flag is applied; fullscreen with IMMERSIVE_STICKY needs API
        // 19, and it keeps the bars hidden after a swipe briefly reveals them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for new api versions.
            //noinspection all
            final int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(options);
        }
    }
}
