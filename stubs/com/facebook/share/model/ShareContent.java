/*
 * Stand-in for the Facebook SDK's ShareContent (the SDK is not served), what a dialog shares. Its
 * values are kept in a Bundle, which the dialog hands to the Facebook app as the intent's extras.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	private final Bundle values;

	ShareContent(Bundle values) {
		this.values = new Bundle(values);
	}

	/** The values the Facebook app receives. */
	public Bundle getValues() {
		return new Bundle(values);
	}
}
