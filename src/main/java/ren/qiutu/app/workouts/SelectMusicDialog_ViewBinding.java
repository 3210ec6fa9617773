/*
 * Connects a SelectMusicDialog to its inflated view: the constructor looks up the audio list and
 * the two buttons by id, stores them in the dialog's fields, and sends cancel clicks to
 * dismissDialog and ok clicks to saveSetting. unbind undoes this, clearing the fields and
 * listeners, and may run only once after the constructor.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.qiutu.app.R;

public class SelectMusicDialog_ViewBinding implements Unbinder {
  private SelectMusicDialog target;

  private View cancelButtonView;

  private View okButtonView;

  @UiThread
  public SelectMusicDialog_ViewBinding(SelectMusicDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at once, naming the quoted field, if the layout lacks the id or the
    // view has another type.
    target.audioList = Utils.findRequiredViewAsType(source, R.id.audioList, "field 'audioList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'dismissDialog'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    // The raw view is kept so unbind can remove the listener set on it here.
    cancelButtonView = view;
    // The debouncing listener drops further clicks that arrive before the first is handled, so a
    // double tap calls dismissDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'saveSetting'");
    target.okButton = Utils.castView(view, R.id.ok_button, "field 'okButton'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicDialog target = this.target;
    // A second call throws here instead of failing later on the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioList = null;
    target.cancelButton = null;
    target.okButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
