package com.s.plugin.platform;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.ErrorMessages;
import com.s.plugin.platform.model.PayOrder;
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

/**
 * Bridges PlatformBase to TsGameSDKApi for init, login, pay and exit, and drives the SDK float
 * window and stat hooks from the lifecycle.
 */
public final class SPlatformWrapper extends PlatformBase {
    private String appId;
    private String appKey;

    private String username;
    private String token;

    /**
     * Time in ms of the last login that got past the throttle. Starting at 0 lets the first call
     * through.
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
        // initStarted lets the SDK init run only once, so later calls return without touching the
        // SDK.
        if (!initStarted) {
            initStarted = true;
            // If a key is missing, the stack trace is printed and init still runs with whatever
            // appId and appKey hold.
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
                    // The result comes back through onInitDone on success or showInitError on
                    // failure.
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

                            // Registered only after init succeeds. The cached session is dropped
                            // before logging in again, so the new login does not reuse the old
                            // token.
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

        // Set even when the login has to wait for init first.
        loginRequested = true;
        if (!sdkInitialized) {
            initSdk();
        } else {
            //避免登录调用频繁
            if ((System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod) <= 3000) {
                Log.d("1111", "1登录太频繁, 取消本次登录");
                return;
            }
            // Stamped only when a call is accepted and before the 2 s delay, so the window counts
            // from the request rather than the SDK call.
            mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();

            Log.d("1111", "天盛初doLogin");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The Handler is created inside the UI-thread Runnable, so it posts to the
                    // main looper, and the SDK login starts 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            TsGameSDKApi.getInstance().login(getActivity(), new LoginCallBack() {
                                @Override
                                public void onLoginSuccess(String uid, String name, String token) {
                                    // Cached for pay2, which sends this username and token with
                                    // every order.
                                    username = name;
                                    SPlatformWrapper.this.token = token;

                                    // Only name and token go to submitLogin; uid is not passed on.
                                    Map<String, String> params = new HashMap();
                                    params.put("username", name);
                                    params.put("token", token);

                                    SPlatformWrapper.this.submitLogin(params);
                                }

                                @Override
                                public void onLoginFailure(String msg) {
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
        // The session is cleared before doLogin, and doLogin's 3 s throttle still applies to this
        // call.
        super.doAccountSwitch();
        clearLoginSession();
        doLogin();
    }

    @Override
    protected void pay2(final PayOrder order) {
        // username and token come from the last successful login and are null if none has happened
        // yet.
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

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用支付
                TsGameSDKApi.getInstance().pay(getActivity(), payParams, new PayCallBack() {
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


                // A direction of 0 maps to 0 (portrait), and any other value maps to 1
                // (landscape).
                if (getScreenInfo().direction == 0) {
                    orientation = 0;
                } else {
                    orientation = 1;
                }

                //退出对话框
                TsGameSDKApi.getInstance().exit(getActivity(), orientation, new ExitCallBack() {
                    // Only onExit ends the game; continue and cancel leave it running.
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
        // The float window is shown on resume, hidden on stop and destroyed on destroy. Stat calls
        // pair resume with pause.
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

    // Entry points for the dialog listeners of this package.
    static Activity activityOf(SPlatformWrapper w) { return w.getActivity(); }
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
}
