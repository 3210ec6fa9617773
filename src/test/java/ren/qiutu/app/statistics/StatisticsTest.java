/*
 * Robolectric tests of the diary screen, the exercise records screen and the calendar dot
 * decorator. setUp saves three training records and a diary note for each of two days through
 * Repository: two records today and one three days earlier. The screen tests check what is shown
 * and what edits write back. pick and findDay drive the calendar as a user would: the menu opens
 * it, it is paged to the target month, and the day view is found by walking the view tree.
 */
package ren.qiutu.app.statistics;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.TrainingRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Both days are relative to the clock, so the expected texts are built with the same format
     * instead of fixed dates.
     */
    private final LocalDate today = new LocalDate();
    private final LocalDate other = today.minusDays(3);
    private Repository repository;

    @Before
    public void setUp() {
        repository = new Repository();
        // Durations are in seconds: today holds 150 + 200 = 350 s, and the other day holds 60 s.
        record(today, 8, 10, "墙壁俯卧撑", 150);
        record(today, 9, 20, "肩倒立深蹲", 200);
        record(other, 8, 30, "垂直引体", 60);
        repository.saveDiary(today, "今天练得不错");
        repository.saveDiary(other, "有点累");
    }

    private void record(LocalDate day, int hour, int methodId, String name, int seconds) {
        TrainingRecord record = new TrainingRecord();
        record.setMethodId(methodId);
        record.setName(name);
        // The record's time is midnight of the day plus the given hour, in milliseconds.
        record.setDate(day.toDateTimeAtStartOfDay().plusHours(hour).getMillis());
        record.setDuration(seconds);
        record.setSetCount(3);
        record.setVolume(12);
        record.setCalorie(15);
        repository.saveTrainingRecord(record);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void diaryShowsSavesAndPicksDays() throws Exception {
        DiaryActivity activity = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        idle();
        assertEquals(today.toString("yyyy 年 MM月 dd日"), activity.dateView.getText().toString());
        assertEquals(2, activity.recordsView.getAdapter().getItemCount());
        assertEquals("1） 墙壁俯卧撑", row(activity.recordsView, 0, R.id.name_view));
        assertEquals("2） 肩倒立深蹲", row(activity.recordsView, 1, R.id.name_view));
        // 350 s shows as 5 and the 60 s day later shows as 1, matching whole minutes with the
        // remainder dropped.
        assertEquals("5", activity.duration.getText().toString());
        assertEquals("今天练得不错", text(activity.inputView, R.id.hint));

        // The edit icon edits the note and the same icon saves it.
        activity.editView.performClick();
        idle();
        EditText input = (EditText) activity.inputView.findViewById(R.id.input);
        // The padded text is saved trimmed.
        input.setText("  加练了一组 ");
        activity.editView.performClick();
        idle();
        assertEquals("加练了一组", repository.getDiary(today).getContent());
        assertEquals(View.GONE, activity.editView.getVisibility());

        // The share button writes an image of the diary through the share stand-in.
        activity.shareButton.performClick();
        // Exactly one PNG in the cache directory shows the share wrote one image.
        String[] shared = activity.getCacheDir().list((dir, name) -> name.endsWith(".png"));
        assertEquals(1, shared.length);

        // A note being edited is saved to its own day when another day is picked.
        idle();
        activity.editView.performClick();
        idle();
        input.setText("又加一组");
        // Picking a day while editing saves the pending note to today, not to the newly picked
        // day.
        pick(activity, other);
        assertEquals("又加一组", repository.getDiary(today).getContent());
        assertEquals(View.GONE, activity.editView.getVisibility());
        assertEquals(other.toString("yyyy 年 MM月 dd日"), activity.dateView.getText().toString());
        assertEquals(1, activity.recordsView.getAdapter().getItemCount());
        assertEquals("1） 垂直引体", row(activity.recordsView, 0, R.id.name_view));
        assertEquals("1", activity.duration.getText().toString());
        assertEquals("有点累", text(activity.inputView, R.id.hint));

        // Five days back has no records and no note. The list is gone, the duration group is
        // invisible, the hint is empty, and the status layout's last child shows the empty text.
        pick(activity, today.minusDays(5));
        assertEquals(0, activity.recordsView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.recordsView.getVisibility());
        assertEquals(View.INVISIBLE, activity.durationGroup.getVisibility());
        assertEquals("", text(activity.inputView, R.id.hint));
        View empty = activity.statusLayout.getChildAt(activity.statusLayout.getChildCount() - 1);
        assertTrue(empty.isShown());
        assertEquals("暂无内容", ((TextView) empty).getText().toString());
    }

    /**
     * Opens the calendar from the menu and taps the day, as a user would.
     */
    private static void pick(DiaryActivity activity, LocalDate day) throws Exception {
        // setCurrentDate pages the calendar to the target month without animation, and the idle
        // lets that page lay out so its day views exist.
        shadowOf(activity).clickMenuItem(R.id.date_range);
        CalendarDay target = CalendarDay.from(day.toDate());
        activity.calendarView.setCurrentDate(target, false);
        idle();
        View dayView = findDay(activity.calendarView, target);
        dayView.performClick();
        idle();
    }

    /**
     * Depth-first search matched on the simple class name "DayView". Only shown views count, and
     * their date is read by a reflective call to getDate. A day view with another date returns
     * null so the search goes on; if nothing matches the result is null.
     */
    private static View findDay(View view, CalendarDay day) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return day.equals(getDate.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findDay(group.getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recordsTotalsAndWarmUpToggle() {
        ExerciseRecordsActivity activity = Robolectric.buildActivity(ExerciseRecordsActivity.class).setup().get();
        idle();
        // Across all records, 410 s shows as 6, 2 is the count of training days and 3 the count of
        // records.
        assertEquals("6", activity.duration.getText().toString());
        assertEquals("2", activity.date.getText().toString());
        assertEquals("3", activity.reps.getText().toString());
        RecyclerView list = activity.recordList;
        // The list runs newest first: today's 9 o'clock record at position 0 and the older day's
        // record at 2.
        assertEquals("肩倒立深蹲", row(list, 0, R.id.name));
        assertEquals("垂直引体", row(list, 2, R.id.name));
        // The row shows 200 s as 4 minutes, so rows round up while the totals drop the remainder.
        assertEquals("4 分钟", row(list, 0, R.id.duration));

        // A long press marks the record as a warm-up; the list redraws when the record changes.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        // The record read first from the repository is the one that was long-pressed.
        TrainingRecord record = repository.getTrainingRecords().first();
        assertTrue(record.isWarmUp());
        assertEquals("肩倒立深蹲(热身)", row(list, 0, R.id.name));
        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("已经标记为热身组！", ((TextView) snackbar).getText().toString());

        // Undo puts it back.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertFalse(record.isWarmUp());
        assertEquals("已撤销！", ShadowToast.getTextOfLatestToast());
        assertEquals("肩倒立深蹲", row(list, 0, R.id.name));
    }

    @Test
    public void dotDecoratorMarksItsDays() {
        // Days are keyed as "yyyy.MM.dd" strings.
        HashSet<String> dates = new HashSet<>(Arrays.asList("2017.01.05", "2018.12.31"));
        DotDecorator decorator = new DotDecorator(dates);
        // Added after construction, to show below that the decorator does not see it.
        dates.add("2017.01.06");
        // CalendarDay months count from 0.
        assertTrue(decorator.shouldDecorate(CalendarDay.from(2017, 0, 5)));
        assertTrue(decorator.shouldDecorate(CalendarDay.from(2018, 11, 31)));
        // Month index 1 is February, so this date is not in the set.
        assertFalse(decorator.shouldDecorate(CalendarDay.from(2017, 1, 5)));
        // The decorator keeps its own copy of the days.
        assertFalse(decorator.shouldDecorate(CalendarDay.from(2017, 0, 6)));
    }
}
