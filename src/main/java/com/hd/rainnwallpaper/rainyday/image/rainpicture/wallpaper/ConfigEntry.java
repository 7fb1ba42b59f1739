/*
 * Pairs a RemoteConfig with a timestamp held in milliseconds.
 */
package com.hd.rainnwallpaper.rainyday.image.rainpicture.wallpaper;

public class ConfigEntry {

    public long   timestampMs;
    public RemoteConfig config;
}
