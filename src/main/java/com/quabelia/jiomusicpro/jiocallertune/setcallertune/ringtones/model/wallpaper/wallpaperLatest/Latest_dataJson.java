package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One wallpaper of the latest list. Serializable, because the whole list travels to the
 * full-screen viewer as the intent extra "videoList". Every value stays a String: width, height,
 * size and the three counters are numbers in text, and image_size may also be "false" when the
 * size is unknown.
 */
public class Latest_dataJson implements Serializable {

    @SerializedName("image_id")
    String image_id;

    @SerializedName("cat_id")
    String cat_id;

    @SerializedName("cat_name")
    String cat_name;

    @SerializedName("sub_cat_id")
    String sub_cat_id;

    @SerializedName("sub_cat_name")
    String sub_cat_name;

    @SerializedName("image_name")
    String image_name;

    @SerializedName("image_width")
    String image_width;

    @SerializedName("image_height")
    String image_height;

    /**
     * A byte count, or "false". Callers test for "false" before parsing it as a long.
     */
    @SerializedName("image_size")
    String image_size;

    @SerializedName("image_viewer")
    String image_viewer;

    @SerializedName("image_download")
    String image_download;

    @SerializedName("image_like")
    String image_like;

    /**
     * "wallLatestList" for a wallpaper row, "load" for the placeholder row the list adds while the
     * next page is in flight.
     */
    @SerializedName("type")
    public String type;

    /**
     * Carries only type, for the "load" placeholder; every getter returns null.
     */
    public Latest_dataJson(String type) {
        this.type = type;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    public String getSub_cat_name() {
        return sub_cat_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_width() {
        return image_width;
    }

    public String getImage_height() {
        return image_height;
    }

    public String getImage_size() {
        return image_size;
    }

    public String getImage_viewer() {
        return image_viewer;
    }

    public String getImage_download() {
        return image_download;
    }

    public String getImage_like() {
        return image_like;
    }
}
