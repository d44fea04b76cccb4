/*
 * Holds thirteen string settings read from JSON: the app name and package name, a group of ids
 * under the admob prefix, a group under the fb prefix, and the is_fb_ads_available flag. Each
 * field maps through @SerializedName to the JSON key of the same name. The fields are
 * package-private, so other packages read them only through the getters, which return the stored
 * strings as they are. There is no no-argument constructor; the only constructor takes every
 * value.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.splash_data;

import com.google.gson.annotations.SerializedName;

public class Splash_ads_innerJson {
    /**
     * app_name and app_package_name are plain strings; nothing here checks the package name
     * against anything.
     */
    @SerializedName("app_name")
    String app_name;

    @SerializedName("app_package_name")
    String app_package_name;

    /**
     * The admob group has four separate keys: an app id plus banner, interstitial and video unit
     * ids.
     */
    @SerializedName("app_admob_app_id")
    String app_admob_app_id;

    @SerializedName("app_admob_banner_id")
    String app_admob_banner_id;

    @SerializedName("app_admob_interstitial_id")
    String app_admob_interstitial_id;

    @SerializedName("app_admob_video_id")
    String app_admob_video_id;

    /**
     * The fb group has six ids, two more than the admob group: besides app, banner and video it
     * adds small native, medium native and full-screen units.
     */
    @SerializedName("app_fb_app_id")
    String app_fb_app_id;

    @SerializedName("app_fb_banner_id")
    String app_fb_banner_id;

    @SerializedName("app_fb_native_small_id")
    String app_fb_native_small_id;

    @SerializedName("app_fb_native_medium_id")
    String app_fb_native_medium_id;

    @SerializedName("app_fb_full_screen_id")
    String app_fb_full_screen_id;

    @SerializedName("app_fb_video_id")
    String app_fb_video_id;

    /**
     * Kept as a string rather than a boolean, so callers must compare its text themselves; this
     * class gives it no default and does not interpret it.
     */
    @SerializedName("is_fb_ads_available")
    String is_fb_ads_available;


//create constructor with the 13 parameters
    public Splash_ads_innerJson(String app_name, String app_package_name, String app_admob_app_id, String app_admob_banner_id, String app_admob_interstitial_id, String app_admob_video_id, String app_fb_app_id, String app_fb_banner_id, String app_fb_native_small_id, String app_fb_native_medium_id, String app_fb_full_screen_id, String app_fb_video_id, String is_fb_ads_available) {
        // Parameters are assigned in the order the fields are declared, with admob values before
        // fb values and the availability flag last; since all thirteen are strings, passing two
        // out of order compiles and silently swaps them.
        this.app_name = app_name;
        this.app_package_name = app_package_name;
        this.app_admob_app_id = app_admob_app_id;
        this.app_admob_banner_id = app_admob_banner_id;
        this.app_admob_interstitial_id = app_admob_interstitial_id;
        this.app_admob_video_id = app_admob_video_id;
        this.app_fb_app_id = app_fb_app_id;
        this.app_fb_banner_id = app_fb_banner_id;
        this.app_fb_native_small_id = app_fb_native_small_id;
        this.app_fb_native_medium_id = app_fb_native_medium_id;
        this.app_fb_full_screen_id = app_fb_full_screen_id;
        this.app_fb_video_id = app_fb_video_id;
        this.is_fb_ads_available = is_fb_ads_available;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_admob_app_id() {
        return app_admob_app_id;
    }

    public void setApp_admob_app_id(String app_admob_app_id) {
        this.app_admob_app_id = app_admob_app_id;
    }

    public String getApp_admob_banner_id() {
        return app_admob_banner_id;
    }

    public void setApp_admob_banner_id(String app_admob_banner_id) {
        this.app_admob_banner_id = app_admob_banner_id;
    }

    public String getApp_admob_interstitial_id() {
        return app_admob_interstitial_id;
    }

    public void setApp_admob_interstitial_id(String app_admob_interstitial_id) {
        this.app_admob_interstitial_id = app_admob_interstitial_id;
    }

    public String getApp_admob_video_id() {
        return app_admob_video_id;
    }

    public void setApp_admob_video_id(String app_admob_video_id) {
        this.app_admob_video_id = app_admob_video_id;
    }

    public String getApp_fb_app_id() {
        return app_fb_app_id;
    }

    public void setApp_fb_app_id(String app_fb_app_id) {
        this.app_fb_app_id = app_fb_app_id;
    }

    public String getApp_fb_banner_id() {
        return app_fb_banner_id;
    }

    public void setApp_fb_banner_id(String app_fb_banner_id) {
        this.app_fb_banner_id = app_fb_banner_id;
    }

    public String getApp_fb_native_small_id() {
        return app_fb_native_small_id;
    }

    public void setApp_fb_native_small_id(String app_fb_native_small_id) {
        this.app_fb_native_small_id = app_fb_native_small_id;
    }

    public String getApp_fb_native_medium_id() {
        return app_fb_native_medium_id;
    }

    public void setApp_fb_native_medium_id(String app_fb_native_medium_id) {
        this.app_fb_native_medium_id = app_fb_native_medium_id;
    }

    public String getApp_fb_full_screen_id() {
        return app_fb_full_screen_id;
    }

    public void setApp_fb_full_screen_id(String app_fb_full_screen_id) {
        this.app_fb_full_screen_id = app_fb_full_screen_id;
    }

    public String getApp_fb_video_id() {
        return app_fb_video_id;
    }

    public void setApp_fb_video_id(String app_fb_video_id) {
        this.app_fb_video_id = app_fb_video_id;
    }

    /**
     * Returns the flag text exactly as stored, with no parsing or default.
     */
    public String getIs_fb_ads_available() {
        return is_fb_ads_available;
    }

    public void setIs_fb_ads_available(String is_fb_ads_available) {
        this.is_fb_ads_available = is_fb_ads_available;
    }
}
