/*
 * Binds a VideoActivity's toolbar, video view, controller bar, operate button, seek bar and two
 * time labels from its layout. Two of these views also get debounced click listeners: tapping the
 * video calls onViewClicked, and tapping the button calls onOperateButtonClicked. Those two views
 * are kept in fields of their own, so unbind() can remove the listeners after it has nulled the
 * activity's fields. A second unbind throws because target is already null.
 */
package ren.qiutu.app.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Kept apart from target.videoView so the listener can still be removed in unbind after that
   * field has been nulled.
   */
  private View viewVideoView;

  /**
   * Plays the same role for the operate button.
   */
  private View viewOperateButton;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found as a plain View because it carries both the field and the click binding; castView then
    // checks that it is a VideoView.
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", VideoView.class);
    viewVideoView = view;
    // Debounced, so a quick double tap on the video reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.controllerLayout = Utils.findRequiredViewAsType(source, R.id.controllerLayout, "field 'controllerLayout'", LinearLayout.class);
    // The same view variable is reused; the first view is already saved in viewVideoView, so
    // overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.operateButton, "field 'operateButton' and method 'onOperateButtonClicked'");
    target.operateButton = Utils.castView(view, R.id.operateButton, "field 'operateButton'", ImageView.class);
    viewOperateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateButtonClicked();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.currentTimeLabel = Utils.findRequiredViewAsType(source, R.id.currentTimeLabel, "field 'currentTimeLabel'", TextView.class);
    target.totalTimeLabel = Utils.findRequiredViewAsType(source, R.id.totalTimeLabel, "field 'totalTimeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind fails at the check instead of running the
    // nulling twice.
    this.target = null;

    target.toolbar = null;
    target.videoView = null;
    target.controllerLayout = null;
    target.operateButton = null;
    target.seekBar = null;
    target.currentTimeLabel = null;
    target.totalTimeLabel = null;

    // Listeners are removed through the kept views, which drops the anonymous listeners'
    // references to the activity.
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewOperateButton.setOnClickListener(null);
    viewOperateButton = null;
  }
}
