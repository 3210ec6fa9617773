/*
 * A Robolectric test of the series screen. It opens a series from the home screen on a first
 * launch and captures the intent. It disables method 23 in Realm and builds the series screen from
 * that intent. Then it checks the listed names and the intent a row sends to the detail screen.
 */
package ren.qiutu.app.workouts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ren.qiutu.app.assign.AssignPrisonActivityTest.firstLaunch;
import static ren.qiutu.app.assign.AssignPrisonActivityTest.layout;

@RunWith(RobolectricTestRunner.class)
public class SeriesWorkoutsActivityTest {

    @Test
    public void seriesRowListsEnabledMethodsInIdOrderAndOpensDetail() {
        // firstLaunch and layout come from AssignPrisonActivityTest; layout makes the list place
        // its rows so that getChildAt works.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, firstLaunch()).setup().get();
        RecyclerView series = home.findViewById(R.id.recyclerView);
        layout(series);
        // The second row of the home list opens this series.
        series.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SeriesWorkoutsActivity.class.getName(), intent.getComponent().getClassName());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The change is committed before the series screen is built, so its list is read without
        // the disabled method.
        realm.where(Method.class).equalTo("id", 23).findFirst().setEnable(false);
        realm.commitTransaction();
        realm.close();

        // The captured intent is reused so the series screen gets the same extras the home screen
        // sent.
        Activity activity = Robolectric.buildActivity(SeriesWorkoutsActivity.class, intent).setup().get();
        assertEquals("深蹲", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        String[] names = {"肩倒立", "折刀", "支撑", "标准", "窄距", "偏重", "单腿半", "单腿辅助", "单腿"};
        // Nine enabled methods each give one row, and the names are compared in the listed order.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }

        list.getChildAt(3).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The fourth row opens method 24, so the disabled method 23 has no row of its own.
        assertEquals(24, detail.getIntExtra("ACTION_ID", 0));
    }
}
