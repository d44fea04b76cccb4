/*
 * Gson fills innerJsons from the "Wallpaper_Catgory" array of a JSON reply; the key is matched
 * exactly, spelling included, so it must follow the payload. The list is read and replaced whole.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Wallpapercategory_mainJson {

    @SerializedName("Wallpaper_Catgory")
    List<Wallpapercategory_innerJson> innerJsons;

    public Wallpapercategory_mainJson(List<Wallpapercategory_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }

    public List<Wallpapercategory_innerJson> getInnerJsons() {
        return innerJsons;
    }

    public void setInnerJsons(List<Wallpapercategory_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }
}
