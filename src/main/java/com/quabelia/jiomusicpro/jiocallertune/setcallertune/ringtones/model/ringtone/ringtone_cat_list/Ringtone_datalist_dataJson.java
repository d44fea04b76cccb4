/*
 * Describes one ringtone together with its category. It joins the category fields (cat_id,
 * cat_name, cat_image) with the ringtone fields (id, name, link, date, duration, size) and a
 * public type field, and each is tied by @SerializedName to a JSON key of the same spelling. The
 * category image key here is cat_image, while Ringtonecategory_dataJson uses cat_img, so the two
 * classes do not read the same key for that value. Every value stays a string, and the accessors
 * pass values through unchanged.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list;

import com.google.gson.annotations.SerializedName;

public class Ringtone_datalist_dataJson {
    @SerializedName("cat_id")
    String cat_id;

    @SerializedName("cat_name")
    String cat_name;

    @SerializedName("cat_image")
    String cat_image;

    @SerializedName("ringtone_id")
    String ringtone_id;

    @SerializedName("ringtone_name")
    String ringtone_name;

    @SerializedName("ringtone_link")
    String ringtone_link;

    @SerializedName("ringtone_date")
    String ringtone_date;

    @SerializedName("ringtone_duration")
    String ringtone_duration;

    @SerializedName("ringtone_size")
    String ringtone_size;

    /**
     * The only public field, so code outside this package can change it without calling setType.
     */
    @SerializedName("type")
    public String type;

    /**
     * Takes all ten values in field order, category fields first and type last; since every
     * argument is a string, passing two in the wrong order still compiles but stores them in the
     * wrong fields.
     */
    public Ringtone_datalist_dataJson(String cat_id, String cat_name, String cat_image, String ringtone_id, String ringtone_name, String ringtone_link, String ringtone_date, String ringtone_duration, String ringtone_size, String type) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_image = cat_image;
        this.ringtone_id = ringtone_id;
        this.ringtone_name = ringtone_name;
        this.ringtone_link = ringtone_link;
        this.ringtone_date = ringtone_date;
        this.ringtone_duration = ringtone_duration;
        this.ringtone_size = ringtone_size;
        this.type = type;

    }

    /**
     * Sets only type; the other nine fields stay null, so their getters return null until they are
     * set.
     */
    public Ringtone_datalist_dataJson(String type){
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

    public String getCat_image() {
        return cat_image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public String getRingtone_id() {
        return ringtone_id;
    }

    public void setRingtone_id(String ringtone_id) {
        this.ringtone_id = ringtone_id;
    }

    public String getRingtone_name() {
        return ringtone_name;
    }

    public void setRingtone_name(String ringtone_name) {
        this.ringtone_name = ringtone_name;
    }

    public String getRingtone_link() {
        return ringtone_link;
    }

    public void setRingtone_link(String ringtone_link) {
        this.ringtone_link = ringtone_link;
    }

    public String getRingtone_date() {
        return ringtone_date;
    }

    public void setRingtone_date(String ringtone_date) {
        this.ringtone_date = ringtone_date;
    }

    public String getRingtone_duration() {
        return ringtone_duration;
    }

    public void setRingtone_duration(String ringtone_duration) {
        this.ringtone_duration = ringtone_duration;
    }

    public String getRingtone_size() {
        return ringtone_size;
    }

    public void setRingtone_size(String ringtone_size) {
        this.ringtone_size = ringtone_size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
