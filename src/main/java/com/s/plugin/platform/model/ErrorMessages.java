package com.s.plugin.platform.model;

/**
 * Texts shown to the player and reported to the game when an SDK call fails.
 */
public final class ErrorMessages {

    public static String initFailed(String msg) {
        return "初始化失败：" + msg;
    }

    public static String loginFailed(String msg) {
        return "登录失败：" + msg;
    }

    public static String loginCancelled() {
        return "取消登录";
    }

    public static String payFailed(String msg) {
        return "支付失败：" + msg;
    }

    public static String payCancelled() {
        return "取消支付";
    }
}
