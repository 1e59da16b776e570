// Stand-in for the analytics SDK, which cannot be had here: it only logs the events it is given.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class a_2 {
	public static void a(Context context, String event) {
		Log.i("a_2", event);
	}

	public static void a(Context context, String event, HashMap<String, String> params) {
		Log.i("a_2", event + " " + params);
	}

	/** Session pause. */
	public static void a(Context context) {
		Log.i("a_2", "pause");
	}

	/** Session resume. */
	public static void b(Context context) {
		Log.i("a_2", "resume");
	}
}
