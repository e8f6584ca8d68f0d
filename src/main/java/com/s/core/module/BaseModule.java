/*
 * Base for modules that pass plugin results to one listener and call into the plugin behind them
 * by reflection. Callbacks raised while no listener is set are queued in arrival order and
 * replayed once a non-null listener arrives. Each subclass's getTag selects the plugin, which is
 * fetched from PluginManager on every call; reflection failures are printed, not thrown.
 */
package com.s.core.module;

import com.s.core.callback.CallbackCache;
import com.s.core.plugin.Plugin;
import com.s.core.plugin.PluginManager;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseModule {

    protected static final int MODULE_PLATFORM = 0;
    protected static final int MODULE_SHARE = 1;

    private SYSDKListener listenner;
    /**
     * Callbacks waiting for a listener, kept in the order _callback received them.
     */
    private List<CallbackCache> callBackCaches = new ArrayList<>();

    public void setListener(SYSDKListener listener) {
        listenner = listener;
        if (listenner != null) {
            // Passing null only detaches the listener; later callbacks queue again until a
            // non-null one is set.
            runCallBackCaches();
        }
    }

    private void runCallBackCaches() {
        if (this.callBackCaches != null && this.callBackCaches.size() > 0) {
            for (CallbackCache cache : this.callBackCaches) {
                listenner.onCallBack(cache.action, cache.s);
            }
            // Cleared after replay so each cached callback reaches the listener once.
            callBackCaches.clear();
        }
    }

    protected abstract int getTag();

    public void _callback(int action, Map<String, String> s) {
        if (this.listenner == null) {
            this.callBackCaches.add(new CallbackCache(action, s));
        } else {
            // Drains anything still queued first, so older callbacks are delivered before this
            // one.
            runCallBackCaches();
            listenner.onCallBack(action, s);
        }
    }

    // Maps this module's tag to the tag of the plugin that backs it.
    private int getPluginTag() {
        int ret = -1;
        // For example MODULE_SHARE yields plugin tag 1; a tag outside the two constants yields -1.
        switch (this.getTag()) {
            case BaseModule.MODULE_PLATFORM:
                ret = 0;
                break;

            case BaseModule.MODULE_SHARE:
                ret = 1;
                break;
            default:
                break;
        }

        return ret;
    }

    public boolean isFunctionSupported(String funcName) {
        boolean ret = false;
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                // Matches only a public method, possibly inherited, that takes no parameters; an
                // overload with parameters does not count.
                Method method = plugin.getClass().getMethod(funcName);
                if (method != null) {
                    ret = true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public boolean isFunctionSupported(String funcName, Class<?>... args) {
        return getMethod(funcName, args) != null;
    }

    public void callFunction(String funcName) {

        if (isFunctionSupported(funcName)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
            if (plugin != null) {
                try {
                    Method method = plugin.getClass().getMethod(funcName);
                    // An exception thrown inside the plugin method arrives wrapped in
                    // InvocationTargetException and is only printed.
                    method.invoke(plugin);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Method getMethod(String funcName, Class<?>... args) {
        Method method = null;
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                // Parameter types must match exactly: a method taking int needs int.class, not
                // Integer.class.
                method = plugin.getClass().getMethod(funcName, args);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Null when the plugin is absent or no public method matches.
        return method;
    }

    public void callFunction(Method method, Object... args) {
        if (method != null) {
            Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
            try {
                // args go to the method as given; it should come from getMethod on this module so
                // it belongs to the plugin's class.
                method.invoke(plugin, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
