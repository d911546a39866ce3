/*
 * Stand-in for the Facebook SDK's SharePhotoContent (the SDK is not served): pictures to share,
 * each photo's values in the list "photos".
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	SharePhotoContent(Bundle values) {
		super(values);
	}

	public static class Builder {
		private final ArrayList<Bundle> photos = new ArrayList<Bundle>();

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo.values);
			return this;
		}

		public Builder setPhotos(List<SharePhoto> photos) {
			this.photos.clear();
			for (SharePhoto photo : photos) {
				addPhoto(photo);
			}
			return this;
		}

		public SharePhotoContent build() {
			Bundle values = new Bundle();
			values.putParcelableArrayList("photos", new ArrayList<Bundle>(photos));
			return new SharePhotoContent(values);
		}
	}
}
