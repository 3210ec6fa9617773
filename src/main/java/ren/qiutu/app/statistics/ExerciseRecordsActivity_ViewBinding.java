/*
 * Binds an ExerciseRecordsActivity's record list and its duration, date and reps labels by id.
 * There are no click handlers, so unbind only has to null the four fields.
 */
package ren.qiutu.app.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

/**
 * Fills the record list and the three total fields of an ExerciseRecordsActivity. unbind() clears
 * them and can run only once.
 */
public class ExerciseRecordsActivity_ViewBinding implements Unbinder {
  private ExerciseRecordsActivity target;

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(ExerciseRecordsActivity target) {
    // The decor view is searched, so the content view must already be set when this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(ExerciseRecordsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the given
    // class, naming the field in the message.
    target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", RecyclerView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.reps = Utils.findRequiredViewAsType(source, R.id.reps, "field 'reps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so that any later unbind hits the check above.
    this.target = null;

    target.recordList = null;
    target.duration = null;
    target.date = null;
    target.reps = null;
  }
}
