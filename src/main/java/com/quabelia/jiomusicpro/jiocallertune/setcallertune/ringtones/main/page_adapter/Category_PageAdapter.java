/*
 * Keeps its parent's two-page count and tab titles, and replaces only the pages: position 0 gets a
 * new ringtone category fragment and any other position a new wallpaper category fragment.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.page_adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Ringtone_Cat_Fragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Wallpaper_Cat_Fragment;

/**
 * Tabs of the categories screen: ringtone categories, then wallpaper categories, under the main
 * screen's two titles.
 */
public class Category_PageAdapter extends Trading_PagerAdapter {

    public Category_PageAdapter(FragmentManager fm, Context mContext) {
        super(fm, mContext);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each call builds a new instance.
        if (position == 0) {
            return new Ringtone_Cat_Fragment();
        } else {
            return new Wallpaper_Cat_Fragment();
        }
    }
}
