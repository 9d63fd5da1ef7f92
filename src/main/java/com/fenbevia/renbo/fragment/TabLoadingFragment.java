/*
 * Shows a loading layout in place of a tab's content, then adds the real content as a child
 * fragment built by class name from the arguments. The first tab hides the loading view at once
 * and adds its content without animation in onCreateView. Other tabs wait for hideLoading, which
 * fades the loading view out; when the fade ends, the content is added with fade animations.
 * getContentFragment reuses the tagged child when the child manager already holds one, so a
 * rebuilt view gets the existing content back.
 */
package com.fenbevia.renbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenbevia.renbo.R;

public class TabLoadingFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Argument key for the flag that makes content appear at once, with no loading fade.
     */
    private static final String FIRST_TAB_KEY = "first_tab";
    /**
     * Tag under which the content child is added and later looked up again.
     */
    private static final String CHILD_FRAGMENT_TAG = "child_fragment";

    private View loadingView;

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz) {
        return newInstance(clazz, null);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, Bundle bundle) {
        return newInstance(clazz, bundle, false);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, boolean first) {
        return newInstance(clazz, null, first);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, Bundle bundle, boolean first) {
        TabLoadingFragment fragment = new TabLoadingFragment();
        // Sized for the class name and the first-tab flag, plus one slot when extra arguments are
        // given.
        Bundle args = new Bundle(2 + (bundle == null ? 0 : 1));
        String className = clazz.getName();
        // Only the class name is stored; getContentFragment rebuilds the fragment from it.
        args.putString("name", className);
        args.putBoolean(FIRST_TAB_KEY, first);
        if (bundle != null) {
            args.putBundle("bundle", bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.loading_fragment_layout, null);
        loadingView = root.findViewById(R.id.loading_layout_id);

        // On the first tab the loading state is skipped entirely.
        if (getArguments().getBoolean(FIRST_TAB_KEY, false)) {
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }

            addContentFragment(false);
        }

        return root;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Content is added only once the fade-out has ended; the loading view then leaves the
        // layout. A fragment that left its activity meanwhile adds nothing.
        if (!isAdded()) {
            return;
        }
        addContentFragment(true);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void hideLoading() {
        // There is nothing to fade before onCreateView has set loadingView, or once the view is
        // already gone.
        if (loadingView == null || loadingView.getVisibility() == View.GONE) {
            return;
        }
        // Fades from fully opaque to transparent over 500 ms and plays once; this fragment
        // receives the end callback.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(this);
        loadingView.startAnimation(animation);
    }


    private void addContentFragment(boolean showAnimation) {
        Fragment fragment = getContentFragment(getActivity());
        // A child that is already in the manager is not added a second time.
        if (!fragment.isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (showAnimation) {
                ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            }
            ft.add(R.id.container_id, fragment, CHILD_FRAGMENT_TAG);
            // the fade may end after the activity saved its state
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * @param context context used to instantiate the content fragment.
     * @return the existing child fragment, or a new instance built from the arguments.
     */
    public Fragment getContentFragment(Context context) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (fragment == null) {
            // A missing name falls back to the empty default and is rejected below.
            String name = getArguments().getString("name", "");
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("empty content fragment! ");
            }

            Bundle args = getArguments();
            Bundle bundle = (args == null) ? null : args.getBundle("bundle");

            // The nested bundle, possibly null, becomes the content fragment's arguments.
            fragment = Fragment.instantiate(context, name, bundle);
        }

        return fragment;
    }
}
