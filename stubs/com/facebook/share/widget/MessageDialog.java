/*
 * Stand-in for the Facebook SDK's MessageDialog (the SDK is not served): the ShareDialog's way,
 * through Messenger's part.
 */
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
	public MessageDialog(Activity activity) {
		super(activity, "com.facebook.orca", 0xFB02);
	}
}
