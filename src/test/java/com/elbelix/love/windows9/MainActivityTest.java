/*
 * Drives MainActivity end to end under Robolectric, with the main looper and choreographer
 * advanced only through idleFor and waitFor. Each test starts the activity through start and sets
 * up packages, running processes or share targets through shadows. It then clicks views or menu
 * items and checks started intents, broadcasts, shared preferences, dialogs, toasts, and log lines
 * under the analytics and ad SDK tags. The static helpers are shared with AppsFragmentTest.
 */
package com.elbelix.love.windows9;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.solo.theme.util.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public class MainActivityTest {

	/**
	 * The launcher package the theme targets, equal to ThemeUtils.LAUNCHER_PACKAGE.
	 */
	static final String LAUNCHER = "home.solo.launcher.free";

	/** Idles the main looper until the condition holds, as other threads post to it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds, each a 10 ms real sleep so worker threads can run plus 1 ms of looper
		// time so their posts execute; about five seconds in all before the final check.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
		// Checked once more, so a timeout fails the test with an assertion instead of passing
		// silently.
		assertTrue(condition.call());
	}

	/** Starts MainActivity as a launcher tap would and lets the page-building thread finish. */
	static ActivityController<MainActivity> start() throws Exception {
		// Frame callbacks then follow the looper clock, which keeps animation steps under the
		// test's control.
		ShadowChoreographer.setPaused(true);
		// setup runs create, start and resume and makes the activity visible.
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The pager's adapter is set once the page-building thread has posted back, so the
		// fragments exist after this wait.
		waitFor(() -> controller.get().pager.getAdapter() != null);
		// Runs the layout and frame work queued after the adapter was set.
		idleFor(100);
		return controller;
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void installLauncher(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = LAUNCHER;
		info.versionCode = versionCode;
		// versionCode feeds the launcher version checks, e.g. 63 against 64 in the more-button
		// test.
		shadowOf(app().getPackageManager()).installPackage(info);
		// Registers the launcher's main activity so an explicit start of
		// home.solo.launcher.free.Launcher resolves.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName(LAUNCHER, LAUNCHER + ".Launcher"));
	}

	/** Lets the clock run in frame-sized steps, so that animations advance as on a device. */
	static void idleFor(long millis) {
		// Example: 15 ms runs two 10 ms steps, and each step runs the frame callbacks and delayed
		// posts that fall due within it.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void startBuildsPagesAndRecordsOnlyTheFirstLaunch() throws Exception {
		// With no launcher installed, the pager opens on page 1.
		MainActivity activity = start().get();
		assertTrue(logs("AdSdk").contains("initSdk"));
		assertTrue(logs("StartAppAd").contains("showSlider"));
		assertNotEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(6, activity.pager.getAdapter().getCount());
		assertSame(activity.pager, ReflectionHelpers.getField(activity.pageIndicator, "pager"));
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(logs("MobclickAgent").contains("natural_increased"));
		// The share image is written under ThemeUtils.shareDir as <package>_share.jpg, with the
		// bytes of preview1.
		File share = new File(ThemeUtils.shareDir + activity.getPackageName() + "_share.jpg");
		assertArrayEquals(activity.getResources().openRawResource(R.drawable.preview1).readAllBytes(),
				Files.readAllBytes(share.toPath()));

		// The second launch logs neither install event, so only the first launch is ever counted.
		ShadowLog.clear();
		start();
		assertFalse(logs("MobclickAgent").contains("natural_increased"));
		assertFalse(logs("MobclickAgent").contains("not_natural_increased"));
	}

	@Test
	public void launcherMissingShowsDownloadAndAnimatesTheBadge() throws Exception {
		// With no launcher, the download button and the badge show and the hint stays hidden.
		MainActivity activity = start().get();
		View badge = activity.findViewById(R.id.animatedView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadButton).getVisibility());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hintText).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hintView).getVisibility());
		// After 1.6 s the badge has not moved sideways yet but is rotating; 30 s later it has slid
		// a full screen width.
		idleFor(1600);
		assertEquals(0f, badge.getTranslationX(), 0.01f);
		assertNotEquals(0f, badge.getRotation(), 0.01f);
		idleFor(30000);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, badge.getTranslationX(), 0.01f);
	}

	@Test
	public void launcherInstalledShowsHintAndOpensOnTheAppsPage() throws Exception {
		installLauncher(70);
		// With the launcher installed, the hint replaces the download controls and the pager opens
		// on page 0.
		MainActivity activity = start().get();
		assertEquals(View.GONE, activity.findViewById(R.id.downloadButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.animatedView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hintText).getVisibility());
		assertEquals(0, activity.pager.getCurrentItem());
		assertTrue(logs("MobclickAgent").contains("not_natural_increased"));
	}

	@Test
	public void swipeTurnsPagesAndMovesTheIndicator() throws Exception {
		MainActivity activity = start().get();
		View page1 = activity.fragments.get(1).getView();
		View page2 = activity.fragments.get(2).getView();
		// Robolectric draws no frames, so a smooth scroll to the first page is ended here, as a draw would.
		idleFor(1000);
		activity.pager.computeScroll();
		assertTrue(activity.pager.beginFakeDrag());
		// Drags 200 px left, toward page 2; mid-drag the Tablet effect has turned both pages in
		// view.
		activity.pager.fakeDragBy(-200);
		assertNotEquals(0f, page1.getRotationY(), 0.01f);
		assertNotEquals(0f, page2.getRotationY(), 0.01f);
		// Ending the drag lets the pager settle on page 2, and onPageSelected moves the indicator
		// there.
		activity.pager.endFakeDrag();
		idleFor(1000);
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals(2, (int) ReflectionHelpers.getField(activity.pageIndicator, "currentPage"));
	}

	@Test
	public void applyHandsTheThemeToTheLauncher() throws Exception {
		installLauncher(70);
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		// The launcher is installed but not running, so the click shows the progress dialog,
		// stores the applying theme and starts the launcher.
		activity.findViewById(R.id.applyButton).performClick();
		assertTrue(activity.progressDialog.isShowing());
		assertEquals(activity.getPackageName(),
				PreferenceManager.getDefaultSharedPreferences(activity).getString("applying_theme", null));
		assertEquals(new ComponentName(LAUNCHER, LAUNCHER + ".Launcher"), nextStarted().getComponent());
		// Pausing hides the dialog. The broadcast follows 500 ms later, the activity finishes
		// another 500 ms after that, and no further activity is started.
		controller.pause();
		assertFalse(activity.progressDialog.isShowing());
		idleFor(500);
		Intent apply = shadowOf(app()).getBroadcastIntents().get(0);
		assertEquals(LAUNCHER, apply.getPackage());
		assertEquals(activity.getPackageName(), apply.getStringExtra("theme_package"));
		assertEquals(activity.getString(R.string.app_name), apply.getStringExtra("theme_name"));
		assertFalse(activity.isFinishing());
		idleFor(500);
		assertTrue(activity.isFinishing());
		assertNull(nextStarted());

		// Now the launcher is listed as running, so a click starts nothing at once; the launcher
		// comes up after the delay and the activity finishes.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = LAUNCHER;
		shadowOf((ActivityManager) app().getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
		activity = start().get();
		activity.findViewById(R.id.applyButton).performClick();
		assertNull(nextStarted());
		idleFor(1000);
		assertEquals(LAUNCHER, nextStarted().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadDialogOpensTheLauncherStorePage() throws Exception {
		MainActivity activity = start().get();
		// With no launcher installed, each of these three buttons opens a fresh dialog instead of
		// acting.
		for (int id : new int[] { R.id.downloadButton, R.id.animatedView, R.id.applyButton }) {
			Dialog before = ShadowDialog.getLatestDialog();
			activity.findViewById(id).performClick();
			assertNotSame(before, ShadowDialog.getLatestDialog());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		// Confirming records the flag, opens the launcher's store page, dismisses the dialog and
		// finishes the activity.
		dialog.findViewById(R.id.confirmButton).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("download_confirmed", false));
		assertEquals("market://details?id=" + LAUNCHER, nextStarted().getDataString());
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateOpensThisAppsStorePage() throws Exception {
		MainActivity activity = start().get();
		activity.findViewById(R.id.rateButton).performClick();
		assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
	}

	@Test
	public void moreOpensLauncherThemesFromVersion64ElseAStoreSearch() throws Exception {
		// checkActivities(true) makes startActivity throw for intents that no activity resolves,
		// so the missing-store toast path runs.
		shadowOf(app()).checkActivities(true);
		MainActivity activity = start().get();
		activity.findViewById(R.id.moreButton).performClick();
		assertEquals(activity.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		shadowOf(app()).checkActivities(false);
		// Version 63 falls back to a store search by publisher; version 64 and above opens the
		// launcher's theme activity.
		installLauncher(63);
		activity = start().get();
		activity.findViewById(R.id.moreButton).performClick();
		assertEquals("market://search?q=pub:Example Studio", nextStarted().getDataString());
		assertTrue(activity.isFinishing());

		installLauncher(64);
		activity = start().get();
		activity.findViewById(R.id.moreButton).performClick();
		assertEquals(LAUNCHER + ".theme.ThemeActivity", nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersEveryTextAppAndUpFinishes() throws Exception {
		// Registers two text share targets in order; the first becomes the chooser's main intent
		// and the other goes into its initial intents.
		for (String pkg : new String[] { "com.google.android.gm", "org.example.chat" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Share";
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		MainActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", first.getPackage());
		assertEquals(activity.getString(R.string.share_subject), first.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
		assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
		// The stream points at the share image written during start.
		assertEquals("file://" + ThemeUtils.shareDir + activity.getPackageName() + "_share.jpg",
				first.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		Intent other = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals("org.example.chat", other.getPackage());

		// The Up button, enabled at start through DISPLAY_HOME_AS_UP, finishes the activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nativeAdFillsTheDetailBannerAndSendsClicks() throws Exception {
		MainActivity activity = start().get();
		// Page 5 is the info page, whose banner shows a native ad.
		activity.pager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		View page = activity.infoFragment.getView();
		assertEquals(activity.getString(R.string.app_description),
				((TextView) page.findViewById(R.id.title_caption)).getText().toString());
		View banner = (View) page.findViewById(R.id.banner_img).getParent();
		// Before the ad arrives, a banner click records no ad click.
		banner.performClick();
		assertFalse(logs("MobclickAgent").contains("native_ad_click"));

		// After a second the ad has loaded, its impression is logged, and its image and caption
		// fill the banner.
		idleFor(1000);
		assertTrue(logs("NativeAdDetails").contains("impression Sample ad 1"));
		BitmapDrawable image = (BitmapDrawable) ((android.widget.ImageView) page.findViewById(R.id.banner_img)).getDrawable();
		assertEquals(340, image.getBitmap().getWidth());
		assertEquals("Sample ad 1", ((TextView) page.findViewById(R.id.banner_cption)).getText().toString());
		// Now the click reaches the ad and is also counted under the analytics tag.
		banner.performClick();
		assertTrue(logs("NativeAdDetails").contains("click Sample ad 1"));
		assertTrue(logs("MobclickAgent").contains("native_ad_click"));
	}

	@Test
	public void lifecycleReachesTheSdksAndDestroyReleasesViews() throws Exception {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		// Gives the badge animation time to start.
		idleFor(2500);
		AnimatorSet first = activity.animatorSet;
		assertTrue(first.isRunning());
		controller.pause();
		assertTrue(logs("MobclickAgent").contains("pause"));
		assertTrue(logs("StartAppAd").contains("onPause"));
		ShadowLog.clear();
		// Resuming builds a new animator set and stops the old one.
		controller.resume();
		assertTrue(logs("MobclickAgent").contains("resume"));
		assertTrue(logs("StartAppAd").contains("onResume"));
		idleFor(500);
		assertNotSame(first, activity.animatorSet);
		assertFalse(first.isRunning());
		// Destroying stops the animation, resets the badge rotation, logs dismissFloat under the
		// AdSdk tag and detaches the indicator from the pager through CirclePageIndicator.destroy.
		controller.pause().stop().destroy();
		assertFalse(activity.animatorSet.isRunning());
		assertEquals(0f, activity.animatedView.getRotation(), 0.01f);
		assertTrue(logs("AdSdk").contains("dismissFloat"));
		assertNull(ReflectionHelpers.getField(activity.pageIndicator, "pager"));
	}
}
