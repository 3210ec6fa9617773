/*
 * Runs page JavaScript in a WebView and sends its window.prompt calls through HybridChromeClient.
 * Each view also keeps a registry of bridge modules, which is checked before HybridEngine's.
 * addJavascriptInterface is an overload that takes the name first. It only records the object and
 * its callable methods here and does not call WebView's own addJavascriptInterface. injectContext
 * gives ContextModule instances this view's context before each call, and onDetachedFromWindow
 * sets those contexts back to null.
 */
package me.lanvitia.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridWebView extends WebView {
    /**
     * These three collections are static, so every HybridWebView shares them. A module added on
     * one view is visible from all views. Detaching any one view clears the context of every
     * remembered ContextModule.
     */
    private static List<ContextModule> contextModules = new ArrayList<>();
    private static Map<String, Object> modules = new HashMap<>();
    private static Map<String, List<Method>> moduleMethodMap = new HashMap<>();
    private static final String TAG = "Hybrid";

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The WebView setup is skipped in a layout editor preview, where isInEditMode is true.
        if (!isInEditMode()) {
            WebSettings webSettings = this.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
            setWebChromeClient(new HybridChromeClient());
        }
    }

    /**
     * 调用js
     * @param code js代码
     */
    public void invokeJavaScript(String code) {
        // Runs the code by loading a javascript: URL. Unlike JSCallback's evaluateJavascript, this
        // gives no result back.
        loadUrl("javascript:" + code);
    }

    /**
     * 添加jsBridge
     *
     * @param name   js自定义的Module名
     * @param object JS Module映射到的Java类的实例
     */
    public void addJavascriptInterface(String name, Object object) {
        modules.put(name, object);
        // Adding the same name again replaces both the stored instance and its method list.
        moduleMethodMap.put(name, Utils.extractMethods(object));
    }

    /**
     * 是否包含Module
     */
    boolean containsModule(String module) {
        return modules.containsKey(module);
    }

    /**
     * 注入上下文
     */
    public Object injectContext(Object object) {
        // Every ContextModule is remembered once so that its context can be cleared on detach;
        // other objects are returned unchanged.
        if (object instanceof ContextModule) {
            ContextModule module = (ContextModule) object;
            module.setContext(getContext());
            if (!contextModules.contains(module)) {
                contextModules.add(module);
            }
            return module;
        }
        return object;
    }

    /**
     * 获取Java类的实例
     */
    Object getModule(String moduleName) {
        return modules.get(moduleName);
    }

    /**
     * 获取Module中匹配的方法
     */
    Method getMethod(String module, String method, int argsLength) {
        return Utils.getMethod(moduleMethodMap, module, method, argsLength);
    }

    /**
     * webview销毁时,解除ContextModule对context的持有
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 遍历并置空每一个context
        for (ContextModule module : contextModules) {
            module.setContext(null);
        }
    }
}
