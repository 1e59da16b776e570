/*
 * Connects this theme app to its launcher package. It checks whether the launcher process is
 * running, starts the launcher's main activity, broadcasts the apply-theme action with this
 * theme's package and name, and records two values in the default shared preferences: the theme
 * being applied and a confirmed launcher download. As MainActivityTest drives it, prepareApply
 * comes first, the launcher is started if it is not running, and applyTheme's broadcast follows.
 */
package com.solo.theme.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.List;

public class ThemeUtils {

	public static final String LAUNCHER_PACKAGE = "home.solo.launcher.free";
	/**
	 * The action is namespaced under the launcher package:
	 * home.solo.launcher.free.action.APPLY_THEME.
	 */
	public static final String ACTION_APPLY_THEME = LAUNCHER_PACKAGE + ".action.APPLY_THEME";

	/**
	 * Computed once when the class loads and ends in a separator, so callers append a file name
	 * directly, e.g. <package>_share.jpg.
	 */
	public static final String shareDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "theme_share" + File.separator;

	public static boolean isLauncherRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list may be null; when no process name matches, the result is false.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (LAUNCHER_PACKAGE.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void startLauncher(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// An explicit component, home.solo.launcher.free.Launcher, so no chooser appears, and
		// startActivity throws if that activity does not exist.
		intent.setClassName(LAUNCHER_PACKAGE, LAUNCHER_PACKAGE + ".Launcher");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void applyTheme(Activity activity, String themePackage, String themeName) {
		Intent intent = new Intent(ACTION_APPLY_THEME);
		// setPackage limits delivery to receivers inside the launcher package.
		intent.setPackage(LAUNCHER_PACKAGE);
		intent.putExtra("theme_package", themePackage);
		intent.putExtra("theme_name", themeName);
		activity.sendBroadcast(intent);
	}

	// Stores this theme's package as the one being applied, before the launcher is asked.
	public static void prepareApply(Activity activity) {
		// commit writes synchronously, so the value is stored before this method returns.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("applying_theme", activity.getPackageName()).commit();
	}

	// Records that the user agreed to download the launcher.
	public static void onDownloadConfirmed(Context context) {
		// Also committed synchronously, and this class never clears the flag.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("download_confirmed", true).commit();
	}

	// The store page of the launcher takes over, so the theme screen is closed.
	public static void handleDownload(Activity activity) {
		activity.finish();
	}
}
