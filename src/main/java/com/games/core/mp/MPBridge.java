/*
 * Static bridge between Lua scripts and the SMS payment plugin. Lua registers function handles for
 * init and payment results, then calls init or payBySms, which look up the first MPPlugin in the
 * activity's plugin manager and forward the call. The plugin reports back through the two
 * package-private callback methods. These deliver a string to the stored Lua handle once the
 * activity is resumed, on the GL thread.
 */
package com.games.core.mp;

import android.util.Log;

import com.games.core.Cocos2dxActivityUtil;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MPBridge {
    private static final String TAG = MPBridge.class.getSimpleName();

    /**
     * -1 means no Lua handle is registered; both callback methods skip delivery in that case.
     */
    static int initCompleteCallbackMethodId = -1;
    static int payCompleteCallbackMethodId = -1;

    /**
     * Returns the first matching plugin, or null when none is registered, in which case callers do
     * nothing.
     */
    private static MPPlugin getMOLPayPlugin(){
        MPPlugin molpay = null;
        List<IPlugin> paymentList = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(MPPlugin.class);
        if(paymentList != null && paymentList.size() > 0) {
            molpay = (MPPlugin) paymentList.get(0);
        }else{
            Log.d(TAG, "MOLPayBridge not found");
        }
        return molpay;
    }

    public static void setInitCompleteCallback(int scriptHandler){
        // Any previous handle is released before it is replaced, so passing -1 simply clears the
        // registration.
        if (initCompleteCallbackMethodId != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(initCompleteCallbackMethodId);
            initCompleteCallbackMethodId = -1;
        }
        if (scriptHandler != -1) {
            initCompleteCallbackMethodId = scriptHandler;
        }
    }

    public static void setPayCompleteCallback(int scriptHandler){
        if (payCompleteCallbackMethodId != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(payCompleteCallbackMethodId);
            payCompleteCallbackMethodId = -1;
        }
        if (scriptHandler != -1) {
            payCompleteCallbackMethodId = scriptHandler;
        }
    }

    public static void init() {
        Log.d(TAG, "init");
        MPPlugin molpay = getMOLPayPlugin();
        if (molpay != null) {
            molpay.init();
        }
    }

    public static void payBySms(String orderId, String userId, String pcode){
        Log.d(TAG, "payBySms: orderId:" + orderId + ";userId:" + userId + ";pcode:" + pcode);

        final MPPlugin molpay = getMOLPayPlugin();
        if (molpay != null) {
            // The payment call is posted to the UI thread with a 50 ms delay.
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    molpay.payBySms(orderId,userId,pcode);
                }
            },50);
        }
    }

    static void callLuaInitCompleteCallbackMethod(final boolean isSupported, final String resultMsg){
        Log.d(TAG, "callLuaInitCompleteCallbackMethod " + isSupported + "resultMsg:" + resultMsg);
        if (initCompleteCallbackMethodId != -1) {
            // Delivery waits until the activity is resumed, then moves to the GL thread; the
            // handle field is read at that moment, not when the callback was scheduled.
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only isSupported reaches Lua, as the string "true" or "false";
                            // resultMsg is only logged.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initCompleteCallbackMethodId,String.valueOf(isSupported));
                        }
                    });
                }
            });
        }
    }

    static void callLuaPayCompleteCallbackMethod(final String resultCode){
        Log.d(TAG, "callLuaPayCompleteCallbackMethod resultMsg:" + resultCode);
        if (payCompleteCallbackMethodId != -1) {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // resultCode is passed through unchanged, for example "200" on success
                            // or "-100" on user cancel from MPPlugin.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCompleteCallbackMethodId,resultCode);
                        }
                    });
                }
            });
        }
    }
}
