/*
 * Wires a WorkoutFinishedActivity to its layout. The constructor looks up each required view by id
 * and casts it into the activity's fields, attaches a debounced click listener that calls
 * onClickFinish, and reads the finished_placeholder string. unbind() reverses this once: it nulls
 * the fields and detaches the listener, and a second call throws IllegalStateException because
 * target is already null.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;
import ren.qiutu.app.view.Feedback;

/**
 * Binds WorkoutFinishedActivity's views, the finish click and the name format string.
 */
public class WorkoutFinishedActivity_ViewBinding implements Unbinder {
    private WorkoutFinishedActivity target;

    /**
     * Holds the finish button so unbind() can clear its click listener.
     */
    private View finishView;

    @UiThread
    public WorkoutFinishedActivity_ViewBinding(WorkoutFinishedActivity target) {
        // The window's decor view is the root, so every id is searched in the whole activity
        // layout; the activity must have set its content view before this runs, or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkoutFinishedActivity_ViewBinding(final WorkoutFinishedActivity target, View source) {
        this.target = target;

        View view;
        target.workoutIcon = Utils.findRequiredViewAsType(source, R.id.workoutIcon, "field 'workoutIcon'", ImageView.class);
        target.workoutTime = Utils.findRequiredViewAsType(source, R.id.workoutTime, "field 'workoutTime'", TextView.class);
        target.workoutCalorie = Utils.findRequiredViewAsType(source, R.id.workoutCalorie, "field 'workoutCalorie'", TextView.class);
        target.warnUpSwitch = Utils.findRequiredViewAsType(source, R.id.warn_up_switch, "field 'warnUpSwitch'", Switch.class);
        target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", Feedback.class);
        // Looked up as a plain View first because it carries both the field and the click binding;
        // castView then checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClickFinish'");
        target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
        finishView = view;
        // Debounced, so rapid repeated taps on finish do not call onClickFinish several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        target.workoutName = Utils.findRequiredViewAsType(source, R.id.workoutName, "field 'workoutName'", TextView.class);
        target.workoutMuscle = Utils.findRequiredViewAsType(source, R.id.workoutMuscle, "field 'workoutMuscle'", TextView.class);
        target.reps = Utils.findRequiredViewAsType(source, R.id.reps, "field 'reps'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The string is read through the source view's context, which for the one-argument
        // constructor is the activity itself.
        target.workoutFinishString = res.getString(R.string.finished_placeholder);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkoutFinishedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails at the check above instead of
        // nulling everything again.
        this.target = null;

        target.workoutIcon = null;
        target.workoutTime = null;
        target.workoutCalorie = null;
        target.warnUpSwitch = null;
        target.feedback = null;
        target.finish = null;
        target.workoutName = null;
        target.workoutMuscle = null;
        target.reps = null;

        // Removing the listener drops the anonymous class's reference to the activity, which the
        // button would otherwise keep.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
