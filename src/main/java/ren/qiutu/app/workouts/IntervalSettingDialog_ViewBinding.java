/*
 * Connects IntervalSettingDialog's annotated fields to views in the inflated layout and routes the
 * save button to onClickSaveView. unbind reverses this. The lookups are required, so a missing id
 * or wrong view type fails at bind time rather than later.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;
import ren.qiutu.app.view.Valve;

public class IntervalSettingDialog_ViewBinding implements Unbinder {
  private IntervalSettingDialog target;

  /**
   * Kept separately so unbind can still detach the listener after the target's field is cleared.
   */
  private View mSaveView;

  @UiThread
  public IntervalSettingDialog_ViewBinding(IntervalSettingDialog target, View source) {
    this.target = target;

    target.repsInterval = Utils.findRequiredViewAsType(source, R.id.repsInterval, "field 'repsInterval'", TextView.class);
    target.mRepsValveView = Utils.findRequiredViewAsType(source, R.id.mRepsValveView, "field 'mRepsValveView'", Valve.class);
    target.mRestValveView = Utils.findRequiredViewAsType(source, R.id.mRestValveView, "field 'mRestValveView'", Valve.class);
    View view = Utils.findRequiredView(source, R.id.mSaveView, "field 'mSaveView' and method 'onClickSaveView'");
    target.mSaveView = Utils.castView(view, R.id.mSaveView, "field 'mSaveView'", Button.class);
    mSaveView = view;
    // The debouncing listener ignores a click that follows right after another, so a double tap
    // saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntervalSettingDialog target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repsInterval = null;
    target.mRepsValveView = null;
    target.mRestValveView = null;
    target.mSaveView = null;

    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
