/*
 * Feeds a ViewPager from a list of tabs, taking each page's fragment and title from its
 * FragmentTab. FragmentPagerAdapter keeps the fragments it has created in the manager, so getItem
 * runs only for positions that have no fragment yet, and the tab order must stay fixed.
 */
package com.fenbevia.renbo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbevia.renbo.bean.FragmentTab;

import java.util.List;

/**
 * <p>描述：每页一个 {@link FragmentTab} 的 FragmentPagerAdapter，页面一直保留</p>
 */
public class FragmentPagesAdapter extends FragmentPagerAdapter {

    private final List<FragmentTab> tabs;

    public FragmentPagesAdapter(FragmentManager fm, List<FragmentTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
