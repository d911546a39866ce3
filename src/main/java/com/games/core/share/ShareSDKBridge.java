/*
 * Gives Lua scripts static entry points for sharing content, sharing to Line and compressing an
 * image. Each request goes to the first registered ShareSDKPlugin and runs on the UI thread after
 * a 50 ms delay. Before that, each entry point stores the Lua function id it was given in one of
 * three static fields, where -1 means none is held, and releases any id held before. Results come
 * back through the callLua methods, which wait until the activity is resumed and then call the
 * stored Lua function with a string on the GL thread.
 */
package com.games.core.share;

import android.util.Log;

import com.games.core.Cocos2dxActivityUtil;
import com.games.core.Cocos2dxActivityWrapper;
import com.games.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 分享sdk cocos2dx插件
 */
public class ShareSDKBridge {

    final static String TAG = ShareSDKBridge.class.getSimpleName();

    // lua 端share接口 回调方法id
    static int shareCompleteCallBackId = -1;

    // lua端图片压缩回调
    static int compressBitmapCallBack = -1;

    // lua端分享到line回调
    static int shareToLineCallBack = -1;

    /**
     * Looks up every ShareSDKPlugin in the activity's plugin manager and returns the first one.
     * When the list is null or empty it logs and returns null, and the caller then skips the
     * request, although its callback id has already been stored.
     */
    private static ShareSDKPlugin getSharePlugin() {

        List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(ShareSDKPlugin.class);
        ShareSDKPlugin sharePlugin = null;
        if (plugins != null && plugins.size() > 0) {
            sharePlugin = (ShareSDKPlugin) plugins.get(0);
        } else {
            Log.d(TAG, "ShareSDKBridge not found");
        }
        return sharePlugin;
    }


    /**
     * 分享弹窗
     *
     * @param shareContent
     */
    public static void showFBShare(final String shareContent, int shareCallbackMethod) {
        // The callback is registered before the plugin lookup, so it is stored, and any earlier
        // one released, even when no plugin is found.
        setShareCallBack(shareCallbackMethod);
        final ShareSDKPlugin shareSdk = getSharePlugin();
        if (shareSdk != null) {
            // The caller returns at once; the plugin call runs on the UI thread 50 ms later.
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    shareSdk.showFBShare(shareContent);
                }
            }, 50);
        }
    }

    /**
     * 分享弹窗
     *
     * @param shareContent
     */
    public static void showLineShare(final String shareContent, int shareCallbackMethod) {
        // Stores the id in the Line-specific field, so the result reaches Lua through
        // callLuaShareToLineResult rather than through the general share callback.
        setShareToLineCallBack(shareCallbackMethod);
        final ShareSDKPlugin shareSdk = getSharePlugin();
        if (shareSdk != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    shareSdk.showLineShare(shareContent);
                }
            }, 50);
        }
    }

    /**
     * 测试分享
     * @param shareId 分享渠道id
     * @param shareContent 分享内容
     * @param shareUrl 分享链接
     * @param shareCallbackMethod lua回调方法
     */
    public static void showTestShare(int shareId, final String shareContent, final String shareUrl, int shareCallbackMethod) {
        // setShareOtherCallBack writes the same field as setShareCallBack, so a test share and an
        // ordinary share each replace the other's pending callback.
        setShareOtherCallBack(shareCallbackMethod);
        final ShareSDKPlugin shareSdk = getSharePlugin();
        if (shareSdk != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // shareId can be captured by the anonymous Runnable because it is never
                    // reassigned, which makes it effectively final.
                    shareSdk.showTestShare(shareContent, shareUrl, shareId);
                }
            }, 50);
        }
    }


    /**
     * 分享图片
     *
     * @param shareId
     * @param shareTitle
     * @param shareContent
     * @param picUrl
     * @param shareCallbackMethod
     * @param shareUrl
     */
    public static void showSharePic(int shareId, final String shareTitle, final String shareContent, final String picUrl, int shareCallbackMethod, final String shareUrl) {
        // Picture shares also use the shared completion field; picUrl is handed to the plugin as
        // the image path.
        setShareOtherCallBack(shareCallbackMethod);
        final ShareSDKPlugin shareSdk = getSharePlugin();
        if (shareSdk != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    shareSdk.showPhotoShare(shareTitle, shareContent, picUrl, shareId, shareUrl);
                }
            }, 50);
        }
    }

    /**
     * 只分享图片
     *
     * @param shareId
     * @param sharePicName
     * @param shareCallbackMethod
     */
    public static void showShareOnlyPic(int shareId, final String sharePicName, int shareCallbackMethod) {
        setShareOtherCallBack(shareCallbackMethod);
        final ShareSDKPlugin shareSdk = getSharePlugin();
        if (shareSdk != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    shareSdk.shareOnlyPhotoShare(sharePicName, shareId);
                }
            }, 50);
        }
    }

    /**
     * 压缩图片
     * @param picName       原始图片路径
     * @param compressMethod
     */
    public static void compressBitmap(final String picName, int compressMethod) {
        // Unlike the share setters, this one stores the compress callback even when it is -1, and
        // callLuaCompressResult then does nothing.
        setCompressPicResultCallBack(compressMethod);
        final ShareSDKPlugin shareSDKPlugin = getSharePlugin();
        if (shareSDKPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The plugin decodes, rescales and rewrites the file on the UI thread, then
                    // reports the new path or "failed" through callLuaCompressResult.
                    shareSDKPlugin.compressBitmap(picName);
                }
            }, 50);
        }
    }


    /**
     * lua 分享回调方法
     *
     * @param methodId
     */
    public static void setShareCallBack(int methodId) {
        // The old Lua function reference is released before the id is overwritten, so no replaced
        // function stays held. The field is reset to -1 so that a -1 argument leaves no old id
        // behind.
        if (shareCompleteCallBackId != -1) {
            // 释放前一次分享的回调
            Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCompleteCallBackId);
            shareCompleteCallBackId = -1;
        }
        // A -1 argument leaves the field cleared, so passing -1 just drops the current callback.
        if (methodId != -1) {
            shareCompleteCallBackId = methodId;
        }
    }

    /**
     * lua 图片压缩 回调方法
     * @param methodId
     */
    public static void setCompressPicResultCallBack(int methodId){
        if(compressBitmapCallBack != -1){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(compressBitmapCallBack);
            compressBitmapCallBack = -1;
        }
        compressBitmapCallBack = methodId;
    }
    //==========================================platform callback========================================================

    /**
     * lua 分享回调方法
     *
     * @param methodId
     */
    public static void setShareOtherCallBack(final int methodId) {
        // Same effect as setShareCallBack: both manage shareCompleteCallBackId.
        if (shareCompleteCallBackId != -1) {
            // 释放前一次分享的回调
            Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCompleteCallBackId);
            shareCompleteCallBackId = -1;
        }
        if (methodId != -1) {
            shareCompleteCallBackId = methodId;
        }
    }

    /**
     * lua 分享到line回调方法
     *
     * @param methodId
     */
    public static void setShareToLineCallBack(int methodId) {
        if (shareToLineCallBack != -1) {
            Log.d(TAG, "release lua function " + shareToLineCallBack);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(shareToLineCallBack);
            shareToLineCallBack = -1;
        }
        // The new id is stored even when it is -1, so passing -1 clears the field.
        shareToLineCallBack = methodId;
    }

    /**
     * When delay is true, and only if an activity context exists, the call waits until the
     * activity is resumed and then runs on the GL thread after 50 ms. Otherwise it is posted to
     * the GL thread as soon as the activity is resumed. The id is read when the GL task runs, so a
     * callback set in between receives the result.
     */
    public static void callLuaShareToLineResult(final String result, boolean delay) {
        Log.d(TAG, "callLuaShareToLineResult " + Thread.currentThread().getId());
        if (delay) {
            Cocos2dxActivityWrapper ctx = Cocos2dxActivityWrapper.getContext();
            if (ctx != null) {
                Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxActivityUtil.runOnGLThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareToLineCallBack, result);
                            }
                        }, 50);
                    }
                });
            }
        } else {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "call lua function callLuaShareToLineResultCallBack " + shareToLineCallBack + " " + result);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareToLineCallBack, result);
                        }
                    });
                }
            });
        }
    }

    public static void callLuaShareCompleteCallbackMethod(final String resultCodeStr) {
        Log.d(TAG, "callLuaShareCompleteCallbackMethod resultCodeStr:" + resultCodeStr);
        // This check skips the scheduling entirely when no share callback is registered.
        if (shareCompleteCallBackId != -1) {

            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The id is read again on the GL thread because a setter may have
                            // released or replaced it before the task runs. In that case either
                            // nothing is called or the newer function receives the result.
                            if (shareCompleteCallBackId != -1) {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCompleteCallBackId, resultCodeStr);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Called by ShareSDKPlugin.compressBitmap with the JPEG path on success or "failed" on an
     * exception. It uses the same resumed-then-GL-thread scheduling and the same double -1 check
     * as the share completion callback.
     */
    static void callLuaCompressResult(final String resultCodeStr) {
        Log.d(TAG, "callLuaCompressResult resultCodeStr:" + resultCodeStr);
        if (compressBitmapCallBack != -1) {

            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if (compressBitmapCallBack != -1) {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(compressBitmapCallBack, resultCodeStr);
                            }
                        }
                    });
                }
            });
        }
    }
}
