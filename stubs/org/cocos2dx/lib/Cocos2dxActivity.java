/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not served): it keeps the running
 * activity for getContext() and runs GL-thread work on one thread that stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;
	private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor();

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(final Runnable pRunnable) {
		sGLThread.execute(pRunnable);
	}
}
