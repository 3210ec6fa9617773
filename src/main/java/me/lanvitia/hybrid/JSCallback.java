/*
 * Sends a value back to the page by evaluating onNativeCallback(callbackId, json, keepAlive) in
 * the WebView, where json is the Gson output of the value. keepAlive is false for invoke and true
 * for invokeAndKeepAlive. The WebView is held through a WeakReference, so a pending callback does
 * not keep it alive.
 */
package me.lanvitia.hybrid;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;

class JSCallback implements JavaScriptCallback{
    private WeakReference<WebView> webViewReference;
    private String callbackId;
    private Gson gson;

    public static JSCallback create(WebView webView, String callbackId) {
        JSCallback callback;
        // No callback object exists without an id, so callers must handle null.
        if (TextUtils.isEmpty(callbackId)) {
            callback = null;
        } else {
            callback = new JSCallback();
            callback.webViewReference = new WeakReference<>(webView);
            callback.callbackId = callbackId;
        }
        return callback;
    }

    @Override
    public void invoke(Object data) {
        invokeJavaScript(false,data);
    }

    private void invokeJavaScript(boolean keepAlive,Object data) {
        // Returns quietly once the WebView has been garbage-collected.
        final WebView webView = webViewReference.get();
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            return;
        }
        if (gson == null) {
            gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .disableHtmlEscaping().create();
        }
        // With callbackId cb1 and a Response(0,"ok"), the code is onNativeCallback('cb1', followed
        // by the pretty-printed JSON, then ,false).
        final String code = "onNativeCallback('" + callbackId + "',"
                        + gson.toJson(data) + "," + keepAlive + ")";
        // post runs evaluateJavascript on the view's UI thread, so invoke can be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(code,null);
            }
        });
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        invokeJavaScript(true,data);
    }
}
