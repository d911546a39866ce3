/*
 * Sends content to the Messenger app. sharePic sends the SHARE_CONTENT text with a send intent
 * aimed at the Messenger package once it is found to be installed. shareOnlyPic decodes a local
 * image, halves it and passes it to the bridge's message dialog. The only outcomes reported
 * through ShareSDKBridge are "failed" and "uninstalled"; a successful launch reports nothing here.
 * The static lock object serializes installed-package lookups.
 */
package com.games.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.facebook.FacebookBridge;
import com.games.core.share.ShareSDKBridge;

import java.util.HashMap;

public class ShareFBMessage extends BaseShare {
    private static ShareFBMessage instance = new ShareFBMessage();
    /**
     * Static, so every caller of isAppInstalled synchronizes on the same monitor.
     */
    private static Object object = new Object();
    private static final String MESSENGER_PACKAGE_NAME = "com.facebook.orca";

    public static ShareFBMessage getInstance() {
        return instance;
    }

    @Override
    public void sharePic(HashMap<String, String> shareData) {
        String content = shareData.get(SHARE_CONTENT);
        // Missing or empty text reports "failed" at once and launches nothing.
        if (TextUtils.isEmpty(content)) {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
        }
        else {
            if (isAppInstalled(MESSENGER_PACKAGE_NAME, Cocos2dxActivityWrapper.getContext())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The generic text type carries the content as EXTRA_TEXT, and setPackage
                    // limits resolution to the one app, so no chooser appears.
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.setPackage(MESSENGER_PACKAGE_NAME);
                    Cocos2dxActivityWrapper.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A launch error, such as no activity in that package accepting the intent, is
                    // reported as "failed".
                    ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                }

            }
            else {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("uninstalled");
            }


        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; any exception, including
     * NameNotFoundException, yields false. A null context returns false without any lookup.
     */
    private static boolean isAppInstalled(String pkgName, Context context) {
        boolean bRet = false;
        if (context != null) {

            synchronized (object) {
                try {
                    PackageManager pm = context.getPackageManager();
                    pm.getPackageInfo(pkgName,
                            PackageManager.GET_ACTIVITIES);
                    bRet = true;
                } catch (PackageManager.NameNotFoundException e) {
                    bRet = false;
                } catch (RuntimeException re) {
                    bRet = false;
                } catch (Exception e) {
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    @Override
    public void shareOnlyPic(HashMap<String, String> shareData) {
        String pic = shareData.get(SHARE_PIC);
        // An empty or missing path does nothing and sends no callback.
        if (!TextUtils.isEmpty(pic)) {

            Bitmap bMap = BitmapFactory.decodeFile(pic);
            if (bMap == null) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                return;
            }
            Matrix matrix = new Matrix();
            // Halves width and height, for example from 800x600 to 400x300, before the bitmap is
            // wrapped in a SharePhoto.
            matrix.setScale(0.5f, 0.5f);
            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bMap)
                    .build();
            ShareContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // Any result other than -1 or -2 is left unreported by this method.
            int result = FacebookBridge.getFacebookLoginPlugin().showShareDialogMsg(content);

            // -1: dialog could not be shown, -2: Messenger not installed
            if (result == -1) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
            }
            else if (result == -2) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("uninstalled");
            }
        }

    }

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            System.out.println("cancel");
        }

        @Override
        public void onError(FacebookException error) {
            System.out.println(String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            System.out.println("Success!");
        }
    };

}
