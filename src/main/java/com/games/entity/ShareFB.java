/*
 * Shares to Facebook in three ways, all reading their input from the BaseShare key constants.
 * shareOnlyPic decodes a local image file, halves it and shows the share dialog through
 * FacebookBridge's plugin. share posts a photo given by URI directly through ShareApi, and its
 * outcome only reaches the logging callback. sharePic shows a link-share dialog with a title,
 * description and image. The one path in this class that reports back through ShareSDKBridge is a
 * failed image decode.
 */
package com.games.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.games.core.facebook.FacebookBridge;
import com.games.core.share.ShareSDKBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFB extends BaseShare {
    /**
     * Eager singleton created when the class loads; getBaseShareByShareId hands out this one
     * instance.
     */
    private static ShareFB instance = new ShareFB();
    public static ShareFB getInstance() {
        return instance;
    }

    @Override
    public void shareOnlyPic(HashMap<String, String> shareData) {
        String pic = shareData.get(SHARE_PIC);
        System.out.println(pic);
        // A missing or empty path skips the share entirely, with no callback.
        if (!TextUtils.isEmpty(pic)) {

            // decodeFile returns null when the path is not a decodable image; that share fails.
            Bitmap bMap = BitmapFactory.decodeFile(pic);
            if (bMap == null) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                return;
            }
            Matrix matrix = new Matrix();
            // Scaling by 0.5 on both axes halves each side, so 1080x1920 becomes 540x960, a
            // quarter of the pixels; the filter flag in the next call smooths the result.
            matrix.setScale(0.5f, 0.5f);
            // createBitmap with a matrix yields a new scaled bitmap, and reassigning bMap drops
            // the reference to the full-size decode.
            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bMap)
                    .build();
            ShareContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            FacebookBridge.getFacebookLoginPlugin().showShareDialog(content);
        }

    }

    @Override
    public void share(HashMap<String, String> shareData) {
        String pic = shareData.get(SHARE_PIC);
        // Here pic is parsed as a URI for the image, whereas shareOnlyPic treats the same key as a
        // file path.
        if (!TextUtils.isEmpty(pic)) {
            //分享
            try {
                SharePhoto photo = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(pic))
                        .build();

                List<SharePhoto> photos = new ArrayList<SharePhoto>();
                photos.add(photo);
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .setPhotos(photos)
                        .build();
                // ShareApi.share posts without showing a dialog; success, cancel and error only
                // reach shareCallback, which prints them.
                ShareApi.share(content, shareCallback);
            } catch (Exception e) {
                // Errors while building or posting are printed and are not passed back to the
                // caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sharePic(HashMap<String, String> shareData) {
        String pic = shareData.get(SHARE_PIC);
        String title = shareData.get(SHARE_TITLE);
        String content = shareData.get(SHARE_CONTENT);
        // Values for missing keys are null, and none of the four is checked before being passed to
        // the builder.
        String url = shareData.get(SHARE_URL);
        //分享图片
        ShareContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setContentTitle(title)
                .setImageUrl(Uri.parse(pic))
                .setContentDescription(content)
                .build();
        // The dialog's outcome is handled inside the plugin; this method reports nothing itself.
        FacebookBridge.getFacebookLoginPlugin().showShareDialog(shareContent);
    }


    /**
     * Used only by share(), and each branch just prints to standard output.
     */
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
