/*
 * Carries out what a tap on an online app asks for: building a request's extra query parameters,
 * checking whether a package is installed, launching it, opening a link or its store page, or
 * enqueuing its APK download. The install check and the store page go through PackageUtils.
 * Launches and links always add FLAG_ACTIVITY_NEW_TASK, so any Context can start them, not only an
 * Activity.
 */
package com.solo.theme.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Locale;

public class AppUtils {

	/** What an apps request carries besides the page. */
	public static HashMap<String, String> getRequestParams(Context context) {
		// AppsLoader.fetch appends each entry after page as a query parameter, e.g. package=<this
		// app's package>&locale=en_US for a US English default locale.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("package", context.getPackageName());
		params.put("locale", Locale.getDefault().toString());
		return params;
	}

	public static boolean isInstalled(Context context, String packageName) {
		return PackageUtils.hasPackage(context, packageName);
	}

	public static void launchApp(Context context, String packageName) {
		// This is null when the package is absent or has no launcher activity, and then nothing is
		// started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void openMarketLink(Context context, String link) {
		openLink(context, link);
	}

	public static void openWebLink(Context context, String link) {
		openLink(context, link);
	}

	private static void openLink(Context context, String link) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// With no app to handle the link, the tap does nothing beyond printing the trace.
			e.printStackTrace();
		}
	}

	public static void showInMarket(Context context, String packageName, boolean newTask) {
		PackageUtils.openInMarket(context, packageName, newTask);
	}

	/** Enqueues the APK's download, titled with the app's name, into a file named after its package. */
	public static void downloadApp(Context context, String name, String packageName, String url, int position) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		// Saves into the public Downloads directory as <package>.apk, e.g.
		// home.solo.plugin.locker.apk for the test's locker entry.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, packageName + ".apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns at once, and the system download service fetches the file afterwards.
		manager.enqueue(request);
	}
}
