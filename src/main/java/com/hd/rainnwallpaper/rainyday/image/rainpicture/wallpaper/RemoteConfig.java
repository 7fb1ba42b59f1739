/*
 * Plain data holder that Gson fills from the JSON stored under "voicemail". Strings stay null and
 * longs stay 0 when their keys are absent.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

// Field names match the JSON keys read by Gson
public class RemoteConfig {
    public String guild11;
    public String guild12;
    public String guild42;
    public String offline;
    public String ribosomal;
    public String upholstery;
    public String aluminum;
    public long   bibles;
    public long   bodies;
    public long   fahad;
    public long   lyons;
    public long   tushar;
    public String guild21;
    public String guild22;
    public String guild31;
    public String guild32;
    public String guild41;

}
