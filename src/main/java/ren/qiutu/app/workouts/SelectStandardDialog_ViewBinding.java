/*
 * Binds a SelectStandardDialog to its layout: the constructor finds the start button, step label
 * and StandardSelector by id, assigns them to the dialog's fields, and forwards start clicks to
 * onClickStart through a debouncing listener. unbind clears those fields and the listener once and
 * throws if called again.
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
import ren.qiutu.app.view.StandardSelector;

public class SelectStandardDialog_ViewBinding implements Unbinder {
  private SelectStandardDialog target;

  private View startButtonView;

  @UiThread
  public SelectStandardDialog_ViewBinding(SelectStandardDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start, "field 'startButton' and method 'onClickStart'");
    target.startButton = Utils.castView(view, R.id.start, "field 'startButton'", Button.class);
    // Kept so unbind can remove the click listener after the target's fields are cleared.
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
    // Each required lookup throws at once, naming the quoted field, if the layout lacks the id or
    // the view has another type.
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    target.selectStandard = Utils.findRequiredViewAsType(source, R.id.selectStandard, "field 'selectStandard'", StandardSelector.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStandardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startButton = null;
    target.step = null;
    target.selectStandard = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
