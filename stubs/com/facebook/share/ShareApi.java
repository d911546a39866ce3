/*
 * Stand-in for the Facebook SDK's ShareApi (the SDK is not served), which posts as the signed-in
 * user without a dialog. The stand-in has no sign-in, so no user is ever signed in: onError.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
	public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
		callback.onError(new FacebookException("no user is signed in to share as"));
	}
}
