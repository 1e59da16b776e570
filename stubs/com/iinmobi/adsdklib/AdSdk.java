// Stand-in for the floating ad SDK, which cannot be had here: it shows no ad and only logs.
package com.iinmobi.adsdklib;

import android.content.Context;
import android.util.Log;

public class AdSdk {
	public static void initSdk(Context context) {
		Log.i("AdSdk", "initSdk");
	}

	public static void dismissFloat(Context context) {
		Log.i("AdSdk", "dismissFloat");
	}
}
