/*
 * Serves the module registered under the name "global" to page JavaScript. It can show a short
 * Toast, write an info-level log line under the tag "Hyper", or return a snapshot of app version,
 * Android release and network state through the callback. getContext() comes from ContextModule,
 * which HybridWebView.injectContext fills just before each call runs.
 */
package me.lanvitia.hybrid;

import android.os.Build;
import android.support.annotation.Keep;
import android.util.Log;
import android.widget.Toast;

import me.lanvitia.hybrid.annotation.JavaScriptMethod;

@me.lanvitia.hybrid.annotation.Module(name = "global")
@Keep
public class BuiltInModule extends ContextModule {
    private static final String TAG = "Hyper";

    @JavaScriptMethod
    /**
     * 显示一个Toast
     * @param msg 要显示的Message
     */
    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @JavaScriptMethod
    /**
     * 输出Log
     * @param msg 要显示的Message
     */
    public void log(String msg) {
        Log.i(TAG, "Log for js: \n" + msg);
    }

    @JavaScriptMethod
    /**
     * 获取设备和App相关信息
     */
    public void information(JavaScriptCallback callback) {
        int versionCode = Utils.getVersionCode(getContext());
        String versionName = Utils.getAppVersion(getContext());
        String os = Build.VERSION.RELEASE;
        String networkState = Utils.getNetworkState(getContext());
        // JSCallback turns this object into JSON with Gson, so the field names versionCode,
        // versionName, os and networkState become the keys the page receives.
        Info info = new Info(versionCode,versionName,os,networkState);
        callback.invoke(info);
    }

    private class Info {
        int versionCode;
        String versionName;
        String os;
        String networkState;

        Info(int versionCode, String versionName, String os, String networkState) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.os = os;
            this.networkState = networkState;
        }
    }
}
