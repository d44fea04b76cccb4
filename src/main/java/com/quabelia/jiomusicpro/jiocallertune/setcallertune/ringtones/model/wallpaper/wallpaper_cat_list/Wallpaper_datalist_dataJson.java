package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;

/**
 * One wallpaper of a category's list: the same keys as a wallpaper of the latest list. The whole
 * list travels to the full-screen viewer as the intent extra "videoList".
 */
public class Wallpaper_datalist_dataJson extends Latest_dataJson {

    /**
     * Carries only type, for the "load" placeholder; every getter returns null.
     */
    public Wallpaper_datalist_dataJson(String type) {
        super(type);
    }
}
