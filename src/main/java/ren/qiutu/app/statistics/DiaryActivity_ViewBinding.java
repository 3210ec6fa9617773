/*
 * Binds the diary screen's views into DiaryActivity's fields by ID. It also connects clicks on the
 * edit icon and the share button to onViewClicked and showShareBoard. The two-argument constructor
 * does every lookup, and any missing ID or wrong view type fails there with the quoted
 * description. unbind can run once: it nulls the activity's fields and detaches both listeners.
 */
package ren.qiutu.app.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import me.lanvitia.lib.extension_view.StatusLayout;

import ren.qiutu.app.R;
import ren.qiutu.app.view.DrawerLayout;
import ren.qiutu.app.view.InputBox;

public class DiaryActivity_ViewBinding implements Unbinder {
  private DiaryActivity target;

  /**
   * These keep the two clickable views so that unbind can remove their listeners, apart from the
   * activity's own fields.
   */
  private View editView;

  private View shareButtonView;

  @UiThread
  public DiaryActivity_ViewBinding(DiaryActivity target) {
    // Searches from the decor view, so this needs the content view to be set first; DiaryActivity
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryActivity_ViewBinding(final DiaryActivity target, View source) {
    this.target = target;

    View view;
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
    target.recordsView = Utils.findRequiredViewAsType(source, R.id.records_view, "field 'recordsView'", RecyclerView.class);
    // A view that is both a field and a click target is found once. Its description names both
    // uses, so a missing ID reports each of them.
    view = Utils.findRequiredView(source, R.id.edit_view, "field 'editView' and method 'onViewClicked'");
    // castView fails with the field description if the view is not an ImageView; the uncast view
    // is the one kept for unbind.
    target.editView = Utils.castView(view, R.id.edit_view, "field 'editView'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputBox.class);
    target.weekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'weekView'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.durationGroup = Utils.findRequiredViewAsType(source, R.id.duration_group, "field 'durationGroup'", LinearLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.diaryBoard = Utils.findRequiredViewAsType(source, R.id.diary_board, "field 'diaryBoard'", ScrollView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'showShareBoard'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", FloatingActionButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShareBoard();
      }
    });
    target.diaryContainer = Utils.findRequiredViewAsType(source, R.id.diary_container, "field 'diaryContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryActivity target = this.target;
    // A second call to unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.recordsView = null;
    // Every field set in the constructor is cleared here, so a field added above needs a matching
    // line here.
    target.editView = null;
    target.inputView = null;
    target.weekView = null;
    target.duration = null;
    target.durationGroup = null;
    target.calendarView = null;
    target.diaryBoard = null;
    target.drawerLayout = null;
    target.statusLayout = null;
    target.shareButton = null;
    target.diaryContainer = null;

    // Removing the listeners stops a late click from reaching the activity after unbind.
    editView.setOnClickListener(null);
    editView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
