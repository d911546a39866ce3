/*
 * Builds the plugin manager in onCreate, initializes each plugin and registers the ones that are
 * lifecycle observers, then forwards every Android callback to the observer list. Pause, resume
 * and permission results also go to every plugin, and for pause and resume the plugins come before
 * the observers. isResumed is the shared state that Cocos2dxActivityUtil.runOnResumed reads to
 * choose between running at once and waiting for onResume. getContext casts the engine's static
 * context, so it only works once this activity is the running one.
 */
package com.games.core;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.games.core.bp.BPPlugin;
import com.games.core.facebook.FacebookPlugin;
import com.games.core.mp.MPPlugin;
import com.games.core.share.ShareSDKPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it creates and initializes the plugins and hands every lifecycle callback
 * to the observers, and pause, resume and permission results to the plugins.
 */
public class Cocos2dxActivityWrapper extends Cocos2dxActivity implements ILifecycleNotifier {
	/**
	 * The list is copy-on-write, so an observer may remove itself while a dispatch loop is
	 * iterating, as runOnResumed's observer does. The running loop keeps its own snapshot.
	 */
	private final List<ILifecycleObserver> observers = new CopyOnWriteArrayList<ILifecycleObserver>();
	private PluginManager pluginManager;
	/**
	 * Set in onResume before any callback runs and cleared in onPause. Code running inside an
	 * onResume callback therefore already sees true.
	 */
	boolean isResumed = false;

	public static Cocos2dxActivityWrapper getContext() {
		return (Cocos2dxActivityWrapper) Cocos2dxActivity.getContext();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public void addObserver(ILifecycleObserver observer) {
		observers.add(observer);
	}

	@Override
	public void removeObserver(ILifecycleObserver observer) {
		observers.remove(observer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each plugin gets the app's debuggable flag, for example true in a debug build.
		boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		pluginManager = new PluginManager();
		pluginManager.addPlugin(new BPPlugin(debug));
		pluginManager.addPlugin(new MPPlugin(debug));
		pluginManager.addPlugin(new ShareSDKPlugin(debug));
		pluginManager.addPlugin(new FacebookPlugin(debug));
		// Plugins are initialized in the order they were added, and only after all four exist. The
		// ones that observe the lifecycle join the list here, so the onCreate dispatch below
		// reaches them too.
		for (IPlugin plugin : pluginManager.findPluginByClass(IPlugin.class)) {
			plugin.initialize();
			if (plugin instanceof ILifecycleObserver) {
				addObserver((ILifecycleObserver) plugin);
			}
		}
		for (ILifecycleObserver observer : observers) {
			observer.onCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ILifecycleObserver observer : observers) {
			observer.onStart(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (ILifecycleObserver observer : observers) {
			observer.onRestart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		for (IPlugin plugin : pluginManager.findPluginByClass(IPlugin.class)) {
			plugin.onResume();
		}
		for (ILifecycleObserver observer : observers) {
			observer.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the plugins pause, so runOnResumed called from a pause callback waits for
		// the next resume.
		isResumed = false;
		for (IPlugin plugin : pluginManager.findPluginByClass(IPlugin.class)) {
			plugin.onPause();
		}
		for (ILifecycleObserver observer : observers) {
			observer.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ILifecycleObserver observer : observers) {
			observer.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ILifecycleObserver observer : observers) {
			observer.onDestroy(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (ILifecycleObserver observer : observers) {
			observer.onSaveInstanceState(this, outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		for (ILifecycleObserver observer : observers) {
			observer.onRestoreInstanceState(this, savedInstanceState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ILifecycleObserver observer : observers) {
			observer.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (IPlugin plugin : pluginManager.findPluginByClass(IPlugin.class)) {
			plugin.permissionResult(requestCode, permissions, grantResults);
		}
	}
}
