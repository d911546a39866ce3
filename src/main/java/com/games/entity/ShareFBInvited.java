/*
 * When SHARE_URL is non-empty and the SDK says the app invite dialog can be shown, builds invite
 * content with that URL as the app link and opens the dialog on the wrapper's context. Otherwise
 * it does nothing and reports nothing.
 */
package com.games.entity;

import android.text.TextUtils;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.games.core.Cocos2dxActivityWrapper;

import java.util.HashMap;

public class ShareFBInvited extends BaseShare {
    private static ShareFBInvited instance = new ShareFBInvited();

    public static ShareFBInvited getInstance() {
        return instance;
    }

    @Override
    public void share(HashMap<String, String> shareData) {
        String url = shareData.get(SHARE_URL);
        if (!TextUtils.isEmpty(url)) {
            //分享
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(url)
                        .build();
                AppInviteDialog.show(Cocos2dxActivityWrapper.getContext(), content);
            }
        }
    }

}
