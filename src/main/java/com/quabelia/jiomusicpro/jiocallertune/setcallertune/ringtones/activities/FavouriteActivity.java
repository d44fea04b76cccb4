/*
 * Shows the saved bookmarks in a grid, with an empty-state text in place of the grid when there
 * are none. onCreate binds the views first, then sets up the banner and other ads through
 * AppController, and only then loads the bookmarks and builds the grid. The grid and the empty
 * text sit in static fields, so the adapter can switch to the empty state through NoDataFound
 * without holding the activity. Back closes the screen and asks AppController to show an ad.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.FavouriteAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.BookmarkList;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.util.List;

/**
 * Bookmarked wallpapers from the database, in a grid.
 */
public class FavouriteActivity extends AppCompatActivity {

    /**
     * These are static so the static NoDataFound can reach them. They point to the views of the
     * most recently created instance.
     */
    public static RecyclerView recyclerFavourite;
    public static TextView txtNodata;
    Context mContext;
    LinearLayout adViewLayout;
    /**
     * Declared as LinearLayoutManager so it can hold the GridLayoutManager built in
     * initRecyclerViewItems, which extends it.
     */
    LinearLayoutManager linearLayoutManager;
    FavouriteAdapter favouriteAdapter;
    List<BookmarkList> bookmarkLists;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // This must run first: it sets mContext, adViewLayout and the list views.
        assignKeyGen();
        AppController.checkAllKey();
        AppController.bannerAds(mContext, adViewLayout);
        AppController.loadAds(mContext);
        initRecyclerViewItems();
    }

    private void assignKeyGen() {
        mContext = this;
        adViewLayout = findViewById(R.id.adView);
        recyclerFavourite = findViewById(R.id.recyclerFavourite);
        txtNodata = findViewById(R.id.txtNodata);

        // The on-screen back arrow goes through the same onBackPressed path as the system back
        // key, so both show the ad.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerViewItems() {
        // 3 columns in portrait and 5 in landscape, as in the other grids.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager = new GridLayoutManager(mContext, 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager = new GridLayoutManager(mContext, 5);
        }
        // Tells RecyclerView that adapter changes never resize the list view itself, which lets it
        // skip a full re-layout when rows are removed.
        recyclerFavourite.setHasFixedSize(true);
        recyclerFavourite.setLayoutManager(linearLayoutManager);

        // The bookmarks are read from the database once per onCreate, and the adapter gets this
        // same list.
        bookmarkLists = new DataBaseHandler(mContext).getAllDataBookmarks();
        favouriteAdapter = new FavouriteAdapter(mContext, bookmarkLists);
        recyclerFavourite.setAdapter(favouriteAdapter);

        // This check only reflects the list at load time; later removals in the adapter reach the
        // empty state through NoDataFound instead.
        if (bookmarkLists.isEmpty()) {
            NoDataFound();
        } else {
            recyclerFavourite.setVisibility(View.VISIBLE);
            txtNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty state. FavouriteAdapter calls it when the last bookmark is removed.
     */
    public static void NoDataFound() {
        recyclerFavourite.setVisibility(View.GONE);
        txtNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Called by both the back key and the imgBack arrow wired in assignKeyGen.
        finish();
        AppController.ShowAds(mContext);
    }
}
