/*
 * Stand-in for the Facebook SDK's AppInviteContent (the SDK is not served): an invite to the app
 * behind an app link.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareContent {
	AppInviteContent(Bundle values) {
		super(values);
	}

	public static class Builder {
		private final Bundle values = new Bundle();

		public Builder setApplinkUrl(String url) {
			values.putString("applink_url", url);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(values);
		}
	}
}
