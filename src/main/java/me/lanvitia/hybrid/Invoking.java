/*
 * Describes one call from page JavaScript, parsed with Gson from the prompt message: module and
 * method names, an optional callbackId and a list of parameters. evaluate looks up the module on
 * the view first and then in HybridEngine, and picks a method whose argument count fits. It then
 * answers the prompt at once with a Response code and invokes the method through reflection.
 * Results reach the page later, and only through the JSCallback built from callbackId.
 */
package me.lanvitia.hybrid;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

@Keep
public class Invoking {

    /**
     * The JSON keys are "method" and "module"; callbackId and params are read under their own
     * field names.
     */
    @SerializedName("method")
    String methodName;

    @SerializedName("module")
    String moduleName;

    private String callbackId;
    private List<Object> params;

    private static final String TAG = "Hybrid";

    public static Invoking parse(String json){
        // Gson returns null for a null or empty message, and throws JsonSyntaxException for
        // malformed JSON.
        return Utils.getGson().fromJson(json, Invoking.class);
    }

    void evaluate(HybridWebView view, JsPromptResult result) {
        // Both names must be non-empty, otherwise the prompt is answered with code -100.
        if (!TextUtils.isEmpty(moduleName)
                && !TextUtils.isEmpty(methodName)) {
            Object module;
            if (view.containsModule(moduleName)) {
                // 优先查找局部范围的Module
                module = view.getModule(moduleName);
            } else {
                module = HybridEngine.getModule(moduleName);
            }
            if (module != null) {
                // The method lookup again tries the view's table first and HybridEngine's second,
                // whichever registry supplied the module.
                Method method = getMethod(view);
                if (method != null) {
                    // This confirm ends the page's prompt with code 0 before the method runs, so
                    // the prompt returns without the method's result.
                    result.confirm(Response.START_EXECUTE());
                    // 为实例注入context
                    module = view.injectContext(module);
                    // create returns null when callbackId is empty. The method then receives a
                    // null callback, and fail has nothing to send to.
                    JSCallback callback = JSCallback.create(view,callbackId);
                    execute(module,method, callback);
                } else {
                    Log.w(TAG,"can`t find methodName");
                    result.confirm(Response.NOT_SUCH_METHOD());
                }
            } else {
                Log.w(TAG,"can`t find moduleName");
                result.confirm(Response.NOT_SUCH_MODULE());
            }
        }else {
            result.confirm(Response.INVOKING_IS_NOT_COMPLETE());
        }
    }


    private Method getMethod(HybridWebView view) {
        // Missing params count as an empty list. The callback counts as one extra argument: two
        // params plus a callbackId match a three-argument method.
        if (params == null) {
            params = Collections.emptyList();
        }
        int argsLength = params.size();
        if (!TextUtils.isEmpty(callbackId)){
            argsLength ++;
        }
        Method result = view.getMethod(moduleName, methodName, argsLength);
        if (result == null) {
            result = HybridEngine.getMethod(moduleName, methodName, argsLength);
        }
        return result;
    }

    private void execute(Object module, Method method, JSCallback callback) {
        try {
            Object[] args = Utils.extractArgs(method, params, callback);
            // The page has already received START_EXECUTE, so a failure reaches it through the
            // callback as a Response with code -1.
            method.invoke(module, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            fail(callback, e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException, whether thrown by extractArgs or by invoke, is reported
            // to the page as a parameter mismatch.
            fail(callback, "Can`t match params!");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // The exception wraps whatever the module method threw, and the text of that cause is
            // what the page receives.
            fail(callback, String.valueOf(e.getCause()));
        }
    }

    private static void fail(JSCallback callback, String message) {
        // With no callbackId there is no callback, so the failure is only printed to the stack
        // trace.
        if (callback != null) {
            callback.invoke(new Response(-1, message));
        }
    }
}
