package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A {@code FrameLayout} which can switch among 5 states when use it.
 * The 5 states are below:
 * |- Error: occurred error.
 * |- Empty: there is no content can be shown, just a notice to notice users.
 * |- No Network: occurred error on network, just a notice to notice users.
 * |- Loading: loading all of contents, just a notice to notice users.
 * |- Normal: rest condition, need own implementation.
 *
 * @see #setNormal()
 */
@SuppressWarnings("unused")
public class StatusLayout extends FrameLayout {
    private static final int STYLEABLE_EMPTY_VIEW = R.styleable.StatusLayout_emptyView;
    private static final int STYLEABLE_ERROR_VIEW = R.styleable.StatusLayout_errorView;
    private static final int STYLEABLE_LOADING_VIEW = R.styleable.StatusLayout_loadingView;
    private static final int STYLEABLE_NO_NETWORK_VIEW = R.styleable.StatusLayout_noNetworkView;
    private static final int DEFAULT_ERROR_LAYOUT = R.layout.extension_view_error_view;
    private static final int DEFAULT_EMPTY_LAYOUT = R.layout.extension_view_empty_view;
    private static final int DEFAULT_LOADING_LAYOUT = R.layout.extension_view_loading_view;
    private static final int DEFAULT_NO_NETWORK_LAYOUT = R.layout.extension_view_no_network_view;
    /**
     * Status codes are only stored and handed to the listener; nothing compares them by size.
     */
    private static final int ERROR = 100;
    private static final int EMPTY = 200;
    private static final int NO_NETWORK = 400;
    private static final int LOADING = 300;
    private static final int NORMAL = 500;
    private LayoutInflater inflater;
    private int status;
    private int errorViewResId;
    private int emptyViewResId;
    private int loadingViewResId;
    private int noNetworkViewResId;
    private View errorView = null;
    private View emptyView = null;
    private View loadingView = null;
    private View noNetworkView = null;
    private StatusLayout.OnClickListener listener;

    /**
     * Create a new view with an explicit style resource.
     *
     * @param context      The current context.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init. Each layout id has a built-in default, so a missing
        // attribute falls back to the library layout.
        parseAttrs(attrs, defStyleAttr);
        init();
    }

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initialize layout.
     */
    private void init() {
        // Starts in NORMAL with no status view inflated; each one is created on first use.
        status = NORMAL;
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * parse attributes from xml.
     *
     * @param attrs        See
     *                     {@link StatusLayout#StatusLayout(Context context, AttributeSet, int)}
     * @param defStyleAttr See
     *                     {@link StatusLayout#StatusLayout(Context context, AttributeSet, int)}
     */
    private void parseAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.StatusLayout,
                defStyleAttr, 0);

        emptyViewResId = attributes.getResourceId(STYLEABLE_EMPTY_VIEW, DEFAULT_EMPTY_LAYOUT);
        errorViewResId = attributes.getResourceId(STYLEABLE_ERROR_VIEW, DEFAULT_ERROR_LAYOUT);
        loadingViewResId = attributes.getResourceId(STYLEABLE_LOADING_VIEW, DEFAULT_LOADING_LAYOUT);
        noNetworkViewResId = attributes.getResourceId(STYLEABLE_NO_NETWORK_VIEW,
                DEFAULT_NO_NETWORK_LAYOUT);

        // The TypedArray goes back to the pool and must not be read after this.
        attributes.recycle();
    }

    /**
     * set layout to display error view.
     */
    public void setError() {
        status = ERROR;
        // Hiding all views first keeps at most one status view visible.
        hideAllStatusView();
        if (errorView == null) {
            // Inflated lazily with attachToRoot false and added once; later calls only toggle
            // visibility.
            errorView = inflater.inflate(errorViewResId, this, false);
            addView(errorView);
        }
        errorView.setVisibility(VISIBLE);
    }

    /**
     * set layout to display empty view.
     */
    public void setEmpty() {
        status = EMPTY;
        hideAllStatusView();
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyViewResId, this, false);
            addView(emptyView);
        }
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * set layout to display loading view.
     */
    public void setLoading() {
        status = LOADING;
        hideAllStatusView();
        if (loadingView == null) {
            loadingView = inflater.inflate(loadingViewResId, this, false);
            addView(loadingView);
        }
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * set layout to display no network view.
     */
    public void setNoNetwork() {
        status = NO_NETWORK;
        hideAllStatusView();
        if (noNetworkView == null) {
            noNetworkView = inflater.inflate(noNetworkViewResId, this, false);
            addView(noNetworkView);
            // Only the no-network view gets a click handler, set once when it is inflated.
            noNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read at click time, and it is NO_NETWORK whenever this view is
                    // visible. Without a listener the click does nothing.
                    if (listener != null) {
                        listener.onClick(status);
                    }
                }
            });
        }
        noNetworkView.setVisibility(VISIBLE);
    }

    /**
     * set layout to normal,hide all of status view.
     */
    public void setNormal() {
        // NORMAL only hides the status views, which leaves the layout's own children showing.
        status = NORMAL;
        hideAllStatusView();
    }

    private void hideAllStatusView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    /**
     * set the listener which is called when the no network view is clicked.
     *
     * @param listener listener
     */
    public void addOnClickListener(OnClickListener listener) {
        // Holds a single listener; a new call replaces the previous one.
        this.listener = listener;
    }

    /**
     * a clickListener for display without network.
     */
    public interface OnClickListener {
        /**
         * call back method.
         *
         * @param status the status which you see this listener.
         */
        void onClick(int status);
    }
}
