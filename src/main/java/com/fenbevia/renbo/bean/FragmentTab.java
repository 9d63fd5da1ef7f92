/*
 * Pairs a support-library Fragment with its tab title; both are set once in the constructor and
 * only read afterwards.
 */
package com.fenbevia.renbo.bean;

import android.support.v4.app.Fragment;

public class FragmentTab {

    private Fragment fragment;
    private String title;

    public FragmentTab(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
