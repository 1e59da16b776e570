/*
 * Under Robolectric, when this shadow is applied, these static methods run in place of the
 * analytics SDK's. Events and session pause or resume calls then only go to the Android log under
 * the tag MobclickAgent, and the context argument is never used.
 */
package com.elbelix.love.windows9;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/** Test shadow of the analytics SDK: it logs the events and session calls that the tests check. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
	@Implementation
	protected static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", event);
	}

	@Implementation
	protected static void onEvent(Context context, String event, Map<String, String> params) {
		Log.i("MobclickAgent", event + " " + params);
	}

	@Implementation
	protected static void onPause(Context context) {
		Log.i("MobclickAgent", "pause");
	}

	@Implementation
	protected static void onResume(Context context) {
		Log.i("MobclickAgent", "resume");
	}
}
