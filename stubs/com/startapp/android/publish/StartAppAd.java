// Stand-in for the ad SDK's interstitial, splash and slider ads, which cannot be had here: it shows
// no ad and only logs.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
		Log.i("StartAppAd", "init " + appId);
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i("StartAppAd", "showSplash " + config.appName);
	}

	public static void showSlider(Activity activity) {
		Log.i("StartAppAd", "showSlider");
	}

	public void onResume() {
		Log.i("StartAppAd", "onResume");
	}

	public void onPause() {
		Log.i("StartAppAd", "onPause");
	}
}
