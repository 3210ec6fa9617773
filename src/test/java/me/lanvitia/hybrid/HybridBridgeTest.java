/*
 * Robolectric tests for the bridge between a HybridWebView page and Java modules. The first test
 * drives HybridChromeClient.onJsPrompt with Invoking JSON and checks three things: the Response
 * code the prompt returns, which module receives the call, and the onNativeCallback script the
 * view evaluates later. A local server lets network.get be checked both while it runs and after it
 * stops. The second test calls Utils directly to check which annotated methods are found by
 * module, name and argument count, and how Gson-parsed params are converted to each method's
 * parameter types.
 */
package me.lanvitia.hybrid;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.LocalServer;
import me.lanvitia.hybrid.annotation.JavaScriptMethod;
import me.lanvitia.hybrid.annotation.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    /** Registered globally under the same name as the view's own "echo"; it must never be reached. */
    @Module(name = "echo")
    public static class GlobalEcho {
        /**
         * Static because the module is registered by class, so the test has no instance to
         * inspect; the list stays empty as long as the view's own echo wins.
         */
        static List<String> said = new ArrayList<>();

        @JavaScriptMethod
        public void say(String text) {
            said.add(text);
        }
    }

    /**
     * Added to the view as an instance. Its two say overloads differ in arity, so the number of
     * params decides which one runs, with a callback counting as one more argument.
     */
    public static class LocalEcho {
        List<String> said = new ArrayList<>();

        @JavaScriptMethod
        public void say(String text) {
            said.add(text);
        }

        @JavaScriptMethod
        public void say(String text, JavaScriptCallback callback) {
            // invokeAndKeepAlive makes the page callback's third argument true, which the first
            // onNativeCallback assertion expects.
            callback.invokeAndKeepAlive(text + "!");
        }
    }

    private HybridWebView view;

    /** What a page's prompt() gets back for this Invoking JSON: the Response's code. */
    private int prompt(String invoking) {
        // The confirm handler does nothing; only the string result that the client sets is read.
        JsPromptResult result = new JsPromptResult(ignored -> { });
        HybridChromeClient client = (HybridChromeClient) shadowOf(view).getWebChromeClient();
        // true means the client handled the prompt itself.
        assertTrue(client.onJsPrompt(view, "file:///android_asset/parse.html", invoking, "", result));
        return JsonParser.parseString(result.getStringResult()).getAsJsonObject().get("code").getAsInt();
    }

    /** The page's onNativeCallback(id, data, keepAlive) call, once it has been evaluated. */
    private String nativeCallback(String previous) throws InterruptedException {
        // Waits up to ten seconds, idling the main looper every 20 ms so that callbacks posted to
        // it get evaluated.
        long end = System.currentTimeMillis() + 10000;
        String code;
        // previous is the callback already checked; waiting for a different string works only
        // because each call in the test uses a new callbackId.
        while ((code = shadowOf(view).getLastEvaluatedJavascript()) == null || code.equals(previous)) {
            assertTrue("no callback", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code;
    }

    private static JsonObject data(String callback) {
        // Cuts out the text between the first and the last comma. For
        // onNativeCallback('7',{...},false) that is the JSON object, whatever commas it holds
        // inside.
        return JsonParser.parseString(callback.substring(callback.indexOf(',') + 1, callback.lastIndexOf(',')))
                .getAsJsonObject();
    }

    @Test
    public void promptReachesModulesAndAnswersThroughCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HybridWebView(activity);
        activity.setContentView(view);
        LocalEcho local = new LocalEcho();
        // Registered globally before the view adds its own echo, so the assertions below show
        // which of the two modules is used.
        HybridEngine.addModule(GlobalEcho.class);
        view.addJavascriptInterface("echo", local);

        // Code 0 means the call was dispatched; a single string param with no callback picks the
        // one-argument say.
        assertEquals(0, prompt("{\"module\":\"echo\",\"method\":\"say\",\"params\":[\"hi\"]}"));
        assertEquals(Arrays.asList("hi"), local.said);
        assertTrue(GlobalEcho.said.isEmpty());
        // The same param plus a callbackId picks the two-argument say, whose answer arrives later
        // as an evaluated script.
        assertEquals(0, prompt("{\"module\":\"echo\",\"method\":\"say\",\"params\":[\"hi\"],\"callbackId\":\"3\"}"));
        String callback = nativeCallback(null);
        assertEquals("onNativeCallback('3',\"hi!\",true)", callback);

        assertEquals(0, prompt("{\"module\":\"global\",\"method\":\"toast\",\"params\":[\"你好\"]}"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prompt("{\"module\":\"global\",\"method\":\"log\",\"params\":[\"line\"]}"));
        // The global log method writes under the tag Hyper, with the given text at the end of the
        // message.
        assertTrue(ShadowLog.getLogsForTag("Hyper").get(0).msg.endsWith("line"));
        // A module asked again is remembered once for its context to be cleared.
        List<?> contextModules = ReflectionHelpers.getStaticField(HybridWebView.class, "contextModules");
        // A list with no repeats has the same size as the set built from it.
        assertEquals(new HashSet<>(contextModules).size(), contextModules.size());
        // Without params the method takes none.
        assertEquals(0, prompt("{\"module\":\"global\",\"method\":\"information\",\"callbackId\":\"7\"}"));
        callback = nativeCallback(callback);
        // information answers with keepAlive false, so the page drops callback 7 after this call.
        assertTrue(callback, callback.startsWith("onNativeCallback('7',") && callback.endsWith(",false)"));
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(info.versionCode, data(callback).get("versionCode").getAsInt());
        assertEquals(info.versionName, data(callback).get("versionName").getAsString());
        // Params that do not fit the method reach the page's callback as a failure.
        assertEquals(0, prompt("{\"module\":\"echo\",\"method\":\"say\",\"params\":[{\"a\":1}],\"callbackId\":\"4\"}"));
        callback = nativeCallback(callback);
        assertTrue(callback, callback.startsWith("onNativeCallback('4',"));
        // -1 in the callback data marks the failed call, while the prompt itself still returned 0.
        assertEquals(-1, data(callback).get("code").getAsInt());

        // Codes for a bad request: -400 for an unknown module, -404 for a known module with no
        // method of that name and argument count, and -100 when the module is absent.
        assertEquals(-400, prompt("{\"module\":\"nobody\",\"method\":\"toast\",\"params\":[]}"));
        assertEquals(-404, prompt("{\"module\":\"global\",\"method\":\"vibrate\",\"params\":[]}"));
        // Two arguments where toast takes one.
        assertEquals(-404, prompt("{\"module\":\"global\",\"method\":\"toast\",\"params\":[\"a\",\"b\"]}"));
        assertEquals(-100, prompt("{\"method\":\"toast\",\"params\":[\"a\"]}"));

        // network.get reaches the LocalServer, and the HTTP status and body come back in the
        // callback data.
        LocalServer server = LocalServer.start();
        try {
            assertEquals(0, prompt("{\"module\":\"network\",\"method\":\"get\",\"callbackId\":\"8\","
                    + "\"params\":[\"http://api.fitness.example:8080/notice\"]}"));
            callback = nativeCallback(callback);
            assertEquals(200, data(callback).get("code").getAsInt());
            assertTrue(data(callback).get("body").getAsString().startsWith("{\"code\":0"));
        } finally {
            server.stop();
        }
        // After stop the same request fails; the failure arrives as code -1 in the callback, not
        // as a prompt error.
        assertEquals(0, prompt("{\"module\":\"network\",\"method\":\"get\",\"callbackId\":\"9\","
                + "\"params\":[\"http://api.fitness.example:8080/notice\"]}"));
        callback = nativeCallback(callback);
        assertTrue(callback, callback.startsWith("onNativeCallback('9',"));
        assertEquals(-1, data(callback).get("code").getAsInt());
    }

    /**
     * Two annotated methods and one plain one, so extraction must find exactly add and move.
     */
    public static class Sample {
        @JavaScriptMethod
        public double add(int a, double b) {
            return a + b;
        }

        @JavaScriptMethod
        public void move(Map<String, Integer> point, List<String> names, JavaScriptCallback callback) {
        }

        public void hidden(String text) {
        }
    }

    @Test
    public void argumentsMatchTheMethod() throws Exception {
        // Extraction gives the same two methods whether it starts from the class or from an
        // instance.
        List<Method> methods = Utils.extractMethods(Sample.class);
        assertEquals(2, methods.size());
        assertEquals(2, Utils.extractMethods(new Sample()).size());
        Map<String, List<Method>> map = new HashMap<>();
        map.put("sample", methods);
        // A lookup needs module, name and argument count to match; hidden is never found because
        // it lacks @JavaScriptMethod.
        Method add = Utils.getMethod(map, "sample", "add", 2);
        assertEquals("add", add.getName());
        assertNull(Utils.getMethod(map, "sample", "add", 3));
        assertNull(Utils.getMethod(map, "sample", "hidden", 1));
        assertNull(Utils.getMethod(map, "other", "add", 2));

        // Gson reads every JSON number as a double; the method's types decide.
        assertEquals(2.5, (double) add.invoke(new Sample(), Utils.extractArgs(add, params("[2, 0.5]"), null)), 0);

        Method move = Utils.getMethod(map, "sample", "move", 3);
        // A JSCallback with a null view is enough here, because it is only passed through and
        // never invoked.
        JSCallback callback = JSCallback.create(null, "1");
        // Two params plus the callback fill move's three parameters, and the callback is placed
        // last as the same object.
        Object[] args = Utils.extractArgs(move, params("[{\"x\":1}, [\"a\"]]"), callback);
        // The JSON 1 arrives as an Integer because the map's declared value type is Integer, not
        // Gson's default double.
        assertEquals(Integer.valueOf(1), ((Map<?, ?>) args[0]).get("x"));
        assertEquals(Arrays.asList("a"), args[1]);
        assertSame(callback, args[2]);
        // Params that do not fit reach Invoking as IllegalArgumentException, which it catches.
        assertThrows(IllegalArgumentException.class, () -> Utils.extractArgs(add, params("[\"two\", 1]"), null));
        // One param where add takes two also throws; the callback cannot stand in for the missing
        // double.
        assertThrows(IllegalArgumentException.class, () -> Utils.extractArgs(add, params("[2]"), callback));
    }

    /** The params as Invoking reads them from the page's JSON. */
    @SuppressWarnings("unchecked")
    private static List<Object> params(String json) {
        // Parsed into a raw List, so Gson yields doubles for numbers and maps for objects, as it
        // does for a page's params.
        return Utils.getGson().fromJson(json, List.class);
    }
}
