/*
 * Hosts the app's four main tabs in a ViewPager driven by a bottom bar of four tab views, and
 * opens on the page index passed in the launch intent. Tab taps, the back key and the home tab's
 * openPatientTab callback all move the pager with setCurrentItem and no animation. onPageSelected
 * then updates the bottom bar and hides the loading state of that page's TabLoadingFragment.
 * onCreate starts the startup work: a splash check, the push service, a version check whose answer
 * comes back through onResult, and a doc info request.
 */
package com.fenbevia.renbo.concrete.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ShareActivity;
import com.fenbevia.renbo.adapter.FragmentPagesAdapter;
import com.fenbevia.renbo.bean.FragmentTab;
import com.fenbevia.renbo.concrete.FullSplashActivity;
import com.fenbevia.renbo.concrete.base.request.VersionCheckRequest;
import com.fenbevia.renbo.concrete.base.service.PushService;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.ChatBehaviorListener;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.RongChatInfoProvider;
import com.fenbevia.renbo.model.ConfigRequest;
import com.fenbevia.renbo.model.DocInfoRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.SplashPreloader;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.fragment.TabLoadingFragment;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.widget.ScrollableViewPager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ShareActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        TabMainFragment.TabSwitchListener, ResultListener2<Object>
{
    public static final String MAIN_ACTIVITY_TAG = "main_activity";
    private ScrollableViewPager viewPager;
    private AppPreferences appPreferences;
    private View bottomTabs;
    private ConfigRequest configRequest;

    public static Intent newIntent(Context context)
    {
        return newIntent(context, 0, 0);
    }

    /**
     * Builds the launch intent, where position picks the starting page from 0 to 3 to match the
     * four tabs built in initViews; the one-argument overload sets both extras to 0.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task
     * instead of stacking a second copy on top.
     */
    public static Intent newIntent(Context context, int position, int furtherPosition)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", position);
        intent.putExtra("position_further", furtherPosition);
        return intent;
    }

    @Override
    public void initViews(Bundle bundle)
    {
        super.initViews(bundle);
        setContentView(R.layout.activity_main);
        bottomTabs = findViewById(R.id.bottom_layout_id);
        bottomTabs.findViewById(R.id.tab_id0).setOnClickListener(this);
        bottomTabs.findViewById(R.id.tab_id1).setOnClickListener(this);
        bottomTabs.findViewById(R.id.tab_id2).setOnClickListener(this);
        bottomTabs.findViewById(R.id.tab_id3).setOnClickListener(this);
        // Each page's flag below is true only for the tab at this index; for example, position 2
        // makes it true just for TabInfoFragment.
        int position = getIntent().getIntExtra("position", 0);
        List<FragmentTab> tabs = new ArrayList<>(4);
        tabs.add(new FragmentTab(TabLoadingFragment.newInstance(TabMainFragment.class, position == 0), getString(R.string.tab_0)));
        tabs.add(new FragmentTab(TabLoadingFragment.newInstance(TabPatientFragment.class, position == 1), getString(R.string.tab_1)));
        tabs.add(new FragmentTab(TabLoadingFragment.newInstance(TabInfoFragment.class, position == 2), getString(R.string.tab_2)));
        tabs.add(new FragmentTab(TabLoadingFragment.newInstance(TabMyFragment.class, position == 3), getString(R.string.tab_3)));
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(this);
        FragmentPagesAdapter adapter = new FragmentPagesAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // Setting the limit to the page count (4) keeps every tab page alive on both sides of the
        // current one, so switching tabs does not destroy and rebuild the other pages.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // For position 0 the pager is already on that item and reports no selection, so the bottom
        // bar is updated directly on the next line.
        viewPager.setCurrentItem(position, false);
        updateTabSelection(position);
        setupRongIm();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before showNewSplashIfNeeded, which reads it.
        appPreferences = new AppPreferences(getApp());
        SplashPreloader.preload(5000L);
        showNewSplashIfNeeded();
        startService(new Intent(this, PushService.class));
        // The version check reports back to onResult under VersionCheckRequest.REQUEST_CODE; the
        // doc info request is given no listener here.
        new VersionCheckRequest(this).startRequest();
        new DocInfoRequest().startRequest();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The config request is created on the first restart and reset on every restart; it is
        // never started here.
        if (configRequest == null)
            configRequest = new ConfigRequest();
        configRequest.reset();
    }

    @Override
    public void onClick(View v)
    {
        // Selection highlighting is not done here; when the item changes, the pager calls
        // onPageSelected, which updates the bottom bar. Tapping the current tab changes nothing.
        switch (v.getId())
        {
            case R.id.tab_id0:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_id1:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_id2:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tab_id3:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        updateTabSelection(position);
        // The page fragment is found by the tag FileUtils.makeFragmentTag builds from the pager id
        // and the page index; if no fragment has that tag, or it is not a TabLoadingFragment, only
        // the bottom bar changes.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FileUtils.makeFragmentTag(viewPager.getId(), position));
        if (fragment instanceof TabLoadingFragment)
            ((TabLoadingFragment) fragment).hideLoading();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onBackPressed()
    {
        // On the home tab, back sends the user to the launcher without finishing this activity, so
        // the tabs survive; on any other tab it returns to the home tab.
        if (viewPager.getCurrentItem() == 0)
        {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
        } 
        else
            viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask request)
    {
        // Results that arrive while the activity is finishing are dropped, so no dialog is queued
        // on a closing screen.
        if (isFinishing())
            return;
        switch (reqCode)
        {
            case VersionCheckRequest.REQUEST_CODE:
                // A false version check result queues the update dialog; every other request code
                // is ignored.
                if (!(boolean) result)
                    showQueueDialog(new UpdateInfoFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void openPatientTab()
    {
        // Index 1 is the TabPatientFragment page added in initViews.
        viewPager.setCurrentItem(1, false);
    }

    private void showNewSplashIfNeeded()
    {
        if (appPreferences.isShowNewSplash())
            startActivity(new Intent(this, FullSplashActivity.class));
    }

    private void updateTabSelection(int index)
    {
        // Marks exactly one tab view selected for an index from 0 to 3; for example, index 1
        // selects tab_id1 and clears the other three.
        bottomTabs.findViewById(R.id.tab_id0).setSelected(index == 0);
        bottomTabs.findViewById(R.id.tab_id1).setSelected(index == 1);
        bottomTabs.findViewById(R.id.tab_id2).setSelected(index == 2);
        bottomTabs.findViewById(R.id.tab_id3).setSelected(index == 3);
    }


    /**
     * These are static RongIM registrations, replaced each time initViews runs. The true flag lets
     * RongIM cache the info the provider returns.
     */
    private void setupRongIm()
    {
        RongChatInfoProvider infoProvider = new RongChatInfoProvider();
        RongIM.setUserInfoProvider(infoProvider, true);
        RongIM.setGroupInfoProvider(infoProvider, true);
        RongIM.setConversationBehaviorListener(new ChatBehaviorListener());
    }
}
