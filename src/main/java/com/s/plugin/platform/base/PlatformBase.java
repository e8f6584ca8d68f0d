/*
 * Base for platform plugins. init stores the game's Activity, loads the channel config from
 * assets, and forwards that Activity's lifecycle to the overridable onResume, onPause, onStop and
 * onDestroy. It also notes a landscape orientation, then hands off to the subclass's initSdk.
 * Subclasses drive the SDK and call the protected helpers; each helper sends the game an
 * SYSDKListener action code with a string map through the PlatformModule registered in
 * ModuleManager. pay records the order in shared fields before pay2 runs, so notifyPaySuccess can
 * later name that order.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.s.core.helper.AssetUtils;
import com.s.core.module.ModuleManager;
import com.s.core.module.PlatformModule;
import com.s.core.plugin.Plugin;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.model.ProductInfo;
import com.s.plugin.platform.model.RoleInfo;
import com.s.plugin.platform.model.ScreenInfo;
import com.sy.framework.SYSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What every platform plugin shares: the game's Activity and config, the pay data, the lifecycle
 * hooks, and the reports sent to the game through the platform module.
 */
public abstract class PlatformBase implements Plugin {

    /** The asset that holds the channel config, such as app_id and app_key. */
    public static final String CONFIG_ASSET = "game_config.json";

    /**
     * Starts empty, so subclasses can read keys even when the asset is missing or is not valid
     * JSON; init replaces it only after a successful parse.
     */
    protected JSONObject gameConfig = new JSONObject();
    /**
     * State left to subclasses: this class never touches initStarted, sets sdkInitialized only in
     * onInitDone, and only reads loginRequested, to resume a login asked for before init finished.
     */
    protected boolean initStarted;
    protected boolean sdkInitialized;
    protected boolean loginRequested;
    /**
     * Overwritten field by field on every pay call, so they describe the latest order; keys
     * missing from the game's map become null.
     */
    protected ProductInfo productInfo = new ProductInfo();
    protected RoleInfo roleInfo = new RoleInfo();

    /**
     * direction stays 0 (portrait) unless init saw a landscape configuration or a subclass calls
     * setOrientation.
     */
    private final ScreenInfo screenInfo = new ScreenInfo();
    private Activity activity;
    /**
     * Null until the first pay, and notifyPaySuccess dereferences it, so that report must only
     * follow a pay call.
     */
    private PayOrder payOrder;

    public abstract String getPlatformName();

    public abstract String getPlatformSDKVersion();

    protected abstract void initSdk();

    protected abstract void pay2(PayOrder order);

    /**
     * Keeps the game's Activity, reads the config asset (none gives an empty config), follows the
     * Activity's lifecycle, and starts the SDK init.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // A missing asset gives null here, which leaves gameConfig empty; a parse error is printed
        // and also leaves it as it was.
        String config = AssetUtils.readAsText(activity, CONFIG_ASSET);
        if (config != null) {
            try {
                gameConfig = new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Registered on the Application, so it hears every Activity; each hook forwards only when
        // the Activity is the one getActivity returns at that moment.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                if (a == getActivity()) {
                    onResume();
                }
            }

            public void onActivityPaused(Activity a) {
                if (a == getActivity()) {
                    onPause();
                }
            }

            public void onActivityStopped(Activity a) {
                if (a == getActivity()) {
                    onStop();
                }
            }

            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            public void onActivityDestroyed(Activity a) {
                if (a == getActivity()) {
                    onDestroy();
                }
            }
        });
        // Only ORIENTATION_LANDSCAPE sets direction 1; portrait or an undefined orientation keeps
        // the default 0.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        }
        // Runs last so the subclass's SDK init sees the loaded config, the kept Activity and the
        // orientation.
        initSdk();
    }

    /**
     * Takes the game's order: orderId, amount, productName, roleId, roleName and serverName.
     */
    public void pay(Map<String, String> params) {
        productInfo.amount = params.get("amount");
        productInfo.productName = params.get("productName");
        roleInfo.roleId = params.get("roleId");
        roleInfo.roleName = params.get("roleName");
        roleInfo.serverName = params.get("serverName");
        // A new PayOrder per call, so a later pay replaces the order id that notifyPaySuccess
        // would report.
        payOrder = new PayOrder(params.get("orderId"));
        pay2(payOrder);
    }

    /**
     * Empty defaults; the game reaches these by name through the module, so a plugin that does not
     * override one does nothing when it is called.
     */
    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    protected Activity getActivity() {
        return activity;
    }

    protected ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    protected void setOrientation(int direction) {
        screenInfo.direction = direction;
    }

    protected void setLandscape() {
        setOrientation(1);
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onInitDone() {
        // Set before the report and before the resumed doLogin, so that doLogin already sees init
        // as finished.
        sdkInitialized = true;
        report(SYSDKListener.ACTION_INIT_SUCCESS, new HashMap<String, String>());
        if (loginRequested) {
            doLogin();
        }
    }

    protected void submitLogin(Map<String, String> params) {
        report(SYSDKListener.ACTION_LOGIN_SUCCESS, params);
    }

    protected void clearLoginSession() {
        report(SYSDKListener.ACTION_LOGOUT, new HashMap<String, String>());
    }

    protected void notifyPaySuccess() {
        // Carries the order id from the most recent pay call.
        report(SYSDKListener.ACTION_PAY_SUCCESS, param("orderId", payOrder.orderId));
    }

    protected void showInitError(String prompt) {
        showPrompt(prompt);
        // The prompt text doubles as the msg param, so the player and the game see the same text.
        report(SYSDKListener.ACTION_INIT_FAILED, param("msg", prompt));
    }

    protected void showLoginError(String prompt) {
        showPrompt(prompt);
        report(SYSDKListener.ACTION_LOGIN_FAILED, param("msg", prompt));
    }

    protected void showPayError(String prompt) {
        showPrompt(prompt);
        report(SYSDKListener.ACTION_PAY_FAILED, param("msg", prompt));
    }

    protected void exitGame() {
        // The game receives ACTION_EXIT before the Activity starts finishing.
        allowExit();
        activity.finish();
    }

    protected void allowExit() {
        report(SYSDKListener.ACTION_EXIT, new HashMap<String, String>());
    }

    protected void requestExitDialog() {
        report(SYSDKListener.ACTION_SHOW_EXIT_DIALOG, new HashMap<String, String>());
    }

    protected void showPrompt(String prompt) {
        Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();
    }

    protected void showAccountSwitchPrompt(String prompt) {
        showPrompt(prompt);
        report(SYSDKListener.ACTION_SWITCH_ACCOUNT, param("msg", prompt));
    }

    /**
     * One-entry map for the reports that carry a single value.
     */
    private static Map<String, String> param(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    private void report(int action, Map<String, String> params) {
        // Needs a PlatformModule added to ModuleManager, since it is looked up on every report;
        // the module decides when its listener receives the callback.
        ModuleManager.getInstance().findModule(PlatformModule.class)._callback(action, params);
    }
}
