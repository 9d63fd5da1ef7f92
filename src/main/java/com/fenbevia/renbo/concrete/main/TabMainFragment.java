/*
 * Home tab built around a vertical doctor list whose adapter is also given a separately inflated
 * view that holds shortcut buttons and a horizontal list of organisations. Both adapters are built
 * in createContentView with their own request objects and refreshed in onViewCreated. Clicks lead
 * to native screens, to web pages resolved by UrlUtil, or to a QR code dialog. Through
 * TabSwitchListener, a click can also ask the host to switch to the patient tab.
 */
package com.fenbevia.renbo.concrete.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.concrete.base.request.DocRequest;
import com.fenbevia.renbo.concrete.base.request.RecommendInsRequest;
import com.fenbevia.renbo.concrete.base.adapter.BannerAdapter;
import com.fenbevia.renbo.concrete.base.adapter.MainTabDoctorAdapter;
import com.fenbevia.renbo.concrete.base.adapter.OrgsAdapter;
import com.fenbevia.renbo.concrete.base.bean.BannerItem;
import com.fenbevia.renbo.concrete.base.bean.DoctorItem;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;
import com.fenbevia.renbo.concrete.mine.addrs.OrgzApplyActivity;
import com.fenbevia.renbo.concrete.mine.order.OrderTabActivity;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.fragment.LoadingFragment;
import com.fenbevia.renbo.util.UrlUtil;

import java.util.Locale;

public class TabMainFragment extends LoadingFragment
        implements View.OnClickListener, BannerAdapter.BannerClickListener,
        MainTabDoctorAdapter.OnDoctorClickListener, OrgsAdapter.OnOrgClickListener,
        ResultListener2<Object>
{
    /**
     * Set only when the host activity implements TabSwitchListener; otherwise it stays null and
     * the patient chat shortcut does nothing.
     */
    private TabSwitchListener tabSwitchListener;
    private OrgsAdapter orgsAdapter;
    private MainTabDoctorAdapter doctorAdapter;
    public static final String MAIN_TAG = "main";

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof TabSwitchListener)
            tabSwitchListener = (TabSwitchListener) context;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.main_tab_layout, null);
        contentView.findViewById(R.id.appbar).setBackgroundResource(R.color.blue7);
        contentView.findViewById(R.id.common_back).setVisibility(View.GONE);
        contentView.findViewById(R.id.common_line_id).setVisibility(View.GONE);

        ((TextView) contentView.findViewById(R.id.common_header_title)).setText(R.string.tab_0);
        ((TextView) contentView.findViewById(R.id.common_header_title)).setTextColor(0xffffffff);

        ImageView addView = (ImageView) contentView.findViewById(R.id.common_header_right_icon);
        addView.setOnClickListener(this);
        addView.setImageResource(R.drawable.ico_add_nav);
        addView.setVisibility(View.VISIBLE);
        // These views live in orgHeader, not contentView, so they are found and wired here before
        // the header is handed to MainTabDoctorAdapter below.
        View orgHeader = inflater.inflate(R.layout.main_tab_header, null);
        orgHeader.findViewById(R.id.common_banner).setOnClickListener(this);
        orgHeader.findViewById(R.id.patient_chat).setOnClickListener(this);
        orgHeader.findViewById(R.id.my_order).setOnClickListener(this);
        orgHeader.findViewById(R.id.multi_addr).setOnClickListener(this);
        orgHeader.findViewById(R.id.common_forward).setOnClickListener(this);
        orgHeader.findViewById(R.id.common_forward2).setOnClickListener(this);
        RecyclerView orgRecycleView = (RecyclerView) orgHeader.findViewById(R.id.recycle_view2);
        // Horizontal list of organisations; item animations are turned off so refreshed data
        // appears without change animations.
        orgRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        orgRecycleView.setItemAnimator(null);
        orgRecycleView.setAdapter(orgsAdapter =
                new OrgsAdapter(getContext(), new RecommendInsRequest(), this));
        orgsAdapter.setListener(this);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        // The doctor adapter gets its own DocRequest, this fragment as listener, and orgHeader.
        // orgHeader is never added to contentView here, so it appears only if this adapter shows
        // it.
        recyclerView.setAdapter(doctorAdapter =
                new MainTabDoctorAdapter(getContext(), new DocRequest(), this, orgHeader));
        return contentView;
    }

    /**
     * createContentView has run by now, so both adapters exist. Loading repeats each time the view is
     * recreated.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        orgsAdapter.refresh();
        doctorAdapter.refresh();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.multi_addr:
                startActivity(new Intent(v.getContext(), MyApplyListActivity.class));
                break;
            case R.id.common_header_right_icon:
                // The dialog encodes the QR code string from the user session. It is shown through
                // the fragment manager this fragment belongs to, not through its child manager.
                QRCodeFragment.newInstance(getApp().getUserSession().getQrCode()).show(getFragmentManager(), null);
                break;
            case R.id.common_forward:
                // Web paths go through UrlUtil.resolveUrlOrFile before BaseWebActivity opens them.
                startActivity(BaseWebActivity.createIntent(v.getContext(),
                        UrlUtil.resolveUrlOrFile("/h5/search-institution/search-institution.html")));
                break;
            case R.id.common_forward2:
                startActivity(BaseWebActivity.createIntent(v.getContext(),
                        UrlUtil.resolveUrlOrFile("/h5/search-doctor/search-doctor.html")));
                break;
            case R.id.my_order:
                startActivity(new Intent(v.getContext(), OrderTabActivity.class));
                break;
            case R.id.patient_chat:
                // The host switches its own pager; in MainActivity this selects page 1.
                if (tabSwitchListener != null)
                    tabSwitchListener.openPatientTab();
                break;
            case R.id.common_banner:
                startActivity(BaseWebActivity.createIntent(v.getContext(),
                        UrlUtil.resolveUrlOrFile("/h5/renbo-intro/renbo-intro.html")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask task)
    {
        if (getActivity() == null || !isAdded())
            return;
        switch (reqCode)
        {
            default:
                break;
        }
    }

    @Override
    public void onBannerClick(BannerItem item)
    {
        // Banner items carry their own target URL, which is opened as is, without UrlUtil
        // resolution.
        startActivity(BaseWebActivity.createIntent(getContext(), item.getGotoUrl()));
    }

    @Override
    public void onDoctorClick(DoctorItem item)
    {
        // For example, a doctor id of 42 formats to /h5/doctor-intro/doctor-intro.html?doctorId=42
        // before resolution; Locale.CHINA fixes how %d renders the number.
        startActivity(BaseWebActivity.createIntent(getContext(),
                UrlUtil.resolveUrlOrFile(String.format(Locale.CHINA, "/h5/doctor-intro/doctor-intro.html?doctorId=%d", item.getId()))));
    }

    @Override
    public void onOrgClick(ApplyItem item)
    {
        startActivity(OrgzApplyActivity.createIntent(getContext(), item.getId()));
    }

    /**
     * Implemented by the host activity and picked up from the context in onAttach; MainActivity
     * implements it.
     */
    public interface TabSwitchListener
    {
        void openPatientTab();
    }
}
