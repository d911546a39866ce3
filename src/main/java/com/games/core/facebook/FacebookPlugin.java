/*
 * Opens the share dialog or the message dialog for the given content, with one shared callback
 * manager. Activity results are forwarded to that manager, which lets the dialog's outcome reach
 * shareCallback. The forwarding works because the activity registers this plugin as a lifecycle
 * observer in onCreate. shareCallback then reports "success", "cancel" or "failed" to Lua through
 * ShareSDKBridge. The IPlugin hooks do nothing.
 */
package com.games.core.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;
import com.games.core.LifecycleObserverAdapter;
import com.games.core.share.ShareSDKBridge;

/**
 * Shows the Facebook share and Messenger dialogs; their results reach Lua's share callback
 * through ShareSDKBridge.
 */
public class FacebookPlugin extends LifecycleObserverAdapter implements IPlugin {

    private static final String TAG = FacebookPlugin.class.getSimpleName();

    /**
     * Starts as true, but the constructor always overwrites it with the activity's debuggable
     * flag. It only decides whether share errors are logged.
     */
    private boolean isDebug = true;

    /**
     * Shared by both dialogs. Results reach it only through onActivityResult below.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookPlugin(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setId(String s) {

    }

    @Override
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void showShareDialog(ShareContent content) {
        ShareDialog dialog = new ShareDialog(Cocos2dxActivityWrapper.getContext());
        dialog.registerCallback(callbackManager, shareCallback);
        dialog.show(content);
    }

    /**
     * -2 when Messenger is not installed, -1 when its dialog can't show the content, else shows
     * it and answers 0.
     */
    public int showShareDialogMsg(ShareContent content) {
        Activity activity = Cocos2dxActivityWrapper.getContext();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // returns -2 before any dialog is built.
            activity.getPackageManager().getPackageInfo("com.facebook.orca", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -2;
        }
        // canShow is asked about the content's class. If the message dialog can't show that type,
        // the answer is -1 and nothing opens.
        if (!MessageDialog.canShow(content.getClass())) {
            return -1;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.registerCallback(callbackManager, shareCallback);
        dialog.show(content);
        return 0;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built with the instance, so isDebug is read when an error arrives, not when the field was
     * set.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("success");
        }

        @Override
        public void onCancel() {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("cancel");
        }

        @Override
        public void onError(FacebookException error) {
            if (isDebug) {
                Log.d(TAG, "share error: " + error);
            }
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
        }
    };
}
