/*
 * Shows the privacy policy page in a WebView, with ads loaded through AppController, and covers
 * each page load with a progress dialog. The WebView client opens a dialog when a page starts and
 * dismisses it when the page finishes or fails. After an error on any other page, it loads the
 * policy page again. Back finishes the activity and then asks AppController to show an ad.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

public class PolicyActivity extends Activity {

    LinearLayout adViewLayout;
    ProgressDialog progressDialog;
    WebView webviewPolicy;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // Must come before the ad calls, since it sets mContext and adViewLayout.
        assignKeyGen();
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(mContext);
    }

    private void assignKeyGen() {
        mContext = this;
        adViewLayout = findViewById(R.id.adView);
        webviewPolicy = findViewById(R.id.webviewPolicy);

        webviewPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new dialog opens on every page start; the field holds only the latest one,
                // which the finish and error callbacks dismiss.
                progressDialog = ProgressDialog.show(PolicyActivity.this, null, "Please Wait...Page is Loading...");
                progressDialog.setCancelable(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressDialog.dismiss();
                // After an error on another page the policy page is loaded again. An error of the
                // policy page itself is left shown, so a failing page is not reloaded over and over.
                if (!"https://privacy-policy.example/".equals(failingUrl)) {
                    webviewPolicy.loadUrl("https://privacy-policy.example/");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webviewPolicy.loadUrl("https://privacy-policy.example/");
        // Wide viewport with overview mode lays the page out at its full width and zooms out so it
        // fits the screen.
        webviewPolicy.getSettings().setLoadWithOverviewMode(true);
        webviewPolicy.getSettings().setUseWideViewPort(true);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // progressDialog stays null if no page load ever started, so the catch guards this
            // dismiss.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() comes first, then the ad call, which uses the stored activity context.
        finish();
        AppController.ShowAds(mContext);
    }
}
