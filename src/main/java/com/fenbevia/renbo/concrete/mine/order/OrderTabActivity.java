/*
 * Hosts the order list as four swipeable tabs, with one OrderFragment each for all, in-progress,
 * done and closed orders, and binds the tab strip to the pager.
 */
package com.fenbevia.renbo.concrete.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.adapter.FragmentPagesAdapter;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.bean.FragmentTab;
import com.fenbevia.renbo.concrete.base.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

@InitTitle(titleResId = R.string.mine_hint5)
public class OrderTabActivity extends LoadingActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.order_tab_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.common_view_pager_id);
        tabLayout.setupWithViewPager(viewPager);

        List<FragmentTab> tabList = new ArrayList<>(4);
        tabList.add(new FragmentTab(OrderFragment.newInstance(OrderItem.OrderStatus.ALL), "全部"));
        tabList.add(new FragmentTab(OrderFragment.newInstance(OrderItem.OrderStatus.PROCESSING), "进行中"));
        tabList.add(new FragmentTab(OrderFragment.newInstance(OrderItem.OrderStatus.DONE), "已完成"));
        tabList.add(new FragmentTab(OrderFragment.newInstance(OrderItem.OrderStatus.CLOSED), "已关闭"));
        FragmentPagesAdapter adapter = new FragmentPagesAdapter(getSupportFragmentManager(), tabList);
        // A limit equal to the tab count keeps every other page alive offscreen, so switching tabs
        // does not rebuild a list.
        viewPager.setOffscreenPageLimit(tabList.size());
        viewPager.setAdapter(adapter);
    }
}
