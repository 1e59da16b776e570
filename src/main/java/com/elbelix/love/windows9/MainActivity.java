/*
 * Runs a theme showcase screen. onCreate wires the views and copies a share image, then starts a
 * worker thread that builds the page fragments and signals a main-thread Handler so the pager gets
 * its adapter only once the list is complete. onResume checks whether the launcher's main activity
 * resolves and shows either a hint or an animated download prompt. Button clicks lead to rating,
 * applying the theme through the launcher, or a download dialog. Ad and analytics calls are spread
 * through the lifecycle methods. The fragment list, preview images and infoFragment are written by
 * the worker thread and read later by PagesAdapter and the native ad listener.
 */
package com.elbelix.love.windows9;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iinmobi.adsdklib.AdSdk;
import com.solo.theme.util.PackageUtils;
import com.solo.theme.util.ThemeUtils;
import com.solo.theme.view.CirclePageIndicator;
import com.solo.theme.view.JazzyViewPager;
import com.solo.theme.view.LightProgressDialog;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	
	
	JazzyViewPager pager = null;
	CirclePageIndicator pageIndicator = null;
	PagesAdapter pagesAdapter = null;
	/**
	 * Filled by the worker thread in a fixed order: one AppsFragment, then one InfoFragment per
	 * preview image, then a final InfoFragment. PagesAdapter reads this list directly, so it must
	 * be complete before message 0 sets the adapter.
	 */
	ArrayList<Fragment> fragments = null;
	
	Handler handler = null;
	/**
	 * Shown while a theme is applied. It is dismissed in onPause and on handler messages 1 and 2.
	 */
	AlertDialog progressDialog = null;
	
	private View hintView = null;
	private TextView hintText = null;
	private Button downloadButton = null;
	private Button rateButton = null;
	private Button applyButton = null;
	private Button moreButton = null;
	
	String appName = null;
	String appDescription = null;
	Drawable icon = null;
	ArrayList<Drawable> previewImages = null;
	
	
	/**
	 * The last page built by the worker thread. If a native ad arrives before this is set,
	 * setContent is skipped for that ad.
	 */
	InfoFragment infoFragment = null;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	/**
	 * Holds the first native ad received. It stays null until onReceiveAd gets at least one ad,
	 * and clickAdView does nothing while it is null.
	 */
	private NativeAdDetails nativeAdDetails = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this);
        StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
    	StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.SKY)
                        .setLogo(R.drawable.ic_launcher)
                        .setAppName(getString(R.string.app_name))
        );
		
		setContentView(R.layout.activity_main);
		 ActionBar ab = getActionBar();
		 // XOR with the mask limited to DISPLAY_HOME_AS_UP flips only the up-arrow bit. For
		 // example, if the bit was clear it becomes set, and no other display option changes.
		 // Selecting the arrow then reaches android.R.id.home, which finishes the activity.
		 ab.setDisplayOptions(ab.getDisplayOptions() ^ ActionBar.DISPLAY_HOME_AS_UP,  ActionBar.DISPLAY_HOME_AS_UP);
		StartAppAd.showSlider(this);
		// Requests one native ad with its bitmap fetched on load at 340x340. The result arrives in
		// adListener.
		nativeAd.loadAd(new NativeAdPreferences()
        .setAdsNumber(1)
        .setAutoBitmapDownload(true)     // Auto-download images on load.
        .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE340X340),
        adListener);
		pagesAdapter = new PagesAdapter(getFragmentManager());
		
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
		pager = (JazzyViewPager) findViewById(R.id.mainPager);
		hintView = findViewById(R.id.hintView);
		hintText = (TextView) findViewById(R.id.hintText);
		downloadButton = (Button) findViewById(R.id.downloadButton);
		animatedView = findViewById(R.id.animatedView);
		rateButton = (Button) findViewById(R.id.rateButton);
		applyButton = (Button) findViewById(R.id.applyButton);
		moreButton = (Button) findViewById(R.id.moreButton);
		
		pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		
		downloadButton.setOnClickListener(this);
		animatedView.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		progressDialog = LightProgressDialog.create(this, R.string.apply_loading);
		MobclickAgent.onEvent(this, "launch_count");
		// A stored flag makes this classification run once per preferences store. A first launch
		// counts as natural when the launcher package is not installed.
		boolean naturalCounted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("counted_natural_increased", false);
		if(!naturalCounted) {
			boolean isNaturalIncreased = !PackageUtils.isAppInstalled(MainActivity.this, "home.solo.launcher.free");
			if(isNaturalIncreased) {
				MobclickAgent.onEvent(this, "natural_increased");
			} else {
				MobclickAgent.onEvent(this, "not_natural_increased");
			}
			
			// The flag is written after either event is sent. commit writes synchronously, so a
			// quick second launch already sees it.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("counted_natural_increased", true).commit();
		}
		
		// sharePath must be set before prepareShareImage, which writes the copied preview to this
		// path.
		sharePath = ThemeUtils.shareDir + getPackageName() + "_share.jpg";
		shareUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
		
		prepareShareImage();
		
		previewImages = new ArrayList<Drawable>();
		
		fragments = new ArrayList<Fragment>();
		
		// Created on the main thread, so handleMessage runs there and can touch the pager safely
		// after the worker thread posts message 0.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				switch(msg.what) {
				case 0: // pages are ready
					pager.setAdapter(pagesAdapter);
					pageIndicator.setViewPager(pager, true);
					// With the launcher installed the pager opens on the AppsFragment at position
					// 0. Otherwise it opens on position 1, the first preview page.
					if(PackageUtils.isAppInstalled(MainActivity.this, "home.solo.launcher.free")) {
						pager.setCurrentItem(0);
					} else {
						pager.setCurrentItem(1);
					}
					break;
				case 1:
				case 2:
					progressDialog.dismiss();
					finish();
					break;
				
				}
			}
		};
		
		// Resources are loaded and fragments built off the main thread. The pager has no adapter
		// until this thread sends message 0.
		Thread appsInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Resources resources = getResources();
				icon = resources.getDrawable(R.drawable.preview_icon);
				appName = resources.getString(R.string.app_name);
				appDescription = resources.getString(R.string.app_description);
				previewImages.add(resources.getDrawable(R.drawable.preview1));
				previewImages.add(resources.getDrawable(R.drawable.preview2));
				previewImages.add(resources.getDrawable(R.drawable.preview3));
				previewImages.add(resources.getDrawable(R.drawable.preview4));
				
				fragments.add(new AppsFragment());
				
				int previewSize = previewImages.size();
				// i runs from 1 to previewSize inclusive. With four previews, InfoFragments 1 to 4
				// land at positions 1 to 4 after the AppsFragment at 0.
				for (int i = 1; i < previewSize + 1; i++) {
					InfoFragment infoFragment =	new InfoFragment(i, icon, appDescription, previewImages);
					fragments.add(infoFragment);
				} 	
				// fragments.size() is 5 at this point with four previews, so this last page is
				// index 5, giving six pages. It is kept in the field so a native ad can fill it.
				infoFragment = new InfoFragment(fragments.size(), icon, appDescription, previewImages);
				fragments.add(infoFragment);
				
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		
		appsInfoThread.start();
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	private ViewPropertyAnimator viewAnimator;
	
	View animatedView;
    AnimatorSet animatorSet;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning from the store after installing swaps the download
		// prompt for the hint.
		if(isLauncherInstalled()) {
			downloadButton.setVisibility(View.GONE);
			animatedView.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
			animatedView.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			
			// First slides the view off the right edge by the screen width. Only when that slide
			// ends does the AnimatorSet below take over.
			viewAnimator = animatedView.animate();
			final int screenWidth = getResources().getDisplayMetrics().widthPixels;
			viewAnimator.translationX(screenWidth)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
		
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
	
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if(animatedView.getVisibility() != View.VISIBLE) {
							animatedView.setVisibility(View.VISIBLE);
						}
						// A set left from an earlier resume would drive the same view.
						if(animatorSet != null) {
							animatorSet.cancel();
						}
						animatorSet = new AnimatorSet();
				        // Pivot is the view's centre, so the rotations wobble the view around its
				        // middle.
				        int pivotx = animatedView.getWidth() / 2;
				        int pivoty = animatedView.getHeight() / 2;
				        animatedView.setPivotX(pivotx);
				        animatedView.setPivotY(pivoty);
				        
				        // Sequence: slide back to 0 over 1000 ms, a 2000 ms wobble, six more
				        // wobbles each after a 1500 ms delay, then a hide after a 2000 ms delay
				        // over 2000 ms. In total that is 1000 + 2000 + 6 × 3500 + 4000 = 28000 ms,
				        // run once per slide-out end.
				        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", 0);
				        translationAnimator.setDuration(1000);
				        translationAnimator.setInterpolator(new DecelerateInterpolator());
				        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animatedView, "rotation",0,-15, 15, -15,15,0);
				        rotationAnimator.setDuration(2000);
				        rotationAnimator.setInterpolator(new LinearInterpolator());
				        // Clones keep the values, duration and interpolator. The 1500 ms delay is
				        // set before cloning, so clones 1 to 5 inherit it and only the first
				        // wobble starts without a pause.
				        ObjectAnimator rotationAnimator0 = rotationAnimator.clone();
				        rotationAnimator0.setStartDelay(1500);
				        ObjectAnimator rotationAnimator1 = rotationAnimator0.clone();
				        ObjectAnimator rotationAnimator2 = rotationAnimator0.clone();
				        ObjectAnimator rotationAnimator3 = rotationAnimator0.clone();
				        ObjectAnimator rotationAnimator4 = rotationAnimator0.clone();
				        ObjectAnimator rotationAnimator5 = rotationAnimator0.clone();
				        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", screenWidth);
				        hideAnimator.setDuration(2000);
				        hideAnimator.setStartDelay(2000);
				        hideAnimator.setInterpolator(new LinearInterpolator());
				        
				        animatorSet.playSequentially(translationAnimator, rotationAnimator, rotationAnimator0, rotationAnimator1, rotationAnimator2, rotationAnimator3, rotationAnimator4, rotationAnimator5, hideAnimator);
				        animatorSet.start();
				        
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				
			}).start();
		}
		
		startAppAd.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
		MobclickAgent.onPause(this);
		// Dismissing on pause keeps the progress dialog from remaining open once the screen leaves
		// the foreground.
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		AdSdk.dismissFloat(this);
		super.onDestroy();
		// Both animations are cancelled and rotation is reset so no listener keeps driving the
		// view after the activity is destroyed.
		if(viewAnimator != null) {
			viewAnimator.cancel();
		}
		if(animatorSet != null) {
			animatorSet.cancel();
		}
		if(animatedView != null) {
			animatedView.setRotation(0f);
		}
		
		if (pageIndicator != null) {
			pageIndicator.destroy();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	private String sharePath;
	private String shareUrl;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_share:
			MobclickAgent.onEvent(this, "click_share_button");
			String shareContent = getString(R.string.share_content, 
		        	getString(R.string.app_name),shareUrl);
			
			// This plain-text intent is only used to list apps that accept a text send. Each
			// matching app then gets its own intent below.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    	shareIntent.setType("text/plain");
	
	    	List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
	        
	        if (!resInfo.isEmpty()){
	        	List<Intent> targetedShareIntents = new ArrayList<Intent>();
	        	
	        	for (ResolveInfo info : resInfo) {
	            	Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
	            	targetedShare.setType("text/plain");
	            	
	            	ActivityInfo activityInfo = info.activityInfo;
	            	if (activityInfo.packageName.contains("gm") ||
	            			activityInfo.name.contains("mail")){
	            		targetedShare.setType("image/*");
	            		targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sharePath));
	            		targetedShare.putExtra(Intent.EXTRA_TEXT, shareContent);
	            		targetedShare.putExtra(Intent.EXTRA_SUBJECT, getResources()
	        				.getString(R.string.share_subject));
                       
	            	} else if (activityInfo.packageName.contains("zxing")) {
	                    targetedShare.setType("image/*");
	                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sharePath));
	                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, getResources()
	                    		.getString(R.string.share_subject));
	                    targetedShare.putExtra(Intent.EXTRA_TEXT, shareContent);	                    	
                    	
	                } else {
	                	targetedShare.setType("image/*");
	            		targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sharePath));
	            		targetedShare.putExtra(Intent.EXTRA_SUBJECT, getResources()
	        				.getString(R.string.share_subject));
	            		targetedShare.putExtra(Intent.EXTRA_TEXT, shareContent);	                    		
	                }
	            	
	            	// Pins each intent to the single app that resolved it, so the chooser shows
	            	// each app once with its own extras.
	            	targetedShare.setPackage(activityInfo.packageName);
	            	targetedShareIntents.add(targetedShare);
	            }
	        	
	        	// resInfo is non-empty here, so remove(0) always has an element. The first intent
	        	// becomes the chooser's main target, and the rest go in EXTRA_INITIAL_INTENTS.
	        	// With one matching app that array is empty.
	        	Intent chooserIntent = Intent.createChooser(targetedShareIntents
						.remove(0), getResources().getString(
						R.string.share_subject));
	        	if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[] {}));
					// A missing target is ignored, and the method still reports the item as
					// handled.
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
					}
	        	}
	        }
			break;
		case android.R.id.home:
			finish();
			break;
		}
		
		return true;
	}
	
	/**
	 * Serves pages straight from the activity's fragment list.
	 */
	final class PagesAdapter extends FragmentPagerAdapter {
		private MainActivity activity = null;
		public PagesAdapter(FragmentManager fm) {
			super(fm);
			activity = MainActivity.this;
		}
		@Override
		 public Object instantiateItem(ViewGroup container, int position) {
		  Object obj = super.instantiateItem(container, position);
		  // Registers each instantiated page with the pager by position so the pager can look it
		  // up when running its transition effect.
		  activity.pager.setObjectForPosition(obj, position);
		  return obj;
		 }

		@Override
		public Fragment getItem(int position) {
			return activity.fragments.get(position);
		}

		@Override
		public int getCount() {
			return activity.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are just the position as text, for example "2" for the third page.
			return "" + position;
		}
	}
	
	/**
	 * A non-cancelable dialog whose only button confirms the download. Confirming opens the store
	 * listing for the launcher and then closes the dialog.
	 */
	final class DownloadDialog extends AlertDialog implements View.OnClickListener {
		
		private MainActivity mainActivity = null;
		private Context context = null;
		public DownloadDialog(Context context) {
			super(context);
			mainActivity = MainActivity.this;
			this.context = context;
			
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout customView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
			setContentView(customView);
			Button downloadButton = (Button) customView.findViewById(R.id.confirmButton);
			downloadButton.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.confirmButton:
				// Order on confirm: record the confirmation, send the event, open the store
				// listing, run handleDownload, then dismiss.
				ThemeUtils.onDownloadConfirmed(context);
				MobclickAgent.onEvent(context, "click_download_ok_button");
				PackageUtils.openInMarket(mainActivity, "home.solo.launcher.free", true);
				ThemeUtils.handleDownload(mainActivity);
				dismiss();
				break;
			}
		}
		
	}
	
	private AdEventListener adListener = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad ad) {
			// Only the first ad is used. If the list comes back empty, a previously stored ad
			// stays in nativeAdDetails and is reported and shown again.
			ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
	        if (ads.size() > 0) {
	        	nativeAdDetails = ads.get(0);
	        }
	        
	        if(nativeAdDetails != null) { 
	        	// The impression is sent before the bitmap and title are handed to the last info
	        	// page.
	        	nativeAdDetails.sendImpression(MainActivity.this);
	        	if(infoFragment != null) {
	        		infoFragment.setContent(nativeAdDetails.getImageBitmap(), nativeAdDetails.getTitle());
	        	}
	        }
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
		}
		
	};
	
	/**
	 * Reports a click on the stored native ad plus an analytics event. It does nothing until an ad
	 * has arrived.
	 */
	public void clickAdView(View view) {
		if(nativeAdDetails != null) {
			nativeAdDetails.sendClick(this);
			MobclickAgent.onEvent(this, "native_ad_click");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rateButton:
			MobclickAgent.onEvent(this, "click_rate_button");
			PackageUtils.openInMarket(this, getPackageName(), false);
			break;
		case R.id.applyButton:
			// Apply timeline: show progress, prepare, and start the launcher if it is not running.
			// At 500 ms the theme is applied. At 1000 ms the launcher is started again only if it
			// was already running at click time, then the activity finishes.
			if(isLauncherInstalled()){
				MobclickAgent.onEvent(this, "click_apply_button");
				progressDialog.show();
				ThemeUtils.prepareApply(MainActivity.this);
				// Captured before startLauncher so the 1000 ms step knows the launcher's state at
				// the moment of the click.
				final boolean launched = ThemeUtils.isLauncherRunning(this);
				if(!launched) {
					ThemeUtils.startLauncher(MainActivity.this);
				}
				// Created on the main thread, so both delayed runnables run there in the order of
				// their delays.
				Handler apply = new Handler();
				apply.postDelayed(new Runnable() {
					@Override
					public void run() {
						ThemeUtils.applyTheme(MainActivity.this, getPackageName(), appName);
					}
				} , 500);
				
				apply.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(launched) {
							ThemeUtils.startLauncher(MainActivity.this);
						}
						finish();
					} 
				}, 1000);
				
			} else {
				MobclickAgent.onEvent(this, "show_download_dialog");
				showDownloadDialog();
			}
			break;
		case R.id.moreButton:
			// A launcher with version code 64 or higher opens its own theme activity. An older or
			// absent launcher sends the user to a store search instead.
			boolean hasSolo = PackageUtils.hasPackage(this, "home.solo.launcher.free");
			if(hasSolo) {
				int version = PackageUtils.getVersionCode(this, "home.solo.launcher.free");
				if(version >= 64) {
					MobclickAgent.onEvent(this, "more_solo_play");
					try {
						Intent themeIntent = new Intent();
						themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						themeIntent.setClassName("home.solo.launcher.free",
								"home.solo.launcher.free.theme.ThemeActivity");
						startActivity(themeIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					MobclickAgent.onEvent(this, "more_play_store");
					try {
						Uri uri = Uri.parse("market://search?q=pub:Example Studio");
						Intent mIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
						startActivity(mIntent);
					} catch (ActivityNotFoundException ex) {
						// When no store app handles the market URI, the user gets a toast instead
						// of a crash.
						Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
						ex.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				MobclickAgent.onEvent(this, "more_play_store");
				try {
					Uri uri = Uri.parse("market://search?q=pub:Example Studio");
					Intent mIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
					startActivity(mIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Runs on every path through this case, including after a failed start.
			finish();
			break;
		case R.id.downloadButton:
		case R.id.animatedView:
			MobclickAgent.onEvent(this, "show_download_dialog");
			showDownloadDialog();
			break;
		
		}
	}
	
	
	/**
	 * Resolves the launcher's explicit main component. It returns true when at least one activity
	 * matches, so a package without that component counts as not installed.
	 */
	private boolean isLauncherInstalled() {
		Intent intent = new Intent();
		PackageManager pm = getPackageManager();
		intent.setClassName("home.solo.launcher.free",
				"home.solo.launcher.free.Launcher");
		List<ResolveInfo> list = pm.queryIntentActivities(
				intent, 0);
		if (list.size() > 0) {
			return true;
		}
		return false;
	}
	
	private void showDownloadDialog() {
		DownloadDialog downloadDialog = new DownloadDialog(this);
		// Back and outside taps cannot close it, so the confirm button is the only way out.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
	}
	
	/**
	 * Copies the preview1 resource's raw bytes to sharePath once. An existing file is reused, so
	 * later launches skip the copy.
	 */
	private void prepareShareImage() {
    	File shareDir = new File(ThemeUtils.shareDir);
    	if (!shareDir.exists()) {
    		shareDir.mkdirs();
    	}
		File shareImage = new File(sharePath);
		if (!shareImage.exists()) {
			try {
				shareImage.createNewFile();
				InputStream inputStream = getResources().openRawResource(R.drawable.preview1);
				if(inputStream != null) {
					// Both streams close when the block ends, even if read or write fails. Data is
					// copied in 1024-byte chunks until read returns -1.
					try (inputStream; FileOutputStream outputStream = new FileOutputStream(shareImage)) {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer , 0 , length);
						}
						outputStream.flush();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed, so the next launch copies again.
				shareImage.delete();
			}
		}
    }

}
