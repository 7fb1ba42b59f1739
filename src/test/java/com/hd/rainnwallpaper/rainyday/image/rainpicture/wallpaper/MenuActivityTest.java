/*
 * Tests MenuActivity, whose labels and app tiles come from the "traditions" preferences. Each of
 * the eight tiles opens the listing for a package stored under its preference key, in a store app
 * when one resolves the link and on the web otherwise. The test also covers the exit button, the
 * share action and the ad shown after a wait screen on opening. open() builds the host that
 * AdManagerTest uses.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * This array and APPS run in parallel: tile i opens the package stored under APPS[i].
     */
    static final int[] TILES = {R.id.cashmere, R.id.dist, R.id.lotus, R.id.linguistic, R.id.said, R.id.taking, R.id.caliber, R.id.bubbles};
    static final String[] APPS = {"looksmart", "mandeep", "bahiyudeen", "bender", "peace", "searching", "filming", "four"};

    /**
     * Commits the edits before building, so the activity sees them; unlike GiovanniTest.open it
     * returns the activity rather than its controller.
     */
    static MenuActivity open(SharedPreferences.Editor prefs) {
        prefs.commit();
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void tilesOpenTheirAppsOnTheWebAndExitFinishes() {
        SharedPreferences.Editor prefs = Traditions.base().putString("devarpana", "More apps").putString("stout", "First");
        for (String app : APPS) {
            // Each key gets "<key>.pkg", so the expected link can be rebuilt from the key.
            prefs.putString(app, app + ".pkg");
        }
        MenuActivity menu = open(prefs);
        assertEquals("More apps", GiovanniTest.text(menu, R.id.addict));
        assertEquals("First", GiovanniTest.text(menu, R.id.wanna));
        for (int i = 0; i < TILES.length; i++) {
            menu.findViewById(TILES[i]).performClick();
            // Each click starts exactly one activity, a web link with no component because no
            // store app is registered.
            Intent web = shadowOf(menu).getNextStartedActivity();
            assertEquals("web:" + APPS[i] + ".pkg", web.getDataString());
            assertNull(web.getComponent());
        }
        menu.findViewById(R.id.dubai).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void tileOpensInStoreAppWhenItHandlesTheLink() {
        MenuActivity menu = open(Traditions.base().putString("four", "four.pkg"));
        // The store app is registered after the menu has opened, and the click still reaches it.
        GiovanniTest.storeAppHandles(menu, "store:four.pkg");
        menu.findViewById(R.id.bubbles).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals("store:four.pkg", store.getDataString());
        assertEquals("store.app", store.getComponent().getPackageName());
        // An intent aimed at the store app also carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void opensWithoutStoredAdSettings() {
        MenuActivity menu = open(Traditions.base().remove("voicemail"));
        // With no ad settings, opening starts no wait screen.
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
    }

    @Test
    public void shareSendsTheWebListing() {
        // "numeric" supplies the MIME type of the share intent.
        MenuActivity menu = open(Traditions.base().putString("numeric", "text/plain"));
        Menu options = shadowOf(menu).getOptionsMenu();
        menu.onOptionsItemSelected(options.findItem(R.id.action_share));
        Intent send = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("web:" + menu.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void openingLoadsAdAndWaitsBeforeShowingIt() {
        // The second field of guild41, 3000, is the wait: it reaches TimedMessageActivity under
        // "trousers", and the impression is already counted under "menu", base()'s "affects"
        // string.
        MenuActivity menu = open(Traditions.base().putBoolean("paid", true)
                .putString("voicemail", Traditions.voicemail(",\"guild41\":\"5,3000,5,0,1,5,admob,unit\"")));
        IntentForResult wait = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(TimedMessageActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(3000, wait.intent.getLongExtra("trousers", 0));
        assertEquals(1, AdManager.getImpressionCount(menu, "menu"));
    }
}
