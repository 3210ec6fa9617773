/*
 * Holds the module registry for the whole process, shared by every HybridWebView. addModule reads
 * each class's Module annotation name, then records the class and its callable methods under that
 * name. getModule creates one instance per name on first use and caches it. Invoking turns to this
 * registry only when the registry of the view itself has no match. init turns on remote debugging
 * when asked and registers the two modules every page can use, "global" and Network.
 */
package me.lanvitia.hybrid;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanvitia.hybrid.module.Network;

public class HybridEngine {
    /**
     * This is a lazily filled cache of module instances, keyed by name. Entries are never removed,
     * so each module stays a singleton for the life of the process.
     */
    private static Map<String, Object> activeModules = new HashMap<>();
    private static Map<String, Class<?>> modules = new HashMap<>();
    private static Map<String, List<Method>> moduleMethodMap = new HashMap<>();
    private static final String TAG = "Hybrid";

    /**
     * 初始化混合引擎
     * @param enableDebugging 是否用chrome远程调试
     */
    public static void init(boolean enableDebugging) {
        if (enableDebugging && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Webview 远程调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 必须加载的两个Module
        addModule(BuiltInModule.class);
        addModule(Network.class);
    }

    /**
     * 添加全局Module
     */
    public static void addModule(Class<?> module) {
        me.lanvitia.hybrid.annotation.Module moduleAnnotation = module.getAnnotation(me.lanvitia.hybrid.annotation.Module.class);
        if (moduleAnnotation == null) {
            throw new IllegalArgumentException(module + "should annotated Module()");
        }
        String moduleName = moduleAnnotation.name();
        // A second class with an already registered name is only logged, so the first registration
        // wins.
        if (containsModule(moduleName)) {
            Log.w(TAG, module + " had added!");
        } else {
            modules.put(moduleName, module);
            moduleMethodMap.put(moduleName, Utils.extractMethods(module));
        }
    }

    /**
     * 是否包含Module
     * @return 是否包含
     */
    static boolean containsModule(String module) {
        return moduleMethodMap.containsKey(module);
    }


    /**
     * 根据moduleName定位实例化的Modules
     */
    static Object getModule(String moduleName) {
        // Instances come from the no-argument constructor. If creating one throws, the error is
        // printed and nothing is cached, so the method returns null.
        if (!activeModules.containsKey(moduleName)) {
            try {
                Class<?> module = modules.get(moduleName);
                if (module == null) {
                    // An unknown name yields null, which Invoking answers with NOT_SUCH_MODULE.
                    return null;
                } else {
                    activeModules.put(moduleName, module.newInstance());
                }
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return activeModules.get(moduleName);
    }

    /**
     * 根据methodName定位可用方法
     * @return 方法实例
     */
    static Method getMethod(String module, String method, int argsLength) {
        // Utils matches by module name, method name and argument count, the count including the
        // callback.
        return Utils.getMethod(moduleMethodMap, module, method, argsLength);
    }

}
