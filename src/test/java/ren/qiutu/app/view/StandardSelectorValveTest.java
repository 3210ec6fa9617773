/*
 * Robolectric tests of StandardSelector and Valve. The selector gets a method's standards from
 * Realm. Its arrows step through them and report each one to the listener, and at the last, free
 * entry it shows two valves that write the sets and reps back to that method's stored free
 * standard. The second test inflates the interval dialog layout to check the valves' steps, bounds
 * and rounding.
 */
package ren.qiutu.app.view;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.exercise.WorkoutFixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ren.qiutu.app.exercise.WorkoutFixture.press;

@RunWith(RobolectricTestRunner.class)
public class StandardSelectorValveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void arrowsWalkTheFourStandardsAndTheFreeOneIsSetWithTheValves() throws Exception {
        WorkoutFixture.loadData();
        // The Repository reads the default Realm that the fixture filled.
        Repository repository = new Repository(Realm.getDefaultInstance());
        StandardSelector selector = new StandardSelector(app);
        List<Standard> picked = new ArrayList<>();
        // Records every standard the selector reports, so the last entry is the current pick.
        selector.setOnStandardChangedListener(picked::add);
        // Method 10 is dynamic, and the starting entry is the intermediate standard with 2 sets of
        // 25.
        selector.setStandards(ActionType.DYNAMIC, repository.getStandards(10), 2);
        assertEquals("中级标准 2组 25次", text(selector, R.id.standardName) + " " + text(selector, R.id.volumeText));
        View left = selector.findViewById(R.id.leftArrow);
        View right = selector.findViewById(R.id.rightArrow);
        assertTrue(left.isEnabled() && right.isEnabled());

        // One step left reaches the first standard, level 1, and disables the left arrow.
        left.performClick();
        assertEquals("初级标准 1组 10次", text(selector, R.id.standardName) + " " + text(selector, R.id.volumeText));
        assertFalse(left.isEnabled());
        assertEquals(1, picked.get(picked.size() - 1).getLevel());

        // Three steps right from the first standard reach the free one. It hides the volume text,
        // shows the valves and disables the right arrow.
        right.performClick();
        right.performClick();
        right.performClick();
        assertEquals("自由训练", text(selector, R.id.standardName));
        assertFalse(right.isEnabled());
        assertEquals(View.GONE, selector.findViewById(R.id.volume).getVisibility());
        assertEquals(View.VISIBLE, selector.findViewById(R.id.freeStandardValves).getVisibility());
        Valve sets = selector.findViewById(R.id.setCount);
        Valve reps = selector.findViewById(R.id.repCount);
        assertEquals("2组 15次/组", text(sets, R.id.value) + " " + text(reps, R.id.value));
        // Sets go from 2 to 3 and reps from 15 to 14. Reading the standard back from the
        // repository shows the valves wrote it at once.
        press(sets, R.id.increase);
        press(reps, R.id.decrease);
        Standard free = repository.getStandards(10).get(StandardSelector.FREE_STANDARD_INDEX);
        assertEquals("3 x 14", free.getSets() + " x " + free.getVolume());
        assertEquals(4, picked.get(picked.size() - 1).getLevel());

        // A timed method shows seconds, and its free standard's valve counts seconds per set.
        selector.setStandards(ActionType.STATIC, repository.getStandards(60), 2);
        assertEquals("30秒 30秒/组", text(selector, R.id.volumeText) + " " + text(reps, R.id.value));
    }

    @Test
    public void valvesStepWithinTheirBounds() throws Exception {
        // The layout is inflated without a parent, and its valves take their settings from the
        // XML.
        View dialog = LayoutInflater.from(app).inflate(R.layout.dialog_interval_setting, null);
        Valve interval = dialog.findViewById(R.id.mRepsValveView);
        Valve rest = dialog.findViewById(R.id.mRestValveView);
        List<Float> values = new ArrayList<>();
        rest.setOnValueChangedListener(values::add);

        // From 115, one step of 5 reaches the upper bound of 120, and the second press changes
        // nothing. From 15, one step reaches the lower bound of 10 and the second press is
        // ignored.
        rest.setCurrentValue(115);
        press(rest, R.id.increase);
        press(rest, R.id.increase);
        assertEquals("120秒", text(rest, R.id.value));
        rest.setCurrentValue(15);
        press(rest, R.id.decrease);
        press(rest, R.id.decrease);
        // Every shown value is reported, the ones set from code too; no step goes past a bound.
        assertEquals("[115.0, 120.0, 15.0, 10.0]", values.toString());

        // A float valve rounds half up to one decimal.
        interval.setCurrentValue(2.25f);
        // 2.25 shows as 2.3, and one step up shows 2.8.
        assertEquals("2.3秒", text(interval, R.id.value));
        press(interval, R.id.increase);
        assertEquals("2.8秒", text(interval, R.id.value));
        interval.setCurrentValue(0.5f);
        // 0.5 is the lower bound, so a step down leaves it unchanged.
        press(interval, R.id.decrease);
        assertEquals("0.5秒", text(interval, R.id.value));
    }
}
