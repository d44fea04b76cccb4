package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The two-section more-apps answer. Callers read only element 0 of the outer list, which holds
 * the "new for you" apps and the trading apps.
 */
public class Moreapp_Trading_mainJson {

    @SerializedName("Trading_Apps")
    List<Moreapp_Trading_innerJson> trading_innerJsons;

    public List<Moreapp_Trading_innerJson> getTrading_innerJsons() {
        return trading_innerJsons;
    }

    public static class Moreapp_Trading_innerJson {

        @SerializedName("newforyou")
        List<Moreapps_Newforyou> moreappsNewforyou;

        @SerializedName("trading")
        List<Moreapps_TradingApps> moreappsTradingApps;

        public List<Moreapps_Newforyou> getMoreappsNewforyou() {
            return moreappsNewforyou;
        }

        public List<Moreapps_TradingApps> getMoreappsTradingApps() {
            return moreappsTradingApps;
        }

        /**
         * One app of the "new for you" grid. app_download is a number in text (formatDigit parses
         * it); app_rating is a number in text or exactly "USER'S CHOICE", which shows the choice
         * icon instead.
         */
        public static class Moreapps_Newforyou {

            @SerializedName("app_name")
            String app_name;

            @SerializedName("app_icon")
            String app_icon;

            @SerializedName("app_url")
            String app_url;

            @SerializedName("app_download")
            String app_download;

            @SerializedName("app_rating")
            String app_rating;

            public String getApp_name() {
                return app_name;
            }

            public String getApp_icon() {
                return app_icon;
            }

            public String getApp_url() {
                return app_url;
            }

            public String getApp_download() {
                return app_download;
            }

            public String getApp_rating() {
                return app_rating;
            }
        }

        /**
         * One app of the trading grid; the same keys as Moreapps_Newforyou.
         */
        public static class Moreapps_TradingApps extends Moreapps_Newforyou {
        }
    }
}
