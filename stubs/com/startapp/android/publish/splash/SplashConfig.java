// Stand-in for the ad SDK's splash settings, which cannot be had here.
package com.startapp.android.publish.splash;

public class SplashConfig {
	/**
	 * Only SKY exists here, while the SDK offers more themes.
	 */
	public enum Theme { SKY }

	public Theme theme;
	public int logo;
	public String appName;

	public SplashConfig setTheme(Theme theme) {
		this.theme = theme;
		return this;
	}

	public SplashConfig setLogo(int logo) {
		this.logo = logo;
		return this;
	}

	public SplashConfig setAppName(String appName) {
		this.appName = appName;
		return this;
	}
}
