/*
 * Describes one ringtone category in JSON form: id, name, image and sub_count, plus a public type
 * field, each mapped by @SerializedName to a key with the same spelling. sub_count is kept as a
 * string, so any numeric use needs parsing by the caller. The accessors store and return values
 * unchanged.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat;

import com.google.gson.annotations.SerializedName;

public class Ringtonecategory_dataJson {
    @SerializedName("cat_id")
    String cat_id;

    @SerializedName("cat_name")
    String cat_name;

    @SerializedName("cat_img")
    String cat_img;

    @SerializedName("sub_count")
    String sub_count;

    /**
     * Public, unlike the other fields, so code outside this package can reach it directly.
     */
    @SerializedName("type")
    public String type;

    public Ringtonecategory_dataJson(String cat_id, String cat_name, String cat_img, String sub_count, String type) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_img = cat_img;
        this.sub_count = sub_count;
        this.type = type;
    }

    /**
     * Sets only type, leaving cat_id, cat_name, cat_img and sub_count null.
     */
    public Ringtonecategory_dataJson(String type){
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
