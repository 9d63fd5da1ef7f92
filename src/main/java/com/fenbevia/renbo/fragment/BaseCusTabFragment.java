/*
 * Builds a tabbed pager: onViewCreated asks the subclass for its tabs, wraps them in a
 * FragmentStatesPagesAdapter on the child fragment manager and binds the TabLayout to the pager.
 * Both fields stay null until onViewCreated has run.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.FragmentStatesPagesAdapter;
import com.fenbevia.renbo.bean.FragmentTab;

import java.util.List;

/**
 * <p>描述：顶部标签 + 左右翻页的 Fragment</p>
 * 子类布局中须有 R.id.tab_layout（TabLayout）和 R.id.view_pager（ViewPager）。
 */
public abstract class BaseCusTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private List<FragmentTab> tabs;

    public abstract List<FragmentTab> createTabs();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tabs must exist before the adapter is made, because the adapter is given this same
        // list.
        tabs = createTabs();
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pages are nested in this fragment, so they go to the child fragment manager; the
        // adapter is set before setupWithViewPager so the tab bar can read the pages from it.
        viewPager.setAdapter(new FragmentStatesPagesAdapter(getChildFragmentManager(), tabs));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 当前的标签列表，修改后须重新设置 ViewPager 的 adapter
     */
    public List<FragmentTab> getTabs() {
        return tabs;
    }
}
