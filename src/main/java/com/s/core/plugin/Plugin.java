package com.s.core.plugin;

/**
 * The type of a plugin that a module reaches by reflection.
 */
public interface Plugin {
}
