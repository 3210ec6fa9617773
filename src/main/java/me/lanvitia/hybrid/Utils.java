/*
 * Static helpers for calling Java module methods from page scripts, plus app-version and network
 * lookups. extractMethods collects the @JavaScriptMethod methods of a module. getMethod picks one
 * of them by module name, method name and parameter count. extractArgs then turns the decoded
 * params into that method's argument array. The version and network helpers read the package
 * manager and the connectivity service of the Context they are given. One shared Gson instance
 * does all conversion and is exposed through getGson.
 */
package me.lanvitia.hybrid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.lanvitia.hybrid.annotation.JavaScriptMethod;

public class Utils {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * The @JavaScriptMethod methods of a class, or of an instance's class.
     */
    public static List<Method> extractMethods(Object object) {
        // A Class argument is scanned as itself rather than as java.lang.Class; any other object
        // is scanned through its runtime class.
        Class<?> clazz = object instanceof Class ? (Class<?>) object : object.getClass();
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so an annotated private
        // or package-private method is never collected.
        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(JavaScriptMethod.class)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * The method of that module with that name and number of parameters, or null.
     */
    public static Method getMethod(Map<String, List<Method>> map, String module, String method, int argsLength) {
        List<Method> methods = map.get(module);
        if (methods != null) {
            for (Method m : methods) {
                // Overloads are told apart only by parameter count, so among same-named methods of
                // equal arity the first in list order wins; get(String, JavaScriptCallback) is
                // found with argsLength 2.
                if (m.getName().equals(method) && m.getParameterTypes().length == argsLength) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * The JSON params turned into the method's parameter types; a JavaScriptCallback parameter
     * comes last and gets the callback. Params that do not fit throw IllegalArgumentException.
     */
    public static Object[] extractArgs(Method method, List<Object> params, JSCallback callback) {
        Type[] types = method.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // The callback fills only the last parameter and uses up no param: for get(String,
            // JavaScriptCallback) with params ["u"], index 0 takes "u" and index 1 the callback.
            if (i == types.length - 1 && types[i] == JavaScriptCallback.class) {
                args[i] = callback;
            } else if (i < params.size()) {
                try {
                    // Each param goes back to a JSON tree and is read as the declared generic
                    // type, so a decoded map can become a bean or a list of the parameter's type.
                    args[i] = gson.fromJson(gson.toJsonTree(params.get(i)), types[i]);
                } catch (JsonParseException e) {
                    throw new IllegalArgumentException(e);
                }
            } else {
                // Too few params for a non-callback parameter fails the whole call; params beyond
                // the parameter count are never read here.
                throw new IllegalArgumentException("Can`t match params!");
            }
        }
        return args;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a package that cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "NONE" without a connection, else the type's name, such as "WIFI" or "MOBILE".
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Both a missing active network and one that is not yet connected report NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
