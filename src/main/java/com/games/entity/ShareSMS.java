/*
 * Opens the device's SMS composer with SHARE_CONTENT prefilled, using an ACTION_SENDTO intent on a
 * bare "smsto:" URI so that the user picks the recipient. Empty content, or an error while
 * launching, does nothing beyond printing.
 */
package com.games.entity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.games.core.Cocos2dxActivityWrapper;

import java.util.HashMap;

public class ShareSMS extends BaseShare {
    private static ShareSMS instance = new ShareSMS();

    public static ShareSMS getInstance() {
        return instance;
    }

    @Override
    public void share(HashMap<String, String> shareData) {
        String content = shareData.get(SHARE_CONTENT);
        if (!TextUtils.isEmpty(content)) {

            try {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // "sms_body" is the extra that SMS apps read for the prefilled message text.
                sendIntent.putExtra("sms_body", content);
                Cocos2dxActivityWrapper.getContext().startActivity(sendIntent);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sharePic(HashMap<String, String> shareData) {

    }

}
