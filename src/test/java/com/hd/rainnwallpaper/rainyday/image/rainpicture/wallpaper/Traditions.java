package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/** The "traditions" preferences that every test starts from; AdManager keeps its settings once per process. */
final class Traditions {
    static final String ADS = "5,0,5,0,1,5,admob,unit";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("traditions", 0);
    }

    static SharedPreferences.Editor base() {
        return prefs().edit()
                .putString("frameworks", "facebook").putString("competitor", "admob").putString("portable", "unity")
                .putString("vista", "7").putString("dane", " failed").putString("almighty", "no network")
                .putString("waive", "0").putString("pupils", "p").putString("softball", "s").putString("sept", "t")
                .putString("imposing", "imp").putString("likewise", "like").putString("medina", "med")
                .putString("affects", "menu").putString("nashville", "wait").putString("measure", "web:")
                .putString("agreed", "store:").putString("latter", "store.app")
                .putString("suits", "rate us").putString("shaker", "thanks")
                .putString("voicemail", voicemail(""));
    }

    /** The "voicemail" JSON with the given guild fields added, e.g. ",\"guild32\":\"...\"". */
    static String voicemail(String guilds) {
        return "{\"aluminum\":\"none\",\"upholstery\":\"none\",\"bodies\":1" + guilds + "}";
    }

    /** Today's key of a per-day counter, as AdManager writes it. */
    static String today(String counter, String key) {
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }
}
