package me.lanvitia.hybrid;

import android.content.Context;

/**
 * A module that needs the Context of the view it is called from; HybridWebView injects it before a
 * call and clears it when the view is detached.
 */
public class ContextModule {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
