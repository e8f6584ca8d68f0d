/*
 * Holds modules in one lazily created shared instance: addModule swaps out an entry whose class
 * name ends with the new one's, and findModule returns the first instance of a type.
 */
package com.s.core.module;

import java.util.ArrayList;
import java.util.List;

public final class ModuleManager {

	private static ModuleManager instance;

	public static ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager();
		}
		return instance;
	}

	private List<BaseModule> modules = new ArrayList<BaseModule>();

	private ModuleManager() {

	}

	// Replaces a registered module of the same class before adding the new one.
	public boolean addModule(BaseModule module) {
		for (BaseModule m : this.modules) {
			if (m.getClass().getName()
					.endsWith(module.getClass().getName())) {
				this.modules.remove(m);
				// Stopping here is needed: removing inside a for-each and continuing would throw
				// ConcurrentModificationException.
				break;
			}
		}
		return this.modules.add(module);
	}

	public BaseModule findModule(Class<?> cls) {
		BaseModule ret = null;
		for (BaseModule m : modules) {
			if (cls.isAssignableFrom(m.getClass())) {
				ret = m;
				break;
			}
		}
		return ret;
	}
}
