package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.splash_data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The splash answer: an error code, the auth token sent with every later list request, and one
 * ads row and one version row. Callers read only the first element of each list.
 */
public class Splash_mainJson {

    /**
     * "99" means the token below is valid and may be stored.
     */
    @SerializedName("error_code")
    String error_code;

    @SerializedName("auth_token")
    String auth_token;

    @SerializedName("ads")
    List<Splash_ads_innerJson> ads_innerJsons;

    @SerializedName("version")
    List<Splash_version_innerJson> version_innerJsons;

    public String getError_code() {
        return error_code;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public List<Splash_ads_innerJson> getAds_innerJsons() {
        return ads_innerJsons;
    }

    public List<Splash_version_innerJson> getVersion_innerJsons() {
        return version_innerJsons;
    }
}
