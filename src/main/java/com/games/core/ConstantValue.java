/*
 * Process-wide mutable statics: one boolean starting false and four strings starting null.
 */
package com.games.core;

public class ConstantValue {
	public static boolean isFBInvitedSetUp = false;
	public static String  google_ad_id;
	public static String  google_push_id;
	public static String  google_push_sid;
	public static String  google_push_action;
}
