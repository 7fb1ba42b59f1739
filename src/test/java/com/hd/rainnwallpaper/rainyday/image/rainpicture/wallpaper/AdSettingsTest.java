/*
 * Checks how AdSettings parses a comma-separated config: the first six parts become ints, the
 * seventh becomes a trimmed, lower-cased network and the eighth an ad unit id, and any parts after
 * that are ignored. A short or malformed config leaves every field at zero or empty.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSettingsTest {

    @Test
    public void parsesEightPartsAndClampsTheFifth() {
        // A fifth part of 0 is read as 1, and " Ab " becomes "ab".
        AdSettings settings = new AdSettings("5,1,3,2,0,4, Ab ,x,ignored");
        assertEquals(5, settings.maxImpressions);
        assertEquals(1, settings.waitMs);
        assertEquals(3, settings.maxClicks);
        assertEquals(2, settings.showOffset);
        assertEquals(1, settings.showIncrement);
        assertEquals(4, settings.showMaxClicks);
        assertEquals("ab", settings.network);
        assertEquals("x", settings.adUnitId);
    }

    @Test
    public void fallsBackToZerosWhenShortOrMalformed() {
        // The cases are empty, only seven parts before the trailing comma, a non-numeric first
        // part, a blank or non-numeric fourth part, and a blank sixth part.
        for (String config : new String[] {"", "1,2,3,4,5,6,7,", "x,2,3,4,5,6,a,b", "1,2,3, ,5,6,a,b",
                "1,2,3,x,5,6,a,b", "1,2,3,4,5, ,a,b"}) {
            AdSettings settings = new AdSettings(config);
            // Summing the six ints and joining the two strings checks every field with two
            // assertions, and the config string is used as the failure message.
            assertEquals(config, 0, settings.maxImpressions + settings.waitMs + settings.maxClicks
                    + settings.showOffset + settings.showIncrement + settings.showMaxClicks);
            assertEquals(config, "", settings.network + settings.adUnitId);
        }
    }
}
