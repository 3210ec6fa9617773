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
 * Video download indicator with a play look, a download-arrow look, a loading spinner and a
 * progress bar.
 */
public class DownloadVideoView extends FrameLayout {
    private MaterialProgressBar progressBar;
    private ImageView icon;
    private ProgressBar loading;

    /**
     * See Constructor(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
     */
    public DownloadVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * See Constructor(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
     */
    public DownloadVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new view with an explicit style resource.
     *
     * @param context      The current context.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public DownloadVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.download_video_layout, this);
        progressBar = findViewById(R.id.progressBar);
        icon = findViewById(R.id.icon);
        loading = findViewById(R.id.loading);
    }

    /**
     * Leaves the spinner untouched; setProgress hides it afterwards.
     */
    public void setPlayStatus() {
        icon.setVisibility(VISIBLE);
        icon.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        progressBar.setVisibility(GONE);
    }

    /**
     * Hides both the bar and the spinner so only the download arrow shows.
     */
    public void setLoadStatus() {
        progressBar.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
    }

    /**
     * Only the spinner is visible; the icon and bar are gone.
     */
    public void setLoading() {
        icon.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("The progress must in 0~100\uff01");
        }

        // At 100 the view switches straight to the play look and hides the bar.
        if (progress == 100) {
            setPlayStatus();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            // Indeterminate is turned off so the value set above is drawn as a ratio.
            progressBar.setIndeterminate(false);
            // The icon stays visible over the bar while downloading.
            icon.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden on every update, including at 100.
        loading.setVisibility(INVISIBLE);
    }
}
