package com.games.entity;

import java.util.HashMap;

/**
 * Three share modes, each taking a map keyed by the BaseShare.SHARE_* constants.
 */
public interface ShareInterface {

    public void share(HashMap<String, String> shareData);
    public void sharePic(HashMap<String, String> shareData);
    public void shareOnlyPic(HashMap<String, String> shareData);

}
