/*
 * Binds a SeriesWorkoutsActivity's RecyclerView by id, searching the window's decor view when only
 * the activity is given. unbind nulls the field and may run only once.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

/**
 * Looks up the method list in the view tree and clears it again on unbind.
 */
public class SeriesWorkoutsActivity_ViewBinding implements Unbinder {
  private SeriesWorkoutsActivity target;

  @UiThread
  public SeriesWorkoutsActivity_ViewBinding(SeriesWorkoutsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesWorkoutsActivity_ViewBinding(SeriesWorkoutsActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks recyclerView or if that view is not a RecyclerView, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesWorkoutsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so a second call fails at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
