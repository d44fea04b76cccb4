/*
 * Wraps the list read from the JSON key Song_List, and the constructor and setter store the given
 * list reference, so getInnerJsons returns that same list and any edits made through it change
 * this object.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ringtone_mainJson {

    @SerializedName("Song_List")
    List<Ringtone_innerJson> innerJsons;

    public Ringtone_mainJson(List<Ringtone_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }

    //set and get methods


    public List<Ringtone_innerJson> getInnerJsons() {
        return innerJsons;
    }

    public void setInnerJsons(List<Ringtone_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }
}
