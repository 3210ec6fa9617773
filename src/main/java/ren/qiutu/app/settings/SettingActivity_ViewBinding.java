package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ren.qiutu.app.R;

/**
 * Fills four display fields of a SettingActivity and wires six click handlers to its methods.
 * unbind() undoes all of it, and it can run only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131230765;

  private View view2131230777;

  private View view2131230851;

  private View view2131230952;

  private View view2131230723;

  private View view2131230835;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // This form searches the whole window decor view, so every required view must exist somewhere
    // in the activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has a different type. The quoted
    // text only names the member in that error.
    target.restDuration = Utils.findRequiredViewAsType(source, R.id.rest_duration, "field 'restDuration'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_manage_cache, "method 'gotoCacheManageActivity'");
    // The view is kept so unbind() can detach its listener later.
    view2131230765 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not call
    // the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCacheManageActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_update, "method 'checkUpdate'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_grade, "method 'grade'");
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_set_duration, "method 'setRestDuration'");
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRestDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_item, "method 'toLoginActivity'");
    view2131230723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "method 'toFeedbackActivity'");
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedbackActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind() fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call always hits the check above.
    this.target = null;

    target.restDuration = null;
    target.avatarView = null;
    target.nameView = null;
    target.labelView = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230723.setOnClickListener(null);
    view2131230723 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
  }
}
