/*
 * Shows a full-screen splash screen, stores device and key values, then fetches configuration from
 * the server and opens TrandingActivity. When online, assignKeyGen starts Splash_ApiCall; when
 * offline, it opens a dialog whose Yes button retries through Splash_Api_InternetCall. Both
 * request paths copy the auth token, ad identifiers and version details from the response into
 * static AppController fields and the "MyPref" preferences, then start TrandingActivity and finish
 * this activity. AppController.key and mac_id must be set before either request runs, because both
 * are sent as request arguments.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.customView.DotsProgressBar;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.splash_data.Splash_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity that decides between the network request path and the offline retry dialog, and
 * that always leaves by starting TrandingActivity unless the user declines the retry or the
 * response is null.
 */
public class SplashActivity extends Activity {

    /**
     * Connectivity is checked again before each decision, so the value can change between onCreate
     * and a later button tap.
     */
    boolean checkInternet;
    /**
     * Both mContext and activity refer to this instance and are set only in assignKeyGen, so any
     * code that uses them must run after it.
     */
    Context mContext;
    Activity activity;
    DotsProgressBar lyDotsbar;
    ImageView imgBg, appIcons;

    /**
     * One editor is created in assignKeyGen and shared with the network callbacks; every write is
     * followed by commit(), which saves synchronously.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ApiInterface apiInterface;
    /**
     * Created only on the offline path, so it stays null when the first connectivity check
     * succeeds.
     */
    Dialog splashDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // All setup work and the first network request start from this call.
        assignKeyGen();

    }

    private void assignKeyGen() {
        mContext = this;
        activity = this;

        // This result is replaced at the second check below before anything reads it.
        checkInternet = AppController.isConnectedToInternet(mContext);

        // The same "MyPref" file also holds mac_id and userAuthToken below.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Overwrites dialogShow with true on every launch, whatever value it held before.
        editor.putBoolean("dialogShow", true);
        editor.commit();

        lyDotsbar = findViewById(R.id.lyDotsbar);

        imgBg = findViewById(R.id.imgBg);
        // The background and icon are decoded into bitmaps in code and assigned to the views,
        // rather than set as drawables by the layout.
        Bitmap bitmapSplash = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg);
        imgBg.setImageBitmap(bitmapSplash);

        appIcons = findViewById(R.id.appIcons);
        Bitmap bitmapAppIcons = BitmapFactory.decodeResource(getResources(), R.drawable.icon13);
        appIcons.setImageBitmap(bitmapAppIcons);

        // Runs before key and mac_id are assigned, keeping the order in which AppController is
        // prepared.
        AppController.checkAllKey();

        // Both values are passed to getSplashList, so they must be assigned before either request
        // method is called.
        AppController.key = AppController.apiKey();
        AppController.mac_id = AppController.macDeviceId(mContext);

        // mac_id is saved in the same preferences file that later receives userAuthToken.
        editor.putString("mac_id", AppController.mac_id);
        editor.commit();

        checkInternet = AppController.isConnectedToInternet(mContext);
        // The request is asynchronous, so the dots stay visible while the app waits for the
        // response or failure callback.
        if (checkInternet) {
            SplashCallApiMethod();
            lyDotsbar.setVisibility(View.VISIBLE);

        } else {
            // Offline path: the dialog offers a retry, and the dots are hidden because no request
            // is pending.
            showNoInternetDialog();
            lyDotsbar.setVisibility(View.GONE);
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }

    }

    /**
     * Builds a titleless dialog from dialog_check_internet; its two buttons either retry the
     * request or close the activity.
     */
    private void showNoInternetDialog() {
        splashDialog = new Dialog(mContext, R.style.Transparent);
        splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        splashDialog.setContentView(R.layout.dialog_check_internet);
        // The transparent window background leaves only the inflated layout visible.
        splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        splashDialog.show();

        // The views are looked up after setContentView, so these ids must exist in
        // dialog_check_internet.
        TextView txtYes = splashDialog.findViewById(R.id.txtYes);
        TextView txtNo = splashDialog.findViewById(R.id.txtNo);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap; the dialog is dismissed only when the
                // check passes, so the user can keep tapping Yes.
                checkInternet = AppController.isConnectedToInternet(mContext);
                if (checkInternet) {
                    // The retry path uses Splash_Api_InternetCall, which starts TrandingActivity
                    // with no one-second delay.
                    Splash_Api_InternetCall();
                    splashDialog.dismiss();
                    lyDotsbar.setVisibility(View.VISIBLE);
                } else {
                    lyDotsbar.setVisibility(View.GONE);
                    AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                }
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashDialog.dismiss();
                // Declining the retry closes the splash screen without opening any other screen.
                finish();
            }
        });
    }

    /**
     * Sends the request only if the device is online, otherwise it shows a toast. assignKeyGen
     * calls this right after a successful check, so the toast appears only if the connection drops
     * in between.
     */
    public void SplashCallApiMethod() {

        checkInternet = AppController.isConnectedToInternet(mContext);
        if (checkInternet) {
            Splash_ApiCall();

        } else {
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds the API interface and enqueues the splash request. Retrofit on Android delivers the
     * callbacks on the main thread, so the callbacks can write fields and start activities
     * directly.
     */
    void Splash_ApiCall() {
        apiInterface = ApiClient.getClientSplash().create(ApiInterface.class);
        // Arguments are the API key, the device id, this app's package name and the fixed literal
        // "1.1.0".
        Call<Splash_mainJson> call = apiInterface.getSplashList(AppController.key, AppController.mac_id, mContext.getPackageName(), "1.1.0");
        try {
            if (!call.equals(null)) {
                call.enqueue(new Callback<Splash_mainJson>() {
                    @Override
                    public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                        try {
                            if (response != null) {
                                try {
                                    // The error code is compared with "99" in two ways. Only on a
                                    // match is the token copied to AppController.auth_token and
                                    // saved as userAuthToken. An exception here is printed, and
                                    // processing continues with the ad fields.
                                    if (response.body().getError_code().equalsIgnoreCase("99") || response.body().getError_code().matches("99")) {
                                        AppController.auth_token = response.body().getAuth_token();

                                        editor.putString("userAuthToken", response.body().getAuth_token());
                                        editor.commit();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Ad identifiers are copied only when the list is non-null, and
                                // only its first element is read.
                                if (response.body().getAds_innerJsons() != null) {
                                    AppController.app_admob_app_id = response.body().getAds_innerJsons().get(0).getApp_admob_app_id();
                                    AppController.app_admob_banner_id = response.body().getAds_innerJsons().get(0).getApp_admob_banner_id();
                                    AppController.app_admob_interstitial_id = response.body().getAds_innerJsons().get(0).getApp_admob_interstitial_id();
                                    AppController.app_admob_video_id = response.body().getAds_innerJsons().get(0).getApp_admob_video_id();

                                    AppController.app_fb_app_id = response.body().getAds_innerJsons().get(0).getApp_fb_app_id();
                                    AppController.app_fb_banner_id = response.body().getAds_innerJsons().get(0).getApp_fb_banner_id();
                                    AppController.app_fb_native_small_id = response.body().getAds_innerJsons().get(0).getApp_fb_native_small_id();
                                    AppController.app_fb_native_medium_id = response.body().getAds_innerJsons().get(0).getApp_fb_native_medium_id();
                                    AppController.app_fb_full_screen_id = response.body().getAds_innerJsons().get(0).getApp_fb_full_screen_id();
                                    AppController.app_fb_video_id = response.body().getAds_innerJsons().get(0).getApp_fb_video_id();
                                    AppController.is_fb_ads_available = response.body().getAds_innerJsons().get(0).getIs_fb_ads_available();

                                }

                                // These reads are outside the inner try block. An exception here
                                // goes to the outer catch, which opens TrandingActivity at once
                                // and leaves the remaining version fields with their earlier
                                // values.
                                AppController.latestVersionCode = response.body().getVersion_innerJsons().get(0).getLatest_version_code();
                                AppController.latestVersionMsg = response.body().getVersion_innerJsons().get(0).getLatest_version_msg();
                                AppController.forceDwnloadCode = response.body().getVersion_innerJsons().get(0).getForce_download();
                                AppController.forceDwnloadMsg = response.body().getVersion_innerJsons().get(0).getForce_download_msg();
                                AppController.moreAppsLink = response.body().getVersion_innerJsons().get(0).getAndroid_store_url();
                                AppController.AppsLink = response.body().getVersion_innerJsons().get(0).getPlay_store_url();

                                // The one-second delay keeps the splash screen visible after the
                                // response has been stored, and only then switches screens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent home = new Intent(mContext, TrandingActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                        // plain Context; the cast then finishes the splash so that
                                        // Back does not return to it.
                                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(home);
                                        ((Activity) mContext).finish();
                                    }
                                }, 1000);

                            } else {
                                // With a null response the activity shows a toast and does not
                                // navigate, so it stays on the splash screen.
                                AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                            }
                        } catch (Exception e) {
                            // On any exception in the callback, the app still moves on right away
                            // with whatever AppController values were set before the failure.
                            e.printStackTrace();
                            Intent home = new Intent(mContext, TrandingActivity.class);
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(home);
                            ((Activity) mContext).finish();

                        }

                    }

                    @Override
                    public void onFailure(Call<Splash_mainJson> call, Throwable t) {
                        // A network failure also opens TrandingActivity; the AppController fields
                        // keep the values they had before the request.
                        Intent home = new Intent(mContext, TrandingActivity.class);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(home);
                        ((Activity) mContext).finish();
                    }

                });
            }

        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Sends the same request as Splash_ApiCall, with two differences. The auth, ad and version
     * handling share one try block, and navigation happens at once with no delay.
     */
    void Splash_Api_InternetCall() {
        apiInterface = ApiClient.getClientSplash().create(ApiInterface.class);
        Call<Splash_mainJson> call = apiInterface.getSplashList(AppController.key, AppController.mac_id, mContext.getPackageName(), "1.1.0");
        {
            if (!call.equals(null)) {
                call.enqueue(new Callback<Splash_mainJson>() {
                    @Override
                    public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                        try {
                            if (response != null) {
                                try {
                                    if (response.body().getError_code().equalsIgnoreCase("99") || response.body().getError_code().matches("99")) {
                                        AppController.auth_token = response.body().getAuth_token();

                                        editor.putString("userAuthToken", response.body().getAuth_token());
                                        editor.commit();
                                    }

                                    // Because this shares the try block with the token check, an
                                    // exception there skips all ad and version assignments but
                                    // still reaches navigation below.
                                    if (response.body().getAds_innerJsons() != null) {
                                        AppController.app_admob_app_id = response.body().getAds_innerJsons().get(0).getApp_admob_app_id();
                                        AppController.app_admob_banner_id = response.body().getAds_innerJsons().get(0).getApp_admob_banner_id();
                                        AppController.app_admob_interstitial_id = response.body().getAds_innerJsons().get(0).getApp_admob_interstitial_id();
                                        AppController.app_admob_video_id = response.body().getAds_innerJsons().get(0).getApp_admob_video_id();

                                        AppController.app_fb_app_id = response.body().getAds_innerJsons().get(0).getApp_fb_app_id();
                                        AppController.app_fb_banner_id = response.body().getAds_innerJsons().get(0).getApp_fb_banner_id();
                                        AppController.app_fb_native_small_id = response.body().getAds_innerJsons().get(0).getApp_fb_native_small_id();
                                        AppController.app_fb_native_medium_id = response.body().getAds_innerJsons().get(0).getApp_fb_native_medium_id();
                                        AppController.app_fb_full_screen_id = response.body().getAds_innerJsons().get(0).getApp_fb_full_screen_id();
                                        AppController.app_fb_video_id = response.body().getAds_innerJsons().get(0).getApp_fb_video_id();
                                        AppController.is_fb_ads_available = response.body().getAds_innerJsons().get(0).getIs_fb_ads_available();
                                    }

                                    AppController.latestVersionCode = response.body().getVersion_innerJsons().get(0).getLatest_version_code();
                                    AppController.latestVersionMsg = response.body().getVersion_innerJsons().get(0).getLatest_version_msg();
                                    AppController.forceDwnloadCode = response.body().getVersion_innerJsons().get(0).getForce_download();
                                    AppController.forceDwnloadMsg = response.body().getVersion_innerJsons().get(0).getForce_download_msg();
                                    AppController.moreAppsLink = response.body().getVersion_innerJsons().get(0).getAndroid_store_url();
                                    AppController.AppsLink = response.body().getVersion_innerJsons().get(0).getPlay_store_url();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // Runs whether or not the inner try block completed, because its
                                // catch only prints the exception.
                                Intent home = new Intent(mContext, TrandingActivity.class);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(home);
                                ((Activity) mContext).finish();

                            } else {
                                // A null response gives a toast without navigation; the dialog was
                                // already dismissed when the request started.
                                AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent home = new Intent(mContext, TrandingActivity.class);
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(home);
                            ((Activity) mContext).finish();

                        }

                    }

                    @Override
                    public void onFailure(Call<Splash_mainJson> call, Throwable t) {
                        // On failure the app moves on to TrandingActivity with the AppController
                        // values that were set before this request.
                        Intent home = new Intent(mContext, TrandingActivity.class);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(home);
                        ((Activity) mContext).finish();

                    }

                });
            }
        }
    }
}
