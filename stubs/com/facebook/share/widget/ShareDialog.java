/*
 * Stand-in for the Facebook SDK's ShareDialog (the SDK is not served). Showing starts the Facebook
 * app's part for result, the content's values as the intent's extras; the result comes back
 * through the activity's onActivityResult to the registered CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
	private final Activity activity;
	private final String packageName;
	private final int requestCode;

	public ShareDialog(Activity activity) {
		this(activity, "com.facebook.katana", 0xFB01);
	}

	ShareDialog(Activity activity, String packageName, int requestCode) {
		this.activity = activity;
		this.packageName = packageName;
		this.requestCode = requestCode;
	}

	/** The app's part takes every kind of content. */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		// Always true here; the SDK's gives false for content that neither the installed app nor
		// its web fallback can show.
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(requestCode, callback);
	}

	public void show(ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName).putExtras(content.getValues());
		activity.startActivityForResult(intent, requestCode);
	}
}
