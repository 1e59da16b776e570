/*
 * Drives the apps page, the first fragment of MainActivity, under Robolectric against a local HTTP
 * server started from a stub file. The tests cover a full first page, the fallback shortcuts when
 * no server answers, appending pages by pulling from the grid's end, and how a tap follows an
 * app's link type or launches an installed app. It borrows the start, wait, idle and log helpers
 * of MainActivityTest, and stops any running server after each test.
 */
package com.elbelix.love.windows9;

import static com.elbelix.love.windows9.MainActivityTest.logs;
import static com.elbelix.love.windows9.MainActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import appsserver.AppsServer;

/**
 * instrumentedPackages lets Robolectric apply ShadowMobclickAgent to that class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public class AppsFragmentTest {

	/**
	 * Set only by start(true); a test that stops the server itself sets this to null so stopServer
	 * does not stop it a second time.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 closes the server at once, which frees its port for the next test.
			server.stop(0);
		}
	}

	/** Starts the app, with the apps server up or down, and waits for the first page's answer. */
	private AppsFragment start(boolean serverUp) throws Exception {
		if (serverUp) {
			// Started before the activity, so the fragment's first load already finds it.
			server = AppsServer.start("stubs/apps.json");
		}
		final AppsFragment fragment = (AppsFragment) MainActivityTest.start().get().fragments.get(0);
		// Both the success and the failure tests wait here, so the progress bar is hidden
		// whichever way the first load ends.
		waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
		return fragment;
	}

	private static Intent nextStarted() {
		// Pops the oldest activity intent started since the last call, or returns null if there is
		// none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static boolean refreshing(AppsFragment fragment) {
		// Reads the private flag of PullToRefreshBase, which is true between a pull and
		// onRefreshComplete.
		return ReflectionHelpers.getField(fragment.gridView, "refreshing");
	}

	private static void pullUp(final AppsFragment fragment) throws Exception {
		// Lets layout settle so the grid's last child has a position, which isReadyForPullEnd
		// needs.
		MainActivityTest.idleFor(100);
		long now = SystemClock.uptimeMillis();
		float x = fragment.gridView.getWidth() / 2f;
		// DOWN at y 300 sets startY. The MOVE to 250 is 50 px up, past the touch slop, so the
		// wrapper intercepts. UP at 150 is 150 px above the start, past the 64 dp threshold at the
		// default density, which starts a refresh.
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 250 },
				{ MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } }) {
			fragment.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], x, step[1], 0));
		}
		// Checked right after the UP, before the load can finish.
		assertTrue(refreshing(fragment));
		// Then waits until the fragment ends the refresh once its load has answered.
		waitFor(() -> !refreshing(fragment));
	}

	@Test
	public void firstPageFillsTheGrid() throws Exception {
		AppsFragment fragment = start(true);
		assertEquals(View.VISIBLE, fragment.gridView.getVisibility());
		assertEquals(View.GONE, fragment.scrollView.getVisibility());
		// The first page holds exactly PAGE_SIZE apps, and the stub's first entry is the launcher.
		assertEquals(AppsServer.PAGE_SIZE, fragment.adapter.getCount());
		assertEquals("Launcher", fragment.items.get(0).getName());
	}

	@Test
	public void failedLoadShowsLocalShortcutsThatOpenTheStore() throws Exception {
		// No server was started, so the first load fails.
		AppsFragment fragment = start(false);
		assertEquals(View.VISIBLE, fragment.scrollView.getVisibility());
		assertEquals(View.GONE, fragment.gridView.getVisibility());
		// The fallback view was set up, as the analytics log records.
		assertTrue(logs("MobclickAgent").contains("setupLocalAppsView"));
		int[] ids = { R.id.my_lanucher, R.id.my_locker, R.id.my_weather, R.id.my_calculator, R.id.my_boost,
				R.id.my_cricle, R.id.my_flat };
		String[] packages = { "home.solo.launcher.free", "home.solo.plugin.locker", "home.solo.plugin.weather",
				"home.solo.plugin.calculator", "home.solo.plugin.batterysaver", "com.solo.theme.colorfulcircle",
				"com.solo.theme.colorfulflat" };
		// ids and packages are paired by index, and each shortcut must open its package's store
		// page.
		for (int i = 0; i < ids.length; i++) {
			fragment.scrollView.findViewById(ids[i]).performClick();
			assertEquals("market://details?id=" + packages[i], nextStarted().getDataString());
		}
	}

	@Test
	public void pullFromTheEndAppendsTheNextPage() throws Exception {
		AppsFragment fragment = start(true);
		// The second page is added to the first, for 6 items in all, and the page counter moves to
		// 2.
		pullUp(fragment);
		assertEquals(2, fragment.page);
		assertEquals(6, fragment.adapter.getCount());

		// A further pull brings nothing new: the page stays at 2 and the list stays at 6 items.
		pullUp(fragment);
		assertEquals(2, fragment.page);
		assertEquals(6, fragment.items.size());

		// With the server gone the load fails and the page still stays at 2, so a failed load
		// never advances it.
		server.stop(0);
		server = null;
		pullUp(fragment);
		assertEquals(2, fragment.page);
	}

	@Test
	public void tapLaunchesOrFollowsTheAppsLinkType() throws Exception {
		AppsFragment fragment = start(true);
		// Child 0 of the wrapper is the GridView, added before the footer spinner.
		GridView grid = (GridView) fragment.gridView.getChildAt(0);
		// A tap passes a null view with equal position and id. Position 0 is the launcher, which
		// is not installed, so its market link opens.
		grid.performItemClick(null, 0, 0);
		assertTrue(logs("MobclickAgent").contains("online_app_click {item_position=0}"));
		assertEquals("market://details?id=home.solo.launcher.free", nextStarted().getDataString());
		grid.performItemClick(null, 1, 1);
		// Position 1 opens its web link; position 2 enqueues a download through DownloadManager.
		assertEquals("http://localhost:8089/weather", nextStarted().getDataString());
		grid.performItemClick(null, 2, 2);
		DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals("Locker", shadowOf(request).getTitle());
		assertEquals("http://localhost:8089/locker.apk", shadowOf(request).getUri().toString());
		// The file is named after the package, as AppUtils.downloadApp sets it.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("home.solo.plugin.locker.apk"));
		grid.performItemClick(null, 3, 3);
		// Position 3 is not installed and starts no activity.
		assertNull(nextStarted());

		// Installing the package alone gives no launch intent; the package manager also needs a
		// MAIN/LAUNCHER activity for it, which is registered below.
		PackageInfo info = new PackageInfo();
		info.packageName = "home.solo.plugin.calculator";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = info.packageName;
		launcher.activityInfo.name = info.packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName),
				launcher);
		grid.performItemClick(null, 3, 3);
		// Now that it is installed, the same tap launches the app instead.
		assertEquals(info.packageName, nextStarted().getComponent().getPackageName());
	}
}
