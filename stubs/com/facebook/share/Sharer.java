/*
 * Stand-in for the Facebook SDK's Sharer (the SDK is not served): only its Result, what a
 * successful share gives.
 */
package com.facebook.share;

public interface Sharer {
	/**
	 * Has no getPostId here, unlike the SDK's Result.
	 */
	class Result {
	}
}
