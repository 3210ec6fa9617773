/*
 * Binds the settings screen's views to SettingActivity. The two-argument constructor looks up four
 * display views by ID and stores them in the activity's fields. It also finds six clickable items
 * and gives each a Butter Knife debouncing listener that calls one activity method. unbind undoes
 * all of this exactly once: it nulls the activity's fields and detaches every listener it added.
 */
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these six fields holds a clickable item only so that unbind can detach its listener;
   * the activity itself keeps no reference to these views.
   */
  private View itemManageCacheView;

  private View itemUpdateView;

  private View itemGradeView;

  private View itemSetDurationView;

  private View headerItemView;

  private View itemFeedbackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the ID is absent from the layout
    // or, for typed lookups, if the view is not of the given class.
    target.restDuration = Utils.findRequiredViewAsType(source, R.id.rest_duration, "field 'restDuration'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", TextView.class);
    // The local view is reused for every clickable item: it is found, kept in its own field, then
    // given a listener that forwards to one activity method and ignores the clicked view.
    view = Utils.findRequiredView(source, R.id.item_manage_cache, "method 'gotoCacheManageActivity'");
    itemManageCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCacheManageActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_update, "method 'checkUpdate'");
    itemUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_grade, "method 'grade'");
    itemGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_set_duration, "method 'setRestDuration'");
    itemSetDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRestDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_item, "method 'toLoginActivity'");
    headerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "method 'toFeedbackActivity'");
    itemFeedbackView = view;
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
    // A second call to unbind throws rather than doing nothing, because the target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target field is cleared at once; the local copy is still used below to null the
    // activity's fields.
    this.target = null;

    // Nulling these drops the activity's view references, so any use of them after unbind sees
    // null.
    target.restDuration = null;
    target.avatarView = null;
    target.nameView = null;
    target.labelView = null;

    // Each listener is removed before its field is dropped, so a late click cannot call into the
    // unbound activity.
    itemManageCacheView.setOnClickListener(null);
    itemManageCacheView = null;
    itemUpdateView.setOnClickListener(null);
    itemUpdateView = null;
    itemGradeView.setOnClickListener(null);
    itemGradeView = null;
    itemSetDurationView.setOnClickListener(null);
    itemSetDurationView = null;
    headerItemView.setOnClickListener(null);
    headerItemView = null;
    itemFeedbackView.setOnClickListener(null);
    itemFeedbackView = null;
  }
}
