package com.solo.theme.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtils {

	/** Opens the store page of a package; newTask starts it in a task of its own. */
	public static void openInMarket(Context context, String packageName, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			// With no store app installed, the request is dropped after printing the trace.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static boolean hasPackage(Context context, String packageName) {
		try {
			// Flags 0 ask for no extra details, because only whether the lookup throws matters
			// here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return hasPackage(context, packageName);
	}

	/** The installed package's version code, or -1 without it. */
	public static int getVersionCode(Context context, String packageName) {
		try {
			// A caller that compares this against a minimum, such as 64, sees a missing package as
			// below it.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
