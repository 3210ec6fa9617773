package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * A download button with states INITIAL, PREPARING, DOWNLOADING, PAUSE and COMPLETED. A click runs
 * the action of the current state, and PREPARING ignores clicks. The listener is called directly
 * on every transition, so it must be set before the first click or state change.
 */
public class DownloadProgressView extends FrameLayout {

    public static final int INITIAL = 0;
    public static final int PREPARING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int COMPLETED = 4;
    private MaterialProgressBar progressBar;
    private ImageView actionView;
    private ProgressBar preparingView;
    private int status = INITIAL;
    private int progress = 0;
    private DownloadProgressView.OnEventListener listener;

    /**
     * Create a new view with an explicit style resource.
     *
     * @param context      The current context.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating after super() so getContext() is available.
        init();
    }

    public DownloadProgressView(@NonNull Context context) {
        this(context, null);
    }

    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initialize state of view and assign listener.
     *
     * @see DownloadProgressView
     */
    private void init() {
        // Inflates into this layout, so the ids below are looked up among its children.
        inflate(getContext(), R.layout.download_progress_layout, this);

        // Bind components in this view
        progressBar = findViewById(R.id.progress_bar);
        actionView = findViewById(R.id.action_view);
        preparingView = findViewById(R.id.preparing_view);

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnStatus();
            }
        });
    }

    /**
     * for turn status to action.
     */
    private void turnStatus() {
        // PREPARING and unknown values have no click action; the view waits for setProgress to
        // move on.
        switch (status) {
            case INITIAL:
                prepare();
                break;
            case DOWNLOADING:
                pause();
                break;
            case PAUSE:
                resume();
                break;
            case COMPLETED:
                delete();
                break;
            default:
                // do nothing
        }
    }

    /**
     * Call the callback delete() in the listener, if succeed delete, reset this view(INITIAL).
     */
    private void delete() {
        // If the listener reports the delete failed, the view stays COMPLETED.
        if (listener.onDeleted()) {
            status = INITIAL;
            progressBar.setIndeterminate(false);
            progressBar.setProgress(100);
            actionView.setImageResource(R.drawable.ic_arrow_downward);
        }
    }

    /**
     * Set status.
     *
     * @param status PREPARING | DOWNLOADING | PAUSE | COMPLETED
     */
    public void setStatus(int status) {
        // Shows the given status (a list restores INITIAL and COMPLETED rows with it) without
        // running its click action; the next click acts on it.
        this.status = status;
        preparingView.setVisibility(status == PREPARING ? VISIBLE : INVISIBLE);
        actionView.setVisibility(status == PREPARING ? INVISIBLE : VISIBLE);
        progressBar.setVisibility(status == COMPLETED ? INVISIBLE : VISIBLE);
        actionView.setImageResource(status == COMPLETED ? R.drawable.ic_delete : R.drawable.ic_arrow_downward);
    }

    /**
     * get Status.
     *
     * @return the status of this view.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Set status to PREPARING.
     * change style and Call listener.onPrepare().
     */
    private void prepare() {
        // Action and bar are hidden and only the spinner shows until the first setProgress.
        status = PREPARING;
        actionView.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        preparingView.setVisibility(VISIBLE);
        listener.onPrepare();
    }

    /**
     * Set status to PAUSE, if status is DOWNLOADING.
     * change style and Call listener.onPause().
     */
    public void pause() {
        // Does nothing and fires no callback unless the view is downloading.
        if (status == DOWNLOADING) {
            status = PAUSE;
            progressBar.setIndeterminate(false);
            // Redraws the last value stored by setProgress.
            progressBar.setProgress(progress);
            actionView.setImageResource(R.drawable.ic_play_arrow);
            listener.onPause();
        }
    }

    /**
     * Set status to DOWNLOADING, if status is PAUSE.
     * change style and Call listener.onResume().
     */
    public void resume() {
        // Does nothing and fires no callback unless the view is paused.
        if (status == PAUSE) {
            status = DOWNLOADING;
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            actionView.setImageResource(R.drawable.ic_pause);
            listener.onResume();
        }
    }

    /**
     * Set status to COMPLETED.
     * change style and Call listener.onFinished().
     */
    public void complete() {
        // Runs from any status, either directly or through setProgress(100), and leaves the
        // spinner hidden and the delete icon shown whichever status it came from.
        status = COMPLETED;
        progressBar.setIndeterminate(false);
        progressBar.setProgress(100);
        progressBar.setVisibility(INVISIBLE);
        preparingView.setVisibility(INVISIBLE);
        actionView.setVisibility(VISIBLE);
        actionView.setImageResource(R.drawable.ic_delete);
        listener.onFinished();
    }

    /**
     * Set progress, auto switch DOWNLOADING and COMPLETED.
     * One method to let you manipulate view more convenient.
     *
     * @param progress 0~100，if out of bound, occur {@code IllegalArgumentException}
     * @throws IllegalStateException if status is neither INITIAL, PREPARING nor DOWNLOADING
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("The progress must in 0~100\uff01");
        }

        // PAUSE and COMPLETED reject updates, so progress sent while paused throws.
        if (status != DOWNLOADING && status != INITIAL && status != PREPARING) {
            throw new IllegalStateException("setProgress() only can be invoked after initial or prepare.");
        } else {
            // Stored so pause() and resume() can redraw the bar at the last value.
            this.progress = progress;
            progressBar.setProgress(progress);

            // A value of 100 completes at once, even from INITIAL or PREPARING.
            if (progress == 100) {
                complete();
            } else {
                // Widgets are switched only on the first update after INITIAL or PREPARING; later
                // updates only move the bar.
                if (status != DOWNLOADING) {
                    preparingView.setVisibility(INVISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setIndeterminate(false);

                    actionView.setImageResource(R.drawable.ic_pause);
                    actionView.setVisibility(VISIBLE);
                }
                status = DOWNLOADING;
            }
        }
    }

    /**
     * Set listener of events, use to set callback.
     */
    public void setOnClickListener(@Nullable DownloadProgressView.OnEventListener listener) {
        // This overloads FrameLayout's setOnClickListener(View.OnClickListener) with the event
        // listener and does not replace it.
        this.listener = listener;
    }

    /**
     * An interface used to listen to the change of this view.
     * Include: PAUSE RESUME PREPARE FINISHED, and request delete file.
     */
    public interface OnEventListener {

        /**
         * call this when request delete file.
         * And start delete file.
         * Also you should return true as being success, false as fail.
         *
         * @return succeed or fail  delete file.
         */
        boolean onDeleted();

        /**
         * call this when this view is paused.
         * And also pause request.
         * OR recover enable of view if fail.
         */
        void onPause();

        /**
         * call this when this view is resumed.
         * And also resume request.
         * OR recover disable of view if fail.
         */
        void onResume();

        /**
         * call this when this view is prepare to download.
         * And also send download request.
         * OR recover initial style.
         */
        void onPrepare();

        /**
         * Call this when finish the download process.
         */
        void onFinished();
    }

}
