/*
 * Carries out the platform side of the share requests that ShareSDKBridge forwards. It builds a
 * Facebook link dialog, or packs text, picture and URL values into a string map for the BaseShare
 * found by share id. It can also rescale an image file to a JPEG of at most 960x504.
 * compressBitmap is the only method here that reports back to Lua, through
 * ShareSDKBridge.callLuaCompressResult.
 */
package com.games.core.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.games.core.IPlugin;
import com.games.core.facebook.FacebookBridge;
import com.games.entity.BaseShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareSDKPlugin implements IPlugin {

    private static final String TAG = ShareSDKPlugin.class.getSimpleName();

    private boolean isDebug = true;

    public ShareSDKPlugin(boolean debug) {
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

    /**
     * The string is parsed as the link's content URL. The dialog is shown only when ShareDialog
     * reports it can show link content; otherwise nothing happens and no result is reported from
     * here.
     */
    public void showFBShare(String shareUrl) {
        // 链接分享
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            FacebookBridge.getFacebookLoginPlugin().showShareDialog(linkContent);
        }
    }


    /**
     * Uses the fixed share id 2 and puts the same string under both share_content and share_url.
     */
    public void showLineShare(String shareUrl) {
        // 文本分享
        BaseShare baseShare = BaseShare.getBaseShareByShareId(2);
        HashMap<String, String> params = new HashMap<>();
        params.put("share_content", shareUrl);
        params.put("share_url", shareUrl);
        if (baseShare != null) {
            baseShare.share(params);
        } else {
            // When no BaseShare exists for the id, the failure is only printed to standard output
            // and Lua is not called.
            System.out.println("分享失败");
        }
    }

    public void showPhotoShare(final String shareTitle, final String shareContent, final String shareImagePath, final int shareId, final String shareUrl) {
        // 图片分享
        BaseShare baseShare = BaseShare.getBaseShareByShareId(shareId);
        HashMap<String, String> params = new HashMap<>();
        // Keys share_title, share_content, share_pic and share_url are what the BaseShare
        // implementation receives for a picture share.
        params.put("share_title", shareTitle);
        params.put("share_content", shareContent);
        params.put("share_pic", shareImagePath);
        params.put("share_url", shareUrl);
        if (baseShare != null) {
            baseShare.sharePic(params);
        } else {
            System.out.println("分享失败");
        }
    }

    /**
     * Only logs its arguments; it makes no share and triggers no callback.
     */
    public void showTestShare(String shareContent, String shareUrl, int shareId) {
        Log.i(TAG, "showTestShare, content:" + shareContent + ";url:" + shareUrl + ";shareId:" + shareId);
    }

    public void shareOnlyPhotoShare(final String shareImagePath, final int shareId) {
        BaseShare baseShare = BaseShare.getBaseShareByShareId(shareId);
        HashMap<String, String> params = new HashMap<>();
        // Only the share_pic key is set for a picture-only share.
        params.put("share_pic", shareImagePath);

        if (baseShare != null) {
            baseShare.shareOnlyPic(params);
        } else {
            System.out.println("分享失败");
        }
    }


    /**
     * Returns the smaller of the rounded height and width ratios, so the dimension that needs less
     * shrinking decides. Example: a 1920x2016 image against 960x504 gives widthRatio 2 and
     * heightRatio 4, so 2 is returned. An image no larger than the request in both dimensions gets
     * 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, double reqWidth, double reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * 压缩图片
     *
     * @param name
     */
    public void compressBitmap(String name) {
        // A null or empty name does nothing, and Lua then gets no compress result.
        if (!TextUtils.isEmpty(name)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 先只读取图片尺寸，用于计算采样率
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight for
                // calculateInSampleSize. The flag must be cleared before the real decode.
                BitmapFactory.decodeFile(name, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = calculateInSampleSize(options, 960.00, 504.00);
                Bitmap destBitmap = BitmapFactory.decodeFile(name, options);
                Matrix m = new Matrix();
                // Scales by the smaller of the two fit factors, capped at 1 so small images are
                // not enlarged. In the 1920x2016 example, sampling by 2 gives 960x1008, factors
                // 1.0 and 0.5, so the scale is 0.5 and the result is 480x504.
                float scalWidth = 960f / destBitmap.getWidth();
                float scalHeight = 504f / destBitmap.getHeight();
                float scale = scalWidth < scalHeight ? Math.min(scalWidth,
                        1.0f) : Math.min(scalHeight, 1.0f);
                // 缩放到不超过960x504，不放大
                m.setScale(scale, scale);
                destBitmap = Bitmap.createBitmap(destBitmap, 0, 0,
                        destBitmap.getWidth(),
                        destBitmap.getHeight(), m, true);
                // 删除原图，另存为jpg
                File destFile = new File(name);
                // The source file is deleted before writing. When name contains no ".png",
                // targetPath equals name and the JPEG is written to the same path.
                destFile.delete();
                String targetPath = name.replace(".png", ".jpg");
                FileOutputStream fos = new FileOutputStream(targetPath);
                // JPEG quality is 80. The bitmap can be recycled right after compressing because
                // its pixels are already in the stream.
                destBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                destBitmap.recycle();
                fos.flush();
                fos.close();
                ShareSDKBridge.callLuaCompressResult(targetPath);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the one raised when decodeFile returns null for an
                // unreadable file, reports "failed" to Lua.
                ShareSDKBridge.callLuaCompressResult("failed");
            }
        }
    }

}
