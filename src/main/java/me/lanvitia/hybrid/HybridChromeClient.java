package me.lanvitia.hybrid;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HybridChromeClient extends WebChromeClient {
    public static final String FILE = "file:///";

    @Override
    public boolean onJsPrompt(final WebView view, String url, String message, 
                              String defaultValue, JsPromptResult result) {
        if (view instanceof HybridWebView) {
            HybridWebView webView = (HybridWebView) view;
            if (isAllowed(url)) {
                Invoking invoking = Invoking.parse(message);
                invoking.evaluate(webView, result);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        // Returning true marks the prompt as handled. This value is also returned when the view is
        // not a HybridWebView, and then nothing confirms the prompt.
        return true;
    }

    private boolean isAllowed(String url) {
        return url.startsWith(FILE);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
