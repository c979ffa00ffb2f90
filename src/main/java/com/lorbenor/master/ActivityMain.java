/*
 * Hosts the app's main screen, where a ViewFlipper switches between home content (child 0), the AR
 * and barcode scanner (child 1) and the audio view (child 2), with a side drawer built from the
 * loaded app configuration. Home buttons, AR overlay buttons, drawer items, back presses and scan
 * timeouts all reach actionListener.onActionRequested. It switches on the Action type to open
 * fragments, activities or flipper pages, then refreshes the overlay through updateUi. AR SDK
 * callbacks update hasMatchingSomething and stopMatchingTime and restart the scan timer, which
 * sends the screen back to HOME after an idle period. onCreate wires all of this up, and it starts
 * the beacon, push, audio and face SDKs only when their key resources are not blank.
 */
package com.lorbenor.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lorbenor.beacotini.BeacoTini;
import com.lorbenor.beacotini.interfaces.BeacoTiniListener;
import com.lorbenor.beacotini.models.TiniModel;
import com.lorbenor.master.backend.ActionsInterface;
import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.backend.Finals.ActionSubType;
import com.lorbenor.master.backend.Finals.ActionType;
import com.lorbenor.master.backend.Finals.ScanButtonBehavior;
import com.lorbenor.master.backend.Finals.ScanType;
import com.lorbenor.master.backend.HomeFragmentInterface;
import com.lorbenor.master.lib.ActivityVideoPlayer;
import com.lorbenor.master.lib.ResultInterface;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;
import com.lorbenor.master.models.Element;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import it.lorbenor.sdkpush.PushRum;
import it.lorbenor.sdkpush.models.PushRumApiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.ArLorbenorInterface;
import sdk.lorbenor.ArFragment;
import sdk.lorbenor.ArInitLorbenorInterface;
import sdk.lorbenor.BLKBarcode;
import sdk.lorbenor.BLKMarker;
import sdk.lorbenor.Finals.OpenLinkType;
import sdk.blinkar.audiorecognition.AudioBlinkar;
import sdk.blinkar.audiorecognition.AudioInitListener;
import sdk.blinkar.blkface.BlkFace;
import sdk.blinkar.blkface.BlkFaceInitInterface;

public class ActivityMain extends AppCompatActivity {

	// CONSTANTS
	private final static int REQUEST_AUDIO_RECOGNITION = Finals.REQUEST_PERMISSION_RECORD_AUDIO_CODE;

	// UI
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	/**
	 * HOME actions choose the child, and BACK returns to child 0 before it lets the activity go
	 * back.
	 */
	private ViewFlipper viewFlipperHome;
	/**
	 * Created when the field is set, so arFragment is never null; updateUi, SHARE and the
	 * favourite button read its current marker at any time.
	 */
	private ArFragment arFragment = new ArFragment();
	private FragmentHome fragmentHome = new FragmentHome();
	private FrameLayout navigationView;
	private RelativeLayout fragmentContainer, includeAr, includeSplash;
	private LinearLayout drawerHeader, drawerScrollable, drawerFooter;
	/**
	 * Drives only the flash icon in updateUi. LINK, BACK, the non-scan HOME branch, takeWithMe and
	 * the home scan buttons clear it, and the flash button inverts it.
	 */
	public boolean flashOn = false;
	/**
	 * Public and replaced by a new instance on each SETTINGS action, so it always holds the last
	 * settings screen opened.
	 */
	public FragmentSettings fragmentSettings = new FragmentSettings();
	private FragmentAudio audioFragment;
	/**
	 * Visibility of the favourite button as inflated from the layout, captured once in onCreate;
	 * if it was not VISIBLE, updateUi keeps the button GONE in every case.
	 */
	private int initStarVisibility;
	/**
	 * When true and the star starts visible, updateUi hides the star whenever no marker is
	 * current.
	 */
	private boolean showFavoriteIconOnlyIfMatchingSomething = false;

	// MODELS
	private AppInfo appInfo;
	/**
	 * Milliseconds before an idle scan returns HOME. stopScanTimer also checks it, so setting it
	 * to 0 or less while a timer is pending leaves that timer scheduled.
	 */
	private long lengthScanTime = 30000;
	/**
	 * Wall-clock time at which the last marker stopped matching. updateUi waits 1000 ms after it
	 * before resetting the star and share button, and takeWithMe sets it to 0 so the next refresh
	 * resets them at once.
	 */
	private long stopMatchingTime = 0;
	/**
	 * True while a marker is loading or matching. The scan timer task reads it on the Timer thread
	 * and skips the return to HOME while it is set.
	 */
	private boolean hasMatchingSomething = false;
	/**
	 * Becomes null after stopScanTimer; onResume restarts the timer only when it is null and the
	 * scanner page is showing.
	 */
	private Timer scanTimer = new Timer();

	// LISTENERS
	public ActionsInterface actionListener;
	/**
	 * Both are invoked without a null check, so they must be set through their setters before AR
	 * initialization or dictionary loading reports back.
	 */
	private ResultInterface arReadyInterface, dictionaryListener;

	// OBJECTS
	private ActivityMain mActivity;
	public ArLorbenor arLorbenor;
	/**
	 * Set to "false" when the configuration has no first-time video, otherwise to what
	 * Utils.readVideoFirstTime returns. The dictionary callback plays the video only when it is
	 * null, and the AR onReady callback warms the scanners only when it is not null.
	 */
	private String videoFirstTime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mActivity = this;
        Fabric.with(this, new Crashlytics());

		// UI
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		viewFlipperHome = (ViewFlipper) findViewById(R.id.viewFlipperHome);
		fragmentContainer = (RelativeLayout) findViewById(R.id.fragmentContainer);
		navigationView = (FrameLayout) findViewById(R.id.navigation_view);
		drawerHeader = (LinearLayout) findViewById(R.id.drawerHeader);
		drawerScrollable = (LinearLayout) findViewById(R.id.drawerScrollable);
		drawerFooter = (LinearLayout) findViewById(R.id.drawerFooter);
		includeAr = (RelativeLayout) findViewById(R.id.include);
		includeSplash = (RelativeLayout) findViewById(R.id.includeSplash);

		// App Info
		appInfo = AppInfo.getInstance();
		if (appInfo.getVideoFirstTime() == null) videoFirstTime = "false";
		else videoFirstTime = Utils.readVideoFirstTime(mActivity);

		// JSON
		appInfo.loadPreferences(this);
		// Loading is chained: the clone JSON first, then the dictionaries, and only then
		// languages, the drawer and the first-time video, because populateDrawer reads cloneInfo
		// and currentDictionary.
		appInfo.loadJsonClone(this, new ResultInterface() {
			@Override
			public void onResult(boolean result, Object data) {
				appInfo.loadJsonDictionaries (mActivity, new ResultInterface() {
					@Override
					public void onResult(boolean result, Object data) {
						appInfo.adjustLanguages(mActivity);
						// dictionaryListener is notified before the drawer is built.
						dictionaryListener.onResult(true, null);
						adjustGeneralLayouts();
						populateDrawer();

						// Plays the configured first-time video, then writes the flag back as
						// false through Utils.writeVideoFirstTime.
						if (appInfo.getVideoFirstTime() != null && videoFirstTime == null) {
							actionListener.onActionRequested(null, new Action(ActionType.VIDEO, appInfo.getVideoFirstTime().getType(), null, appInfo.getVideoFirstTime().getUrl(), true));
							Utils.writeVideoFirstTime(mActivity, false);
						}
					}
				});
			}
		});

		// Enables the toolbar's up arrow; onSupportNavigateUp turns that press into a BACK action.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		// Both fragments are placed in one transaction so the home content and the AR view are
		// attached together; commitAllowingStateLoss tolerates a commit after the state is saved.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, fragmentHome);
		fragmentTransaction.replace(R.id.fragmentContainerAR, arFragment);
		fragmentTransaction.commitAllowingStateLoss();

		// Every request first closes the drawer, clears hasMatchingSomething and cancels the scan
		// timer, then broadcasts a content-selection event, dispatches on the type and finishes
		// with updateUi. Many cases call this listener again with a plain HOME action to reset the
		// flipper and back stack before opening their own screen. That inner call runs the same
		// opening steps and its own updateUi.
		actionListener = new ActionsInterface() {
			@Override
			public void onActionRequested(final Element element, final Action action) {
				drawerLayout.closeDrawers();
				hasMatchingSomething = false;
				stopScanTimer();

				// A null action or type still closes the drawer and stops the timer, but nothing
				// else happens and updateUi is skipped.
				if (action != null && action.getType() != null) {
					// An element's translated text becomes the broadcast name. An element-less
					// HOME+SCAN broadcasts its scan type. Any other request without an element
					// sends no broadcast.
					if (element != null && !action.isSettingsLink()) {
						sendLocalBroadcast(null, AppInfo.getTranslatedText(element.getText(), appInfo.currentDictionary()), mActivity);
					} else if (action.getType() == ActionType.HOME && action.getSubType() == ActionSubType.SCAN) {
						sendLocalBroadcast(action.getScanType(), null, mActivity);
					}

					switch (action.getType()) {
						case LINK:
							// Scanners stop before the screen leaves the camera view for a web
							// page or another app.
							stopScanners();
							flashOn = false;

							Bundle webBundle = new Bundle();
							String url = AppInfo.getTranslatedText(action.getUrl(), appInfo.currentDictionary());
							// INTERNAL links read element.getText() for the title, so they need a
							// non-null element. The flipper reset runs before openFragment, so the
							// back-stack pop is queued ahead of the web fragment's transaction.
							if (action.getSubType() == ActionSubType.INTERNAL) {
								webBundle.putString("title", AppInfo.getTranslatedText(element.getText(), appInfo.currentDictionary()));
								webBundle.putString("url", url);
								webBundle.putBoolean("settingsLink", action.isSettingsLink());
								// Settings links only flip back to child 0 and leave the back
								// stack alone, so the settings screen stays below the web page.
								if (action.isSettingsLink()) viewFlipperHome.setDisplayedChild(0);
								else actionListener.onActionRequested(null, new Action(ActionType.HOME));
								FragmentWebView webFragment = new FragmentWebView();
								webFragment.setArguments(webBundle);

								openFragment(mActivity, webFragment, true);
							} else {
								// External links go to whatever app handles ACTION_VIEW; the
								// return to home is posted 1000 ms after that activity starts.
								Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(opened);

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (action.isSettingsLink()) viewFlipperHome.setDisplayedChild(0);
										else actionListener.onActionRequested(null, new Action(ActionType.HOME));
									}
								}, 1000);
							}
							break;

						case PAGE:
							if (action.isSettingsLink()) viewFlipperHome.setDisplayedChild(0);
							else actionListener.onActionRequested(null, new Action(ActionType.HOME));

							// Looks up a fragment class from the layout name through
							// Utils.getNameFromLayout with the "Fragment" suffix. Any failure,
							// such as a missing class, a constructor that cannot be called, or a
							// class that is not a Fragment, falls back to FragmentPage.
							String nameFromLayout = Utils.getNameFromLayout(action.getUrl(), mActivity, "Fragment");
							Fragment newFragment;
							try {
								Class newFragmentClass = Class.forName(nameFromLayout);
								newFragment = (Fragment) newFragmentClass.newInstance();
							} catch (Exception exception) {
								newFragment = new FragmentPage();
							}

							Bundle bundlePage = new Bundle();
							bundlePage.putString("title", AppInfo.getTranslatedText(element.getText(), appInfo.currentDictionary()));
							// getIdentifier returns 0 when no layout has that name, and the
							// fragment receives that 0 as-is.
							bundlePage.putInt("layout", getResources().getIdentifier(action.getUrl(), "layout", getPackageName()));
							bundlePage.putBoolean("settingsLink", action.isSettingsLink());
							newFragment.setArguments(bundlePage);

							openFragment(mActivity, newFragment, true);
							break;

						case VIDEO:
							actionListener.onActionRequested(null, new Action(ActionType.HOME));

							Bundle videoBundle = new Bundle();
							String path = AppInfo.getTranslatedText(action.getUrl(), appInfo.currentDictionary());
							if (action.getSubType() == ActionSubType.INTERNAL) {
								// INTERNAL videos name a raw resource; the extension is stripped
								// through Utils.removeExtension, and the resource id is turned
								// into an android.resource URI under this package.
								path = "android.resource://" + getPackageName() + "/" + mActivity.getResources().getIdentifier(Utils.removeExtension(path), "raw", mActivity.getPackageName());
							}
							videoBundle.putString("path", path);
							videoBundle.putInt("backgroundcolor", getResources().getColor(R.color.black));
							videoBundle.putBoolean("autoplay", true);
							videoBundle.putBoolean("controlleralwayson", false);
							// isSettingsLink is passed to the player as isVideoFirstTime.
							if (action.isSettingsLink())
								videoBundle.putBoolean("isVideoFirstTime", true);
							else videoBundle.putBoolean("isVideoFirstTime", false);

							Intent videoIntent = new Intent(mActivity, ActivityVideoPlayer.class);
							videoIntent.putExtra("bundle", videoBundle);

							startActivity(videoIntent);
							break;

						case NOTIFICATION_CENTER:
							// Only the BEACOTINI subtype opens the beacon list; other subtypes
							// just reach updateUi.
							if (action.getSubType() == ActionSubType.BEACOTINI) {
								actionListener.onActionRequested(null, new Action(ActionType.HOME));

								FragmentBeacons beaconsFragment = new FragmentBeacons();
								Bundle beaconsBundle = new Bundle();
								beaconsBundle.putString("title", AppInfo.getTranslatedText(element.getText(), appInfo.currentDictionary()));
								beaconsFragment.setArguments(beaconsBundle);

								openFragment(mActivity, beaconsFragment, true);
							}
							break;

						case LIST:
							actionListener.onActionRequested(null, new Action(ActionType.HOME));

							FragmentList listFragment = new FragmentList();
							Bundle listBundle = new Bundle();
							listBundle.putString("title", AppInfo.getTranslatedText(element.getText(), appInfo.currentDictionary()));
							if (action.getSubType() == ActionSubType.STARRED) listBundle.putBoolean("starred", true);
							else listBundle.putBoolean("starred", false);
							// Null or ALL gives "all", BARCODE gives "barcode", and any other scan
							// type gives "ar".
							if (action.getScanType() != null && action.getScanType() != ScanType.ALL) {
								if (action.getScanType() == ScanType.BARCODE)
									listBundle.putString("listType", "barcode");
								else listBundle.putString("listType", "ar");
							} else listBundle.putString("listType", "all");
							listFragment.setArguments(listBundle);

							openFragment(mActivity, listFragment, true);
							break;

						case SETTINGS:
							actionListener.onActionRequested(null, new Action(ActionType.HOME));

							Bundle bundle = new Bundle();
							bundle.putString("title", element.getText());
							// Replaces the public field, so code that reads fragmentSettings gets
							// the instance now on screen.
							fragmentSettings = new FragmentSettings();
							fragmentSettings.setArguments(bundle);
							openFragment(mActivity, fragmentSettings, true);
							break;

						// super.onBackPressed is called directly because this class's
						// onBackPressed sends BACK here again and would loop. When child 0 is
						// already showing, the framework pops a back-stack fragment if there is
						// one, and otherwise finishes the activity.
						case BACK:
							stopScanners();
							flashOn = false;

							FragmentManager fragmentManager = getSupportFragmentManager();
							if (audioFragment != null) {
								// commitNow removes the audio fragment at once, so the field can
								// be cleared and HOME+AUDIO will build a fresh one.
								fragmentManager.beginTransaction().remove(audioFragment).commitNow();
							}
							audioFragment = null;

							if (viewFlipperHome.getDisplayedChild() > 0) viewFlipperHome.setDisplayedChild(0);
							else ActivityMain.super.onBackPressed();
							break;

						case FLASH:
							// The flash button has already flipped flashOn; this only toggles the
							// torch in the SDK.
							arLorbenor.switchFlash();
							break;

						case SHARE:
							// With a marker on screen, the AR experience is paused and the marker
							// is shared; onResume resumes it. Without one, the generic text share
							// is used.
							if (arFragment.getCurrentBlkMarker() != null) {
								arFragment.pauseArExperience();
								arFragment.getCurrentBlkMarker().share(arFragment);
							} else shareMessage();
							break;

						case DRAWER:
							drawerLayout.openDrawer(Gravity.LEFT);
							break;

						case HOME:
							// Run through runOnUiThread because this request also comes from the
							// scan timer's Timer thread. The whole fragment back stack is popped
							// before the flipper changes.
							runOnUiThread(new Runnable() {
								public void run() {
									if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
										getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									}

									if (action.getSubType() == ActionSubType.SCAN) {
										viewFlipperHome.setDisplayedChild(1);
										// Null or ALL starts every scanner, BARCODE only the
										// barcode scanner, and any other type only AR; the idle
										// timer then starts afresh.
										if (action.getScanType() == null || action.getScanType() == ScanType.ALL)
											startScanners();
										else if (action.getScanType() == ScanType.BARCODE)
											startBarcodeScanner();
										else startAR();
										startScanTimer();

									} else if (action.getSubType() == ActionSubType.AUDIO) {
										// The audio fragment is created once and kept across HOME
										// requests until BACK removes it.
										if (audioFragment == null) {
											audioFragment = new FragmentAudio();
											FragmentTransaction audioTransaction = getSupportFragmentManager().beginTransaction();
											audioTransaction.replace(R.id.fragmentContainerAudio, audioFragment);
											audioTransaction.commitAllowingStateLoss();
										}

										viewFlipperHome.setDisplayedChild(2);
										stopScanners();

									} else {
										stopScanners();

										viewFlipperHome.setDisplayedChild(0);
										flashOn = false;

									}
								}
							});
							break;
					}

					updateUi();
				}
			}
		};


		// Scan buttons clear flashOn before the request; all six buttons become HOME, DRAWER or
		// SHARE actions.
		fragmentHome.setListener(new HomeFragmentInterface() {

			@Override
			public void onStartScanner() {
				flashOn = false;
				actionListener.onActionRequested(null, new Action(ActionType.HOME, ActionSubType.SCAN, ScanType.ALL));
			}

			@Override
			public void onStartScannerAr() {
				flashOn = false;
				actionListener.onActionRequested(null, new Action(ActionType.HOME, ActionSubType.SCAN, ScanType.AR));
			}

			@Override
			public void onStartScannerBarcode() {
				flashOn = false;
				actionListener.onActionRequested(null, new Action(ActionType.HOME, ActionSubType.SCAN, ScanType.BARCODE));
			}

			@Override
			public void onStartAudio() {
				actionListener.onActionRequested(null, new Action(ActionType.HOME, ActionSubType.AUDIO));
			}

			@Override
			public void onOpenDrawer() {
				actionListener.onActionRequested(null, new Action(ActionType.DRAWER));
			}

			@Override
			public void onShare() {
				actionListener.onActionRequested(null, new Action(ActionType.SHARE));
			}
		});

		// The overlay's back button returns to home content through HOME, while layExitAr sends
		// BACK.
		includeAr.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onActionRequested(null, new Action(ActionType.HOME));
			}
		});

		includeAr.findViewById(R.id.buttonDrawer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onActionRequested(null, new Action(ActionType.DRAWER));
			}
		});

		includeAr.findViewById(R.id.buttonFlash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon flips before the FLASH request reaches the SDK. onResume later resyncs
				// flashOn from arLorbenor.isFlashOn().
				flashOn = !flashOn;
				updateUi();
				actionListener.onActionRequested(null, new Action(ActionType.FLASH));
			}
		});

		includeAr.findViewById(R.id.layExitAr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onActionRequested(null, new Action(ActionType.BACK));
			}
		});

		includeAr.findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onActionRequested(null, new Action(ActionType.SHARE));
			}
		});

		// Captured before any updateUi call can change the button's visibility.
		initStarVisibility = includeAr.findViewById(R.id.buttonFavorite).getVisibility();
		includeAr.findViewById(R.id.buttonFavorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BLKMarker content = arFragment.getCurrentBlkMarker();
				if (content != null) {
					// Favourites are toggled by marker id and saved to preferences straight away;
					// nothing happens when no marker is current.
					if (appInfo.favouritesList.contains(content.getMarkerId())) {
						appInfo.favouritesList.remove(content.getMarkerId());
					} else {
						appInfo.favouritesList.add(content.getMarkerId());
					}
					appInfo.savePreferences(mActivity);
				}
				updateUi();
			}
		});

		// AR SDK INITIALIZATION
		arLorbenor = ArLorbenor.getInstance();
		// The AR key is a decrypted string resource. An exception while starting is only printed,
		// and the arLorbenor singleton is still used below.
		try {
			arLorbenor.initOnline(Utils.getEncryption().decryptOrNull(getString(R.string.ar_key)), this, new ArInitLorbenorInterface() {

				@Override
				public void onError(String message) {
					Toast.makeText(mActivity, "AR not correctly initialized " + message, Toast.LENGTH_SHORT).show();
					// Readiness is reported as true even on error, so listeners waiting for AR are
					// released either way.
					arReadyInterface.onResult(true, null);
				}

				@Override
				public void onRequestPermissionsFailed() {
					Toast.makeText(mActivity, "onRequestPermissionsFailed", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoadingPercent(int percent) {
					// Progress is forwarded to the home fragment only when the scan button
					// behaviour is PROGRESSIVE.
					if (appInfo.cloneInfo.getStyle().getButtonArBehavior() == ScanButtonBehavior.PROGRESSIVE) {
						fragmentHome.onLoadingPercent(percent);
					}
				}

				@Override
				public void onReady(ArrayList<String> markerIds, ArrayList<String> barcodes) {
					if (videoFirstTime != null) {
						// Starts and at once stops the scanners when videoFirstTime is not null,
						// then signals readiness.
						arFragment.startScanners();
						arFragment.stopScanners();
					}
					arReadyInterface.onResult(true, null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// AR SDK LISTENER
		arLorbenor.setArListener(new ArLorbenorInterface() {

			@Override
			public void onArError(String error) {
				arError(error);

			}

			@Override
			public void onRequestPermissionsFailed() {
				requestPermissionsFailed();
			}

			@Override
			public void onLoadingMarker(BLKMarker marker) {
				loadingMarker(marker);
			}

			@Override
			public void onLoadedMarker(BLKMarker marker) {
				loadedMarker(marker);
			}

			@Override
			public void onVideoEnded(BLKMarker marker) {
				videoEnded(marker);
			}

			@Override
			public void onTakeWithMe(BLKMarker marker) {
				takeWithMe(marker);
			}

			@Override
			public void onBarcodeFound(BLKBarcode barcode) {
				barcodeFound(barcode);
			}

			@Override
			public void onArStartMatching(BLKMarker marker) {
				arStartMatching(marker);
			}

			@Override
			public void onArStopMatching(BLKMarker marker) {
				arStopMatching(marker);
			}

			@Override
			public void onSelfieSnapshotTaken(Bitmap bitmap, String arId) {
				selfieSnapshotTaken(bitmap, arId);
			}

			@Override
			public Boolean shouldDownloadMarker(BLKMarker marker) {
				return ActivityMain.this.shouldDownloadMarker(marker);
			}
		});

		// BEACOTINI NOTIFICATION INITIALIZATION BLOCK
		String beacotiniKey = getString(R.string.beacotini_key);
		// Each optional SDK block runs only when its key resource is not blank, and passes the key
		// decrypted through Utils.getEncryption.
		if(!Utils.isNullOrWhiteSpaces(beacotiniKey)) {
			BeacoTini beaconMaster = BeacoTini.getInstance();
			beaconMaster.start(Utils.getEncryption().decryptOrNull(beacotiniKey), this);
			beaconMaster.setNotificationLights(Color.GREEN, 300, 100);
			beaconMaster.setNotificationSound(true);
			beaconMaster.setNotificationSmallIcon(R.drawable.ic_notification);
			beaconMaster.setNotificationLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_large_notification));

			// Beacon events only reach addLog, which is empty; onNotificationShow returns true for
			// every message.
			beaconMaster.setOnBeaconListener(new BeacoTiniListener() {
				@Override
				public void onBeaconsChange(ArrayList<TiniModel> list) {
					addLog("onBeaconFound: Size List = " + list.size());
				}

				@Override
				public void onBeaconFound(TiniModel beaconContentModel) {
					addLog("onBeaconContentFound " + beaconContentModel.getMessage());
				}

				@Override
				public void onOpenMessage(TiniModel beaconModel) {
					addLog("onOpenMessage");
				}

				@Override
				public void onError(String message) {
					addLog("onError" + message);
				}

				@Override
				public boolean onNotificationShow(TiniModel tiniModel) {
					return true;
				}

				@Override
				public void onMessageReceived(TiniModel tiniModel) {
					addLog("onMessageReceived:"+tiniModel.getContent());
				}
			});
		}

		// PUSHRUM INITIALIZATION BLOCK
		String pushrumKey = getString(R.string.pushrum_key);
		if(!Utils.isNullOrWhiteSpaces(pushrumKey)) {

			final PushRum pushRum = PushRum.getInstance();
			// The push token is registered only after start succeeds; both error callbacks are
			// empty.
			pushRum.start(Utils.getEncryption().decryptOrNull(pushrumKey), this, new PushRumApiListener() {
				@Override
				public void onSuccess() {
					pushRum.addToken(new PushRumApiListener() {
						@Override
						public void onSuccess() {
						}
						@Override
						public void onError(String error) {
						}
					});
				}

				@Override
				public void onError(String error) {
				}
			});

			// Called right after start without waiting for its callback.
			pushRum.openPushActivityIfRequested(this);
		}

		// AUDIO RECOGNITION INITIALIZATION BLOCK
		String audioRecognitionKey = getString(R.string.audio_key);
		if(!Utils.isNullOrWhiteSpaces(audioRecognitionKey)) {

			AudioBlinkar audioLorbenor = AudioBlinkar.getInstance();
			audioLorbenor.init(Utils.getEncryption().decryptOrNull(audioRecognitionKey), this, new AudioInitListener() {
				@Override
				public void onReady() {
				}

				@Override
				public void onError(String e) {
					// Audio initialization errors are shown as a toast with the SDK's message.
					Toast.makeText(mActivity, e, Toast.LENGTH_SHORT).show();
				}
			});
		}

		//FACE RECOGNITION
		String blkFaceKey = getString(R.string.blkface_key);
		if(!Utils.isNullOrWhiteSpaces(blkFaceKey)) {

			BlkFace blkFace = BlkFace.getInstance();
			blkFace.start(Utils.getEncryption().decryptOrNull(blkFaceKey), this, new BlkFaceInitInterface() {
				@Override
				public void onStarted() {
				}

				@Override
				public void onFailure(String e) {
					Toast.makeText(mActivity, e, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSnapshotTaken(Bitmap capturedBitmap) {
				}
			});
		}

		// The splash fade is scheduled after all initialization has been started.
		executeSplash();
	}


	// Hook to run custom code on a fragment
	public void runCustomCodeInFragment(Fragment fragment) {

	}


	// OVERRIDABLE HOOKS
	private void adjustGeneralLayouts() {

	}

	/**
	 * Empty; nothing in this class calls it.
	 */
	public void addCustomLayoutToSettings() {

	}

	/**
	 * Empty; nothing in this class calls it.
	 */
	public void deleteData() {

	}

	/**
	 * Empty, so every message passed in is discarded.
	 */
	private static void addLog (String message){
	}


	/**
	 * SDK callbacks may arrive off the UI thread, so the toast is posted with runOnUiThread.
	 */
	public void arError(String error) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, ("Ar Error: " + error), Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void requestPermissionsFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, "Request Permissions Failed", Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void barcodeFound(BLKBarcode barcode) {
		if(barcode.getUrl().startsWith("www.")) {
			barcode.setUrl("http://" + barcode.getUrl());
		}
		if(barcode.getUrl().startsWith("http")) {
			arLorbenor.openBarcodeActivity(barcode, OpenLinkType.INTERNAL);
		} else {
			arLorbenor.removeBarcode(barcode);
			// The message comes from the SDK's own Utils in the device's default locale.
			Toast.makeText(mActivity, sdk.lorbenor.lib.Utils.getStringByLocal(mActivity, R.string.barcode_not_recognized, Locale.getDefault()), Toast.LENGTH_SHORT).show();
		}
	}
	public void selfieSnapshotTaken(Bitmap selfie, String arId) {

	}
	public Boolean shouldDownloadMarker(BLKMarker marker) {
		return null;
	}


	// LORBENOR FUNCTIONS
	public void startScanners() {
		// These four methods pass scanner control straight to arFragment.
		arFragment.startScanners();
	}

	public void startAR() {
		arFragment.startAR();
	}

	public void startBarcodeScanner() {
		arFragment.startBarcodeScanner();
	}

	public void stopScanners() {
		arFragment.stopScanners();
	}

	/**
	 * While a marker downloads, share clicks are off and the exit layout is hidden; marking a
	 * match and stopping the timer keeps the idle timeout from firing mid-download.
	 */
	public void loadingMarker(BLKMarker marker) {
		runOnUiThread(new Runnable() {
			public void run() {
				includeAr.findViewById(R.id.buttonShare).setClickable(false);
				includeAr.findViewById(R.id.layExitAr).setVisibility(View.GONE);
			}
		});

		hasMatchingSomething = true;
		stopScanTimer();
	}

	/**
	 * A null marker sends the screen back HOME. After 2000 ms the exit layout is shown only if no
	 * marker is current, and the idle timer restarts afterwards either way.
	 */
	public void loadedMarker(final BLKMarker blkMarker) {
		runOnUiThread(new Runnable() {
			public void run() {
				includeAr.findViewById(R.id.buttonShare).setClickable(true);

				if (blkMarker == null) {
					actionListener.onActionRequested(null, new Action(ActionType.HOME));
					updateUi();
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (arFragment.getCurrentBlkMarker() == null) {
							includeAr.findViewById(R.id.layExitAr).setVisibility(View.VISIBLE);
						} else includeAr.findViewById(R.id.layExitAr).setVisibility(View.GONE);
					}
				}, 2000);
			}
		});

		hasMatchingSomething = false;
		startScanTimer();
	}

	public void videoEnded(BLKMarker marker) {

	}

	/**
	 * stopMatchingTime is 0, so the delayed updateUi resets the star and share button at once
	 * rather than after the one-second grace period.
	 */
	public void takeWithMe(BLKMarker takewithme) {
		stopMatchingTime = 0;

		flashOn = false;
		hasMatchingSomething = false;
		stopScanTimer();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						updateUi();
					}
				}, 1000);
			}
		});
	}

	/**
	 * The timer is stopped so a match in progress is never cut off by the idle timeout.
	 */
	public void arStartMatching(BLKMarker content) {
		hasMatchingSomething = true;
		stopScanTimer();

		runOnUiThread(new Runnable() {
			public void run() {
				includeAr.findViewById(R.id.layExitAr).setVisibility(View.GONE);
			}
		});

		updateUi();
	}

	/**
	 * The timestamp starts updateUi's grace period. The updateUi call just below sees less than
	 * 1000 ms elapsed, so the star and share button keep the last marker's state until a later
	 * refresh.
	 */
	public void arStopMatching(BLKMarker content) {
		runOnUiThread(new Runnable() {
			public void run() {
				includeAr.findViewById(R.id.layExitAr).setVisibility(View.VISIBLE);
			}
		});

		stopMatchingTime = System.currentTimeMillis();
		hasMatchingSomething = false;
		startScanTimer();

		updateUi();
	}

	/**
	 * Schedules a return to HOME after lengthScanTime ms, by default 30 000 ms or 30 s. The task
	 * runs on the Timer thread and does nothing if a marker is being matched by then. A pending
	 * timer is cancelled first. A value of 0 or less disables the timer.
	 */
	private void startScanTimer() {
		if (lengthScanTime > 0) {
			stopScanTimer();
			scanTimer = new Timer();
			scanTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!hasMatchingSomething) {
						actionListener.onActionRequested(null, new Action(ActionType.HOME));
					}
				}
			}, lengthScanTime);
		}
	}

	/**
	 * Does nothing when lengthScanTime is 0 or less. Timer.cancel stops future runs but does not
	 * interrupt a task that is already running.
	 */
	private void stopScanTimer() {
		if (scanTimer != null && lengthScanTime > 0) {
			scanTimer.cancel();
			scanTimer = null;
		}
	}

	/**
	 * The message is the dictionary translation of the "$_share_message_android" key, offered
	 * through a system chooser.
	 */
	private void shareMessage() {
		String message = AppInfo.getTranslatedText("$_share_message_android", appInfo.currentDictionary());
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.setType("text/plain");
		mActivity.startActivity(Intent.createChooser(shareIntent, sdk.lorbenor.lib.Utils.getStringByLocal(mActivity, R.string.share_with, Locale.getDefault())));
	}


	// BROADCAST
	private static void sendLocalBroadcast(ScanType type, String name, Context context) {
		if (Utils.isNullOrWhiteSpaces(name)) {
			if (type != null) {
				switch (type) {
					case ALL:
						name = "start_scanners";
						break;
					case BARCODE:
						name = "start_barcode_scanner";
						break;
					case AR:
						name = "start_AR";
						break;
				}
			} else name = "start_scanners";
		}

		Intent intent = new Intent("app-select-content-action");
		intent.putExtra("domain", "APP");
		intent.putExtra("name", name);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}


	// SPLASH-LOGO
	public void executeSplash() {
		// After 2000 ms the splash fades to alpha 0 over 1500 ms; only alpha changes and the view
		// stays in the layout.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                includeSplash.animate().alpha(0f).setDuration(1500).setInterpolator(new AccelerateInterpolator());
            }
        }, 2000);
	}


	// LIFECYCLE
	@Override
	protected void onResume() {
		// Reapplies the stored language and resumes the AR experience, which SHARE pauses. The
		// idle timer restarts only if none is pending and the scanner page is showing.
		super.onResume();
		Utils.readAndApplyApplicationLanguage(this);

		if (arFragment != null) arFragment.playArExperience();

		if (scanTimer == null && viewFlipperHome.getDisplayedChild() == 1)
			startScanTimer();

		if (arLorbenor.isFlashOn()) flashOn = true;
		else flashOn = false;
		updateUi();
	}


	// NAVIGATION
	@Override
	public boolean onSupportNavigateUp() {
		// Up is handled as BACK through onBackPressed.
		onBackPressed();

		flashOn = false;
		updateUi();
		return super.onSupportNavigateUp();
	}

	/**
	 * Builds the drawer in order: background, then header, scrollable and footer sections, then
	 * the minimum width.
	 */
	private void populateDrawer() {
		prepareBaseDrawer();

		populateSection(drawerHeader, appInfo.cloneInfo.getSideNavigation().getHeader());
		populateSection(drawerScrollable, appInfo.cloneInfo.getSideNavigation().getScrollableItems());
		populateSection(drawerFooter, appInfo.cloneInfo.getSideNavigation().getFooter());

		adjustDrawer();
	}

	public void translateDrawer() {
		// Sections are cleared first because populateSection only appends views.
		drawerHeader.removeAllViews();
		drawerScrollable.removeAllViews();
		drawerFooter.removeAllViews();

		populateDrawer();
	}

	private void prepareBaseDrawer() {
		CloneInfo.SideNavigationModel.SideStyle sideStyle = appInfo.cloneInfo.getSideNavigation().getStyle();
		// A value that does not start with "#" is taken as a drawable name; replaceAll treats
		// ".png" as a regex, so "bg.png" becomes "bg", and that drawable must exist. A colour
		// value is parsed, with white used when the value is null.
		if (sideStyle.getDrawerBackground() != null && !sideStyle.getDrawerBackground().startsWith("#")) {
			String path = sideStyle.getDrawerBackground().replaceAll(".png","");
			int background = mActivity.getResources().getIdentifier(path, "drawable", mActivity.getPackageName());
			navigationView.setBackground(mActivity.getResources().getDrawable(background));
		} else navigationView.setBackgroundColor(Color.parseColor(Utils.coalesce(sideStyle.getDrawerBackground(), "#FFFFFF")));
	}

	private void populateSection(LinearLayout container, List<Element> elements) {
		// A null list leaves the section empty, and elements that return no view are skipped.
		if (elements != null) {
			for (Element tempElement : elements) {
				View view = tempElement.getView(mActivity, appInfo.currentDictionary(), appInfo.cloneInfo.getSideNavigation().getStyle(), actionListener, true);
				if (view != null) container.addView(view);
			}
		}
	}

	private void adjustDrawer() {
		// Posted so the drawer has been measured; a width below 290 dp is raised to 290 dp.
		navigationView.post(new Runnable() {
			@Override
			public void run() {
				if (Utils.DPfromPX(navigationView.getWidth()) < 290) {
					ViewGroup.LayoutParams params = navigationView.getLayoutParams();
					params.width = Utils.PXfromDP(290);
					navigationView.setLayoutParams(params);
				}
			}
		});
	}


	/**
	 * Static, so any AppCompatActivity can use it. It always replaces R.id.fragmentContainer with
	 * slide animations, and commitAllowingStateLoss allows commits after the state is saved.
	 */
	public static void openFragment(AppCompatActivity appCompatActivity, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction;

		if (addToBackStack) transaction = appCompatActivity.getSupportFragmentManager().beginTransaction().addToBackStack(null);
		else transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();

		transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		transaction.replace(R.id.fragmentContainer, fragment);
		transaction.commitAllowingStateLoss();
	}


	@Override
	public void onBackPressed() {
		actionListener.onActionRequested(null, new Action(ActionType.BACK));
	}


	// UI
	private void updateUi() {
		// The star is hidden if it was not visible in the layout, and follows the current marker
		// when showFavoriteIconOnlyIfMatchingSomething is set. With no marker, the star icon and
		// share button are reset only after the grace period. For example, stopping at time t and
		// refreshing at t+400 changes nothing, while refreshing at t+1200 resets them. With a
		// marker, the star is filled if it is a favourite, and share shows only when the marker is
		// sharable and the SDK has sharing enabled.
		runOnUiThread(new Runnable() {
			public void run() {
				if (initStarVisibility == View.VISIBLE && showFavoriteIconOnlyIfMatchingSomething) {
					if (arFragment.getCurrentBlkMarker() == null)
						includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.GONE);
					else includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.VISIBLE);
				} else if (initStarVisibility == View.VISIBLE)
					includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.VISIBLE);
				else includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.GONE);

				if (flashOn)
					((ImageView) includeAr.findViewById(R.id.buttonFlash)).setImageDrawable(getResources().getDrawable(R.drawable.icon_light_on));
				else
					((ImageView) includeAr.findViewById(R.id.buttonFlash)).setImageDrawable(getResources().getDrawable(R.drawable.icon_light));

				BLKMarker content = arFragment.getCurrentBlkMarker();
				if (content == null) {
					//Delay for show the last marker
					if (System.currentTimeMillis() - stopMatchingTime > 1000) {
						((ImageView) includeAr.findViewById(R.id.buttonFavorite)).setImageDrawable(getResources().getDrawable(R.drawable.icon_star_border));
						if (arLorbenor.isShareEnabled()) {
							includeAr.findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
						} else includeAr.findViewById(R.id.buttonShare).setVisibility(View.GONE);
					}
				} else {
					//Update favourite button
					if (initStarVisibility == View.VISIBLE) includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.VISIBLE);
					else includeAr.findViewById(R.id.buttonFavorite).setVisibility(View.GONE);

					if (appInfo.favouritesList.contains(content.getMarkerId()))
						((ImageView) includeAr.findViewById(R.id.buttonFavorite)).setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
					else
						((ImageView) includeAr.findViewById(R.id.buttonFavorite)).setImageDrawable(getResources().getDrawable(R.drawable.icon_star_border));

					// Update share button
					if (content.isSharable() && arLorbenor.isShareEnabled())
						includeAr.findViewById(R.id.buttonShare).setVisibility(View.VISIBLE);
					else includeAr.findViewById(R.id.buttonShare).setVisibility(View.GONE);
				}
			}
		});
	}




	// SETTERS & GETTERS
	public boolean isShowFavoriteIconOnlyIfMatchingSomething() {
		return showFavoriteIconOnlyIfMatchingSomething;
	}

	public void setShowFavoriteIconOnlyIfMatchingSomething(boolean showFavoriteIconOnlyIfMatchingSomething) {
		this.showFavoriteIconOnlyIfMatchingSomething = showFavoriteIconOnlyIfMatchingSomething;
	}

	public long getLengthScanTime() {
		return lengthScanTime;
	}

	public void setLengthScanTime(long timer) {
		lengthScanTime = timer;
	}

	/**
	 * Must be set before AR initialization reports back, since onError and onReady call it without
	 * a check.
	 */
	public void setArReadyListener(ResultInterface listener) {
		arReadyInterface = listener;
	}

	/**
	 * Must be set before dictionary loading finishes, since the loading callback calls it without
	 * a check.
	 */
	public void setDictionaryListener(ResultInterface listener) {
		dictionaryListener = listener;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant calls audioFragment.onResume again; a denial or an empty result array, as when
		// the request is cancelled, reports failure through the fragment's audioListener. Nothing
		// happens while no audio fragment exists.
		if (requestCode == REQUEST_AUDIO_RECOGNITION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (audioFragment != null) audioFragment.onResume();
			} else {
				if (audioFragment != null) audioFragment.audioListener.onRequestPermissionFailed();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
