// Stand-in for one native ad of the ad SDK, which cannot be had here: impressions and clicks are
// only logged.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NativeAdDetails {
	private final Bitmap image;
	private final String title;

	NativeAdDetails(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public void sendImpression(Context context) {
		Log.i("NativeAdDetails", "impression " + title);
	}

	public void sendClick(Context context) {
		Log.i("NativeAdDetails", "click " + title);
	}

	public Bitmap getImageBitmap() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
