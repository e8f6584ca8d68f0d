/*
 * Drives the platform plugin through the module the game uses and checks, in order, the action
 * codes and params that the recording listener receives. setUp clears the singletons of
 * PluginManager, ModuleManager and the SDK classes, so each test gets a new plugin, module
 * registry and SDK state. It then adds a PlatformModule and resumes a plain Activity. The SDK
 * shows its login dialog two seconds after a request, so helpers advance the main looper before
 * reading dialogs. Fields of TsGameSDKApi such as exitOrientation, lastPayParams and statResumed
 * show what the plugin passed to the SDK.
 */
package com.s.plugin.platform.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.s.core.module.BaseModule;
import com.s.core.module.ModuleManager;
import com.s.core.module.PlatformModule;
import com.s.core.plugin.PluginManager;
import com.sy.framework.SYSDKListener;
import com.zqhy.sdk.platform.TsGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's side: the platform module added to ModuleManager, a listener that records
 * what is reported, and an Activity handed to the plugin's init.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /** A module whose tag no plugin backs. */
    static class ShareModule extends BaseModule {
        @Override
        protected int getTag() {
            return MODULE_SHARE;
        }
    }

    /**
     * Kept in step: the action at index i came with the params at index i.
     */
    private final List<Integer> actions = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();
    private PlatformModule module;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each class keeps a static field named instance; if it were not cleared, a plugin from an
        // earlier test would keep its old Activity, config and init state.
        for (Class<?> c : new Class<?>[] {PluginManager.class, ModuleManager.class, TsGameSDKApi.class,
                FloatWindowManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        module = new PlatformModule();
        ModuleManager.getInstance().addModule(module);
        module.setListener(this::record);
        // setup() takes the Activity to resumed before any plugin exists, so no plugin lifecycle
        // hook has seen it yet.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private void record(int action, Map<String, String> p) {
        actions.add(action);
        params.add(p);
    }

    private void init() {
        // Looked up by name and parameter type, since init takes an Activity.
        module.callFunction(module.getMethod("init", Activity.class), activity);
    }

    private AlertDialog loginDialog() {
        // Two seconds is the delay after which the SDK shows its login dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted, so callbacks are recorded before the test reads them.
        shadowOf(getMainLooper()).idle();
    }

    private void answerLogin(String account) {
        AlertDialog dialog = loginDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private Map<String, String> last() {
        // Params of the latest callback; throws IndexOutOfBoundsException when nothing has
        // arrived.
        return params.get(params.size() - 1);
    }

    @Test
    public void callbacksQueueUntilListenerIsSetThenArriveInOrder() {
        // This module is never added to ModuleManager, so only these direct _callback calls reach
        // it, and null params are accepted.
        PlatformModule fresh = new PlatformModule();
        fresh._callback(SYSDKListener.ACTION_INIT_SUCCESS, null);
        fresh._callback(SYSDKListener.ACTION_LOGOUT, null);
        // With no listener set, the two callbacks are held, not dropped.
        assertTrue(actions.isEmpty());

        fresh.setListener(this::record);
        fresh._callback(SYSDKListener.ACTION_EXIT, null);
        // Setting the listener again does not deliver the held callbacks a second time: each
        // action appears once, with the held ones first.
        fresh.setListener(this::record);
        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS, SYSDKListener.ACTION_LOGOUT,
                SYSDKListener.ACTION_EXIT), actions);
    }

    @Test
    public void addModuleReplacesSameClassAndFindModuleFindsByType() {
        PlatformModule second = new PlatformModule();
        ShareModule share = new ShareModule();
        assertNull(ModuleManager.getInstance().findModule(ShareModule.class));

        // Adding a second PlatformModule replaces the one setUp added instead of standing beside
        // it.
        ModuleManager.getInstance().addModule(share);
        ModuleManager.getInstance().addModule(second);
        assertSame(second, ModuleManager.getInstance().findModule(PlatformModule.class));
        assertSame(share, ModuleManager.getInstance().findModule(BaseModule.class));
        assertSame(share, ModuleManager.getInstance().findModule(ShareModule.class));
    }

    @Test
    public void functionsReachThePluginOfTheModulesTag() {
        // A function is found by name alone when it takes no arguments, and by name plus parameter
        // types otherwise.
        assertTrue(module.isFunctionSupported("doExit"));
        assertTrue(module.isFunctionSupported("pay", Map.class));
        init();
        // doExit shows the SDK's exit dialog, which is left open, so only the init report is
        // recorded; the portrait Activity gives orientation 0.
        module.callFunction("doExit");

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS), actions);
        assertEquals(0, TsGameSDKApi.getInstance().exitOrientation);
    }

    @Test
    public void missingFunctionOrPluginGivesFalseAndCallsNothing() {
        ShareModule share = new ShareModule();
        assertFalse(module.isFunctionSupported("noSuchFunction"));
        // Wrong parameter types give no method, just as an unknown name does.
        assertNull(module.getMethod("init", String.class));
        assertFalse(share.isFunctionSupported("doExit"));
        assertFalse(share.isFunctionSupported("init", Activity.class));
        assertNull(share.getMethod("init", Activity.class));

        module.callFunction("noSuchFunction");
        share.callFunction("doExit");
        // A null method and a module with no plugin are both ignored without throwing.
        share.callFunction(share.getMethod("init", Activity.class), activity);
        assertTrue(actions.isEmpty());
        // exitOrientation still at its starting value of -1 shows the SDK's exit was never called.
        assertEquals(-1, TsGameSDKApi.getInstance().exitOrientation);
    }

    @Test
    public void initReadsTheConfigAndRunsTheSdkInitOnce() {
        init();
        // The second init records no second ACTION_INIT_SUCCESS.
        init();

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS), actions);
        // init registers the SDK's re-login callback, which sdkReLoginReportsLogoutThenLogsInAgain
        // later fires.
        assertNotNull(TsGameSDKApi.getInstance().reLoginCallBack);
    }

    @Test
    public void configWithoutAppKeyReportsInitFailure() throws Exception {
        // As init does, but with a config whose app_key is missing in place of the asset's.
        PlatformBase plugin = (PlatformBase) PluginManager.getInstance().getPlugin(0);
        // init would load the asset config, so this sets the private Activity by reflection and
        // puts in a config without app_key before calling initSdk directly.
        Field kept = PlatformBase.class.getDeclaredField("activity");
        kept.setAccessible(true);
        kept.set(plugin, activity);
        plugin.gameConfig = new JSONObject("{\"app_id\": \"10001\"}");
        plugin.initSdk();

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_FAILED), actions);
        // The msg starts with the prefix from ErrorMessages.initFailed, followed by the SDK's
        // reason.
        assertTrue(last().get("msg").startsWith("初始化失败"));
    }

    @Test
    public void loginAskedForBeforeInitEndsGoesOnAfterIt() throws Exception {
        // The game calls init from its own thread, so the SDK init waits for the UI thread.
        Thread gameThread = new Thread(this::init);
        // Nothing has run the main looper yet, so init is still pending when doLogin arrives, and
        // the login is held.
        gameThread.start();
        gameThread.join();
        module.callFunction("doLogin");
        assertTrue(actions.isEmpty());

        // answerLogin idles the looper, which runs the pending init; onInitDone then resumes the
        // held login, whose dialog is answered, giving init success followed by login success.
        answerLogin("player1");
        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS, SYSDKListener.ACTION_LOGIN_SUCCESS),
                actions);
    }

    @Test
    public void loginStartsAfterTwoSecondsAndReportsUsernameAndToken() {
        init();
        module.callFunction("doLogin");
        // At 1999 milliseconds no dialog exists yet; answerLogin then moves the clock two more
        // seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        answerLogin("player1");
        // Index 1, because index 0 is the init report.
        assertEquals(SYSDKListener.ACTION_LOGIN_SUCCESS, (int) actions.get(1));
        assertEquals("player1", last().get("username"));
        assertFalse(last().get("token").isEmpty());
    }

    @Test
    public void secondLoginWithinThreeSecondsIsDropped() {
        init();
        module.callFunction("doLogin");
        // The second request comes within three seconds of the first and is dropped, so only one
        // dialog is shown.
        module.callFunction("doLogin");
        loginDialog();

        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loginCancelReportsLoginFailure() {
        init();
        module.callFunction("doLogin");
        // The negative button cancels, which is reported as ACTION_LOGIN_FAILED with the
        // ErrorMessages.loginCancelled text rather than as an action of its own.
        click(loginDialog(), AlertDialog.BUTTON_NEGATIVE);

        assertEquals(SYSDKListener.ACTION_LOGIN_FAILED, (int) actions.get(1));
        assertEquals("取消登录", last().get("msg"));
    }

    @Test
    public void accountSwitchReportsLogoutThenLogsInAgain() {
        init();
        module.callFunction("doAccountSwitch");
        // Account switch reports a logout first, then a fresh login whose username replaces the
        // old one.
        answerLogin("player2");

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS, SYSDKListener.ACTION_LOGOUT,
                SYSDKListener.ACTION_LOGIN_SUCCESS), actions);
        assertEquals("player2", last().get("username"));
    }

    @Test
    public void sdkReLoginReportsLogoutThenLogsInAgain() {
        init();
        // Fires the callback that init registered with the SDK, as the SDK does when it asks for a
        // new login.
        TsGameSDKApi.getInstance().reLoginCallBack.onReLogin();
        answerLogin("player3");

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS, SYSDKListener.ACTION_LOGOUT,
                SYSDKListener.ACTION_LOGIN_SUCCESS), actions);
    }

    private void pay() {
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "order-42");
        order.put("amount", "6");
        order.put("productName", "60 钻石");
        order.put("roleId", "r1");
        order.put("roleName", "勇者");
        order.put("serverName", "一区");
        module.callFunction(module.getMethod("pay", Map.class), order);
    }

    @Test
    public void paidOrderCarriesTheLastLoginAndReportsSuccess() {
        init();
        module.callFunction("doLogin");
        answerLogin("player1");
        String token = last().get("token");
        // Makes the SDK's pay succeed; without this call pay fails.
        TsGameSDKApi.getInstance().setPaid(true);
        pay();

        // Index 2: init, then login, then pay.
        assertEquals(SYSDKListener.ACTION_PAY_SUCCESS, (int) actions.get(2));
        assertEquals("order-42", last().get("orderId"));
        // The SDK received the username and token of the login just made, the game's order id as
        // out_trade_no, and the role name.
        assertEquals("player1", TsGameSDKApi.getInstance().lastPayParams.username);
        assertEquals(token, TsGameSDKApi.getInstance().lastPayParams.token);
        assertEquals("order-42", TsGameSDKApi.getInstance().lastPayParams.out_trade_no);
        assertEquals("勇者", TsGameSDKApi.getInstance().lastPayParams.role_name);
    }

    @Test
    public void unpaidOrderReportsPayFailure() {
        init();
        pay();

        assertEquals(SYSDKListener.ACTION_PAY_FAILED, (int) actions.get(1));
        // The SDK's reason 未支付 is wrapped by ErrorMessages.payFailed, giving 支付失败：未支付.
        assertEquals("支付失败：未支付", last().get("msg"));
    }

    @Test
    public void exitInTheSdkDialogReportsExitAndFinishes() {
        init();
        module.callFunction("doExit");
        // Portrait gives orientation 0.
        assertEquals(0, TsGameSDKApi.getInstance().exitOrientation);
        // The positive button chooses exit, which reports ACTION_EXIT and finishes the Activity.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(SYSDKListener.ACTION_EXIT, (int) actions.get(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeExitPassesOrientationOneAndContinueKeepsPlaying() {
        init();
        module.callFunction("doExit");
        // The land qualifier makes init call setLandscape, so the SDK gets 1.
        assertEquals(1, TsGameSDKApi.getInstance().exitOrientation);
        // The neutral button continues the game: nothing is reported and the Activity keeps
        // running.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);

        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS), actions);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleDrivesFloatWindowAndStats() {
        init();
        // Returns the same window object the plugin drives, since setUp cleared the previous one.
        FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
        // setUp resumed the Activity before init hooked the lifecycle, so a pause and a resume are
        // needed to reach the plugin's onResume.
        controller.pause();
        assertFalse(TsGameSDKApi.getInstance().statResumed);
        controller.resume();
        assertTrue(floatWindow.shown);
        assertTrue(TsGameSDKApi.getInstance().statResumed);

        // Stopping hides the float window, and destroying marks it destroyed.
        controller.pause().stop();
        assertFalse(floatWindow.shown);
        controller.destroy();
        assertTrue(floatWindow.destroyed);
    }
}
