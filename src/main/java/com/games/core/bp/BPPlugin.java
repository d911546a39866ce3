/*
 * Holds the LanreVan SDK state. initialize and init start Client.init, whose callback sets
 * initFlag and reports to Lua. The payment methods give the SDK one shared callback that forwards
 * each result code. An SMS payment made before init succeeds instead requests phone-state and SMS
 * permissions on Android 6 and later, and permissionResult restarts SDK init once READ_PHONE_STATE
 * is granted. onDestroy shuts the SDK client down.
 */
package com.games.core.bp;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrevan.interfaceClass.BlueInitCallback;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.LanreVan;
import com.lanrevan.pay.Client;
import com.lanrevan.pay.IPayCallback;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;
import com.games.core.LifecycleObserverAdapter;
import com.games.utils.CommonUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Wraps the LanreVan SDK; pay methods report back to Lua through BPBridge, and only SMS payment
 * checks initFlag.
 */
public  class BPPlugin extends LifecycleObserverAdapter implements IPlugin {	
	/**
	 * bIsShowLog decides whether payment results carry descriptive text to the bridge or an empty
	 * string.
	 */
	public BPPlugin(boolean bIsShowLog) {
		isDebug = bIsShowLog;
	}
	
	/**
	 * Set only by the SDK init callback: true after code 200, false after 404, and left unchanged
	 * for other codes.
	 */
	private boolean initFlag = false;
	private final static String TAG = BPPlugin.class.getSimpleName();
	private boolean isDebug = false;
	/**
	 * Request code used by both permission requests in payBySMS and matched in permissionResult.
	 */
	protected static final int REQUEST_CODE_ASK_PERMISSIONS = 100026;
	
	/**
	 * On the first run recorded in the firstConfig preferences, deletes lanrevan.db once. Failures
	 * here are ignored and SDK init still runs.
	 */
	public void init() {
		try {
			SharedPreferences share = Cocos2dxActivity.getContext().getSharedPreferences("firstConfig", Activity.MODE_PRIVATE);
			boolean bluepayfirstStart = share.getBoolean("bluepayfirstStart", false);
			if(!bluepayfirstStart) {
				Editor edit = share.edit();
				edit.putBoolean("bluepayfirstStart", true);
				edit.commit(); 
				Cocos2dxActivity.getContext().deleteDatabase("lanrevan.db");
			}
		} catch (Exception e) {
		}
		
		initBlueSDK();
	}
	
	public void payBySMS(String transactionId, String userId, int price, String productName) {
		
		// Before init succeeds, the payment is never attempted: permissions are requested or init
		// is retried, and Lua is told notinit at once.
		if(!initFlag) {
			// Runtime permission checks exist only from API 23; on older versions the method just
			// reports notinit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionCheckPhoneState = Cocos2dxActivityWrapper.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
				int permissionCheckSendSMS =  Cocos2dxActivityWrapper.getContext().checkSelfPermission(Manifest.permission.SEND_SMS);
						
				if (permissionCheckPhoneState != PackageManager.PERMISSION_GRANTED) {
					// One request asks for both missing permissions, since a second request made while
					// the first is pending is rejected; permissionResult handles them together.
					Cocos2dxActivityWrapper.getContext().requestPermissions(permissionCheckSendSMS != PackageManager.PERMISSION_GRANTED
							? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}
							: new String[]{Manifest.permission.READ_PHONE_STATE},
							REQUEST_CODE_ASK_PERMISSIONS);
				} else {
					// Phone-state access is already granted, so init is retried directly.
					initBlueSDK();
				}
				
				// Covers the case where only SEND_SMS is missing; when READ_PHONE_STATE was also
				// missing, the combined request above already asked for both.
				if (permissionCheckSendSMS != PackageManager.PERMISSION_GRANTED && permissionCheckPhoneState == PackageManager.PERMISSION_GRANTED) {
					Cocos2dxActivityWrapper.getContext().requestPermissions(new String[]{Manifest.permission.SEND_SMS},
							REQUEST_CODE_ASK_PERMISSIONS);
				}	
			}	
			
			// Sent whether or not permissions were requested; the payment is dropped, so any retry
			// has to come from Lua.
			BPBridge.callLuaPayCompleteCallbackMethod("notinit", "");
			
			return;
		}

		try {
			if (this.initFlag) {
				LanreVan lanreVan = LanreVan.getInstance();

				// The amount is price as a decimal string in THB, so 500 is sent as "500"; the
				// outcome arrives later through payCallBack.
				lanreVan.payBySMS(Cocos2dxActivityWrapper.getContext(), transactionId, "THB",
						price+"", 0, productName, true, payCallBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void payByOToCall(String transactionId, String userId, String productName, String cardNumber)
	{
		try
		{
			LanreVan lanreVan = LanreVan.getInstance();
			
			// Cash-card payment on the 12call channel; the SDK receives userId before
			// transactionId, the reverse of this method's parameter order.
			lanreVan.payByCashcard(Cocos2dxActivityWrapper.getContext(), userId, transactionId,
					productName, "12call", cardNumber, null, payCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void payByTrueMoney(String transactionId, String userId, String productName, String cardNumber)
	{
		try {

			LanreVan lanreVan = LanreVan.getInstance();

			// Same cash-card call as payByOToCall, on the truemoney channel.
			lanreVan.payByCashcard(Cocos2dxActivityWrapper.getContext(), userId,
					transactionId, productName, "truemoney", cardNumber,
					null, payCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void payByLinePay(String transactionId, String userId, int price, String productName)
	{
		try {
			String packageName = CommonUtils.getPackageName(Cocos2dxActivityWrapper.getContext());
			

			LanreVan lanreVan = LanreVan.getInstance();

			lanreVan.payByWallet(Cocos2dxActivityWrapper.getContext(), 
					userId, transactionId, 
					"THB", (price * 100) + "",
					productName, "line",
					"blp://" + packageName, true, payCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void payByHappyPay(String transactionId, String userId, String productName,String cardNumber, String serialNumber)
	{
		try {
			// The PIN is the serial first, then the card number: serial 123 and card 456 give
			// 123456.
			String pincode = serialNumber + cardNumber;	
			
			LanreVan lanreVan = LanreVan.getInstance();

			lanreVan.payByCashcard(Cocos2dxActivityWrapper.getContext(), 
					userId, transactionId, 
					productName, "happy", pincode, 
					null, payCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy(final Activity context){
		// Shuts down the SDK client when the activity is destroyed.
		Client.exit();
	}	
	
	private void initBlueSDK() {
		// Called from init, from payBySMS when phone-state access is already granted, and from
		// permissionResult; each call starts a new Client.init whose callback reports to Lua.
		Client.init(Cocos2dxActivityWrapper.getContext(), new BlueInitCallback(){

			public void initComplete(String loginResult, String resultDesc) {
				String strmsg = "";
				try {
					Log.i("LanreVan", resultDesc);					
					// A null loginResult throws here; its exception message then becomes strmsg
					// and initFlag keeps its earlier value.
					if (loginResult.equals("200")) {
						LanreVan.setLandscape(true);
						LanreVan.setShowCardLoading(true);
						initFlag = true;
						strmsg = "success";
					} else if (loginResult.equals("404")) {
						initFlag = false;
						strmsg = "failed";
					}else {
						// For other codes initFlag keeps its previous value, so Lua can receive
						// true together with a failure message.
						strmsg = "Fail! The code is:" + loginResult + " desc is:" + resultDesc;
					}
				} catch (Exception e) {
					strmsg = e.getMessage();
				}
				
				BPBridge.callLuaInitCompleteCallbackMethod(initFlag, strmsg);
			}
			
		});
	}
	
	@Override
	public void setId(String id) {
	}

	/**
	 * Shared by all payment methods; each SDK result reaches Lua only as its code string, while
	 * msg only reaches the bridge's log.
	 */
	private IPayCallback payCallBack = new IPayCallback() {
		@Override
		public void onFinished(BlueMessage blueMessage) {
			String msg = "result code:" + blueMessage.getCode() + " message:" + blueMessage.getDesc() + " code :" + blueMessage.getCode() + "   price:" + blueMessage.getPrice() + " Payment channel:" + blueMessage.getPublisher();
			if (!TextUtils.isEmpty(blueMessage.getOfflinePaymentCode()))
				msg = msg + ", " + blueMessage.getOfflinePaymentCode() + ". please go to " + blueMessage.getPublisher() + " to finish this payment";
			     
			// Outside debug mode the detailed text is dropped.
			if (!isDebug){
				msg = "";
			}
			
			String result = blueMessage.getCode() + "";
			BPBridge.callLuaPayCompleteCallbackMethod(result, msg);
		}
	};

	@Override
	public void initialize() {
		init();
	}
	
	@Override
	public void permissionResult(final int requestCode, final String[] permissions, final int[] grantResults){				
		// Only READ_PHONE_STATE matters: a grant restarts SDK init, the SEND_SMS outcome is
		// ignored, and empty arrays from a cancelled request do nothing.
		if(requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
			for(int i=0; i<permissions.length; ++i) {
				String sPermission = permissions[i];
				if(sPermission.equals(Manifest.permission.READ_PHONE_STATE)){
					if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
						initBlueSDK();
					}
				}
				
			}
		}
	}
	@Override
	public void onResume() {
		
	};
	@Override
	public void onPause() {
		
	};
}
