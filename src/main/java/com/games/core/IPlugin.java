/*
 * Plugin contract: setup, an id, runtime-permission results, and resume and pause notifications.
 */
package com.games.core;

public interface IPlugin {

	public void initialize();
	public void setId(String id);
	public void permissionResult(final int requestCode, final String[] permissions, final int[] grantResults);
	public void onResume();
	public void onPause();
	
}
