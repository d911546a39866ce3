/*
 * Keeps plugins in a list in the order they were added; each lookup filters that list by runtime
 * type.
 */
package com.games.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity's plugins in the order they were added.
 */
public class PluginManager {
	private final List<IPlugin> plugins = new ArrayList<IPlugin>();

	public void addPlugin(IPlugin plugin) {
		plugins.add(plugin);
	}

	/**
	 * Every plugin that is an instance of clazz, so IPlugin.class gives them all.
	 */
	public List<IPlugin> findPluginByClass(Class<?> clazz) {
		// A new list on every call, empty rather than null when nothing matches, so callers may
		// change it.
		List<IPlugin> found = new ArrayList<IPlugin>();
		for (IPlugin plugin : plugins) {
			if (clazz.isInstance(plugin)) {
				found.add(plugin);
			}
		}
		return found;
	}
}
