/*
 * Checks the first-run flow. A fresh home screen hands over to the prison-naming screen, which
 * refuses a blank name. With a name it saves that name, loads 6 series, 60 methods and 240
 * standards into Realm, and restarts home over a cleared task. A second test seeds a database as
 * left by an earlier install and checks that the launch then only replaces the standards.
 * firstLaunch and layout are static helpers for other tests.
 */
package ren.qiutu.app.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssignPrisonActivityTest {

    @Test
    public void freshInstallNamesPrisonLoadsDataAndOpensHome() {
        Activity blank = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No database is flagged yet, so home's setup starts the naming screen at once and
        // finishes itself.
        Intent assign = shadowOf(blank).getNextStartedActivity();
        assertEquals(AssignPrisonActivity.class.getName(), assign.getComponent().getClassName());
        // Back from the assignment screen does not come to a blank home.
        assertTrue(blank.isFinishing());

        AssignPrisonActivity activity = Robolectric.buildActivity(AssignPrisonActivity.class, assign).setup().get();
        EditText name = activity.findViewById(R.id.prison_name);
        // Spaces alone count as blank. The click is refused with a toast, starts nothing and
        // leaves the database flag unset.
        name.setText("  ");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("请给你的监狱起个名字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SettingPreferences.getHaveDataBase(activity));
        // Idling here lets ButterKnife's debouncer accept the second click; without it the next
        // performClick would be ignored.
        shadowOf(Looper.getMainLooper()).idle();

        name.setText("第一监狱");
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK makes the new home the only screen, so back cannot return to the naming
        // screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("第一监狱", SettingPreferences.getPrisonName(activity));
        // Both flags are set after the load: the database counts as present and the V4 update as
        // already done.
        assertTrue(SettingPreferences.getHaveDataBase(activity) && SettingPreferences.getHadUpdatedDbV4(activity));

        // The screen closed its Realm, so this one reads the data back from the file.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(6, realm.where(Series.class).findAll().size());
        assertEquals(60, realm.where(Method.class).findAll().size());
        assertEquals(240, realm.where(Standard.class).findAll().size());
        realm.close();

        // The home built from the returned intent lists the six loaded series.
        RecyclerView list = Robolectric.buildActivity(MainActivity.class, home).setup().get()
                .findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void existingDatabaseOnlyGetsNewStandards() {
        // Flagging the database as present sends the naming screen down the update path instead of
        // the full load.
        SettingPreferences.setHaveDataBase(RuntimeEnvironment.getApplication(), true);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // One series, plus a standard with 9 sets, stand for what an earlier install left behind.
        realm.createObject(Series.class, 1);
        realm.createObject(Standard.class).setSets(9);
        realm.commitTransaction();

        // The series count stays at one while the standards become the 240 from the data. No
        // standard with 9 sets survives.
        assertEquals(MainActivity.class.getName(), firstLaunch().getComponent().getClassName());
        assertEquals(1, realm.where(Series.class).findAll().size());
        assertEquals(240, realm.where(Standard.class).findAll().size());
        assertEquals(0, realm.where(Standard.class).equalTo("sets", 9).findAll().size());
        assertTrue(SettingPreferences.getHadUpdatedDbV4(RuntimeEnvironment.getApplication()));
        realm.close();
    }

    /**
     * Runs the first launch with a name and returns the intent that opens home. Idling lets
     * ButterKnife take the next click.
     */
    public static Intent firstLaunch() {
        AssignPrisonActivity activity = Robolectric.setupActivity(AssignPrisonActivity.class);
        ((EditText) activity.findViewById(R.id.prison_name)).setText("第一监狱");
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing, for instance when the name was refused.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Measures and lays out the view at exactly 1080 by 4000 px, a height that gives a caller room
     * to inspect children further down than a phone-sized screen would reach.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
