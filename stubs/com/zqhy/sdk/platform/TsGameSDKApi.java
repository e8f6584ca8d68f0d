// Stand-in for the channel SDK, which cannot be had here: only what SPlatformWrapper calls.
// Login and exit are plain dialogs; billing answers unpaid unless a test calls setPaid(true).
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

public class TsGameSDKApi {
    private static TsGameSDKApi instance;

    private boolean paid;

    /** What the SDK was last handed, kept so a run can read it. */
    public PayParams lastPayParams;
    public int exitOrientation = -1;
    public ReLoginCallBack reLoginCallBack;
    public boolean statResumed;

    public static TsGameSDKApi getInstance() {
        if (instance == null) {
            instance = new TsGameSDKApi();
        }
        return instance;
    }

    /** For tests only: makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, String appId, String appKey, InitCallBack callBack) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callBack.onInitFailure("app_id 或 app_key 为空");
        } else {
            callBack.onInitSuccess();
        }
    }

    public void login(Activity activity, final LoginCallBack callBack) {
        final EditText account = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            callBack.onLoginFailure("账号为空");
                        } else {
                            String uid = UUID.nameUUIDFromBytes(name.getBytes()).toString();
                            callBack.onLoginSuccess(uid, name, UUID.randomUUID().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onLoginCancel();
                    }
                })
                .show();
    }

    public void pay(Activity activity, PayParams params, PayCallBack callBack) {
        lastPayParams = params;
        if (paid) {
            callBack.onPaySuccess("支付成功");
        } else {
            callBack.onPayFailure("未支付");
        }
    }

    public void exit(Activity activity, int orientation, final ExitCallBack callBack, Object extra) {
        exitOrientation = orientation;
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExit();
                    }
                })
                .setNeutralButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onContinueGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                })
                .show();
    }

    public void registerReLoginCallBack(ReLoginCallBack callBack) {
        reLoginCallBack = callBack;
    }

    public void onStatResume(Activity activity) {
        statResumed = true;
    }

    public void onStatPause(Activity activity) {
        statResumed = false;
    }
}
