/*
 * Binds the caches_view ExpandableListView into CacheManageActivity's cachesView field and clears
 * it on unbind. Without an explicit root, the activity window's decor view is searched.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

public class CacheManageActivity_ViewBinding implements Unbinder {
  private CacheManageActivity target;

  @UiThread
  public CacheManageActivity_ViewBinding(CacheManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheManageActivity_ViewBinding(CacheManageActivity target, View source) {
    this.target = target;

    // The required lookup fails with an exception when the layout has no caches_view, rather than
    // leaving the field null.
    target.cachesView = Utils.findRequiredViewAsType(source, R.id.caches_view, "field 'cachesView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheManageActivity target = this.target;
    // Unbinding works once; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cachesView = null;
  }
}
