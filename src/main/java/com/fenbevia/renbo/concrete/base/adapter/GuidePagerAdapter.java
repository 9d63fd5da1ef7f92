/*
 * Pages a fixed guide sequence of GuideFragment screens, each built from a drawable and hint text.
 * All four fragments are created in the constructor, so getCount is always 4 and getItem returns
 * the prebuilt instance for a position instead of making a new one.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>(4);

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);

        // Text is read through AppManager's singleton rather than a passed Context; only the last
        // page gets a second string and a true flag.
        fragments.add(GuideFragment.newInstance(R.drawable.pic1, AppManager.getInstance().getString(R.string.register_hint20), false));
        fragments.add(GuideFragment.newInstance(R.drawable.pic2, AppManager.getInstance().getString(R.string.register_hint21), false));
        fragments.add(GuideFragment.newInstance(R.drawable.pic3, AppManager.getInstance().getString(R.string.register_hint22), false));
        fragments.add(GuideFragment.newInstance(R.drawable.pic4, AppManager.getInstance().getString(R.string.register_hint23), AppManager.getInstance().getString(R.string.register_hint24), true));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 3; FragmentPagerAdapter calls getItem only when it has no
        // fragment for a position yet.
        return fragments.get(position);
    }
}
