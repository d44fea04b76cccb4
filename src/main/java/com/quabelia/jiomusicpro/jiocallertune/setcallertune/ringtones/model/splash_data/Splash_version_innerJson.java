/*
 * Carries app version and update settings read from JSON: a latest version code and message, a
 * force_download flag with its own message, and three store URLs, each bound by @SerializedName to
 * the key of the same name. Every value, including the version code and the flag, is a string, so
 * any numeric comparison or true/false test is left to the caller. The getters and setters store
 * and return values unchanged.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.splash_data;

import com.google.gson.annotations.SerializedName;

public class Splash_version_innerJson {
    /**
     * Kept as text, so comparing it with a numeric version code needs parsing first, and a
     * non-numeric value would make that parse fail.
     */
    @SerializedName("latest_version_code")
    String latest_version_code;

    @SerializedName("latest_version_msg")
    String latest_version_msg;

    @SerializedName("force_download")
    String force_download;

    @SerializedName("force_download_msg")
    String force_download_msg;

    /**
     * android_store_url, ios_store_url and play_store_url are three separate fields, so one may be
     * set while another is null.
     */
    @SerializedName("android_store_url")
    String android_store_url;

    @SerializedName("ios_store_url")
    String ios_store_url;

    @SerializedName("play_store_url")
    String play_store_url;

    public Splash_version_innerJson(String latest_version_code, String latest_version_msg, String force_download, String force_download_msg, String android_store_url, String ios_store_url, String play_store_url) {
        this.latest_version_code = latest_version_code;
        this.latest_version_msg = latest_version_msg;
        this.force_download = force_download;
        this.force_download_msg = force_download_msg;
        this.android_store_url = android_store_url;
        this.ios_store_url = ios_store_url;
        this.play_store_url = play_store_url;
    }

    public String getLatest_version_code() {
        return latest_version_code;
    }

    public void setLatest_version_code(String latest_version_code) {
        this.latest_version_code = latest_version_code;
    }

    public String getLatest_version_msg() {
        return latest_version_msg;
    }

    public void setLatest_version_msg(String latest_version_msg) {
        this.latest_version_msg = latest_version_msg;
    }

    public String getForce_download() {
        return force_download;
    }

    public void setForce_download(String force_download) {
        this.force_download = force_download;
    }

    public String getForce_download_msg() {
        return force_download_msg;
    }

    public void setForce_download_msg(String force_download_msg) {
        this.force_download_msg = force_download_msg;
    }

    public String getAndroid_store_url() {
        return android_store_url;
    }

    public void setAndroid_store_url(String android_store_url) {
        this.android_store_url = android_store_url;
    }

    public String getIos_store_url() {
        return ios_store_url;
    }

    public void setIos_store_url(String ios_store_url) {
        this.ios_store_url = ios_store_url;
    }

    public String getPlay_store_url() {
        return play_store_url;
    }

    public void setPlay_store_url(String play_store_url) {
        this.play_store_url = play_store_url;
    }
}
