/*
 * Exercises AdManager's static ad flow under Robolectric against the stub ad SDKs. It covers
 * choosing a network, loading, readiness, showing, destroying, per-day impression and click
 * counters, error toasts, the interstitial cadence and the timed wait screen that comes before a
 * delayed show. Each test starts from a MenuActivity host opened with the base preferences and
 * reads results back through AdManager's getters.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    MenuActivity host;

    @Before
    public void openHost() {
        host = MenuActivityTest.open(Traditions.base().putBoolean("rating", true));
    }

    @Test
    public void adMobLoadsShowsAndCountsPerDayAndKey() {
        // Seeds 9 under a key of the nudes + date + key shape for a day other than today, so the
        // count of 1 asserted below shows that only today's counter is read.
        Traditions.prefs().edit().putLong("nudes19990101k", 9).commit();
        // Tests pass both "AdMob" and "admob", and both select the AdMob stub.
        AdManager.setNetwork("AdMob");
        AdManager.loadSilently("unit", host, "k");
        assertTrue(AdManager.isAdReady(host));
        AdManager.showAd(host, 0, "k");
        assertFalse(AdManager.isAdReady(host));
        assertEquals(1, AdManager.getImpressionCount(host, "k"));
        // Each show is also counted under "med", the string base() stores under "medina".
        assertEquals(1, AdManager.getImpressionCount(host, "med"));
        assertEquals(0, AdManager.getClickCount(host, "k"));
    }

    @Test
    public void facebookLoadsShowsAndDestroys() {
        AdManager.setNetwork("facebook");
        AdManager.loadSilently("placement", host, "k");
        assertTrue(AdManager.isAdReady(host));
        AdManager.showAd(host, 0, "k");
        assertFalse(AdManager.isAdReady(host));
        assertEquals(1, AdManager.getImpressionCount(host, "k"));

        // A fresh load is needed here because the show above consumed the previous ad.
        AdManager.loadSilently("placement", host, "k");
        AdManager.destroyAds(host);
        assertFalse(AdManager.isAdReady(host));
    }

    @Test
    public void unityLoadsShowsAndCountsThePlayUnderItsKey() {
        AdManager.setNetwork("unity");
        // Unity ids take the form game#placement: "#empty" below has an empty game id and fails to
        // initialize, and "place" without a '#' gets the same toast as an unknown network.
        AdManager.loadSilently("game#place", host, "play");
        assertTrue(AdManager.isAdReady(host));
        AdManager.showAd(host, 0, "play");
        assertEquals(1, AdManager.getImpressionCount(host, "play"));
        // A completed Unity play is counted as a click as well as an impression.
        assertEquals(1, AdManager.getClickCount(host, "play"));
    }

    @Test
    public void emptyAdUnitIdsToastTheirErrors() {
        AdManager.setNetwork("admob");
        AdManager.loadSilently("", host, "k");
        // The AdMob stub fails an empty unit id with error code 1, and the expected toast is that
        // code followed by base()'s " failed".
        assertEquals("1 failed", ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.isAdReady(host));

        AdManager.setNetwork("facebook");
        AdManager.loadAndShow("", host, 0L, "k");
        AdManager.setNetwork("unity");
        AdManager.loadAndShow("#empty", host, 0L, "k");
        // There are three toasts: AdMob's empty unit, Facebook's empty placement and Unity's empty
        // game id; none of them counts an impression.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, AdManager.getImpressionCount(host, "k"));
    }

    @Test
    public void unityIdWithoutHashAndUnknownNetworkToast() {
        AdManager.setNetwork("unity");
        AdManager.loadAndShow("place", host, 0L, "k");
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
        AdManager.setNetwork("other");
        AdManager.loadSilently("unit", host, "k");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cadenceFollowsOffsetAndIncrementUnderTheClickLimit() {
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 6; call++) {
            // With arguments 2, 3 and 1, the first two calls show nothing and then every third
            // call shows, so calls 3 and 6 give 'Y'.
            shown.append(AdManager.shouldShowInterstitial(host, "c", 2L, 3L, 1L) ? 'Y' : 'n');
        }
        assertEquals("nnYnnY", shown.toString());
        // Seeding 1 under "assuredc" meets the limit of 1, so calls 7 to 9 all return false,
        // including call 9, which the cadence alone would pick.
        Traditions.prefs().edit().putLong("assuredc", 1).commit();
        for (int call = 7; call <= 9; call++) {
            assertFalse(AdManager.shouldShowInterstitial(host, "c", 2L, 3L, 1L));
        }
    }

    @Test
    public void waitScreenReturnsOkAndTheResultShowsTheLoadedAd() {
        AdManager.setNetwork("admob");
        AdManager.loadSilently("unit", host, "k");
        // A nonzero wait starts TimedMessageActivity for a result instead of showing the ad at
        // once.
        AdManager.showAd(host, 3000, "k");
        IntentForResult wait = shadowOf(host).getNextStartedActivityForResult();
        Activity timed = Robolectric.buildActivity(TimedMessageActivity.class, wait.intent).setup().get();
        ViewGroup content = timed.findViewById(android.R.id.content);
        assertEquals("wait", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
        // The screen must stay open at 2900 ms and finish only once the full 3000 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(timed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(timed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timed).getResultCode());

        // A result with a different request code and a cancelled result are both ignored, so the
        // ad is still ready.
        AdManager.onResult(wait.requestCode + 1, Activity.RESULT_OK, null);
        AdManager.onResult(wait.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(AdManager.isAdReady(host));
        // Only the OK result delivered to the host with the right request code shows and consumes
        // the ad.
        shadowOf(host).receiveResult(wait.intent, Activity.RESULT_OK, shadowOf(timed).getResultIntent());
        assertFalse(AdManager.isAdReady(host));
    }
}
