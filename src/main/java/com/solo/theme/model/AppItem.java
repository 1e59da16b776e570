/*
 * Holds one entry of the online apps list, immutable once built. AppsLoader creates it from the
 * server's JSON, AppUtils acts on its package and links, and AppsAdapter shows its name.
 */
package com.solo.theme.model;

/**
 * One app of the online apps list. The link type tells how an app that is not installed is
 * fetched: 0 by its market link, 1 by its web link, 2 by downloading its APK.
 */
public class AppItem {

	private final String name;
	private final String packageName;
	private final int linkType;
	private final String marketLink;
	private final String webLink;
	private final String downloadUrl;

	/**
	 * Takes the values as given, with no checks. AppsLoader requires name, package and link type,
	 * while any of the three links may be absent from the server's entry, so read the link that
	 * matches linkType.
	 */
	public AppItem(String name, String packageName, int linkType, String marketLink, String webLink,
			String downloadUrl) {
		this.name = name;
		this.packageName = packageName;
		this.linkType = linkType;
		this.marketLink = marketLink;
		this.webLink = webLink;
		this.downloadUrl = downloadUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getMarketLink() {
		return marketLink;
	}

	public String getWebLink() {
		return webLink;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
