/*
 * Adapts the TsGameSDKApi game SDK to the PlatformBase plugin contract. It initializes the SDK
 * from the game config, logs in, pays, shows the exit dialog and forwards activity lifecycle
 * events. Init runs once; on success it calls onInitDone and registers a re-login hook that clears
 * the session and logs in again. Login keeps the SDK's username and token in fields that pay2
 * later puts into each payment, so a payment expects a prior successful login. The static
 * forwarders and inner click listeners let dialogs drive exit, init retry, demo login and account
 * switching.
 */
package com.s.plugin.platform;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.ErrorMessages;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.prompt.PromptMessages;
import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.TsGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends PlatformBase {
    /**
     * Read from the game config in initSdk and passed to the SDK init as they are; they stay null
     * if that read throws.
     */
    private String appId;
    private String appKey;

    /**
     * Set only in the login success callback in this class and copied into the params of every
     * payment, so both are null until the first login succeeds.
     */
    private String username;
    private String token;

    /**
     * Wall-clock milliseconds of the last login that passed the throttle in doLogin; starting at 0
     * lets the first call through.
     */
    protected long mLastTimeOfCallDoLoginMethod = 0;


    @Override
    public String getPlatformName() {
        return "tiansheng";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "2.0";
    }


    @Override
    protected void initSdk() {
        // initStarted makes init one-shot: later calls, including those from doLogin while init is
        // still pending, do nothing.
        if (!initStarted) {
            initStarted = true;
            // A missing config key is only logged, so init still runs with whatever values were
            // read before the exception.
            try {
                appId = gameConfig.getString("app_id");
                appKey = gameConfig.getString("app_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //SDK 初始化
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TsGameSDKApi.getInstance().init(getActivity(), appId, appKey, new InitCallBack() {
                        @Override
                        public void onInitWarning(String msg) {
                            Log.d("1111", "天盛初onInitWarning:" + msg);
                        }

                        @Override
                        public void onInitSuccess() {
                            Log.d("1111", "天盛初onInitSuccess");
                            //SDK初始化成功回调
                            onInitDone();

                            // The re-login hook is registered only after init succeeds, so an
                            // SDK-requested account change clears the session and starts a new
                            // doLogin, which is still subject to its 3-second throttle.
                            TsGameSDKApi.getInstance().registerReLoginCallBack(new ReLoginCallBack() {
                                @Override
                                public void onReLogin() {
                                    //切换账户，重新登录
                                    clearLoginSession();
                                    doLogin();
                                }
                            });
                        }

                        @Override
                        public void onInitFailure(String msg) {
                            //SDK初始化失败回调
                            Log.d("1111", "天盛初onInitFailure" + msg);
                            // Init failure shows the SDK message through the base error display;
                            // initStarted stays true, so a later call to initSdk does not start
                            // init again.
                            showInitError(ErrorMessages.initFailed(msg));
                        }
                    });
                }
            });
        }
    }


    @Override
    public void doLogin() {
        super.doLogin();

        // Marks that a login is wanted; when the SDK is not yet initialized, the call only starts
        // init and returns without opening the login UI here.
        loginRequested = true;
        if (!sdkInitialized) {
            initSdk();
        } else {
            //避免登录调用频繁
            if ((System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod) <= 3000) {
                Log.d("1111", "1登录太频繁, 取消本次登录");
                return;
            }
            // The timestamp is taken before the login UI opens. A call at t=10000 followed by one
            // at t=12500 is dropped because 2500 <= 3000, while one at t=13001 passes. A login
            // that fails or is cancelled also blocks retries for those 3 seconds.
            mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();

            Log.d("1111", "天盛初doLogin");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The Handler is created inside the UI-thread runnable, so it binds to the
                    // main looper, and the SDK login opens about 2 seconds after the request.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            TsGameSDKApi.getInstance().login(getActivity(), new LoginCallBack() {
                                // The uid is ignored; name and token are kept for pay2 and also
                                // passed to submitLogin under the keys username and token.
                                @Override
                                public void onLoginSuccess(String uid, String name, String token) {
                                    username = name;
                                    SPlatformWrapper.this.token = token;

                                    Map<String, String> params = new HashMap<>();
                                    params.put("username", name);
                                    params.put("token", token);

                                    SPlatformWrapper.this.submitLogin(params);
                                }

                                @Override
                                public void onLoginFailure(String msg) {
                                    // Failure and cancel both go to the same login error display
                                    // and differ only in the message.
                                    showLoginError(ErrorMessages.loginFailed(msg));
                                }

                                @Override
                                public void onLoginCancel() {
                                    showLoginError(ErrorMessages.loginCancelled());
                                }
                            });
                        }
                    }, 2 * 1000);  // 2-second delay

                }
            });
        }
    }


    // 切换账户
    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        // The session is cleared first so the following doLogin starts empty; the 3-second
        // throttle in doLogin can still drop this login if another one passed it just before.
        clearLoginSession();
        doLogin();
    }

    @Override
    protected void pay2(final PayOrder order) {
        // Payment params come from the order plus the base class's productInfo and roleInfo, which
        // must be set before paying. The amount comes from productInfo, not from the order, and
        // the order id goes into both extendsinfo and out_trade_no.
        final PayParams payParams = new PayParams();

        // extendsinfo
        payParams.extendsinfo = order.orderId;
        // 用户名
        payParams.username = username;
        // 用户登录成功后获取的token
        payParams.token = token;
        //支付金额
        payParams.amount = productInfo.amount;

        //游戏角色ID
        payParams.role_id = roleInfo.roleId;
        //游戏角色名
        payParams.role_name = roleInfo.roleName;
        //商品描述
        payParams.product_name = productInfo.productName;
        //区服名称
        payParams.servername = roleInfo.serverName;
        //cp系统订单号
        payParams.out_trade_no = order.orderId;

        // Only the pay call runs on the UI thread; the params are built on the caller's thread and
        // captured as a final local.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用支付
                TsGameSDKApi.getInstance().pay(getActivity(), payParams, new PayCallBack() {
                    // Success is reported without the SDK message, while failure and cancel both
                    // go through showPayError with their own messages.
                    @Override
                    public void onPaySuccess(String msg) {
                        //支付成功
                        notifyPaySuccess();
                    }
                    @Override
                    public void onPayFailure(String msg) {
                        //支付失败
                        showPayError(ErrorMessages.payFailed(msg));
                    }

                    @Override
                    public void onPayCancel() {
                        //用户退出支付
                        showPayError(ErrorMessages.payCancelled());
                    }
                });
            }
        });
    }

    @Override
    public void doExit() {
        super.doExit();

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                //横竖屏： 竖屏：0，横屏：1
                int orientation = 0;


                // Any screen direction other than 0 is sent to the SDK as landscape.
                if (getScreenInfo().direction == 0) {
                    orientation = 0;
                } else {
                    orientation = 1;
                }

                //退出对话框
                TsGameSDKApi.getInstance().exit(getActivity(), orientation, new ExitCallBack() {
                    // Only onExit ends the game; continue and cancel leave it running and do
                    // nothing else.
                    @Override
                    public void onExit() {
                        //CP退出游戏
                        exitGame();
                    }
                    @Override
                    public void onContinueGame() {
                        //继续游戏

                    }
                    @Override
                    public void onCancel() {
                        //关闭退出对话框

                    }
                }, null);

            }
        });
    }

    @Override
    protected void setLandscape() {
        setOrientation(2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The SDK float window is shown on resume, hidden on stop and destroyed on destroy, while
        // the stat calls pair onResume with onPause.
        FloatWindowManager.getInstance(getActivity()).showFloat();

        //统计sdk接口调用 onResume
        TsGameSDKApi.getInstance().onStatResume(getActivity());
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatWindowManager.getInstance(getActivity()).hideFloat();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //统计sdk接口调用 onPause
        TsGameSDKApi.getInstance().onStatPause(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.getInstance(getActivity()).destroyFloat();
    }

    // Entry points for the dialog listeners below.
    static Activity activityOf(SPlatformWrapper w) { return w.getActivity(); }
    /**
     * Each of these static forwarders passes its arguments straight to the same-named instance
     * method or field of the given wrapper, so the listener classes below reach those members
     * through it.
     */
    static void initSdk(SPlatformWrapper w) { w.initSdk(); }
    static void setSdkInitialized(SPlatformWrapper w, boolean b) { w.sdkInitialized = b; }
    static void showInitError(SPlatformWrapper w, String p) { w.showInitError(p); }
    static void submitLogin(SPlatformWrapper w, Map<String, String> params) { w.submitLogin(params); }
    static void showPrompt(SPlatformWrapper w, String p) { w.showPrompt(p); }
    static void showAccountSwitchPrompt(SPlatformWrapper w, String p) { w.showAccountSwitchPrompt(p); }
    static void exitGame(SPlatformWrapper w) { w.exitGame(); }
    static void clearLoginSession(SPlatformWrapper w) { w.clearLoginSession(); }
    static void requestExitDialog(SPlatformWrapper w) { w.requestExitDialog(); }
    static void allowExit(SPlatformWrapper w) { w.allowExit(); }

    /**
     * Every listener below dismisses its dialog first and then acts, if at all, through the
     * wrapper passed to its constructor rather than through the enclosing instance.
     */
    class RequestExitDialogListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        RequestExitDialogListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Asks the base class for its exit dialog, then shows a short toast that says so.
            SPlatformWrapper.requestExitDialog(wrapper);
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "请显示游戏退出对话框",
                    Toast.LENGTH_SHORT).show();
        }
    }

    class AllowExitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        AllowExitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Calls the base allowExit, then shows a short toast telling the player to leave the
            // game.
            SPlatformWrapper.allowExit(wrapper);
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "请退出游戏",
                    Toast.LENGTH_SHORT).show();
        }
    }

    class CancelExitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        CancelExitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "取消退出，不作处理",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both dismiss-only listeners close the dialog and never use the wrapper they hold.
     */
    class DismissOnlyListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        DismissOnlyListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    class DismissOnlyListener2 implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        DismissOnlyListener2(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    class RetryInitListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        RetryInitListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Sets sdkInitialized to true before calling initSdk, which does work only if init has
            // not started yet.
            SPlatformWrapper.setSdkInitialized(wrapper, true);
            SPlatformWrapper.initSdk(wrapper);
        }
    }

    class InitFailedListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        InitFailedListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Marking the SDK as not initialized sends a later doLogin to initSdk instead of the
            // login path; the init error prompt is shown afterwards.
            SPlatformWrapper.setSdkInitialized(wrapper, false);
            SPlatformWrapper.showInitError(wrapper, PromptMessages.fromMessage("初始化失败"));
        }
    }

    class DemoAccountListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;
        private final EditText accountInput;
        private final SharedPreferences.Editor editor;

        DemoAccountListener(SPlatformWrapper aWrapper, EditText input, SharedPreferences.Editor editor) {
            wrapper = aWrapper;
            this.accountInput = input;
            this.editor = editor;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Because the input is trimmed, an entry of only spaces counts as empty: it shows the
            // enter-account toast and submits nothing.
            String id = accountInput.getText().toString().trim();
            if (id == null || id.length() == 0) {
                Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                        "请输入账号", Toast.LENGTH_SHORT).show();
            } else {
                editor.putString("_DemoUserName_",id);
                // commit writes the id to preferences synchronously before the login is submitted.
                // That login carries only a uid key, not the username and token used by the SDK
                // login path.
                editor.commit();
                Map<String, String> params = new HashMap<>();
                params.put("uid",id);
                SPlatformWrapper.submitLogin(wrapper,params);
            }
        }
    }

    class ExitPromptListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        ExitPromptListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Shows the game exit prompt through the base showPrompt.
            SPlatformWrapper.showPrompt(wrapper, PromptMessages.gameExitPrompt());
        }
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        ExitConfirmListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Ends the game directly, without the SDK exit dialog that doExit opens.
            SPlatformWrapper.exitGame(wrapper);
        }
    }

    class SwitchPromptListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        SwitchPromptListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Shows the switch-account prompt through the base class.
            SPlatformWrapper.showAccountSwitchPrompt(wrapper, PromptMessages.switchAccountPrompt());
        }
    }

    class SwitchAccountListener implements DialogInterface.OnClickListener {

        private final SPlatformWrapper wrapper;

        SwitchAccountListener(SPlatformWrapper aWrapper) {
            wrapper = aWrapper;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            // Follows the same clear-then-login order as doAccountSwitch but skips the base
            // doAccountSwitch. The long toast tells the player that the SDK will reopen login and
            // that the game should return to its pre-login page.
            SPlatformWrapper.clearLoginSession(wrapper);
            wrapper.doLogin();
            Toast.makeText(SPlatformWrapper.activityOf(wrapper),
                    "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面",
                    Toast.LENGTH_LONG).show();
        }
    }
}
