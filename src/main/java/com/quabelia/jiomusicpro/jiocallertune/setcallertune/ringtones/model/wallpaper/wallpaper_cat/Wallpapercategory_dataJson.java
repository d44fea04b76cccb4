/*
 * Holds one wallpaper category as read by Gson, each field filled from the JSON key named in its
 * annotation and left null when that key is absent. All values, sub_count included, stay strings,
 * so any numeric use needs parsing by the caller. Plain getters and setters expose each field.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat;

import com.google.gson.annotations.SerializedName;

public class Wallpapercategory_dataJson {

    @SerializedName("type")
    public String type;
    @SerializedName("cat_id")
    String cat_id;

    @SerializedName("cat_name")
    String cat_name;
    @SerializedName("cat_img")
    String cat_img;
    @SerializedName("cat_img_icon")
    String cat_img_icon;
    @SerializedName("sub_count")
    String sub_count;

    /**
     * Sets only type; every cat_ field and sub_count stay null, so code reading them from such an
     * instance must handle null.
     */
    public Wallpapercategory_dataJson(String type) {
        this.type = type;
    }

    /**
     * Takes type last, unlike the field order, so positional calls must put it at the end.
     */
    public Wallpapercategory_dataJson(String cat_id, String cat_name, String cat_img, String cat_img_icon, String sub_count, String type) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_img = cat_img;
        this.cat_img_icon = cat_img_icon;
        this.sub_count = sub_count;
        this.type = type;
    }


    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }

    public String getCat_img_icon() {
        return cat_img_icon;
    }

    public void setCat_img_icon(String cat_img_icon) {
        this.cat_img_icon = cat_img_icon;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }


    public String getSub_count() {
        return sub_count;
    }

    public void setSub_count(String sub_count) {
        this.sub_count = sub_count;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
