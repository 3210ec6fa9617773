/*
 * start puts a URL into an Intent extra. onCreate builds a WebView in code, enables JavaScript on
 * it and loads that URL.
 */
package ren.qiutu.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.lanvitia.lib.base.UpEnabledActivity;

/**
 * Shows one web page; links open in the same view.
 */
public class WebActivity extends UpEnabledActivity {

    /**
     * Key of the URL extra, shared by start and onCreate.
     */
    private static final String EXTRA_URL = "WebActivity_url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links load inside this view instead of being passed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The URL is read once, at creation; an Intent without the extra gives null here.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
