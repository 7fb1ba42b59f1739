/*
 * Turns one comma-separated string into three limits, three closeout numbers and two text values
 * that MenuActivity checks before calling the AdManager routines. Spaces are removed from every part
 * before use. isNumeric tests a part by trying Long.parseLong on it.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

public class AdSettings {
    String dalbhyaKey;
    String tightTarget;

    long closeoutFirst;
    long closeoutSecond;
    long closeoutThird;

    long maxSlab;
    long maxDepth;
    long tightMode;

    // Parses eight comma-separated values; falls back to zeros and empty strings when malformed
    public AdSettings(String config){
        String[] parts = config.split(",");

        // At least eight parts are needed, and parts after index 7 are ignored. String.split drops
        // trailing empty parts, so "1,2,3,4,5,6,7," counts as seven parts and takes the zero
        // fallback. For example, "5,1,3,2,0,4, Ab ,x" gives maxSlab 5, tightMode 1, maxDepth 3,
        // closeoutFirst 2, closeoutSecond 1 after clamping, closeoutThird 4, dalbhyaKey "ab" and
        // tightTarget "x".
        if (parts.length > 7){
            // If any check fails, every field is reset and the constructor returns, so no values
            // from a partial parse are kept.
            if (!isNumeric(parts[0].replace(" ", "")) || !isNumeric(parts[1].replace(" ", ""))
            || !isNumeric(parts[2].replace(" ", "")) || !isNumeric(parts[3].replace(" ", "")) || !isNumeric(parts[4].replace(" ", ""))
            || !isNumeric(parts[5].replace(" ", "")) ){
                maxSlab = 0;
                tightMode = 0;
                maxDepth = 0;
                closeoutFirst = 0;
                closeoutSecond = 0;
                closeoutThird = 0;
                dalbhyaKey = "";
                tightTarget = "";
                return;
            }
            maxSlab = Long.parseLong(parts[0].replace(" ", ""));
            tightMode = Long.parseLong(parts[1].replace(" ", ""));
            maxDepth = Long.parseLong(parts[2].replace(" ", ""));
            closeoutFirst = Long.parseLong(parts[3].replace(" ", ""));
            closeoutSecond = Long.parseLong(parts[4].replace(" ", ""));
            // Zero or a negative value becomes 1, so on this path closeoutSecond is always at
            // least 1.
            if (closeoutSecond < 1) closeoutSecond = 1;
            closeoutThird = Long.parseLong(parts[5].replace(" ", ""));
            // Lower-cased, so different casings of the key give the same value.
            dalbhyaKey = parts[6].replace(" ", "").toLowerCase();
            tightTarget = parts[7].replace(" ", "");
        }else {
            maxSlab = 0;
            tightMode = 0;
            maxDepth = 0;
            closeoutFirst = 0;
            closeoutSecond = 0;
            closeoutThird = 0;
            dalbhyaKey = "";
            tightTarget = "";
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
