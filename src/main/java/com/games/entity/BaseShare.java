/*
 * Maps an integer share id to one of five singleton sharers and gives every sharer no-op defaults
 * for the three share operations. Each subclass overrides only the operations it supports. The
 * string constants are the keys that callers put in the share data map and that the subclasses
 * read.
 */
package com.games.entity;

import java.util.HashMap;

public class BaseShare implements ShareInterface {
    public static final String SHARE_PIC = "share_pic";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_URL = "share_url";

    public static final int SHARE_SMS = 0;
    public static final int SHARE_FACEBOOK = 1;
    public static final int SHARE_LINE = 2;
    public static final int SHARE_FACEBOOK_INVITE = 3;
    public static final int SHARE_FB_MESSAGE = 4;

    /**
     * Ids outside 0 to 4 match no case and return null. For example, 2 returns the ShareLine
     * singleton, while 7 returns null.
     */
    public static BaseShare getBaseShareByShareId(int shareId) {
        BaseShare share = null;
        switch (shareId) {
            case SHARE_SMS:
                share = ShareSMS.getInstance();
                break;
            case SHARE_FACEBOOK:
                share = ShareFB.getInstance();
                break;
            case SHARE_LINE:
                share = ShareLine.getInstance();
                break;
            case SHARE_FACEBOOK_INVITE:
                share = ShareFBInvited.getInstance();
                break;
            case SHARE_FB_MESSAGE:
                share = ShareFBMessage.getInstance();
                break;
        }
        return share;
    }


    /**
     * Empty defaults mean that calling an operation a subclass does not override silently does
     * nothing and reports nothing.
     */
    @Override
    public void share(HashMap<String, String> shareData) {

    }

    @Override
    public void sharePic(HashMap<String, String> shareData) {

    }

    @Override
    public void shareOnlyPic(HashMap<String, String> shareData) {

    }

}
