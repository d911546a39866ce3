/*
 * Stand-in for the Facebook SDK's AppInviteDialog (the SDK is not served): showing starts the
 * Facebook app's part for result with the invite's values as extras.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static boolean canShow() {
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		new ShareDialog(activity, "com.facebook.katana", 0xFB03).show(content);
	}
}
