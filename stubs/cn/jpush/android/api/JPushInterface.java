/*
 * Holds JPush's broadcast action and extra key strings; the alias-and-tags call has an empty body
 * here and tells no server.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK, which no registry serves: the names the app uses. There is no
 * push service here; a push arrives as the broadcast of ACTION_NOTIFICATION_RECEIVED with the
 * extras below.
 */
public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/**
	 * Binds the alias and tags to this phone at the push service; with no push service there is
	 * no one to tell.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
