/*
 * Binds the dialog's duration TextView and attaches click listeners that call its left, right,
 * cancel and OK methods. The listeners come from ButterKnife's debouncing base class, which
 * filters out rapid repeated clicks. Each clicked view is kept in a field so unbind can remove its
 * listener and drop the reference, and unbind can run only once.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

public class SetDurationDialog_ViewBinding implements Unbinder {
  private SetDurationDialog target;

  /**
   * Held only so unbind can remove the listener; the other three view fields serve the same
   * purpose.
   */
  private View leftArrowView;

  private View rightArrowView;

  private View cancelButtonView;

  private View okButtonView;

  @UiThread
  public SetDurationDialog_ViewBinding(final SetDurationDialog target, View source) {
    this.target = target;

    View view;
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    // A required lookup fails with an exception when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClicked'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClicked'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onOkButtonClicked'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDurationDialog target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.duration = null;

    // Listeners are removed so the views no longer refer back to the dialog.
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
