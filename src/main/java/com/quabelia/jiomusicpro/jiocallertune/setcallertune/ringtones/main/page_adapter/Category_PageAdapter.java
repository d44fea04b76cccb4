package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.page_adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Ringtone_Cat_Fragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Wallpaper_Cat_Fragment;

/**
 * Tabs of the categories screen: ringtone categories, then wallpaper categories.
 */
public class Category_PageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public Category_PageAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Ringtone_Cat_Fragment();
        } else {
            return new Wallpaper_Cat_Fragment();
        }
    }

    @Override
    public int getCount() {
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
