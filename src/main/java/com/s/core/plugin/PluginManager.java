package com.s.core.plugin;

import java.util.HashMap;
import java.util.Map;

public final class PluginManager {

	// Class names indexed by plugin tag; tag 0 is the platform plugin.
	private static final String[] PLUGIN_CLASSES = {"com.s.plugin.platform.SPlatformWrapper"};

	private static PluginManager instance;

	public static PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	private Map<Integer, Plugin> plugins = new HashMap<Integer, Plugin>();

	private PluginManager() {

	}

	/**
	 * Creates the plugin for the tag once and keeps it; null when the tag names no class or the
	 * class is not in the build.
	 */
	public Plugin getPlugin(int tag) {
		if (tag < 0 || tag >= PLUGIN_CLASSES.length) {
			return null;
		}
		Plugin plugin = plugins.get(tag);
		if (plugin == null) {
			try {
				plugin = (Plugin) Class.forName(PLUGIN_CLASSES[tag]).getDeclaredConstructor().newInstance();
				plugins.put(tag, plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plugin;
	}
}
