/*
 * Wraps the payment SDK as a plugin for SMS purchases. init reads the service id and secret key
 * from app metadata, creates the SDK client once and reports to Lua. payBySms starts a purchase
 * with this object as listener. Listener results become string codes for MPBridge, and pause and
 * resume are forwarded to the SDK once it exists.
 */
package com.games.core.mp;

import android.util.Log;

import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;
import com.games.utils.CommonUtils;
import com.mol.seaplus.Language;
import com.mol.seaplus.sdk.MOLSEAPlus;
import com.mol.seaplus.sdk.MOLSEAPlusListener;
import com.mol.seaplus.sdk.ResultHolder;

public class MPPlugin implements MOLSEAPlusListener, IPlugin {
    private static final String TAG = MPPlugin.class.getSimpleName();
    private static final String MOLPAY_SERVICEID = "mol_appid";
	private static final String MOLPAY_SECRETKEY = "mol_appkey";
    private boolean isDebug = false;
	private boolean initFlag = false;
    public MPPlugin(boolean debug) {
        isDebug = debug;
    }

    /**
	 * 初始化
	 */
	public void init() {
		// The flag is set first, so the init callback always reports true, even when the client
		// already existed.
		initFlag = true;
		String serviceId = CommonUtils.getAppMetaData(Cocos2dxActivityWrapper.getContext(), MOLPAY_SERVICEID);
		String secretKey = CommonUtils.getAppMetaData(Cocos2dxActivityWrapper.getContext(), MOLPAY_SECRETKEY);
		if (mol_seaPlus == null) {
			// The client is built only on the first init, with Thai language; test mode follows
			// the debug flag given to the constructor.
			mol_seaPlus = new MOLSEAPlus(Cocos2dxActivityWrapper.getContext(), serviceId, secretKey, Language.TH);
			MOLSEAPlus.enableTest(isDebug);
		}
		MPBridge.callLuaInitCompleteCallbackMethod(initFlag, "success");
	}

    /**
     * payBySms 短信
     * @param orderId      商户订单id
     * @param userId       用户id
     * @param pcode        计费点
     */
    public void payBySms(String orderId, String userId, String pcode){
        Log.i(TAG,"orderId="+orderId+";userId:"+userId+";pcode:"+pcode);
        // A null or empty pcode, or a call before init, starts nothing and sends no Lua callback.
        if(pcode!=null&&pcode.length()>0) {
            if(mol_seaPlus!=null) {
                mol_seaPlus.purchaseByPSMS(orderId, userId, pcode, "", "", this);
            }
        }else
            Log.i(TAG,"Pcode is null");
    }

    /**
     * Null until init; every use checks for null.
     */
    private MOLSEAPlus mol_seaPlus;

    @Override
    public void onPause() {
        if(mol_seaPlus!=null)
            mol_seaPlus.onPause();
    }

    @Override
    public void onResume() {
        if(mol_seaPlus!=null)
            mol_seaPlus.onResume();
    }

    @Override
    public void onUserCancel() {
        Log.i(TAG, "");
        // A user cancel is reported to Lua as "-100".
        MPBridge.callLuaPayCompleteCallbackMethod("-100");
    }

    @Override
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void setId(String idString) {

    }

    @Override
    public void onRequestEvent(int pEventCode) {

    }

    @Override
    public void onRequestError(int errorCode, String error) {
        Log.i(TAG, "" + errorCode + "" + error);
        // The numeric error code becomes the result string, for example 3 gives "3".
        MPBridge.callLuaPayCompleteCallbackMethod("" + errorCode);
    }

    @Override
    public void onRequestSuccess(MOLSEAPlus.PaymentChannel pPaymentChannel, ResultHolder pResultHolder) {
        String mPartnerTransactionID=pResultHolder.getPartnerTransactionId();
        String mPriceID=pResultHolder.getPriceId();
        String mMOLTransactionID=pResultHolder.getTransactionId();
        // Every success reports "200", whatever the payment channel or transaction ids.
        MPBridge.callLuaPayCompleteCallbackMethod("200");
    }
}
