/*
 * Application subclass and static helper hub. onCreate sets up the image library, and every other
 * method is static, so activities call the helpers and share the static fields without an
 * instance. checkAllKey decrypts strings with AESCrypt into static fields, and the ApiLink methods
 * join those fields into links, so checkAllKey must run first; otherwise the links contain the
 * text null. The ad helpers choose between Audience Network and AdMob from is_fb_ads_available and
 * the installed packages, and keep the current ads in static fields. The rest are stateless
 * utilities for connectivity, storage, permissions, toasts, durations, sizes and store intents.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdRequest;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.scottyab.aescrypt.AESCrypt;

import java.io.File;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppController extends Application {

    @Override
    public void onCreate() {
        // The framework requires the superclass call before any other setup in onCreate.
        super.onCreate();
        // SimpleDraweeView and Fresco.getImagePipeline() need Fresco set up once per process.
        Fresco.initialize(this);
    }

    /* ===============  Call main app key and api key ======== */
    public static String folder_Key;
    public static String img_cat_Key;
    public static String my_web;

    /**
     * Ad settings read by the ad helpers. A null or empty id makes them use the id from string
     * resources. is_fb_ads_available selects the Audience Network path only when it equals "1",
     * ignoring case. If it is null, equalsIgnoreCase throws, the exception is caught, and the
     * AdMob path is taken.
     */
    public static String is_fb_ads_available ;
    public static String app_admob_banner_id ;
    public static String app_admob_interstitial_id ;
    public static String app_admob_video_id ;
    public static String app_admob_app_id ;
    public static String app_fb_banner_id ;
    public static String app_fb_full_screen_id ;
    public static String app_fb_video_id ;
    public static String app_fb_native_medium_id ;
    public static String app_fb_native_small_id ;
    public static String app_fb_app_id ;

    public static String AppsLink ;
    public static String moreAppsLink ;
    public static String latestVersionCode ;
    public static String latestVersionMsg ;
    public static String forceDwnloadCode ;
    public static String forceDwnloadMsg ;
    public static String auth_token;

    /* ===============  Main app key for RingTones ======== */
    public static String key;
    /**
     * apiKey and appsApiKey fill myKey and yourKey only while they are null. checkAllKey
     * overwrites them and every field below without checking.
     */
    public static String yourKey;
    public static String myKey;
    public static String myMainKey;
    public static String apilink_Key;
    public static String mainKonKey;
    public static String appapiKey;
    public static String caticonKey;
    public static String jpgViewKey;
    public static String mac_id;
    public static String kekon1;
    public static String kekon2;
    public static String moreappTag="mainBack";
    public static String moreKey;
    public static String moreApiKey;
    public static String moreIconKey;
    public static String moreWebKey;
    public static String wallAppKey;
    public static String my_web_Key;
    public static boolean showUpdateDialog=true;
    public static int viewPagerPos;
    /* AdMob Ads initialization*/
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Holds the current Audience Network banner, so bannerAds can destroy the previous banner
     * before creating the next.
     */
    public static AdView bannerAdView;
    public static String img_folder_Key;
    public static String img_large_Key="large/";
    public static String img_small_Key="";
    public static String songKey;
    public static String imgFolKey;
    public static String imKey;
    public static String wallLey;
    public static String catfolKey;

    /* =================================================
                for decryption key
    ===================================================*/

    public static String decrptedKey(String key, String secret) {
        // Returns null on any failure. A GeneralSecurityException is printed, any other exception
        // is swallowed, and message keeps its initial null.
        String message = null;
        try {
            // AESCrypt.decrypt takes the password first and the Base64 ciphertext second, so key
            // acts as the password and secret as the encrypted text.
            message = AESCrypt.decrypt(key, secret);
        } catch (GeneralSecurityException e) {
            //handle error - could be due to incorrect password or tampered encryptedMsg
            e.printStackTrace();
        } catch (Exception e) {
        }
        return message;
    }


    /* =================================================
                   For second api for apps
       ===================================================*/
    public static String apiKey(){
        // Each half is decrypted once and then reused from the static field. A failed decryption
        // leaves the field null, so it is retried on the next call, and the text null appears in
        // the joined result.
        if (myKey == null) {
            myKey=decrptedKey(""+""+""+""+"", "");
        }

        if (yourKey == null) {
            yourKey=decrptedKey(""+""+""+""+"", "");
        }

        return myKey+""+yourKey;
    }


    /* =================================================
            Used for check all key and initilize.
       ===================================================*/
    public static String appsApiKey(Context context){
        // Uses the same two halves as apiKey, with this device's ANDROID_ID placed between them,
        // so the result differs from one device to another.
        String deviceId = macDeviceId(context);

            if (myKey == null) {
                myKey=decrptedKey(""+""+""+""+"", "");
            }

            if (yourKey == null) {
                yourKey=decrptedKey(""+""+""+""+"", "");
            }

        return myKey+deviceId+""+yourKey;
    }

    public static String appsMyKey(Context context){
        String deviceId = macDeviceId(context);
        // Unlike the halves in appsApiKey, these are decrypted again on every call and overwrite
        // kekon1 and kekon2 each time.
        kekon1=decrptedKey(""+""+""+""+"", View.keykon1);
        kekon2=decrptedKey(""+""+""+""+"", View.keykon2);
        return kekon1+deviceId+""+kekon2;
    }

    public static String macDeviceId(Context context){
        // Reads the ANDROID_ID secure setting; reading it needs no runtime permission.
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static void checkAllKey(){

        // decrptedKey catches its own failures, so a field that fails to decrypt just becomes null
        // and the remaining assignments still run. The outer catch is reached only by errors
        // outside decryption.
        try {

            myKey=decrptedKey(""+""+""+""+"", "");
            yourKey=decrptedKey(""+""+""+""+"", "");
            // myMainKey and my_web_Key are decrypted from the same View field, so both hold the
            // same value when decryption succeeds.
            myMainKey=decrptedKey(""+""+""+""+"", View.mywebKey);

            kekon1=decrptedKey(""+""+""+""+"", View.keykon1);
            kekon2=decrptedKey(""+""+""+""+"", View.keykon2);

            imKey=decrptedKey(""+""+""+""+"", View.imgKey);
            mainKonKey=decrptedKey(""+""+""+""+"", View.mainKey);

            appapiKey=decrptedKey(""+""+""+""+"", View.apisKey);
            wallAppKey=decrptedKey(""+""+""+""+"", View.wallKey);
            my_web_Key=decrptedKey(""+""+""+""+"", View.mywebKey);
            my_web=decrptedKey(""+""+""+""+"", "");
            folder_Key=decrptedKey(""+""+""+""+"", "");
            apilink_Key=decrptedKey(""+""+""+""+"", "");
            img_folder_Key=decrptedKey(""+""+""+""+"", "");
            img_cat_Key=decrptedKey(""+""+""+""+"", "");
            songKey=decrptedKey(""+""+""+""+"", View.song);
            imgFolKey=decrptedKey(""+""+""+""+"", View.images);
            caticonKey=decrptedKey(""+""+""+""+"", View.category_icon);
            wallLey=decrptedKey(""+""+""+""+"", View.wallpaper);
            catfolKey=decrptedKey(""+""+""+""+"", View.category);
            jpgViewKey=decrptedKey(""+""+""+""+"", View.jpg);

            /*This is for more apps link*/
            moreKey=decrptedKey(""+""+""+""+"", "");
            moreApiKey=decrptedKey(""+""+""+""+"", "");
            moreIconKey=decrptedKey(""+""+""+""+"", "");
            moreWebKey=decrptedKey(""+""+""+""+"", "");

        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String ApiLinkKey(){
        String ApiLink = null;
        try{
            // String concatenation never throws on null; a missing piece is written as the text
            // null. For this reason the catch does not protect against keys that were never
            // decrypted.
            ApiLink = my_web_Key+my_web+folder_Key+apilink_Key+img_folder_Key;
        }catch (Exception e){
        }

        return ApiLink;
    }

    public static String ApiLinkRingKey() {
        String ApiLink = null;
        try {
            // Uses the same prefix and the same first three pieces as ApiLinkKey, with img_cat_Key
            // in place of apilink_Key.
            ApiLink = my_web_Key + my_web + folder_Key + img_cat_Key + img_folder_Key;
        } catch (Exception e) {

        }

        return ApiLink;

    }

    public static String ApiLinkRingFolKey() {
        String ApiLink = null;
        try {
            // Starts from myMainKey instead of my_web_Key. Both come from the same encrypted
            // source, so the prefix matches the other links when decryption worked.
            ApiLink = myMainKey+my_web+folder_Key + imgFolKey + caticonKey;
        } catch (Exception e) {

        }

        return ApiLink;

    }

    public static String ApiLinkWallKey(){
        String ApiLink = null;
        try{
            // Wallpaper links use the prefix followed by wallAppKey. This method appends
            // appapiKey; the next two methods append folder pieces instead.
            ApiLink = myMainKey+my_web+wallAppKey+appapiKey;
        }catch (Exception e){
        }

        return ApiLink;
    }

    public static String ApiLinkWallFolKey(){
        String ApiLink = null;
        try{
            // Appends the pieces in this order after wallAppKey: imgFolKey, catfolKey, then
            // jpgViewKey. Changing the order changes the resulting path.
            ApiLink = myMainKey + my_web + wallAppKey + imgFolKey + catfolKey + jpgViewKey;
        }catch (Exception e){

        }

        return ApiLink;
    }

    public static String ApiCateImageFolderMoreKey()
    {
        String ApiLink = null;
        try{
            // Reuses the wallpaper prefix, then appends imKey and mainKonKey.
            ApiLink =myMainKey+my_web+wallAppKey+imKey+mainKonKey;
        }catch (Exception e){

        }

        return ApiLink;
    }

    public static String ApiLink_MoreKey(){
        String ApiLink = null;
        try{
            // Both more-apps links start with my_web_Key, my_web and moreKey. This one adds
            // moreApiKey; ApiLink_MoreIconKey adds moreIconKey and moreWebKey.
            ApiLink = my_web_Key+my_web+moreKey+moreApiKey;
        }catch (Exception e){
        }

        return ApiLink;
    }

    public static String ApiLink_MoreIconKey(){
        String ApiLink = null;
        try{
            ApiLink = my_web_Key+my_web+moreKey+moreIconKey+moreWebKey;
        }catch (Exception e){
        }

        return ApiLink;
    }

    /* =================================================
        Used for check Internet exists or not.
       ===================================================*/
    public static boolean isConnectedToInternet(Context context) {
        // Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED
        // state. This means a link is up, not that a server can be reached. It returns false when
        // the service or the array is null.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /* =================================================
            Used for create dowanload directory.
        ===================================================*/
    public static String DirectoryPath1(Context context) {
        String path = "";
        try {
            // The storage root and the string resource are joined as plain text, so the resource
            // must start with a path separator for the folder to land inside external storage.
            File folder = new File(Environment.getExternalStorageDirectory()
                    + context.getResources().getString(R.string.dwnFolder));

            if (!folder.exists()) {
                // mkdirs also creates missing parent folders. The empty string is returned only
                // when an exception is thrown before the path is read.
                folder.mkdirs();
            }
            path = folder.getAbsolutePath();

        }catch (Exception e){
            e.printStackTrace();
        }
        return  path;
    }


    /* =================================================
                Used for read more permission starts
        ===================================================*/

    @SuppressLint("InlinedApi")
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
    };

    public static void getPermissions(Activity activity, Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, but when it is missing all four entries of
        // PERMISSIONS are requested together. The activity's onRequestPermissionsResult receives
        // request code 1.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }
    /* =================================================
                Used for read more permission ends
        ===================================================*/

    /* =================================================
                Used for show toolbar
        ===================================================*/

    public static void ShowTopbar(Activity activity) {
        // From Lollipop on, the status bar is made transparent and content is laid out behind it.
        // On KitKat, which lacks setStatusBarColor, the translucent-status flag is used instead.
        // Below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window w = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.setStatusBarColor(Color.TRANSPARENT);
                w.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }else {
                w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /* =================================================
                 Check when app is killed
        ===================================================*/

    @SuppressWarnings("deprecation")
    public static boolean isAppRunning(final Context context, final String packageName) {
        // Returns false when this app is in the foreground and true otherwise. On versions above
        // KITKAT_WATCH it looks for a foreground process whose package list contains this app's
        // package. On older versions it compares the package of the front task's top activity.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isKilled = true;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String process : processInfo.pkgList) {
                        if (process.equals(context.getPackageName())) {
                            isKilled = false;
                        }
                    }
                }
            }

        }else{

            // getRunningTasks(1) returns at most the single most recent task, so get(0) is the
            // task in front.
            List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(1);

            if (taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isKilled = false;
            }
        }
        return isKilled;
    }

    /* =================================================
               Show custom toast.
     ===================================================*/
    public static void showToast(Context context, String messages) {
        // The layout is inflated with a null parent because a toast view has no container. The
        // card colour, the bold asset font and 16sp text are set before setView replaces the
        // toast's default view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        android.view.View customView = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = customView.findViewById(R.id.catItem);
        CardView cardView = customView.findViewById(R.id.card_viewLan);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.color2));

        Toast toast = Toast.makeText(context, messages, Toast.LENGTH_SHORT);
        textView.setText(messages);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf"), Typeface.BOLD);
        textView.setTextSize(16);
        toast.setView(customView);

        toast.show();
    }


    /* =================================================
          Used for convert milliseconds to video duration.
       ===================================================*/
    public static String convertDur( long duration )
    {
        // Integer division drops leftover milliseconds. For example, 125999 ms becomes 125 s,
        // which is passed on as 2 minutes and 5 seconds.
        long duration_seconds = duration / 1000;
        return String.format("", duration_seconds / 60, duration_seconds % 60);
    }

    /* =================================================
              Used for convert seconds to string duration.
          ===================================================*/

    public static String secondsToString(long pTime) {
        // The input is cast to int, then minutes within the hour and seconds within the minute are
        // passed on, and whole hours are dropped. For example, 3725 s gives 2 and 5.
        int time = (int) pTime;
        return String.format("" ,(time % 3600) / 60, (time % 60));
    }


    /* =================================================
               Used for convert milliseconds to duration.
          ===================================================*/
    public static String convertDurations(long duration) {
        // Worked example: 3725000 ms gives 1 hour, leaving 125000 ms. That is 2 minutes, padded to
        // 02, leaving 5000 ms, which is 5 seconds, padded to 05. The output is 1:02:05. An input
        // of 125000 ms gives 02:05 with no hour part.
        String out = null;
        long hours = 0;
        try {
            hours = (duration / 3600000);
        } catch (Exception e) {
            e.printStackTrace();
            return out;
        }
        long remaining_minutes = (duration - (hours * 3600000)) / 60000;
        String minutes = String.valueOf(remaining_minutes);
        // Only single digits are padded. For non-negative input, minutes and seconds are always
        // below 60, so two digits are enough.
        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }
        long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000)) / 1000;
        String seconds = String.valueOf(remaining_seconds);
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        if (hours > 0) {
            out = hours + ":" + minutes + ":" + seconds;
        } else {
            out = minutes + ":" + seconds;
        }
        return out;
    }


    /* =================================================
               Used for change the tab font.
          ===================================================*/

    public static void changeTabsFont(Context context,TabLayout tabLayout) {

        // The font is loaded from assets once and reused for every tab title.
        Typeface  typeface = Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf");

        // The TabLayout's first child is the strip holding one view per tab, and each tab's
        // TextView children get the font. setTransformationMethod(null) removes any
        // transformation, such as all caps. Only tabs that exist at call time are changed, so call
        // this after the tabs are added.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                android.view.View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild).setTransformationMethod(null);

                }
            }
        }
    }


    /* =================================================
                 used for validate edit text
        ===================================================*/

    public static boolean isEmailValid(String email) {
        // matches() requires the whole input to fit the pattern, compared case-insensitively. A
        // null email makes matcher() throw.
        String expression = "";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /* =================================================
                 get file Size in mb, kb, mb.
        ===================================================*/


    public static String getFileSize(long size) {
        // Sizes of zero or below return "0" before the logarithm, which is undefined for zero.
        if(size <= 0)
            return "0";
        final String[] units = new String[] { "", "", "", "", "" };
        // digitGroups is the largest power of 1024 not above size. For example, 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, which truncates to 1. The value is 1536/1024 = 1.5, and
        // #,##0 formats it as 2 under DecimalFormat's default half-even rounding, followed by
        // units[1].
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getEmojiByUnicode(int unicode){
        // Converts a code point to UTF-16, which takes two chars above 0xFFFF, as most emoji are.
        // An invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    public static boolean isAppInstall(Context context, String uri) {
        // getApplicationInfo throws NameNotFoundException when the package is not installed, and
        // that becomes false. The uri argument is used as a package name.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // not install app
        }
        return false;
    }

    public static long getDirectorySize(@NonNull File dir) {
        // Sums file lengths recursively. Directory entries add nothing themselves; only the files
        // inside them count. A directory that does not exist gives 0.
        long size = 0;
        if (dir.exists()) {
            File[] children = dir.listFiles();
            for (File child : children) {
                size += child.isDirectory()? getDirectorySize(child) : child.length();
            }
        }
        return size;
    }


    public static boolean clearDirectory(@NonNull File dir) {
        // Children are deleted depth-first, so each directory is already empty when its own delete
        // runs. The result reflects only the deletion of dir itself.
        if(dir.isDirectory()) {
            for(File child : dir.listFiles()) {
                clearDirectory(child);
            }
        }
        return dir.delete();
    }

    public static void AppUpdate(Context context,String appid){
        // appid is parsed as a full URI, not a bare package id. If no activity handles it, the
        // ActivityNotFoundException is printed and nothing opens.
        if (!isConnectedToInternet(context)) {
            showToast(context, context.getResources().getString(R.string.check_internet));
        }else{
            try{
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appid));
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own document task in the
                // recents list.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(i);
            }catch (ActivityNotFoundException exception){
                exception.printStackTrace();
            }
        }
    }

    public static void RateUs(Context context){
        if (!isConnectedToInternet(context)) {
            showToast(context, context.getResources().getString(R.string.check_internet));
        }else{
            try{
                // Builds the store listing for this app's own package as a web link, which a store
                // app or a browser can handle.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=") + context.getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(i);
            }catch (ActivityNotFoundException exception){
                exception.printStackTrace();
            }
        }
    }

    public static void ShareApp(Context context){
        if (!isConnectedToInternet(context)) {
            showToast(context, context.getResources().getString(R.string.check_internet));
        }else{

            // Plain-text share of the sharess string resource. createChooser lists the target apps
            // on every call instead of using a default app.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
            context.startActivity(Intent.createChooser(share, "Share msg via.."));

        }
    }

    /**
     * Values whose magnitude is above one thousand are divided by a million or a thousand and
     * formatted with one decimal by ##.0, then followed by prefix. For example, 2500 gives 2.5 and
     * 3200000 gives 3.2. Other values are rounded to a whole number, so 999.6 gives 1000, and
     * exactly 1000 stays 1000.
     */
    public static String formatDigit(String digitStr){
        double thousand = 1000d;
        double million = 1000d * 1000d;
        DecimalFormat format = new DecimalFormat("##.0");

        String value = "";
        String prefix = "";
        boolean indicator = false;
        // Double.valueOf throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so callers must pass numeric text.
        double digit = Double.valueOf(digitStr);

        if (Math.abs(digit / thousand) > 1) {
            if (Math.abs(digit / million) > 1) {
                value = "" + (digit / million);
                prefix = "";
            } else if (Math.abs(digit / thousand) > 1) {
                value = "" + (digit / thousand);
                prefix = "";
            } else {
                prefix = "";
            }
            indicator = true;
        }

        if(indicator) {
            return String.valueOf(format.format(Double.valueOf(value))+ prefix);
        }else{
            value = String.valueOf(digit);
            DecimalFormat f = new DecimalFormat("##");
            return String.valueOf(f.format(Double.valueOf(value)));
        }
    }

    public static void bannerAds(final Context context, LinearLayout layout){

        try{

            // The Audience Network banner is used only when the flag equals "1" and one of the two
            // listed packages is installed. Every other case, and any exception on that path, adds
            // the AdMob banner instead.
            if(AppController.is_fb_ads_available=="1" || AppController.is_fb_ads_available.equalsIgnoreCase("1")) {

                if (AppController.isAppInstall(context, "com.facebook.katana") || AppController.isAppInstall(context, "com.facebook.lite")) {
                    if (AppController.bannerAdView != null) {
                        // The previous banner is destroyed and the field cleared before a new one
                        // replaces it, so only one banner is held here at a time.
                        AppController.bannerAdView.destroy();
                        AppController.bannerAdView = null;
                    }

                    // Tablets get the 90-high banner size and other devices the 50-high size,
                    // based on the is_tablet resource.
                    boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);

                    // A non-empty configured id is used. A null or empty id falls back to the
                    // fb_banner resource id.
                    if(!"".equals(AppController.app_fb_banner_id) && AppController.app_fb_banner_id!=null) {
                        AppController.bannerAdView = new AdView(context, AppController.app_fb_banner_id, isTablet ? AdSize.BANNER_HEIGHT_90: AdSize.BANNER_HEIGHT_50);
                    }else{
                        AppController.bannerAdView = new AdView(context, context.getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90: AdSize.BANNER_HEIGHT_50);
                    }

                    layout.addView(AppController.bannerAdView);

                    // Set a listener to get notified on changes or when the user interact with the ad.
                    AppController.bannerAdView.setAdListener(new AdListener() {

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    // Request an ad
                    AppController.bannerAdView.loadAd();
                }else{
                    admobBannerAds(context,layout);
                }
            }else{
                admobBannerAds(context,layout);
            }

        }catch (Exception e){
            admobBannerAds(context,layout);
        }

    }

    public static void admobBannerAds(Context context,LinearLayout layout){
        try {
            // SMART_BANNER fits the ad to the screen width, and the view is added with
            // MATCH_PARENT in both directions. Any failure is swallowed, leaving the layout
            // without an ad.
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            if(!"".equals(AppController.app_admob_banner_id) && AppController.app_admob_banner_id!=null){
                adView.setAdUnitId(AppController.app_admob_banner_id);
            }else {
                adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
            }

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView.loadAd(adRequest);
            layout.addView(adView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }catch (Exception e){

        }
    }

    /**
     * The current Audience Network interstitial. loadAds destroys and replaces it, and ShowAds
     * shows it only when isAdLoaded reports true.
     */
    public static InterstitialAd fbinterstitialAd;

    public static void loadAds(final Context context){
        try{
            // Chooses the network by the same rules as bannerAds. The Audience Network path also
            // loads an AdMob interstitial; every other path loads only the AdMob one.
            if(AppController.is_fb_ads_available=="1" || AppController.is_fb_ads_available.equalsIgnoreCase("1")) {

                if (AppController.isAppInstall(context, "com.facebook.katana") || AppController.isAppInstall(context, "com.facebook.lite")) {
                    if (fbinterstitialAd != null) {
                        fbinterstitialAd.destroy();
                        fbinterstitialAd = null;
                    }
                    if(!"".equals(AppController.app_fb_full_screen_id) && AppController.app_fb_full_screen_id!=null){
                        fbinterstitialAd = new InterstitialAd(context, AppController.app_fb_full_screen_id);
                    }else {
                        fbinterstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interstitial));
                    }
                    fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // CacheFlag.IMAGE asks the SDK to cache the ad's images while it loads.
                    fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.IMAGE));
                    // loadAd only starts loading, so this immediate ShowAds call shows the ad only
                    // if isAdLoaded already reports true at this moment.
                    ShowAds(context);
                    admobFullScreen_LoadAds(context);
                }else{
                    admobFullScreen_LoadAds(context);
                }
            }else{
                admobFullScreen_LoadAds(context);
            }

        }catch (Exception e){
            admobFullScreen_LoadAds(context);
        }
    }

    public static void ShowAds(final Context context){
        try{
            // On the Audience Network path, nothing is shown while no ad is loaded, and AdMob is
            // not tried. On every other path, and after any exception, the AdMob interstitial is
            // shown.
            if(AppController.is_fb_ads_available=="1" || AppController.is_fb_ads_available.equalsIgnoreCase("1")) {
                if (AppController.isAppInstall(context, "com.facebook.katana") || AppController.isAppInstall(context, "com.facebook.lite")) {
                    if(fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                        fbinterstitialAd.show();

                    }
                }else{
                    admobFullScreen_ShowAds();
                }
            }else{
                admobFullScreen_ShowAds();
            }
        }catch (Exception e){
            admobFullScreen_ShowAds();
        }
    }

    public static void admobFullScreen_LoadAds(Context context){
        try{
            // Each call creates a new AdMob interstitial and replaces the one in the static field.
            // A null or empty configured id falls back to the resource id, and failures are
            // swallowed.
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            if(!"".equals(AppController.app_admob_interstitial_id) && AppController.app_admob_interstitial_id!=null) {
                interstitialAd.setAdUnitId(AppController.app_admob_interstitial_id);
            }else{
                interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
            }

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            interstitialAd.loadAd(adRequest);

        }catch (Exception e){

        }
    }

    public static void admobFullScreen_ShowAds(){
        try{
                // show() runs without a prior check. If interstitialAd is still null, the
                // exception is swallowed and no new request is made. Otherwise a fresh request
                // follows, so a later call has an ad to show.
                interstitialAd.show();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
                interstitialAd.loadAd(adRequest);

        }catch (Exception e){

        }
    }

    public interface ACTION {
        /**
         * Intent action string; any component that sends this action or filters for it must use
         * this exact value.
         */
        String MAIN_ACTION = "com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.action.main";
    }
}
