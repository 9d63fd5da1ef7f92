/*
 * Information tab whose inner pager starts empty and is filled with one InfoListFragment page for
 * each category returned by InfoTypeRequest. onViewCreated styles the shared header and sends the
 * request. onResult then swaps in a new adapter built from the refilled tab list, so every time
 * the view is created the categories are loaded again.
 */
package com.fenbevia.renbo.concrete.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.FragmentStatesPagesAdapter;
import com.fenbevia.renbo.bean.FragmentTab;
import com.fenbevia.renbo.concrete.base.request.InfoTypeRequest;
import com.fenbevia.renbo.concrete.base.bean.InfoType;
import com.fenbevia.renbo.concrete.info.InfoListFragment;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.fragment.BaseCusTabFragment;

import java.util.ArrayList;
import java.util.List;

public class TabInfoFragment extends BaseCusTabFragment implements ResultListener2<Object>
{
    public static final String INFO_TAG = "information";

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.info_tab_layout, null);
    }

    @Override
    public List<FragmentTab> createTabs()
    {
        // Starts with no pages, because the real tabs are known only once onResult receives the
        // categories.
        return new ArrayList<>(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.appbar).setBackgroundResource(R.drawable.app_bar_bg);
        ((TextView) view.findViewById(R.id.common_header_title)).setText(R.string.info_hint);
        ((TextView) view.findViewById(R.id.common_header_title)).setTextColor(0xffffffff);
        view.findViewById(R.id.common_back).setVisibility(View.GONE);
        view.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        new InfoTypeRequest(this).startRequest();
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask task)
    {
        // Results that arrive after the fragment is detached are dropped before anything touches
        // the pager.
        if (getActivity() == null || !isAdded())
            return;
        switch (reqCode)
        {
            case InfoTypeRequest.TYPE_CODE:
                List<InfoType> infoTypes = (List<InfoType>) result;
                ViewPager pager = getViewPager();
                // The old adapter is detached before the shared tab list is cleared, so it never
                // sees the list change under it, and the old page views are removed.
                pager.setAdapter(null);
                pager.removeAllViews();
                // One offscreen page per category keeps all of them alive; for example, 3
                // categories give a limit of 3. For an empty list, ViewPager treats a limit below
                // 1 as 1.
                pager.setOffscreenPageLimit(infoTypes.size());
                List<FragmentTab> tabs = getTabs();
                tabs.clear();
                for (InfoType infoType : infoTypes)
                    tabs.add(new FragmentTab(InfoListFragment.newInstance(infoType.getId()), infoType.getName()));
                pager.setAdapter(new FragmentStatesPagesAdapter(getChildFragmentManager(), tabs));
                break;
            default:
                break;
        }
    }
}
