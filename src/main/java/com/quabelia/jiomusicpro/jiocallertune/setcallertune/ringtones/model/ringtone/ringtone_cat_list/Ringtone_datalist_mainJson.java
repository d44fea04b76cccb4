/*
 * Wraps the list read from the JSON key Song_List, the same key Ringtone_mainJson uses, but with
 * Ringtone_datalist_innerJson elements. The constructor, getter and setter all share one list
 * reference without copying it.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ringtone_datalist_mainJson {

        @SerializedName("Song_List")
        List<Ringtone_datalist_innerJson> innerJsons;

        public Ringtone_datalist_mainJson(List<Ringtone_datalist_innerJson> innerJsons) {
                this.innerJsons = innerJsons;
        }

        //set and get methods

        public List<Ringtone_datalist_innerJson> getInnerJsons() {
                return innerJsons;
        }

        public void setInnerJsons(List<Ringtone_datalist_innerJson> innerJsons) {
                this.innerJsons = innerJsons;
        }
}
