package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The plain more-apps list: one row per promoted app.
 */
public class MoreApps_mainJson {

    /**
     * Left null if the key is absent, so the key must match the server's spelling exactly.
     */
    @SerializedName("More_Apps")
    List<TradingApps_innerJson> moreapps_mainJsons;

    public List<TradingApps_innerJson> getMoreapps_mainJsons() {
        return moreapps_mainJsons;
    }

    /**
     * One promoted app. app_icon is a file name; callers put the icon folder in front of it and
     * change ".jpg" or ".png" to ".webp". app_url is opened with ACTION_VIEW.
     */
    public static class TradingApps_innerJson {

        @SerializedName("app_name")
        String app_name;

        @SerializedName("app_icon")
        String app_icon;

        @SerializedName("app_url")
        String app_url;

        public String getApp_name() {
            return app_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public String getApp_url() {
            return app_url;
        }
    }
}
