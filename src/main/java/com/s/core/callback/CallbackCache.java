package com.s.core.callback;

import java.util.Map;

/**
 * A callback held back until the game sets its listener.
 */
public class CallbackCache {

    public int action;
    public Map<String, String> s;

    public CallbackCache(int action, Map<String, String> s) {
        this.action = action;
        this.s = s;
    }
}
