/*
 * Binds the activity's view fields and click handlers to views found under a source view, and
 * clears them again in unbind. Each required lookup fails with an error naming the field or method
 * when its id is missing or has the wrong type. The video and start views are kept in fields so
 * that unbind can detach their listeners.
 */
package ren.qiutu.app.workouts.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import me.lanvitia.hybrid.HybridWebView;
import me.lanvitia.lib.extension_view.DownloadVideoView;

import ren.qiutu.app.R;

public class WorkoutDetailActivity_ViewBinding implements Unbinder {
  private WorkoutDetailActivity target;

  private View videoView;

  private View startView;

  @UiThread
  public WorkoutDetailActivity_ViewBinding(WorkoutDetailActivity target) {
    // Uses the window's decor view, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutDetailActivity_ViewBinding(final WorkoutDetailActivity target, View source) {
    this.target = target;

    View view;
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", DownloadVideoView.class);
    target.noVideoText = Utils.findRequiredViewAsType(source, R.id.noVideoText, "field 'noVideoText'", TextView.class);
    // The view is found first and cast afterwards, because the same view is both a field and the
    // target of onClickCover.
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onClickCover'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", FrameLayout.class);
    videoView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCover();
      }
    });
    target.trainMuscle = Utils.findRequiredViewAsType(source, R.id.trainMuscle, "field 'trainMuscle'", TextView.class);
    target.movementInduction = Utils.findRequiredViewAsType(source, R.id.movementInduction, "field 'movementInduction'", TextView.class);
    target.engine = Utils.findRequiredViewAsType(source, R.id.engine, "field 'engine'", HybridWebView.class);
    // The start button has no field and gets only the click handler.
    view = Utils.findRequiredView(source, R.id.start, "method 'showSelectStandardDialog'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectStandardDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.playButton = null;
    target.noVideoText = null;
    target.video = null;
    target.trainMuscle = null;
    target.movementInduction = null;
    target.engine = null;

    // Removing the listeners stops the views from calling into the activity once bindings are
    // cleared.
    videoView.setOnClickListener(null);
    videoView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
