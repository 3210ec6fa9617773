/*
 * Launches the about screen and checks the version line and the app name shown beside it.
 */
package ren.qiutu.app.guide;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ren.qiutu.app.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = (TextView) activity.findViewById(R.id.version_view);
        // The manifest's versionName, through PackageManager.
        assertEquals("版本 1.0", version.getText().toString());
        // The name view is found by position, as the first child of the version view's parent, so
        // reordering that layout breaks this lookup.
        TextView name = (TextView) ((android.view.ViewGroup) version.getParent()).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }
}
