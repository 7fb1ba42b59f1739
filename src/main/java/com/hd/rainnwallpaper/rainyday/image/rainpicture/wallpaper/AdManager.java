/*
 * Loads and shows full-screen interstitial ads from Google Mobile Ads, Facebook Audience Network
 * or Unity Ads. It picks the SDK by matching the lowercased name given to setNetwork against
 * network names that loadSettings reads from the "traditions" preferences, so both must run first.
 * loadAndShow displays an ad as soon as it loads, while loadSilently preloads a second set of ad
 * objects that isAdReady checks and showAd later displays; the static fromCover flag tells
 * showLoadedAd which set to use. showAd and showAdAfterLoad raise per-day impression counters, and
 * click callbacks raise per-day click counters, all kept in the same preferences. A nonzero wait
 * launches TimedMessageActivity, and onResult shows the ad once it returns RESULT_OK.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

	/**
	 * Set to "-" by loadSettings and stripped from the java.sql.Date text, so every counter key
	 * carries the day as eight digits (yyyymmdd).
	 */
	private static String dateSeparator;
	/**
	 * Application context of the activity last passed to showAd; the toasts in showAd, isAdReady
	 * and showLoadedAd use it, so it is null until showAd has run.
	 */
	private static Context appContext;
	/**
	 * Compared with equals in every load, readiness and show path; while it is null those calls
	 * throw NullPointerException inside their try blocks and end in the catch handlers, and
	 * destroyAds skips its work.
	 */
	private static String network;
	/**
	 * Activity from the latest showAd call, compared by class name with hostActivity and used to
	 * start the wait screen.
	 */
	private static Activity currentActivity;

	/*
	 * Sets the ad network (lowercased); must be called before loadAndShow or loadSilently
	 * @Param networkName
	 */
	public static void setNetwork(String networkName) {
		// toLowerCase uses the default locale, and the names read from preferences are compared
		// exactly, so they must be stored in this lowercase form; a null name throws here.
		network = networkName.toLowerCase();
	}

	/*
	 * Loads the settings required by the ad manager
	 * @Param Activity
	 */
	public static void loadSettings(Activity activity) {
		// facebookNetwork stays null until this block runs, so the settings are read once per
		// process; loadCount is reset to zero only here.
		if (facebookNetwork == null) {
			prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
			loadCount = 0;
			empty = "";
			errorSuffix = prefs.getString("dane", empty);
			vistaDefault = prefs.getString("engineers", empty);
			facebookNetwork = prefs.getString("frameworks", empty);
			adMobNetwork = prefs.getString("competitor", empty);
			unityNetwork = prefs.getString("portable", empty);
			// The request code comes from "vista", falling back to the string under "engineers";
			// if neither parses as an int, NumberFormatException leaves this method, after
			// facebookNetwork has already been set.
			AdRequestCode = Integer.parseInt(prefs.getString("vista", vistaDefault));
			dateSeparator = "-";
		}
	}

	/**
	 * Reads the counter that showAd and showAdAfterLoad raise; with placement "home" the key is
	 * "nudes", the eight-digit day and "home", and an absent key gives 0.
	 */
	public static long getImpressionCount(Activity activity, String placementName) {
		// java.sql.Date prints as yyyy-mm-dd. Removing the separator gives a compact day string,
		// so each placement's counter is kept per local day and starts from zero on a new day. This
		// needs loadSettings to have run first, because String.replace throws NullPointerException
		// when dateSeparator is still null.
		String newDateTime = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty);
		String key = "nudes" + newDateTime + placementName;

		// Overwrites the shared prefs field, which the ad listeners also read, with this
		// activity's preferences.
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		Long value = prefs.getLong(key, 0L);

		return value;
	}

	/**
	 * Reads the per-day click counter that the click and Unity finish callbacks raise under
	 * "designs", the day and the key; 0 when nothing was recorded that day.
	 */
	public static long getClickCount(Activity activity, String placementName) {
		String newDateTime = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty);
		String key = "designs" + newDateTime + placementName;

		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		Long value = prefs.getLong(key, 0L);

		return value;
	}

	/*
	 * If the count is greater than the offset and the click count is below the limit then show ad
	 * @Param Activity
	 * @Param placementName The name of the placement
	 * @Param offset The count to start at
	 * @Param increment Show the ad for every multiple of this increment
	 * @Param maxClicks The click count below which the ad may be shown
	 */
	public static Boolean shouldShowInterstitial(Activity activity, String placementName, Long offset, Long increment, Long maxClicks) {
		// The "brady" counter is per placement but not per day, and it is raised on every call,
		// including calls that return false; apply writes it asynchronously but updates the
		// in-memory value at once.
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String key = "brady" + placementName;
		Long count = prefs.getLong(key, 0);
		editor.putLong(key, ++count);
		editor.apply();

		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		// Clicks come from the "assured" key for the placement, not from the per-day "designs"
		// counters this class raises.
		Long clicks = prefs.getLong("assured" + placementName, 0);
		// The first show comes on the call where count is one more than offset, then on
		// every increment-th call after that. With offset 2 and increment 3, calls 3, 6 and
		// 9 return true and calls 1, 2, 4 and 5 do not. An increment of zero makes the modulo
		// throw ArithmeticException, and a null argument fails on unboxing.
		Long sinceOffset = count - offset - 1;
		// All three conditions must hold; with maxClicks 0 the method returns false, because the
		// click count is never below zero.
		if (count > offset && sinceOffset % increment == 0 && (clicks < maxClicks)) {
			return true;
		}

		return false;
	}

	/*
	 * Loads the ad and shows it when loaded
	 * @Param adUnitId The ad unit id
	 * @Param Activity
	 * @Param waitMs Enforces to wait this long before showing the ad
	 * @Param placementName The name of the placement
	 */
	public static void loadAndShow(String adUnitId, final Activity activity, final Long waitMs, final String placementName) {
		// Each call replaces the static activity, keys and ad objects, so listeners from an
		// earlier load read the newest values when they fire.
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		try {
			hostActivity = activity;
			toastContext = hostActivity;
			// trackingKey names the placement whose click counter the listeners below raise.
			trackingKey = placementName;
			lastAdKey = placementName;
			// A nonzero loadCount is one of the conditions isAdReady needs before it can report
			// true.
			loadCount++;

			// The Google path routes the loaded ad through showAdAfterLoad, so it gets an
			// impression count and the optional wait screen before it is shown.
			if (network.equals(adMobNetwork)) {				
				adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
				adMobInterstitial.setAdUnitId(adUnitId);
				adRequest = new AdRequest.Builder().build();

				adMobInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {						
						if (adMobInterstitial != null) {
							showAdAfterLoad(hostActivity, waitMs, placementName);
						}
					}

					@Override
					public void onAdFailedToLoad(int error) {
						System.out.println(error + errorSuffix);
						// Toasts here and in the other handlers appear only when the "rating"
						// preference is true; otherwise the error is only printed.
						if (prefs.getBoolean("rating", false)) {
							Toast.makeText(toastContext, error + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdOpened() {}

					// Leaving the app counts as a click: the placement's day counter and the
					// counter for the key stored under "medina" each rise by one, so with
					// trackingKey "home" and "medina" set to "total", both the "home" and "total"
					// keys for today go up.
					@Override
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String newDateTime = new Date(System.currentTimeMillis()).toString();
						newDateTime = newDateTime.replace(dateSeparator, empty);
						String key = "designs" + newDateTime + trackingKey;
						// The second read goes to prefs, not the editor, so if both keys are the
						// same string that counter rises by one, not two.
						Long currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						key = "designs" + newDateTime + prefs.getString("medina", empty);
						currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						editor.apply();

						// Re-reads prefs from hostActivity as it is now, which a later load call
						// may have replaced.
						prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed() {}
				});

				adMobInterstitial.loadAd(adRequest);				
			} else if (network.equals(facebookNetwork)) {				
				// Unlike the Google path, the Facebook ad is shown straight from onAdLoaded, with
				// no impression count, no wait screen and no change to fromCover.
				facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(hostActivity, adUnitId);

				facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {
						System.out.println(error.getErrorMessage());
						if (prefs.getBoolean("rating", false)) {
							Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {}

					@Override
					public void onInterstitialDismissed(Ad ad) {}

					@Override
					public void onAdLoaded(Ad ad) {
						if (facebookInterstitialAlt != null) {
							facebookInterstitialAlt.show(); 
						}
					}

					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String newDateTime = new Date(System.currentTimeMillis()).toString();
						newDateTime = newDateTime.replace(dateSeparator, empty);
						String key = "designs" + newDateTime + trackingKey;
						Long currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						key = "designs" + newDateTime + prefs.getString("medina", empty);
						currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						editor.apply();

						prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
					}

					@Override
					public void onLoggingImpression(final Ad ad) {}


				});

				facebookInterstitialAlt.loadAd();				
			} else if (network.equals(unityNetwork)) {				
				// adUnitId must be "gameId#placementId", so "123#video" gives game "123" and
				// placement "video"; String.split drops trailing empty parts, so "123#" yields one
				// part and takes the toast branch.
				String[] values = adUnitId.split("#");
				unityGameId = "";
				unityPlacementId = "";
				if (values.length == 2) {
					unityGameId = values[0];
					unityPlacementId = values[1];

					// If the placement is already ready, nothing is initialized or shown by this
					// call.
					if (!UnityAds.isReady(unityPlacementId)) {
						// The fourth initialize argument, the SDK's test-mode flag, reuses the
						// "rating" preference that also enables error toasts.
						UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {                            
							@Override
							public void onUnityAdsFinish(String placementId, com.unity3d.ads.UnityAds.FinishState state) {
								// Both COMPLETED and ERROR raise the click counters in the same
								// way, while SKIPPED changes nothing.
								if (state == com.unity3d.ads.UnityAds.FinishState.COMPLETED) {
									SharedPreferences.Editor editor = prefs.edit();
									String newDateTime = new Date(System.currentTimeMillis()).toString();
									newDateTime = newDateTime.replace(dateSeparator, empty);
									String key = "designs" + newDateTime + trackingKey;
									Long currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									key = "designs" + newDateTime + prefs.getString("medina", empty);
									currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									editor.apply();

									prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
								} else if (state == UnityAds.FinishState.SKIPPED) {

								} else if (state == UnityAds.FinishState.ERROR) {
									SharedPreferences.Editor editor = prefs.edit();
									String newDateTime = new Date(System.currentTimeMillis()).toString();
									newDateTime = newDateTime.replace(dateSeparator, empty);
									String key = "designs" + newDateTime + trackingKey;
									Long currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									key = "designs" + newDateTime + prefs.getString("medina", empty);
									currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									editor.apply();

									prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsStart(String placementId) {}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError error, String errorMessage) {
								System.out.println(errorMessage);
								if (prefs.getBoolean("rating", false)) {
									Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onUnityAdsReady(String placementId) {
								// Readiness reports for other placements are ignored, so only the
								// placement parsed above is shown.
								if (placementId.equals(unityPlacementId)) {									
									UnityAds.show(hostActivity, unityPlacementId);
								}
							}							
						}, prefs.getBoolean("rating", false));
					}
				} else if (prefs.getBoolean("rating", false)) {
					// In this method the "almighty" message appears only for a malformed Unity id;
					// an unrecognized network falls through silently.
					Toast.makeText(toastContext, prefs.getString("almighty", empty), Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {
			// Any exception from the load attempt is printed and optionally toasted, never
			// rethrown to the caller.
			System.out.println(e.getMessage());
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * Loads an ad
	 * @Param adUnitId The ad unit id
	 * @Param Activity
	 * @Param clickKey The tracking key for clicks
	 */
	public static void loadSilently(String adUnitId, final Activity activity, final String clickKey) {
		// Preloads into adMobInterstitialAlt, facebookInterstitial and the Unity Alt ids; the load
		// callbacks do nothing, leaving display to showAd, which sets fromCover to false.
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		try {
			hostActivity = activity;
			toastContext = hostActivity;
			// adUnitKey names the key whose click counter this method's listeners raise.
			adUnitKey = clickKey;
			lastAdKey = clickKey;
			loadCount++;

			if (network.equals(adMobNetwork)) {				
				adMobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
				adMobInterstitialAlt.setAdUnitId(adUnitId);
				adRequest = new AdRequest.Builder().build();

				adMobInterstitialAlt.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {}

					@Override
					public void onAdFailedToLoad(int error) {
						// Failures are logged under the tag "delighted" with errorSuffix appended,
						// then toasted only when "rating" is true.
						Log.e("delighted", error + errorSuffix);								
						if (prefs.getBoolean("rating", false)) {
							Toast.makeText(toastContext, error + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdOpened() {}

					@Override
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String newDateTime = new Date(System.currentTimeMillis()).toString();
						newDateTime = newDateTime.replace(dateSeparator, empty);
						// Counts a click under adUnitKey plus the "medina" key, the same way the
						// loadAndShow listener does with trackingKey.
						String key = "designs" + newDateTime + adUnitKey;
						Long currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						key = "designs" + newDateTime + prefs.getString("medina", empty);
						currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						editor.apply();

						prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed() {}
				});

				adMobInterstitialAlt.loadAd(adRequest);
			} else if (network.equals(facebookNetwork)) {				
				facebookInterstitial = new com.facebook.ads.InterstitialAd(hostActivity, adUnitId);

				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {
						Log.e("delighted", error.getErrorMessage() + errorSuffix);
						if (prefs.getBoolean("rating", false)) {
							Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {}

					@Override
					public void onInterstitialDismissed(Ad ad) {}

					@Override
					public void onAdLoaded(Ad ad) {}

					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String newDateTime = new Date(System.currentTimeMillis()).toString();
						newDateTime = newDateTime.replace(dateSeparator, empty);
						String key = "designs" + newDateTime + adUnitKey;
						Long currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						key = "designs" + newDateTime + prefs.getString("medina", empty);
						currentCount = prefs.getLong(key, 0);
						editor.putLong(key, ++currentCount);

						editor.apply();

						prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);

					}

					@Override
					public void onLoggingImpression(final Ad ad) {}
				});

				facebookInterstitial.loadAd();
			} else if (network.equals(unityNetwork)) {

				String[] values = adUnitId.split("#");
				unityGameIdAlt = "";
				unityPlacementIdAlt = "";

				if (values.length == 2) {
					unityGameIdAlt = values[0];
					unityPlacementIdAlt = values[1];

					// Only initialization happens here; onUnityAdsReady is empty, so the ad waits
					// for showAd to display it.
					if (!UnityAds.isReady(unityPlacementIdAlt)) {
						UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
							@Override
							public void onUnityAdsFinish(String placementId, com.unity3d.ads.UnityAds.FinishState state) {
								if (state == com.unity3d.ads.UnityAds.FinishState.COMPLETED) {
									SharedPreferences.Editor editor = prefs.edit();
									String newDateTime = new Date(System.currentTimeMillis()).toString();
									newDateTime = newDateTime.replace(dateSeparator, empty);
									String key = "designs" + newDateTime + adUnitKey;
									Long currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									key = "designs" + newDateTime + prefs.getString("medina", empty);
									currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									editor.apply();

									prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
								} else if (state == UnityAds.FinishState.SKIPPED) {

								} else if (state == UnityAds.FinishState.ERROR) {
									SharedPreferences.Editor editor = prefs.edit();
									String newDateTime = new Date(System.currentTimeMillis()).toString();
									newDateTime = newDateTime.replace(dateSeparator, empty);
									String key = "designs" + newDateTime + adUnitKey;
									Long currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									key = "designs" + newDateTime + prefs.getString("medina", empty);
									currentCount = prefs.getLong(key, 0);
									editor.putLong(key, ++currentCount);

									editor.apply();

									prefs = hostActivity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsStart(String placementId) {}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError error, String errorMessage) {
								System.out.println(errorMessage);
								if (prefs.getBoolean("rating", false)) {
									Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onUnityAdsReady(String placementId) {}							
						}, prefs.getBoolean("rating", false));
					}
				}
			} else if (prefs.getBoolean("rating", false)) {
				// Unlike loadAndShow, this branch handles an unrecognized network, while a
				// malformed Unity id is passed over without a message.
				Toast.makeText(toastContext, toastContext.getSharedPreferences("traditions", Context.MODE_PRIVATE).getString("almighty", empty), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("delighted", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reports on the silently loaded set only: adMobInterstitialAlt, facebookInterstitial or
	 * unityPlacementIdAlt, and never on the objects loadAndShow creates.
	 */
	public static boolean isAdReady(Activity activity) {
		if (hostActivity == null) {
			return false;
		}

		if (activity == null) {
			return false;
		}
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		// Comparing local class names means a different instance of the same activity class passes
		// this check.
		if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) {
			return false;
		}

		try {
			// loadCount rises with each load call after loadSettings, so zero means no load has
			// been requested yet.
			if (loadCount == 0) {
				return false;
			} else if (network.equals(adMobNetwork)) {
				if (adMobInterstitialAlt == null) {
					return false;
				}
				return adMobInterstitialAlt.isLoaded();

			} else if (network.equals(facebookNetwork)) {
				if (facebookInterstitial == null) {
					return false;
				}
				return facebookInterstitial.isAdLoaded();

			} else if (network.equals(unityNetwork)) {
				// Clears the ids that loadAndShow stored before answering for the Alt placement.
				unityGameId = "";
				unityPlacementId = "";

				return UnityAds.isReady(unityPlacementIdAlt);

			} else if (prefs.getBoolean("rating", false)) {
				// appContext is set only by showAd, so this toast relies on showAd having run
				// earlier.
				Toast.makeText(appContext, prefs.getString("almighty", empty), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("delighted", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		return false;
	}

	/**
	 * Written by loadAndShow and read by its click listeners when they fire.
	 */
	public static String trackingKey;
	/**
	 * Holds the key passed to whichever load method ran last.
	 */
	public static String lastAdKey;

	/*
	 * Shows the loaded ad
	 * @Param Activity
	 * @Param waitMs Enforces to wait this long before showing the ad
	 * @Param placementName The name of the placement
	 */
	public static void showAd(Activity activity, long waitMs, String placementName) {
		// Setting fromCover to false makes showLoadedAd use the objects that loadSilently filled.
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		fromCover = false;
		try {
			currentActivity = activity;
			appContext = currentActivity.getApplicationContext();

			// A null hostActivity throws here and ends in the catch; an activity of another class
			// gets the "recurring" toast and nothing is counted or shown.
			if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {

				if (prefs.getBoolean("rating", false)) {
					Toast.makeText(appContext, prefs.getString("recurring", empty), Toast.LENGTH_LONG).show();
				}

				return;
			}

			placementKey = placementName;

			// The impression is counted before any wait or show, so it stays recorded even if the
			// wait screen does not return RESULT_OK or no ad is loaded.
			SharedPreferences.Editor editor = prefs.edit();
			String newDateTime = new Date(System.currentTimeMillis()).toString();
			newDateTime = newDateTime.replace(dateSeparator, empty);
			String key = "nudes" + newDateTime + placementName;
			Long currentCount = prefs.getLong(key, 0);
			editor.putLong(key, ++currentCount);

			key = "nudes" + newDateTime + prefs.getString("medina", empty);
			currentCount = prefs.getLong(key, 0);
			editor.putLong(key, ++currentCount);

			editor.apply();
			prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);

			// Wait before showing interstitial?
			if (waitMs != 0) {
				// The wait length travels under "trousers" and a text from preferences under
				// "nashville"; showing resumes in onResult when AdRequestCode comes back.
				Intent intent = new Intent(appContext, TimedMessageActivity.class);
				intent.putExtra("trousers", waitMs);
				intent.putExtra("nashville", prefs.getString("nashville", empty));
				currentActivity.startActivityForResult(intent, AdRequestCode);
			} else {
				showLoadedAd();
			}
		} catch (Exception e) {
			Log.e("delighted", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Last placement passed to either show method.
	 */
	public static String placementKey;
	/**
	 * True after showAdAfterLoad and false after showAd; showLoadedAd uses it to choose between
	 * the two ad sets.
	 */
	private static boolean fromCover = false;
	/**
	 * The activity from the latest load call, used as the context for toasts and for the
	 * wait-screen intent in showAdAfterLoad.
	 */
	private static Context toastContext;

	/**
	 * Reached from the Google onAdLoaded callback in loadAndShow; it counts the impression the
	 * same way as showAd but skips the activity class check.
	 */
	public static void showAdAfterLoad(Activity activity, long waitMs, String placementName) {
		prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);
		fromCover = true;
		try {			
			placementKey = placementName;

			SharedPreferences.Editor editor = prefs.edit();
			String newDateTime = new Date(System.currentTimeMillis()).toString();
			newDateTime = newDateTime.replace(dateSeparator, empty);
			String key = "nudes" + newDateTime + placementName;
			Long currentCount = prefs.getLong(key, 0);
			editor.putLong(key, ++currentCount);

			key = "nudes" + newDateTime + prefs.getString("medina", empty);
			currentCount = prefs.getLong(key, 0);
			editor.putLong(key, ++currentCount);

			editor.apply();
			prefs = activity.getSharedPreferences("traditions", Context.MODE_PRIVATE);

			if (waitMs != 0) {
				// Stores the "softball" value under "poses" before the wait screen; showLoadedAd
				// later overwrites "poses" with the "sept" value.
				prefs.edit().putString("poses", prefs.getString("softball", empty)).apply();

				Intent intent = new Intent(toastContext, TimedMessageActivity.class);
				intent.putExtra("trousers", waitMs);
				intent.putExtra("nashville", prefs.getString("nashville", empty));
				// Starts the wait screen from hostActivity, the activity that requested the load.
				hostActivity.startActivityForResult(intent, AdRequestCode);
			} else {
				showLoadedAd();
			}
		} catch (Exception e) {

			// Exceptions here are not logged, only toasted when "rating" is true.
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Written by loadSilently and read by its click listeners when they fire.
	 */
	public static String adUnitKey;

	/**
	 * Reassigned on almost every call; listeners use whatever instance it holds when they fire.
	 */
	private static SharedPreferences prefs;
	private static AdRequest adRequest;
	private static Activity hostActivity;
	/**
	 * Filled by loadSilently, while facebookInterstitialAlt is filled by loadAndShow.
	 */
	private static InterstitialAd facebookInterstitial;
	private static InterstitialAd facebookInterstitialAlt;
	/**
	 * Filled by loadAndShow, while adMobInterstitialAlt is filled by loadSilently.
	 */
	private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	public static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt;
	/**
	 * The plain Unity ids come from loadAndShow and the Alt ids from loadSilently; showLoadedAd
	 * picks between them by fromCover.
	 */
	public static String unityGameId = "";
	public static String unityPlacementId = "";
	public static String unityGameIdAlt = "";
	public static String unityPlacementIdAlt = "";
	/**
	 * Appended to logged and toasted load errors.
	 */
	private static String errorSuffix;
	/**
	 * Fallback string parsed for AdRequestCode when "vista" is absent.
	 */
	private static String vistaDefault;
	private static String facebookNetwork;
	private static String adMobNetwork;
	private static String unityNetwork;
	/**
	 * Request code for TimedMessageActivity; onResult ignores results carrying any other code.
	 */
	private static int AdRequestCode;
	/**
	 * Set to "" by loadSettings and used as the default for string preferences and as the
	 * replacement for dateSeparator.
	 */
	private static String empty;
	private static int loadCount;

	/*
	 * Destroys all ad references
	 *
	 */
	public static void destroyAds(Activity activity) {
		try {
			if (network != null) {
				if (network.equals(adMobNetwork)) {
					if (adMobInterstitialAlt != null) {
						adMobInterstitialAlt = null;
					}
					if (adMobInterstitial != null) {
						adMobInterstitial = null;
					}
				} else if (network.equals(facebookNetwork)) {
					if (facebookInterstitial != null) {
						facebookInterstitial.destroy();
					}
					if (facebookInterstitialAlt != null) {
						facebookInterstitialAlt.destroy();
					}
				} else if (network.equals(unityNetwork)) {
				} else {
					// An unrecognized network name gets the "almighty" toast when "rating" is
					// true.
					if (prefs.getBoolean("rating", false)) {
						Toast.makeText(activity, prefs.getString("almighty", empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			Log.e("delighted", e.getMessage());
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * Shows the loaded ad once the wait activity returns RESULT_OK
	 *
	 */
	static void onResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for AdRequestCode shows the ad; any other result leaves it unshown,
		// although its impression was already counted.
		if (requestCode == AdRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				showLoadedAd();
			}
		}
	}

	/**
	 * Chooses the ad object by network and fromCover, writes the "sept" value under "poses" just
	 * before each show, and does nothing when the chosen object is null.
	 */
	static void showLoadedAd() {
		try {
			String pose = prefs.getString("sept", empty);

			if (network.equals(adMobNetwork)) {
				if (fromCover) {
					if (adMobInterstitial != null) {
						prefs.edit().putString("poses", pose).apply();
						adMobInterstitial.show();
					}
				} else {
					if (adMobInterstitialAlt != null) {
						prefs.edit().putString("poses", pose).apply();
						adMobInterstitialAlt.show();
					}
				}
			} else if (network.equals(facebookNetwork)) {
				if (fromCover) {
					if (facebookInterstitialAlt != null) {
						prefs.edit().putString("poses", pose).apply();
						facebookInterstitialAlt.show();
					}
				} else {
					if (facebookInterstitial != null) {
						prefs.edit().putString("poses", pose).apply();
						facebookInterstitial.show();
					}
				}
			} else if (network.equals(unityNetwork)) {
				// Unity is shown on hostActivity without a readiness check, using the placement
				// from loadAndShow or loadSilently as fromCover selects.
				if (fromCover) {					
					prefs.edit().putString("poses", pose).apply();
					UnityAds.show(hostActivity, unityPlacementId);
				} else {					
					prefs.edit().putString("poses", pose).apply();
					UnityAds.show(hostActivity, unityPlacementIdAlt);
				}
			} else if (prefs.getBoolean("rating", false)) {
				Toast.makeText(appContext, prefs.getString("almighty", empty), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Errors, including a null network, are logged and optionally toasted through
			// appContext.
			Log.e("delighted", e.getMessage());
			if (prefs.getBoolean("rating", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
