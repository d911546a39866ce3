/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine is not served): a call to a Lua
 * function is printed as "Lua <id> <- <value>", which is what Lua receives.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("Lua " + luaFunctionId + " <- " + value);
		// Always 0 here; the engine returns the Lua function's own result.
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		System.out.println("Lua " + luaFunctionId + " released");
		return 0;
	}
}
