/*
 * A settings screen that reports the size of the app's cache directory and offers to clear it. It
 * also links to the policy page, an email form, the store listing and a share sheet. assignKeyGen
 * binds the views, writes the measured cache size into a label and attaches one click listener per
 * row. Each outward action checks for a connection first and shows a toast instead when there is
 * none. Clearing the cache empties the cache directory and Fresco's image pipeline caches, then
 * measures again and rewrites the label.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SettingActivity extends Activity {

    /**
     * Static, so all instances share it, and each run of assignKeyGen overwrites it.
     */
    public static Context mContext;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    Dialog cacheDialog;
    DataBaseHandler dataBaseHandler;
    RelativeLayout lyCacheDesc, lyPolicy, lyShareapps, lyContactus, lyRateus;
    /**
     * Read again on each click, so the connection state at the moment of the tap decides.
     */
    Boolean checkInternet;
    TextView cacheSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        assignKeyGen();

    }

    /**
     * Divisor for the cache size label. For example, 2097152 bytes / MB = 2.00, shown as "2.00
     * MB".
     */
    public static final int MB = 1048576;

    private void assignKeyGen() {
        mContext = this;
        lyCacheDesc = findViewById(R.id.lyCacheDesc);
        cacheSize = findViewById(R.id.lblCacheSize);
        lyPolicy = findViewById(R.id.lyPolicy);
        lyContactus = findViewById(R.id.lymainContactus);
        lyRateus = findViewById(R.id.lymoreRateus);
        lyShareapps = findViewById(R.id.lymoreshareapps);
        dataBaseHandler = new DataBaseHandler(mContext);
        // pref and editor are static, so they are shared by all instances.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Formatted with two decimals, for example 524288 bytes gives "0.50 MB".
        double cachesize = AppController.getDirectorySize(getApplicationContext().getCacheDir());
        NumberFormat nf = new DecimalFormat("#0.00");
        // pref_data_cache_size is a format string that receives the formatted size together with
        // its " MB" suffix.
        cacheSize.setText(String.format(getResources().getString(R.string.pref_data_cache_size), nf.format(cachesize / MB) + " MB"));

        // The size label and the cache row both open the same clear-cache dialog.
        cacheSize.setOnClickListener(CacheSize_ClickListener);
        lyCacheDesc.setOnClickListener(lyCacheDesc_ClickListener);
        lyShareapps.setOnClickListener(lyShareapps_ClickListener);
        lyRateus.setOnClickListener(lyRateus_ClickListener);
        lyPolicy.setOnClickListener(lyPolicy_ClickListener);
        lyContactus.setOnClickListener(lyContactus_ClickListener);


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    View.OnClickListener lyCacheDesc_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };

    View.OnClickListener CacheSize_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };

    /**
     * The policy page loads from the web, so PolicyActivity is started only when a connection is
     * present.
     */
    View.OnClickListener lyPolicy_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkInternet = AppController.isConnectedToInternet(mContext);
            if (checkInternet) {
                Intent policyactivity = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(policyactivity);
            } else {
                AppController.showToast(mContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    View.OnClickListener lyContactus_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactUs();
        }
    };

    View.OnClickListener lyRateus_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rateUsDialog();
        }
    };

    View.OnClickListener lyShareapps_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareAppsDialog();
        }
    };

    /**
     * Builds a new transparent, untitled dialog on each call and stores it in cacheDialog so the
     * button listeners can dismiss it; a touch outside also closes it.
     */
    void showCacheDialog() {

        cacheDialog = new Dialog(mContext, R.style.Transparent);
        cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheDialog.setContentView(R.layout.dialog_cache);
        cacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();

        TextView txtCacheClear = cacheDialog.findViewById(R.id.txtCacheClear);
        TextView txtCacheCancel = cacheDialog.findViewById(R.id.txtCacheCancel);

        txtCacheClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File cacheDir = mContext.getCacheDir();
                    AppController.clearDirectory(cacheDir);
                    // clearDirectory runs first and the directory is measured afterwards, so the
                    // label shows what remains, e.g. 0.00 MB if everything was removed.
                    long cachesize = AppController.getDirectorySize(cacheDir);

                    // The cast avoids integer division: 1572864 bytes gives 1.5 and "1.50 MB",
                    // where long division would give 1.
                    double cacheSizeMb = (double) cachesize / MB;

                    try {
                        NumberFormat cachenf = new DecimalFormat("#0.00");
                        cacheSize.setText(String.format(mContext.getResources().getString(R.string.pref_data_cache_size), cachenf.format(cacheSizeMb) + " MB"));

                        // If the label update throws, the inner catch skips the dismiss, the
                        // Fresco clear and the toast, even though the directory has already been
                        // cleared.
                        cacheDialog.dismiss();

                        // Also clears Fresco's memory and disk caches, so images it already holds
                        // are dropped too.
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.clearCaches();

                        AppController.showToast(mContext, getResources().getString(R.string.pref_data_cache_cleared));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });

        txtCacheCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheDialog.dismiss();
            }
        });

    }


    private void ContactUs() {
        checkInternet = AppController.isConnectedToInternet(mContext);
        if (checkInternet) {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address comes
            // from a string resource.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.developer_email), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The subject reads "Feedback : " followed by the app name.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getResources().getString(R.string.app_name));
            startActivity(Intent.createChooser(intent, "Send email..."));
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    }


    private void rateUsDialog() {
        checkInternet = AppController.isConnectedToInternet(mContext);
        if (checkInternet) {
            try {
                // The market scheme opens this package's listing in the store app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                // No store app installed: open the store page in a browser instead
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    private void shareAppsDialog() {
        checkInternet = AppController.isConnectedToInternet(mContext);
        if (checkInternet) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Shares the sharess string as plain text through a chooser, so the user picks the
            // target app.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess));
            mContext.startActivity(Intent.createChooser(intent, "Share msg via.."));
        } else {
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

}
