/*
 * Gson reads the "Wallpaper_List" array into a list of Wallpaper_datalist_innerJson;
 * Latest_mainJson binds the same key to another element type, so the class chosen to parse a reply
 * decides the item shape.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Wallpaper_datalist_mainJson {

    @SerializedName("Wallpaper_List")
    List<Wallpaper_datalist_innerJson> innerJsons;

    public Wallpaper_datalist_mainJson(List<Wallpaper_datalist_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }

    public List<Wallpaper_datalist_innerJson> getInnerJsons() {
        return innerJsons;
    }

    public void setInnerJsons(List<Wallpaper_datalist_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }
}
