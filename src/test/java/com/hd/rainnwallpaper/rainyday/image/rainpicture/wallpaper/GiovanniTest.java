/*
 * Tests the giovanni launcher activity, whose texts, prompts and buttons are all driven by the
 * "traditions" preferences. The rate button opens the listing in a store app when one resolves it
 * and on the web otherwise, counting the rating under "quilting". Once the app is rated, the same
 * button opens a configured flagged link or MenuActivity instead. With "paid" set and stored ad
 * settings, opening, pressing the next button and resuming load and show ads or finish the screen.
 * The open, text and storeAppHandles helpers are shared with MenuActivityTest.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GiovanniTest {

    /**
     * The edits are committed synchronously before setup, so the activity created afterwards sees
     * them.
     */
    static ActivityController<giovanni> open(SharedPreferences.Editor prefs) {
        prefs.commit();
        return Robolectric.buildActivity(giovanni.class).setup();
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Makes the "latter" store app the handler of a view link. */
    static void storeAppHandles(Context context, String link) {
        // Robolectric resolves only an intent equal to this one, so the store app handles exactly
        // ACTION_VIEW on that link; "store.app" matches base()'s "latter".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "store.app.Listing";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "store.app";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void launcherShowsRatePromptAndCloseFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // This confirms that the manifest's launcher activity is giovanni.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(giovanni.class.getName(), launch.getComponent().getClassName());

        giovanni screen = open(Traditions.base().putString("neighbor", "Rate").putString("diego", "Later")
                .putString("jogindrajoginder", "one").putString("heights", "two")).get();
        // Unrated, the title is base()'s "suits" string and the franchises view is visible.
        assertEquals("rate us", text(screen, R.id.referenced));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.franchises).getVisibility());
        assertEquals("Rate", text(screen, R.id.aide));
        assertEquals("Later", text(screen, R.id.owing));
        assertEquals("one", text(screen, R.id.citysearch));
        assertEquals("two", text(screen, R.id.adding));
        screen.findViewById(R.id.chipset).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thanksWithoutRatingBarOnceRated() {
        // With "quilting" at 1 the title becomes base()'s "shaker" string and franchises is
        // hidden.
        giovanni screen = open(Traditions.base().putLong("quilting", 1)).get();
        assertEquals("thanks", text(screen, R.id.referenced));
        assertEquals(View.GONE, screen.findViewById(R.id.franchises).getVisibility());
    }

    @Test
    public void rateOpensListingInStoreAppOrOnTheWebAndCounts() {
        giovanni screen = open(Traditions.base()).get();
        String pkg = screen.getPackageName();
        screen.findViewById(R.id.aide).performClick();
        // No app resolves the store link, so the web prefix "web:" plus the package is opened with
        // no explicit component.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("web:" + pkg, web.getDataString());
        assertNull(web.getComponent());
        assertEquals(1, Traditions.prefs().getLong("quilting", 0));

        // The store app is registered before reopening, and "quilting" is reset to 0 because the
        // first click raised it to 1.
        storeAppHandles(screen, "store:" + pkg);
        screen = open(Traditions.base().putLong("quilting", 0)).get();
        screen.findViewById(R.id.aide).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("store:" + pkg, store.getDataString());
        assertEquals("store.app", store.getComponent().getPackageName());
        assertEquals(1, Traditions.prefs().getLong("quilting", 0));
    }

    @Test
    public void rateOnceRatedOpensFlaggedLinkOrMoreApps() {
        // Once rated, with "refunds" set to "none", the link is "ramchandra" followed by "shoots",
        // its flags come from the int in "waive", and "abhimani" is copied into "poses".
        giovanni screen = open(Traditions.base().putLong("quilting", 1).putString("refunds", "none")
                .putString("ramchandra", "link:").putString("shoots", "page").putString("abhimani", "a")
                .putString("waive", String.valueOf(Intent.FLAG_ACTIVITY_NO_HISTORY))).get();
        screen.findViewById(R.id.aide).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("link:page", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertEquals("a", Traditions.prefs().getString("poses", ""));

        // This edits the current preferences rather than base(), so only "refunds" changes, and
        // any other value opens MenuActivity.
        screen = open(Traditions.prefs().edit().putString("refunds", "other")).get();
        screen.findViewById(R.id.aide).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksWithoutStoredAdSettings() {
        // Without "voicemail" there are no ad settings, and clicks plus a pause and resume must
        // still work, with the owing button finishing the screen.
        ActivityController<giovanni> controller = open(Traditions.base().remove("voicemail").putLong("albert", 1));
        giovanni screen = controller.get();
        assertEquals("rate us", text(screen, R.id.referenced));
        screen.findViewById(R.id.aide).performClick();
        controller.pause().resume();
        screen.findViewById(R.id.aide).performClick();
        screen.findViewById(R.id.owing).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nextShowsSilentlyLoadedAd() {
        // "paid" and guild32 settings make the next button show the ad instead of finishing,
        // counting it under "like" and setting "poses" to "t", both base() strings.
        giovanni screen = open(Traditions.base().putBoolean("paid", true)
                .putString("voicemail", Traditions.voicemail(",\"guild32\":\"" + Traditions.ADS + "\""))).get();
        screen.findViewById(R.id.owing).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.getImpressionCount(screen, "like"));
        assertEquals("t", Traditions.prefs().getString("poses", ""));
    }

    @Test
    public void nextFinishesWhenNoAdIsReady() {
        // The blank ad unit id means no ad loads, so the next button finishes the screen and
        // nothing is counted.
        giovanni screen = open(Traditions.base().putBoolean("paid", true)
                .putString("voicemail", Traditions.voicemail(",\"guild32\":\"5,0,5,0,1,5,admob, \""))).get();
        screen.findViewById(R.id.owing).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, AdManager.getImpressionCount(screen, "like"));
    }

    @Test
    public void comingBackStaysAndReloadsTheAdOrFinishes() {
        ActivityController<giovanni> controller = open(Traditions.base().putBoolean("paid", true)
                .putString("voicemail", Traditions.voicemail(",\"guild32\":\"" + Traditions.ADS + "\"")));
        // After the ad is destroyed, a resume reloads it and the screen stays open.
        AdManager.destroyAds(controller.get());
        assertFalse(AdManager.isAdReady(controller.get()));
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertTrue(AdManager.isAdReady(controller.get()));

        // Once "poses" holds some other value, a resume finishes the screen.
        Traditions.prefs().edit().putString("poses", "elsewhere").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void repeatPromptCountsAndCentresRateButton() {
        // With "albert" at 2 and "retire" at "none", owing is hidden, aide is centred rather than
        // right-aligned, and "british" counts 1.
        giovanni screen = open(Traditions.base().putLong("albert", 2).putString("retire", "none")).get();
        assertEquals(View.GONE, screen.findViewById(R.id.owing).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.aide).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, Traditions.prefs().getLong("british", 0));
    }

    @Test
    public void openingShowsAdOnlyWhileUnderTheDailyLimit() {
        // guild31 settings make the opening itself show an ad, counted under "imp".
        SharedPreferences.Editor paid = Traditions.base().putBoolean("paid", true)
                .putString("voicemail", Traditions.voicemail(",\"guild31\":\"" + Traditions.ADS + "\""));
        giovanni screen = open(paid).get();
        assertEquals("thanks", text(screen, R.id.referenced));
        assertEquals(1, AdManager.getImpressionCount(screen, "imp"));

        // Seeding today's "imp" count at 5, the first field of ADS, leaves the count at 5, so no
        // further ad is shown.
        screen = open(Traditions.prefs().edit().putLong(Traditions.today("nudes", "imp"), 5)).get();
        assertEquals(5, AdManager.getImpressionCount(screen, "imp"));
    }
}
