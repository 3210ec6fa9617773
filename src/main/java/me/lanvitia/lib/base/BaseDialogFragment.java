/*
 * Base dialog fragment that shows a title-less dialog, dismisses it on the back key and sizes it
 * relative to the screen. onCreate sets the style before the dialog is built, onCreateView only
 * installs the key listener and supplies no content view, and onResume resizes the window through
 * setDialogSize. Subclasses can call the two-argument setDialogSize to choose other ratios.
 */
package me.lanvitia.lib.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

@SuppressWarnings("unused")
public class BaseDialogFragment extends DialogFragment implements BaseView {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(@StringRes int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置监听返回事件
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener sees each back key event, so dismiss() can run on both press and
                // release.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so the dialog's own key handling
                // still runs.
                return false;
            }
        });
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the size follows the display metrics at that moment.
        setDialogSize();
    }

    /**
     * @see #setDialogSize(float, float)
     */
    private void setDialogSize() {
        // The height wraps the content, and the width is 0.9 of the screen width.
        setDialogSize(0.9f, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 默认对话框宽度为该设备宽度的0.9倍
     *
     * @param width  窗口宽度与设备宽度的比率（浮点数0~1）
     * @param height 窗口高度与设备高度的比率（浮点数0~1）
     */
    protected void setDialogSize(float width, float height) {
        Window window = getDialog().getWindow();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Without a window the dialog keeps its current size.
        if (window != null) {
            window.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // 相应调整对话框大小
            if (width == WindowManager.LayoutParams.WRAP_CONTENT) {
                // A WRAP_CONTENT width falls back to the 0.9 default ratio.
                width = 0.9f;
            }
            // Width is a ratio of screen width: 0.9 on a 1080 px wide display gives x = 972.
            int x = (int) (displaymetrics.widthPixels * width);
            int y;
            // A WRAP_CONTENT height keeps the dialog wrapping its content instead of using a screen
            // ratio.
            if (height == WindowManager.LayoutParams.WRAP_CONTENT) {
                y = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // A ratio height scales the screen height, e.g. 0.5 on 1920 px gives y = 960.
                y = (int) (displaymetrics.heightPixels * height);
            }
            // Width is always a pixel count here, while height may still be WRAP_CONTENT.
            window.setLayout(x, y);
        }
    }
}
