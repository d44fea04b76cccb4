/*
 * Shows two tabbed pages of promoted apps and governs the back key. onCreate fills a ViewPager
 * with two fragments and ties a TabLayout to it; onBackPressed reads the shared
 * AppController.moreappTag to either close at once or open an exit dialog whose buttons rate,
 * close, or go to TrandingActivity. Nothing here calls super.onBackPressed, so the screen only
 * closes through finish.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter.ViewPagerMoreAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment.MoreAppsTradingFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment.TopFreeMoreAppsFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_top_charts);

        ViewPager vp_app_list=findViewById(R.id.vp_app_list);
        setupViewPager(vp_app_list);

        TabLayout tabLayout=findViewById(R.id.tl_app_list);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set before this call.
        tabLayout.setupWithViewPager(vp_app_list);



    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages appear in the order added: the apps fragment first, the popular fragment second,
        // each titled from a string resource.
        ViewPagerMoreAdapter adapter=new ViewPagerMoreAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoreAppsTradingFragment(),getResources().getString(R.string.moreapp_apps));
        adapter.addFragment(new TopFreeMoreAppsFragment(),getResources().getString(R.string.moreapp_popular));

        viewPager.setAdapter(adapter);
    }

    /**
     * Builds a centered, untitled dialog each time it runs; nothing keeps a reference, so each
     * back press that reaches here opens a fresh one.
     */
    private void ShowDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_moreapp);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur flag and keeps any other window flags the dialog already has.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.show();

        String smiley=AppController.getEmojiByUnicode(0x1F60D);
        TextView txtdesc = dialog.findViewById(R.id.heading1);
        // Html.fromHtml turns the font tags into colored bold spans; the smiley appears on both
        // sides of the rating line.
        txtdesc.setText(Html.fromHtml(getResources().getString(R.string.exit_more_des)+"<font color=\"#006cd8\"><b> Just wait & tap to </b></font>"+"<br> "+smiley+"<font color=\"#e73827\"><b> RATE US </b></font>"+smiley));


        dialog.findViewById(R.id.txtNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before rating and does not finish, so the user stays on this screen;
                // the image button below does the same.
                AppController.RateUs(MoreActivity.this);
            }
        });

        dialog.findViewById(R.id.txtYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.txtHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts TrandingActivity first, then finishes this one so back from there does
                // not return here.
                startActivity(new Intent(MoreActivity.this, TrandingActivity.class));
                finish();
            }
        });
        dialog.findViewById(R.id.imgRateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppController.RateUs(MoreActivity.this);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Only the tag "settingBack" skips the dialog; "mainBack" and every other value take the
        // same dialog path.
        if(AppController.moreappTag.equals("settingBack")){
            finish();
        }else if(AppController.moreappTag.equals("mainBack")){
            ShowDialog();
        }else {
            ShowDialog();
        }
    }
}
