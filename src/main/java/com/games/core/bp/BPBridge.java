/*
 * Static entry points for the Lua side that forward init and payment requests to the first
 * registered BPPlugin, plus the return path: BPPlugin reports results through the package-private
 * callLua methods, which invoke the Lua functions stored by setInitCompleteCallback and
 * setPayCompleteCallback. Each request is posted with a 50 ms delay, init to a background thread
 * and payments to the UI thread. Each result waits for the activity to be resumed and is then
 * posted to the GL thread. The two stored callback ids are shared static state, with -1 meaning
 * none.
 */
package com.games.core.bp;

import android.util.Log;

import com.games.core.Cocos2dxActivityUtil;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BPBridge {	
	
	private static final String TAG = BPBridge.class.getSimpleName();
	
	/**
	 * Lua function handle for init results; -1 means none is registered, and the callback is then
	 * skipped.
	 */
	static int initCompleteCallbackMethodId = -1;
	static int payCompleteCallbackMethodId = -1;
	
	/**
	 * Returns the first plugin registered under BPPlugin's class, or null when none is found;
	 * every public request method then does nothing beyond logging.
	 */
	private static BPPlugin getLanreVanPlugin() {
		List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(BPPlugin.class);
		BPPlugin lanrevanPlugin = null;
		if(plugins != null && plugins.size() > 0) {
			lanrevanPlugin = (BPPlugin)plugins.get(0);
		}
		else{
			Log.d(TAG, "LanreVanPlugin not found");					
		}
		
		return lanrevanPlugin;
	
	}
	
	public static void setInitCompleteCallback(int methodId) {
		/**
		 * remember to release lua methodID first,or it would be leak of memory.
		 */
		if(initCompleteCallbackMethodId != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(initCompleteCallbackMethodId);				
			initCompleteCallbackMethodId = -1;
		}
		// Passing -1 only clears the callback; any other id is kept until it is replaced.
		if(methodId != -1) {
			initCompleteCallbackMethodId = methodId;
		}
	}
	
	public static void setPayCompleteCallback(int methodId) {
		/**
		 * remember to release lua methodID first,or it would be leak of memory.
		 */
		if(payCompleteCallbackMethodId != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(payCompleteCallbackMethodId);				
			payCompleteCallbackMethodId = -1;
		}
		if(methodId != -1) {
			payCompleteCallbackMethodId = methodId;
		}
	}
	
	public static void init() {
		Log.d(TAG, "init");
		
		final BPPlugin lanrevan = getLanreVanPlugin();
		if(lanrevan != null){			
			// SDK initialization runs off the UI thread, 50 ms later.
			Cocos2dxActivityUtil.runOnBGThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanrevan.init();
                }
            },50);			
		}
	}
	
	public static void payBySms(final String orderId, final String userId, final int price, final String productName) {
		// The price is scaled by 100 before it reaches the plugin, so 5 becomes 500, and
		// productName is replaced by the literal coin in both the log and the call.
		Log.d(TAG, "payBySms: orderId:" + orderId + ";userId:" + userId + ";price:" + price*100 + ";productName: coin");
		
		final BPPlugin lanreVan = getLanreVanPlugin();
		if(lanreVan != null){			
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanreVan.payBySMS(orderId, userId, price * 100, "coin");
                }
            },50);			
		}
	}
	
	/**
	 * cardNumber is forwarded to the plugin but kept out of the log line.
	 */
	public static void payOToCall(final String orderId, final String userId, final String productName, final String cardNumber) {
		Log.d(TAG, "payOToCall: orderId:" + orderId+ ";userId:" + userId + ";productName:" + productName);
		
		final BPPlugin lanreVan = getLanreVanPlugin();
		if(lanreVan != null){			
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanreVan.payByOToCall(orderId, userId, productName, cardNumber);
                }
            },50);			
		}
	}
	
	public static void payTrueMoney(final String orderId, final String userId, final String productName, final String cardNumber) {
		Log.d(TAG, "payTrueMoney: orderId:" + orderId+ ";userId:" + userId + ";productName:" + productName);
		
		final BPPlugin lanreVan = getLanreVanPlugin();
		if(lanreVan != null){			
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanreVan.payByTrueMoney(orderId, userId, productName, cardNumber);
                }
            },50);			
		}
	}
	
	/**
	 * serialNumber and cardNumber are passed separately; BPPlugin joins them into one PIN.
	 */
	public static void payHappyPay(final String orderId, final String userId, final String productName, final String cardNumber, final String serialNumber) {
		final BPPlugin lanreVan = getLanreVanPlugin();
		if(lanreVan != null){			
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanreVan.payByHappyPay(orderId, userId, productName, cardNumber, serialNumber);
                }
            },50);			
		}
	}
	
	/**
	 * Only the boolean reaches Lua, as the string true or false; resultMsg is logged and then
	 * dropped.
	 */
	static void callLuaInitCompleteCallbackMethod(final boolean isSupported, String resultMsg){
		Log.d(TAG, "callLuaInitCompleteCallbackMethod " + isSupported + "resultMsg:" + resultMsg);
		
			if(initCompleteCallbackMethodId != -1) {
				// The call waits until the activity is resumed, then moves to the GL thread, where
				// cocos2d-x runs Lua functions.
				Cocos2dxActivityUtil.runOnResumed(new Runnable() {					
				
					@Override
					public void run() {
						Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
					        @Override
					        public void run() {
					        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initCompleteCallbackMethodId, isSupported + "");
					        }
					    });
					}
				});
			}
	}
	
	
	/**
	 * Lua receives only the result string; resultDesc is used only for the log line.
	 */
	static void callLuaPayCompleteCallbackMethod(final String result, String resultDesc){
		Log.d(TAG, "callLuaPayCompleteCallbackMethod " + result + "resultMsg:" + resultDesc);
		
		if(payCompleteCallbackMethodId != -1) {
			Cocos2dxActivityUtil.runOnResumed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
				        @Override
				        public void run() {
				            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCompleteCallbackMethodId, result);
				        }
				    });					
				}
			});
		}
	}
	
	/**
	 * Here price goes to the plugin unscaled, and BPPlugin.payByLinePay multiplies it by 100
	 * itself, so 5 reaches the SDK as 500; the log line prints the scaled value.
	 */
	public static void payByLinePay(final String orderId, final String userId, final int price, final String productName) {
		Log.d(TAG, "payByLinePay: orderId:" + orderId + ";userId:" + userId + ";price:" + price*100 + ";productName: coin");
		
		final BPPlugin lanreVan = getLanreVanPlugin();
		if(lanreVan != null){			
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {				
                @Override
                public void run() {   
                	lanreVan.payByLinePay(orderId, userId, price, "coin");
                }
            },50);			
		}
	}
		
	

}
