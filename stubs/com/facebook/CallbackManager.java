/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK is not served): it keeps the callback
 * of each dialog by request code and hands it the Facebook app's result, which reaches the
 * activity's onActivityResult: RESULT_OK is a success, anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.share.Sharer;

public class CallbackManager {
	private final SparseArray<FacebookCallback<Sharer.Result>> callbacks = new SparseArray<FacebookCallback<Sharer.Result>>();

	/** Called by the dialogs' registerCallback. */
	public void register(int requestCode, FacebookCallback<Sharer.Result> callback) {
		callbacks.put(requestCode, callback);
	}

	/** Whether the result was one of a registered dialog's. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			callback.onSuccess(new Sharer.Result());
		} else {
			// Every non-OK result cancels here and onError is never called, whereas the SDK
			// reports errors from the result data.
			callback.onCancel();
		}
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
