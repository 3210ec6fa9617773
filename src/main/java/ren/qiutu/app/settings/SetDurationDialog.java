/*
 * Lets the user change the rest duration in steps of 5 seconds, the arrows stopping at 10 and 120.
 * The stored value is loaded when the view is created, the arrows change only the local value and
 * its text, OK saves it and tells the host activity, and cancel just dismisses. The host must
 * implement OnDurationSavedListener, which onAttach checks.
 */
package ren.qiutu.app.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;

/**
 * 设置休息时间对话框
 */
public class SetDurationDialog extends BaseDialogFragment {

    private Unbinder unbinder;

    /**
     * 45 is replaced by the stored value in init before the user sees it.
     */
    private int restDuration = 45;

    @BindView(R.id.duration)
    TextView duration;

    private OnDurationSavedListener callback;

    public static SetDurationDialog getInstance() {
        return new SetDurationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_set_duration, container);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, root);

        init();

        return root;
    }

    private void init() {
        restDuration = SettingPreferences.getRestDuration(getContext());
        duration.setText(String.valueOf(restDuration));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.left_arrow)
    public void onLeftArrowClicked() {
        // The bound is checked before the step, so a stored 12 still steps down to 7 while 10
        // stays at 10.
        if (restDuration <= 10) {
            return;
        }
        restDuration = restDuration - 5;
        duration.setText(String.valueOf(restDuration));
    }

    @OnClick(R.id.right_arrow)
    public void onRightArrowClicked() {
        // Likewise 118 steps up to 123, while 120 stays.
        if (restDuration >= 120) {
            return;
        }
        restDuration = restDuration + 5;
        duration.setText(String.valueOf(restDuration));
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClicked(){
        dismiss();
    }

    @OnClick(R.id.ok_button)
    public void onOkButtonClicked(){
        // Saved first, then the host updates its label, then the dialog closes.
        SettingPreferences.setRestDuration(getContext(), restDuration);
        callback.onSaved(restDuration);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails here with a message naming it.
            callback = (OnDurationSavedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Listener");
        }
    }

    public interface OnDurationSavedListener {
        /**
         * 界面保存调用
         * @param duration 设置的休息时间
         */
        void onSaved(int duration);
    }
}
