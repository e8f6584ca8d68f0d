package com.sy.framework;

import java.util.Map;

/**
 * Implemented by the game to receive what the SDK reports, as an action code and its params.
 */
public interface SYSDKListener {

    int ACTION_INIT_SUCCESS = 1;
    int ACTION_INIT_FAILED = 2;
    int ACTION_LOGIN_SUCCESS = 3;
    int ACTION_LOGIN_FAILED = 4;
    int ACTION_LOGOUT = 5;
    int ACTION_PAY_SUCCESS = 6;
    int ACTION_PAY_FAILED = 7;
    int ACTION_EXIT = 8;
    int ACTION_SHOW_EXIT_DIALOG = 9;
    int ACTION_SWITCH_ACCOUNT = 10;

    void onCallBack(int action, Map<String, String> params);
}
