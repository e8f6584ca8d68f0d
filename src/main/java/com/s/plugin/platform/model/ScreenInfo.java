package com.s.plugin.platform.model;

public class ScreenInfo {

    /** 0 is portrait; any other value is landscape. */
    public int direction;
}
