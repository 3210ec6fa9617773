/*
 * Exposes the application as a static Context, set before the base setup runs.
 */
package ren.qiutu.app;

import android.content.Context;

public class ReleaseApplication extends BaseApplication {

    public static Context context;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code that runs during library setup can already read
        // it.
        context = this;
        super.onCreate();
    }
}
