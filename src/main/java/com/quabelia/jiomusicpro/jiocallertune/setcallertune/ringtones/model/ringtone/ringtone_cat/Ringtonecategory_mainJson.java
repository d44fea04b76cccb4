/*
 * Wraps the list read from the JSON key Ringtone_Catgory; the key is matched exactly as spelled.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ringtonecategory_mainJson {

    @SerializedName("Ringtone_Catgory")
    List<Ringtonecategory_innerJson> innerJsons;

    public Ringtonecategory_mainJson(List<Ringtonecategory_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }

    //set and get methods

    public List<Ringtonecategory_innerJson> getInnerJsons() {
        // Returns the stored list itself, so edits made to it change this object.
        return innerJsons;
    }

    public void setInnerJsons(List<Ringtonecategory_innerJson> innerJsons) {
        this.innerJsons = innerJsons;
    }
}
