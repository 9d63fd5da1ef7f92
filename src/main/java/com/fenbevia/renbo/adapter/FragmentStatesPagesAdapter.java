/*
 * Pages a ViewPager over FragmentTab entries like the other tab adapter, but
 * FragmentStatePagerAdapter drops the fragments of pages the pager leaves and keeps only their
 * saved state. getItem can therefore be called again for a position that comes back, and the
 * fragment from getFragment then receives that restored state.
 */
package com.fenbevia.renbo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenbevia.renbo.bean.FragmentTab;

import java.util.List;

/**
 * <p>描述：每页一个 {@link FragmentTab} 的 FragmentStatePagerAdapter，离开的页面只保存状态</p>
 */
public class FragmentStatesPagesAdapter extends FragmentStatePagerAdapter {

    private final List<FragmentTab> tabs;

    public FragmentStatesPagesAdapter(FragmentManager fm, List<FragmentTab> tabs) {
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
