package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of one category's ringtones. error_code is "99" when the page holds items and "6" when it is
 * empty; count is the number of items in this page, as a String ("0" past the end).
 */
public class Ringtone_datalist_innerJson {

    @SerializedName("error_code")
    String error_code;

    @SerializedName("count")
    String count;

    /**
     * Left null if the key is absent. The load-more callers treat null as the end of the data.
     */
    @SerializedName("data")
    List<Ringtone_datalist_dataJson> dataJsons;

    public String getError_code() {
        return error_code;
    }

    public String getCount() {
        return count;
    }

    public List<Ringtone_datalist_dataJson> getDataJsons() {
        return dataJsons;
    }
}
