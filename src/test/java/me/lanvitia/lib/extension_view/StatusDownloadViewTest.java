/*
 * Robolectric tests for two custom views, both inflated under the app theme. The first checks that
 * StatusLayout adds each state view on first use, keeps only the current one visible, and reports
 * taps on a state view to its listener. The second walks DownloadProgressView through its status
 * cycle using taps on its action view and setProgress. It checks visibility, the progress values
 * that are rejected, and the order in which the event listener is called.
 */
package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StatusDownloadViewTest {

    /**
     * Wrapped in AppTheme so the views inflate with the app's styles.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), ren.qiutu.app.R.style.AppTheme);

    @Test
    public void statusLayoutShowsOneStateAtATime() {
        StatusLayout layout = new StatusLayout(context);
        layout.setEmpty();
        // Child indexes follow the order in which states are first shown: empty 0, loading 1, no
        // network 2, error 3.
        View empty = layout.getChildAt(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        layout.setLoading();
        View loading = layout.getChildAt(1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Each state view is inflated once and then only shown again.
        layout.setEmpty();
        assertEquals(2, layout.getChildCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // With no listener a tap does nothing; with one it hears the status.
        layout.setNoNetwork();
        View noNetwork = layout.getChildAt(2);
        // Tapped before any listener is added, to check that a tap with no listener does not
        // throw.
        noNetwork.performClick();
        final int[] heard = {0};
        layout.addOnClickListener(status -> heard[0] = status);
        noNetwork.performClick();
        // 400 is the status this layout reports for a tap on the no-network view.
        assertEquals(400, heard[0]);
        layout.setError();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, layout.getChildAt(3).getVisibility());

        layout.setNormal();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // setNormal leaves every state view hidden.
            assertEquals(View.GONE, layout.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void downloadProgressViewStatusChanges() {
        DownloadProgressView view = new DownloadProgressView(context);
        final List<String> events = new ArrayList<>();
        final boolean[] deletes = {false};
        view.setOnClickListener(new DownloadProgressView.OnEventListener() {
            public boolean onDeleted() { events.add("delete"); return deletes[0]; }
            public void onPause() { events.add("pause"); }
            public void onResume() { events.add("resume"); }
            public void onPrepare() { events.add("prepare"); }
            public void onFinished() { events.add("finished"); }
        });
        View action = view.findViewById(R.id.action_view);
        View bar = view.findViewById(R.id.progress_bar);

        // setStatus shows a status without running its action.
        view.setStatus(DownloadProgressView.COMPLETED);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // INITIAL shows the bar again; neither setStatus call reached the listener.
        view.setStatus(DownloadProgressView.INITIAL);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, events.size());

        // A tap in INITIAL moves to PREPARING, calls onPrepare and hides the action view.
        action.performClick();
        assertEquals(DownloadProgressView.PREPARING, view.getStatus());
        assertEquals(View.INVISIBLE, action.getVisibility());
        // The first progress value moves PREPARING to DOWNLOADING and brings the action view back.
        view.setProgress(40);
        assertEquals(DownloadProgressView.DOWNLOADING, view.getStatus());
        assertEquals(View.VISIBLE, action.getVisibility());
        // A tap while downloading pauses and calls onPause; the next tap resumes and calls
        // onResume.
        action.performClick();
        assertEquals(DownloadProgressView.PAUSE, view.getStatus());
        try {
            // Progress is refused with IllegalStateException while paused, and with
            // IllegalArgumentException above 100.
            view.setProgress(50);
            fail("progress while paused");
        } catch (IllegalStateException expected) {
        }
        action.performClick();
        assertEquals(DownloadProgressView.DOWNLOADING, view.getStatus());
        try {
            view.setProgress(101);
            fail("progress over 100");
        } catch (IllegalArgumentException expected) {
        }
        // 100 completes the download and calls onFinished.
        view.setProgress(100);
        assertEquals(DownloadProgressView.COMPLETED, view.getStatus());

        // A refused delete keeps the video; an accepted one resets the view.
        action.performClick();
        // onDeleted returned false, so the status stays COMPLETED.
        assertEquals(DownloadProgressView.COMPLETED, view.getStatus());
        deletes[0] = true;
        action.performClick();
        assertEquals(DownloadProgressView.INITIAL, view.getStatus());
        // Each tap in COMPLETED called onDeleted, whether the delete was refused or accepted, so
        // delete appears twice.
        assertEquals(Arrays.asList("prepare", "pause", "resume", "finished", "delete", "delete"), events);
    }
}
