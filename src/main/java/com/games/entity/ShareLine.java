/*
 * Sends the SHARE_CONTENT text to the app named by LINE_PACKAGE_NAME with a send intent, after
 * checking that the package is installed. Launch errors and a missing app are reported through
 * callLuaShareToLineResult instead of the general share callback that the other sharers use.
 * sharePic is overridden empty, and shareOnlyPic keeps BaseShare's no-op.
 */
package com.games.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.share.ShareSDKBridge;

import java.util.HashMap;

public class ShareLine extends BaseShare {
    private static ShareLine instance = new ShareLine();
    public static ShareLine getInstance() {
        return instance;
    }

    private static final String LINE_PACKAGE_NAME = "jp.naver.line.android";
    /**
     * Shared static monitor, so concurrent installed-package lookups run one at a time.
     */
    private static Object object = new Object();

    /**
     * True only when the package manager finds pkgName. A null context, a missing package or any
     * other exception all yield false.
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
    public void share(HashMap<String, String> shareData) {
        String content = shareData.get(SHARE_CONTENT);
        System.out.println(content);
        // Empty or missing content does nothing and reports nothing, whereas ShareFBMessage
        // reports "failed" in the same case.
        if (!TextUtils.isEmpty(content)) {
            if (isAppInstalled(LINE_PACKAGE_NAME, Cocos2dxActivityWrapper.getContext())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The generic text type with EXTRA_TEXT, restricted by setPackage to a single
                    // app, sends the text straight there without a chooser.
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.setPackage(LINE_PACKAGE_NAME);
                    // A successful launch sends no result back; only the two failure paths below
                    // report.
                    Cocos2dxActivityWrapper.getContext().startActivity(intent);

                }catch(Exception e) {
                    e.printStackTrace();
                    ShareSDKBridge.callLuaShareToLineResult("failed", true);
                }
            }
            else {
                // The package lookup found nothing, so no intent is attempted.
                ShareSDKBridge.callLuaShareToLineResult("uninstalled", true);
            }

        }
    }

    @Override
    public void sharePic(HashMap<String, String> shareData) {

    }
}
