// Stand-in for the ad SDK's native ads, which cannot be had here: it reaches no network and answers
// on the main thread a little later with as many plain ads as were asked for.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
	private final ArrayList<NativeAdDetails> ads = new ArrayList<NativeAdDetails>();

	public StartAppNativeAd(Context context) {
	}

	public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
		// Loading never fails in this stub: after a fixed 500 ms the listener always gets
		// onReceiveAd, while the SDK calls onFailedToReceiveAd when no ad arrives.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ads.clear();
				for (int i = 1; i <= preferences.adsNumber; i++) {
					Bitmap bitmap = null;
					if (preferences.autoBitmapDownload) {
						bitmap = Bitmap.createBitmap(preferences.imageSize.width, preferences.imageSize.height,
								Bitmap.Config.ARGB_8888);
						bitmap.eraseColor(Color.rgb(0xFF, 0xC1, 0x07));
					}
					ads.add(new NativeAdDetails(bitmap, "Sample ad " + i));
				}
				listener.onReceiveAd(StartAppNativeAd.this);
			}
		}, 500);
	}

	public ArrayList<NativeAdDetails> getNativeAds() {
		return ads;
	}
}
