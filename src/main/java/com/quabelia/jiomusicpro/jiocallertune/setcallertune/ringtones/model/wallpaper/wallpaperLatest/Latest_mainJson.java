/*
 * Gson maps the top-level "Wallpaper_List" array of a JSON reply into latestInnerJsons, which the
 * constructor, getter and setter read and replace as a whole list. Java serialization of an
 * instance also needs the list and its elements to be serializable.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Latest_mainJson implements Serializable
{
    @SerializedName("Wallpaper_List")
    public List<Latest_innerJson> latestInnerJsons;

    public Latest_mainJson(List<Latest_innerJson> latestInnerJsons) {
        this.latestInnerJsons = latestInnerJsons;
    }

    public List<Latest_innerJson> getLatestInnerJsons() {

        return latestInnerJsons;
    }

    public void setLatestInnerJsons(List<Latest_innerJson> latestInnerJsons) {
        this.latestInnerJsons = latestInnerJsons;
    }
}
