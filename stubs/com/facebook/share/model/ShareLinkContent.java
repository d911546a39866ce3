/*
 * Stand-in for the Facebook SDK's ShareLinkContent (the SDK is not served): a link with its
 * title, description and image.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
	ShareLinkContent(Bundle values) {
		super(values);
	}

	public static class Builder {
		private final Bundle values = new Bundle();

		public Builder setContentUrl(Uri url) {
			values.putParcelable("content_url", url);
			return this;
		}

		public Builder setContentTitle(String title) {
			values.putString("content_title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			values.putString("content_description", description);
			return this;
		}

		public Builder setImageUrl(Uri url) {
			values.putParcelable("image_url", url);
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(values);
		}
	}
}
