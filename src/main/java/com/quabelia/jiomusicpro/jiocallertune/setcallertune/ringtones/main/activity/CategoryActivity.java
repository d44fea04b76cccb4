package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.page_adapter.Category_PageAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

public class CategoryActivity extends AppCompatActivity {

    Toolbar toolbar;
    Activity activity;
    /**
     * This activity. It is set in assignKeyGen before any ad call uses it.
     */
    Context mContext;
    LinearLayout adViewLayout;
    private Category_PageAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // This must run before bannerAds, because it assigns mContext and adViewLayout.
        assignKeyGen();
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so the first display requests the banner and ads twice.
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(this);
    }

    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.M)
    private void assignKeyGen() {

        mContext = this;
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        adViewLayout = findViewById(R.id.adView);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);

        AppController.getPermissions(activity, mContext);
        AppController.DirectoryPath1(CategoryActivity.this);

        tabLayout = findViewById(R.id.tabs);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        // Two pages on each side stay alive, so swiping back does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        adapter = new Category_PageAdapter(getSupportFragmentManager(), mContext);
        viewPager.setAdapter(adapter);
        // This must come after setAdapter; ViewPager ignores the position while it has no adapter.
        viewPager.setCurrentItem(AppController.viewPagerPos);
        tabLayout.setupWithViewPager(viewPager);
        AppController.changeTabsFont(mContext, tabLayout);
    }

    @Override
    public void onBackPressed() {
        // mContext still refers to this activity after finish(), so the ad call can use it.
        finish();
        AppController.ShowAds(mContext);
    }
}
