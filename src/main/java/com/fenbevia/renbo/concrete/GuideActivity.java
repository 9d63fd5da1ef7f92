/*
 * Onboarding pager whose pages stay in step with a group of four radio buttons. Checking a button
 * smooth-scrolls the pager to the matching page, and selecting a page checks the matching button;
 * both handlers map buttons 0–3 to positions 0–3. The two handlers trigger each other, but the
 * loop ends because RadioGroup.check and setCurrentItem do not report again when the target is
 * already current.
 */
package com.fenbevia.renbo.concrete;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseFragmentActivity;
import com.fenbevia.renbo.concrete.base.adapter.GuidePagerAdapter;

public class GuideActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    private ViewPager viewPager;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.guide_layout);

        radioGroup = (RadioGroup) findViewById(R.id.common_radio_group_id);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.common_view_pager_id);
        viewPager.addOnPageChangeListener(this);
        FragmentPagerAdapter fragmentPagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so every guide page stays alive and swiping
        // back does not recreate fragments.
        viewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());
        viewPager.setAdapter(fragmentPagerAdapter);
        // Runs after the adapter is set, so the resulting onCheckedChanged can move the pager to
        // page 0.
        radioGroup.check(R.id.btn_id_0);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the four buttons is ignored and the pager stays where it is.
        switch (checkedId) {
            case R.id.btn_id_0:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_id_1:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_id_2:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.btn_id_3:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions above 3 leave the radio group unchanged.
        switch (position) {
            case 0:
                radioGroup.check(R.id.btn_id_0);
                break;
            case 1:
                radioGroup.check(R.id.btn_id_1);
                break;
            case 2:
                radioGroup.check(R.id.btn_id_2);
                break;
            case 3:
                radioGroup.check(R.id.btn_id_3);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
