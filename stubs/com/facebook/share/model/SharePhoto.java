/*
 * Stand-in for the Facebook SDK's SharePhoto (the SDK is not served): one picture, as a bitmap or
 * an image url.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class SharePhoto {
	final Bundle values;

	SharePhoto(Bundle values) {
		this.values = new Bundle(values);
	}

	public static class Builder {
		private final Bundle values = new Bundle();

		public Builder setBitmap(Bitmap bitmap) {
			values.putParcelable("bitmap", bitmap);
			return this;
		}

		public Builder setImageUrl(Uri url) {
			values.putParcelable("image_url", url);
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(values);
		}
	}
}
