/*
 * Keeps one Lua function id for push registration answers. When an answer comes, it waits until
 * the activity is resumed and then calls that function on the GL thread with type, success and id
 * joined by bars.
 */
package com.games.core.gcm;

import com.games.core.Cocos2dxActivityUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Push for Lua: a registration answer reaches the Lua callback as "type|success|id".
 */
public class GoogleCloudMessagingBridge {
	/**
	 * -1 means no callback. Setting a new callback releases the previous Lua function first, and
	 * passing -1 only clears it.
	 */
	static int registeredCallbackMethodId = -1;

	public static void setRegisteredCallback(int methodId) {
		if (registeredCallbackMethodId != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(registeredCallbackMethodId);
			registeredCallbackMethodId = -1;
		}
		if (methodId != -1) {
			registeredCallbackMethodId = methodId;
		}
	}

	static void callRegisteredCallback(final String type, final boolean success, final String id) {
		if (registeredCallbackMethodId != -1) {
			Cocos2dxActivityUtil.runOnResumed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// The id is read when this task runs, not when the answer came. For
							// example, type "reg", success false and a null id give
							// "reg|false|null".
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(registeredCallbackMethodId, type + "|" + success + "|" + id);
						}
					});
				}
			});
		}
	}
}
