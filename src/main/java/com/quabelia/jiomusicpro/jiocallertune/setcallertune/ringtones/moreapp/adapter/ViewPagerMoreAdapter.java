/*
 * Keeps pages and titles in two parallel lists filled by addFragment and serves them to the pager
 * by index. All pages should be added before the adapter is set on a pager, because nothing here
 * tells the pager about later additions.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the more-apps screen, in the order they are added. Each title is the tab label.
 */
public class ViewPagerMoreAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerMoreAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, so index i of each stays paired.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so each position reuses the same fragment object; an index
        // past the end throws IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
