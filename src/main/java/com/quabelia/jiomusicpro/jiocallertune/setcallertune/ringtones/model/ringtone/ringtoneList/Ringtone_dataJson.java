/*
 * Describes one ringtone entry in JSON form, with each field tied by @SerializedName to a key of
 * the same spelling. Because of that annotation, renaming a Java field keeps the old JSON key
 * unless the annotation changes too. Apart from type, the fields are package-private, so code
 * outside this package reaches them only through the getters and setters, which store and return
 * values unchanged. Every value, including date, duration and size, stays a string, and nothing
 * here parses or checks it.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList;

import com.google.gson.annotations.SerializedName;

public class Ringtone_dataJson {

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
     * This is the only public field, so it can be read or changed directly as well as through
     * getType and setType.
     */
    @SerializedName("type")
    public String type;

    public Ringtone_dataJson(String ringtone_id, String ringtone_name, String ringtone_link, String ringtone_date, String ringtone_duration, String ringtone_size, String type) {
        this.ringtone_id = ringtone_id;
        this.ringtone_name = ringtone_name;
        this.ringtone_link = ringtone_link;
        this.ringtone_date = ringtone_date;
        this.ringtone_duration = ringtone_duration;
        this.ringtone_size = ringtone_size;
        this.type=type;
    }

    /**
     * Builds an entry that carries only type; every other field stays null until it is set.
     */
    public Ringtone_dataJson(String type){
        this.type = type;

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
