/*
 * Checks where the launch screen leads. On a first launch the splash leads to the guide, and its
 * last page's forward button leads to login. Later launches go straight to login, and backing out
 * of the splash starts no screen at all. lastForward reads the forward button from the guide page
 * that is on screen.
 */
package com.fenbevia.renbo;

import android.content.Intent;
import android.view.View;

import com.fenbevia.renbo.concrete.GuideActivity;
import com.fenbevia.renbo.concrete.SplashActivity;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void firstLaunchShowsGuideThenLoginAndSecondLaunchGoesToLogin() throws Exception {
        // With the reset state the app has never been launched, so the splash routes to the guide.
        Screens.open(SplashActivity.class, new Intent());
        GuideActivity guide = Screens.next(GuideActivity.class);

        // Checking the last page dot moves the pager to page 3; idling lets that change finish.
        guide.<android.widget.RadioGroup>findViewById(R.id.common_radio_group_id).check(R.id.btn_id_3);
        Screens.idle();
        View forward = lastForward(guide);
        assertEquals(View.VISIBLE, forward.getVisibility());
        int[] button = new int[2];
        int[] dots = new int[2];
        forward.getLocationOnScreen(button);
        guide.findViewById(R.id.common_radio_group_id).getLocationOnScreen(dots);
        // Index 1 of each location is the y coordinate: the button's bottom edge must lie at or
        // above the dots' top edge.
        assertTrue("the button covers the page dots", button[1] + forward.getHeight() <= dots[1]);
        forward.performClick();
        Screens.next(LoginActivity.class);

        // The guide has now been seen, so this launch skips it.
        Screens.open(SplashActivity.class, new Intent());
        Screens.next(LoginActivity.class);

        // a launch left with Back during the splash opens nothing afterwards
        Screens.open(SplashActivity.class, new Intent()).onBackPressed();
        // Waits out the splash delay in real time before idling, so a navigation the splash still
        // had scheduled would have run.
        Thread.sleep(3000);
        Screens.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The forward button of the page on screen (only the last guide page shows it). */
    private static View lastForward(GuideActivity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.common_view_pager_id);
        // Page 3 is the last of the four guide pages, the only one with a forward button.
        assertEquals(3, pager.getCurrentItem());
        View page = guide.getSupportFragmentManager().getFragments().get(3).getView();
        return page.findViewById(R.id.common_forward);
    }
}
