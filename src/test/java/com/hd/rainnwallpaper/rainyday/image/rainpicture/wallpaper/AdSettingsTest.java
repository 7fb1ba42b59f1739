package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSettingsTest {

    @Test
    public void parsesEightPartsAndClampsTheFifth() {
        AdSettings settings = new AdSettings("5,1,3,2,0,4, Ab ,x,ignored");
        assertEquals(5, settings.maxSlab);
        assertEquals(1, settings.tightMode);
        assertEquals(3, settings.maxDepth);
        assertEquals(2, settings.closeoutFirst);
        assertEquals(1, settings.closeoutSecond);
        assertEquals(4, settings.closeoutThird);
        assertEquals("ab", settings.dalbhyaKey);
        assertEquals("x", settings.tightTarget);
    }

    @Test
    public void fallsBackToZerosWhenShortOrMalformed() {
        for (String config : new String[] {"", "1,2,3,4,5,6,7,", "x,2,3,4,5,6,a,b", "1,2,3, ,5,6,a,b",
                "1,2,3,x,5,6,a,b", "1,2,3,4,5, ,a,b"}) {
            AdSettings settings = new AdSettings(config);
            assertEquals(config, 0, settings.maxSlab + settings.tightMode + settings.maxDepth
                    + settings.closeoutFirst + settings.closeoutSecond + settings.closeoutThird);
            assertEquals(config, "", settings.dalbhyaKey + settings.tightTarget);
        }
    }
}
