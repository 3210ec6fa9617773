/*
 * Connects MusicSettingDialog's title label, volume seek bar and save button to views in the
 * inflated layout. It routes clicks on the label and the button to the dialog's single
 * onClick(View). unbind clears these references and the listeners again, and a required lookup
 * fails at bind time if an id or view type does not match.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

public class MusicSettingDialog_ViewBinding implements Unbinder {
  private MusicSettingDialog target;

  /**
   * Both clickable views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View audioTitleView;

  private View saveButtonView;

  @UiThread
  public MusicSettingDialog_ViewBinding(MusicSettingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.audioTitleView, "field 'audioTitleView' and method 'onClick'");
    target.audioTitleView = Utils.castView(view, R.id.audioTitleView, "field 'audioTitleView'", TextView.class);
    audioTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    // The seek bar is bound as a field only; it gets no listener.
    target.volumeSeeBar = Utils.findRequiredViewAsType(source, R.id.volumeSeeBar, "field 'volumeSeeBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSettingDialog target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioTitleView = null;
    target.volumeSeeBar = null;
    target.saveButton = null;

    audioTitleView.setOnClickListener(null);
    audioTitleView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
