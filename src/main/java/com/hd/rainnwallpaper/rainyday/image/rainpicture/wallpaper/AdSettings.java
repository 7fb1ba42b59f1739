/*
 * Turns one comma-separated string into three limits, three cadence numbers and two text values
 * that MenuActivity checks before calling the AdManager routines. Spaces are removed from every part
 * before use. isNumeric tests a part by trying Long.parseLong on it.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

public class AdSettings {
    String network;
    String adUnitId;

    long showOffset;
    long showIncrement;
    long showMaxClicks;

    long maxImpressions;
    long maxClicks;
    long waitMs;

    // Parses eight comma-separated values; falls back to zeros and empty strings when malformed
    public AdSettings(String config){
        String[] parts = config.split(",");

        // At least eight parts are needed, and parts after index 7 are ignored. String.split drops
        // trailing empty parts, so "1,2,3,4,5,6,7," counts as seven parts and takes the zero
        // fallback. For example, "5,1,3,2,0,4, Ab ,x" gives maxImpressions 5, waitMs 1, maxClicks 3,
        // showOffset 2, showIncrement 1 after clamping, showMaxClicks 4, network "ab" and
        // adUnitId "x".
        if (parts.length > 7){
            // If any check fails, every field is reset and the constructor returns, so no values
            // from a partial parse are kept.
            if (!isNumeric(parts[0].replace(" ", "")) || !isNumeric(parts[1].replace(" ", ""))
            || !isNumeric(parts[2].replace(" ", "")) || !isNumeric(parts[3].replace(" ", "")) || !isNumeric(parts[4].replace(" ", ""))
            || !isNumeric(parts[5].replace(" ", "")) ){
                maxImpressions = 0;
                waitMs = 0;
                maxClicks = 0;
                showOffset = 0;
                showIncrement = 0;
                showMaxClicks = 0;
                network = "";
                adUnitId = "";
                return;
            }
            maxImpressions = Long.parseLong(parts[0].replace(" ", ""));
            waitMs = Long.parseLong(parts[1].replace(" ", ""));
            maxClicks = Long.parseLong(parts[2].replace(" ", ""));
            showOffset = Long.parseLong(parts[3].replace(" ", ""));
            showIncrement = Long.parseLong(parts[4].replace(" ", ""));
            // Zero or a negative value becomes 1, so on this path showIncrement is always at
            // least 1.
            if (showIncrement < 1) showIncrement = 1;
            showMaxClicks = Long.parseLong(parts[5].replace(" ", ""));
            // Lower-cased, so different casings of the key give the same value.
            network = parts[6].replace(" ", "").toLowerCase();
            adUnitId = parts[7].replace(" ", "");
        }else {
            maxImpressions = 0;
            waitMs = 0;
            maxClicks = 0;
            showOffset = 0;
            showIncrement = 0;
            showMaxClicks = 0;
            network = "";
            adUnitId = "";
        }

    }

    /**
     * Returns true only when Long.parseLong accepts the string: an optional sign followed by
     * digits within long range. An empty string or a number that overflows returns false.
     */
    public boolean isNumeric(String str){
        try {
            Long.parseLong(str);
        }catch (NumberFormatException nfe){
            return false;
        }
        return true;
    }


}
