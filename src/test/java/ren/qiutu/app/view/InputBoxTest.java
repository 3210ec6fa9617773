/*
 * A Robolectric test of InputBox's two modes. Tapping the display text swaps it for an edit field
 * holding the same content and tells the listener. setDisplayMode swaps back, changing the shown
 * text only when content is passed in.
 */
package ren.qiutu.app.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ren.qiutu.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputBoxTest {

    @Test
    public void inputBoxSwitchesModes() {
        // Built straight from the application context, with no parent layout.
        InputBox box = new InputBox(RuntimeEnvironment.getApplication());
        TextView text = (TextView) box.findViewById(R.id.hint);
        EditText input = (EditText) box.findViewById(R.id.input);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        // Set before the tap so editing starts from this text.
        box.setContent("早上练");

        // A tap on the note switches to editing and tells the listener.
        final boolean[] edited = {false};
        // A one-element array lets the lambda record the mode it was told.
        box.setOnEditStatusChangeListener(isEdit -> edited[0] = isEdit);
        text.performClick();
        assertTrue(edited[0]);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("早上练", input.getText().toString());

        // The content is the trimmed edit; display mode alone does not copy it back.
        input.setText("  晚上也练 ");
        assertEquals("晚上也练", box.getContent());
        // With no argument, the display keeps the old text; passing getContent copies the trimmed
        // edit across.
        box.setDisplayMode();
        assertEquals("早上练", text.getText().toString());
        box.setDisplayMode(box.getContent());
        assertEquals("晚上也练", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
    }
}
