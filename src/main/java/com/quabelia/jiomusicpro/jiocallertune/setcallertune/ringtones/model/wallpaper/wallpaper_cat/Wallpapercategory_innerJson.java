package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of wallpaper categories. error_code is "99" when the page holds items and "6" when it is
 * empty, error_msg says which; count is the number of items in this page, as a String ("0" past
 * the end).
 */
public class Wallpapercategory_innerJson {

    @SerializedName("error_code")
    String error_code;

    @SerializedName("error_msg")
    String error_msg;

    @SerializedName("count")
    String count;

    /**
     * Left null if the key is absent. The load-more callers treat null as the end of the data.
     */
    @SerializedName("data")
    List<Wallpapercategory_dataJson> dataJsons;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getCount() {
        return count;
    }

    public List<Wallpapercategory_dataJson> getDataJsons() {
        return dataJsons;
    }
}
