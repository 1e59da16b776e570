// Stand-in for the ad SDK's native ad request settings, which cannot be had here.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
	public enum NativeAdBitmapSize {
		/**
		 * Only one size exists here, while the SDK's enum offers several others.
		 */
		SIZE340X340(340, 340);

		final int width, height;

		NativeAdBitmapSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	int adsNumber = 1;
	boolean autoBitmapDownload;
	NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE340X340;

	public NativeAdPreferences setAdsNumber(int adsNumber) {
		this.adsNumber = adsNumber;
		return this;
	}

	public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
		this.autoBitmapDownload = autoBitmapDownload;
		return this;
	}

	public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
		this.imageSize = imageSize;
		return this;
	}
}
