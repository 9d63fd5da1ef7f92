/*
 * Builds the two-page communication tab: a header with a white title and a right-hand add icon,
 * and a ViewPager holding a chat page and a patient page under a TabLayout. createContentView
 * assembles the pager and tabs, then calls setTabMargins, which reaches into the TabLayout's
 * private tab strip by reflection to give every tab equal width and fixed side margins.
 * onViewCreated then moves the indicator to the first tab. Tapping the add icon opens a QR code
 * dialog for the signed-in user.
 */
package com.fenbevia.renbo.concrete.main;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.FragmentPagesAdapter;
import com.fenbevia.renbo.bean.FragmentTab;
import com.fenbevia.renbo.concrete.communicate.chat.ChatFragment;
import com.fenbevia.renbo.concrete.communicate.patient.PatientsFragment;
import com.fenbevia.renbo.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TabPatientFragment extends BaseFragment implements View.OnClickListener {

    public static final String PATIENT_TAG = "patient";
    private TabLayout tabLayout;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_community_layout, null);
        view.findViewById(R.id.appbar).setBackgroundResource(R.drawable.app_bar_bg);
        view.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.common_back);
        ImageView ivRight = (ImageView) view.findViewById(R.id.common_header_right_icon);
        ((TextView) view.findViewById(R.id.common_header_title)).setText(R.string.community_hint4);
        ((TextView) view.findViewById(R.id.common_header_title)).setTextColor(Color.WHITE);

        ivRight.setOnClickListener(this);

        ivRight.setImageResource(R.drawable.ico_add_nav);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);


        ViewPager vpPager = (ViewPager) view.findViewById(R.id.view_pager);
        List<FragmentTab> tabs = new ArrayList<>(2);
        tabs.add(new FragmentTab(new ChatFragment(), getString(R.string.community_hint)));
        tabs.add(new FragmentTab(new PatientsFragment(), getString(R.string.community_hint1)));
        // A limit equal to the page count (2) keeps both pages alive while swiping, instead of
        // destroying the page that is off screen.
        vpPager.setOffscreenPageLimit(tabs.size());
        // The child fragment manager makes the pages nested fragments owned by this fragment.
        FragmentPagesAdapter adapter = new FragmentPagesAdapter(getChildFragmentManager(), tabs);
        vpPager.setAdapter(adapter);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(vpPager);
        // 必须在 setupWithViewPager 之后调用
        setTabMargins(tabLayout, 64, 64);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position 0 with offset 0 puts the indicator on the first tab; true also marks that tab's
        // text as selected.
        tabLayout.setScrollPosition(0, 0, true);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.common_header_right_icon:
                // The QR code string comes from the app's user session. The dialog is shown
                // through the parent fragment manager, not the child one used by the pager.
                QRCodeFragment.newInstance(getApp().getUserSession().getQrCode()).show(getFragmentManager(), null);
                break;
        }
    }

    /**
     * start and end are in dp. If the private field is not found or cannot be read, the exception
     * is printed, layout stays null and the tabs are left unchanged.
     */
    public void setTabMargins(TabLayout tabLayout, int start, int end) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            // Converts dp to pixels with the system display metrics and truncates the result, so
            // at density 2.0, 64 dp gives 128 px.
            int sStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, start, Resources.getSystem().getDisplayMetrics());
            int sEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, end, Resources.getSystem().getDisplayMetrics());
            if (layout != null)
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives every tab an equal share of the strip; clearing
                    // the padding first leaves only these margins as spacing between tabs.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = sStart;
                    params.rightMargin = sEnd;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
