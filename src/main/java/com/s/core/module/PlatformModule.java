package com.s.core.module;

/**
 * The module through which the game reaches the platform plugin.
 */
public class PlatformModule extends BaseModule {

    @Override
    protected int getTag() {
        return MODULE_PLATFORM;
    }
}
