/*
 * Checks each calendar day against a set of date strings and adds a small dot in the accent colour
 * to the days that are in the set.
 */
package ren.qiutu.app.statistics;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

import org.joda.time.LocalDate;

/**
 * Marks the days whose date ("yyyy.MM.dd") is in the given set with a dot.
 */
public class DotDecorator implements DayViewDecorator {

    public final static int ACCENT_COLOR = 0xFFFF5722;

    private final HashSet<String> dates;

    public DotDecorator(HashSet<String> dates) {
        // The set is copied, so later changes to the caller's set do not change which days get a
        // dot.
        this.dates = new HashSet<>(dates);
    }


    @Override
    public boolean shouldDecorate(CalendarDay day) {
        LocalDate date = new LocalDate(day.getCalendar());
        // Keys must use the same zero-padded year.month.day pattern, so a key written without
        // padding never matches any day.
        return dates.contains(date.toString("yyyy.MM.dd"));
    }


    @Override
    public void decorate(DayViewFacade view) {
        // The dot has radius 6 and uses the fixed accent colour.
        view.addSpan(new DotSpan(6, ACCENT_COLOR));
    }
}
