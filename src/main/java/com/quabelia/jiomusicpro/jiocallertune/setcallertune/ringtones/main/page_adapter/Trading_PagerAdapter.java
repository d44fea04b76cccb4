/*
 * Gives a view pager a fixed set of two pages. getItem creates the fragment for a position, and
 * getPageTitle reads its tab label from resources through the stored context. Any position other
 * than 0 falls to the second page, and subclasses keep this layout by overriding only getItem.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.page_adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.RingtoneFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.WallpaperFragment;

/**
 * Tabs of the main screen: latest ringtones, then latest wallpapers.
 */
public class Trading_PagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to look up title strings in getPageTitle.
     */
    private Context mContext;

    public Trading_PagerAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new RingtoneFragment();
        } else {
            return new WallpaperFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the two branches of getItem and getPageTitle; subclasses inherit this count.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getResources().getString(R.string.tab_ringtones);
        } else {
            return mContext.getResources().getString(R.string.tab_wallpapers);
        }
    }
}
