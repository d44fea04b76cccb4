/*
 * Declares the Retrofit HTTP endpoints the app calls. They cover a splash post carrying device and
 * app version fields, two parameterless more-apps lists, and paged ringtone and wallpaper lists,
 * some filtered by category. Paths resolve against the base URL of the Retrofit instance that
 * creates the implementation. Each method returns a Call that sends nothing until it is executed
 * or enqueued, and then yields the parsed response model.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtoneList.Ringtone_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat.Ringtonecategory_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.ringtone.ringtone_cat_list.Ringtone_datalist_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.splash_data.Splash_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat.Wallpapercategory_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.MoreApps_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.Moreapp_Trading_mainJson;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("ringtones_splash.php")
    Call<Splash_mainJson> getSplashList(@Field("my_id") String my_id,
                                        @Field("mac_id") String mac_id,
                                        @Field("app_package_name") String app_package_name,
                                        @Field("app_version_code") String app_version_code);

    /**
     * Plain GETs with no parameters, so the request depends only on the path.
     */
    @GET("moreapps.php")
    Call<MoreApps_mainJson> getMoreAppsList();

    @GET("moreapp_trading.php")
    Call<Moreapp_Trading_mainJson> getMoreTradingAppsList();

    /**
     * Paging uses data_offset, which is declared as a String, so callers must pass the offset
     * already converted to text.
     */
    @FormUrlEncoded
    @POST("ringtonessss_list.php")
    Call<Ringtone_mainJson> getRingtone_List(@Field("my_id") String my_id,
                                             @Field("user_auth_token") String user_auth_token,
                                             @Field("data_offset") String data_offset);

    @FormUrlEncoded
    @POST("ringtones_category.php")
    Call<Ringtonecategory_mainJson> getRingtone_Cat(@Field("my_id") String my_id,
                                                    @Field("user_auth_token") String user_auth_token,
                                                    @Field("data_offset") String data_offset);

    /**
     * cat_id selects the category to list, alongside the same id, token and offset fields as the
     * other list calls.
     */
    @FormUrlEncoded
    @POST("ringtones_cat_list.php")
    Call<Ringtone_datalist_mainJson> getRingtone_Cat_List(@Field("my_id") String my_id,
                                                          @Field("user_auth_token") String user_auth_token,
                                                          @Field("cat_id") String cat_id,
                                                          @Field("data_offset") String data_offset);

    @FormUrlEncoded
    @POST("category_wise/wallpaper_category.php")
    Call<Wallpapercategory_mainJson> getWallpaper_CatList(@Field("my_id") String my_id,
                                                          @Field("user_auth_token") String user_auth_token,
                                                          @Field("data_offset") String data_offset);

    @FormUrlEncoded
    @POST("category_wise/wallpaper_new_latest.php")
    Call<Latest_mainJson> getWallpaperList(@Field("my_id") String my_id,
                                           @Field("user_auth_token") String user_auth_token,
                                           @Field("data_offset") String data_offset,
                                           @Field("cat_id") String cat_id,
                                           @Field("tag") String tag);

    @FormUrlEncoded
    @POST("category_wise/wallpaper_cat_list.php")
    Call<Wallpaper_datalist_mainJson> getWallpaper_Cat_DataList(@Field("my_id") String my_id,
                                                                @Field("user_auth_token") String user_auth_token,
                                                                @Field("cat_id") String cat_id,
                                                                @Field("tag") String tag,
                                                                @Field("data_offset") String data_offset);
}
