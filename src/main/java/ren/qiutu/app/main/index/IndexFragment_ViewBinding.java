/*
 * Binds the fragment's RecyclerView from the root view passed in and clears it on unbind. There is
 * no one-argument constructor, because a fragment has no window of its own and the caller must
 * pass the inflated root. A second unbind throws because target is nulled first.
 */
package ren.qiutu.app.main.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

/**
 * Looks up the series list in the fragment's view and clears it again on unbind.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
