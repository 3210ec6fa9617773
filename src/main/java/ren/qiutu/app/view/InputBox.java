/*
 * Text field that switches between a read-only label and an editable box, both inflated from its
 * layout. init starts it in display mode. Tapping the label switches to edit mode, focuses the box
 * with the caret at the end, asks for the keyboard and tells the listener. setContent writes the
 * same text to both views, while getContent reads only the edit box.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import ren.qiutu.app.R;

public class InputBox extends FrameLayout {

    private TextView textView;
    private EditText input;
    private EditStatusChangeListener listener;

    public InputBox(@NonNull Context context) {
        this(context, null);
    }

    public InputBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_input_box, this);

        textView = view.findViewById(R.id.hint);
        input = view.findViewById(R.id.input);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode();
                // The listener is called without a null check, so one must be registered before
                // the label can be tapped.
                listener.onEditStatusChanged(true);
            }
        });

        setDisplayMode();
    }

    public void setEditMode() {
        textView.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);

        // The focusable flags are set before requestFocus, which does nothing on a view that
        // cannot take focus.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // Puts the caret after the last character, e.g. at 3 for "abc".
        input.setSelection(input.getText().toString().length());

        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the field; one already showing stays.
        manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setEditMode(String content) {
        setContent(content);
        setEditMode();
    }

    public void setDisplayMode() {
        textView.setVisibility(View.VISIBLE);
        // Edits made in the box are not copied to the label here; setDisplayMode(String) or
        // setContent does that.
        input.setVisibility(View.GONE);
    }

    public void setDisplayMode(String content) {
        setContent(content);
        setDisplayMode();
    }

    public String getContent() {
        // Trimmed text of the box in either mode; e.g. "  hi " gives "hi".
        return input.getText().toString().trim();
    }

    public void setContent(String content) {
        textView.setText(content);
        input.setText(content);
    }

    public void setOnEditStatusChangeListener(EditStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface EditStatusChangeListener {
        void onEditStatusChanged(boolean edited);
    }

}
