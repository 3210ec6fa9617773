/*
 * Looks up the exercise screen's views in a layout tree, stores them into fields of an
 * ExercisingActivity, and routes taps on the close, pause and play views to that activity's
 * onClickClose, onClickPause and onClickPlay. The constructor does all lookups and listener wiring
 * at once. unbind later nulls the same fields and detaches the three listeners, and it may run
 * only once per binding.
 */
package ren.qiutu.app.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ren.qiutu.app.R;

public class ExercisingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private ExercisingActivity target;

    /**
     * The clickable views are kept separately so unbind can remove their listeners after the
     * activity's fields are cleared; play has no activity field, so playView is its only reference
     * here.
     */
    private View closeView;
    private View pauseView;
    private View playView;

    /**
     * Uses the window's decor view as the root, so every id below must be found somewhere in the
     * activity's current content.
     */
    @UiThread
    public ExercisingActivity_ViewBinding(ExercisingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExercisingActivity_ViewBinding(final ExercisingActivity target, View source) {
        this.target = target;

        View view;
        target.actionShower = Utils.findRequiredViewAsType(source, R.id.actionShower, "field 'actionShower'", SimpleDraweeView.class);
        target.setsText = Utils.findRequiredViewAsType(source, R.id.setsText, "field 'setsText'", TextView.class);
        target.repetitionsText = Utils.findRequiredViewAsType(source, R.id.repetitionsText, "field 'repetitionsText'", TextView.class);
        target.countBoard = Utils.findRequiredViewAsType(source, R.id.countBoard, "field 'countBoard'", RelativeLayout.class);
        // close is both a field and a click target, so it is fetched as a plain View first, then
        // cast for the field and given a listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        // The debouncing listener ignores a repeat tap that arrives right after one it has just
        // handled, so one quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
                return;
            }
        });
        view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'onClickPause'");
        target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageView.class);
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPause();
                return;
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
        target.countDown = Utils.findRequiredViewAsType(source, R.id.countDown, "field 'countDown'", TextView.class);
        target.relaxTimeText = Utils.findRequiredViewAsType(source, R.id.relaxTimeText, "field 'relaxTimeText'", TextView.class);
        target.relaxBoard = Utils.findRequiredViewAsType(source, R.id.relaxBoard, "field 'relaxBoard'", RelativeLayout.class);
        target.trainTip = Utils.findRequiredViewAsType(source, R.id.trainTip, "field 'trainTip'", TextView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", CircularProgressBar.class);
        target.pauseBoard = Utils.findRequiredViewAsType(source, R.id.pauseBoard, "field 'pauseBoard'", RelativeLayout.class);
        // Only a method is bound for play, so no activity field is set for it.
        view = Utils.findRequiredView(source, R.id.play, "method 'onClickPlay'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlay();
                return;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExercisingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are released, so any later call reaches the exception above.
        this.target = null;

        target.actionShower = null;
        target.setsText = null;
        target.repetitionsText = null;
        target.countBoard = null;
        target.close = null;
        target.pause = null;
        target.toolBar = null;
        target.countDown = null;
        target.relaxTimeText = null;
        target.relaxBoard = null;
        target.trainTip = null;
        target.frame = null;
        target.progressView = null;
        target.pauseBoard = null;

        // Each listener holds the activity through the captured target, so detaching them stops
        // these views from keeping the activity reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
