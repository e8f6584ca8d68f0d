package com.s.plugin.platform.prompt;

/**
 * Texts of the prompts shown to the player.
 */
public final class PromptMessages {

    public static String fromMessage(String message) {
        return message;
    }

    public static String gameExitPrompt() {
        return "确定要退出游戏吗？";
    }

    public static String switchAccountPrompt() {
        return "请切换账号";
    }
}
