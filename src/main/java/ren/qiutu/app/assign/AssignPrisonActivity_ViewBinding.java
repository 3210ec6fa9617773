/*
 * Binding for AssignPrisonActivity. The one-argument constructor searches the window's decor view,
 * so setContentView must have run before binding. unbind may be called only once.
 */
package ren.qiutu.app.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

/**
 * Finds the name field and wires the confirm button to onConfirm. unbind reverses both.
 */
public class AssignPrisonActivity_ViewBinding implements Unbinder {
  private AssignPrisonActivity target;

  private View confirmView;

  @UiThread
  public AssignPrisonActivity_ViewBinding(AssignPrisonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignPrisonActivity_ViewBinding(final AssignPrisonActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not an EditText; the description names the field in that
    // error.
    target.prisonName = Utils.findRequiredViewAsType(source, R.id.prison_name, "field 'prisonName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    confirmView = view;
    // DebouncingOnClickListener drops a click that comes right after one it already handled, so a
    // double tap does not run onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignPrisonActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes the check above catch a second call.
    this.target = null;

    target.prisonName = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
