/*
 * One guide page built from its arguments: an image, a title, an optional subtitle and an optional
 * forward button. newInstance packs these into the argument bundle under fixed keys, and
 * onCreateView reads them back with defaults. Pressing forward records that first access is done.
 * It then starts the login screen in a cleared task, replacing the guide.
 */
package com.fenbevia.renbo.concrete;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.preferences.AppPreferences;

public class GuideFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for whether the forward button is shown, written by newInstance and read by
     * onCreateView with a default of false.
     */
    public static final String FORWARD_KEY = "forward";

    /**
     * Delegates with an empty subtitle, which onCreateView then hides with GONE.
     */
    public static GuideFragment newInstance(@DrawableRes int imageResId, final String title, boolean showForwardIcon) {
        return newInstance(imageResId, title, "", showForwardIcon);
    }

    public static GuideFragment newInstance(@DrawableRes int imageResId, final String title, final String subTitle, boolean showForwardIcon) {
        GuideFragment guideFragment = new GuideFragment();
        // The capacity argument is only an initial size hint; the bundle still holds all four
        // entries.
        Bundle bundle = new Bundle(3);
        bundle.putInt("view_image_tag", imageResId);
        bundle.putBoolean(FORWARD_KEY, showForwardIcon);
        bundle.putString("title", title);
        bundle.putString("sub_title", subTitle);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.guide_sub_layout, null);

        View forward = view.findViewById(R.id.common_forward);
        TextView title = (TextView) view.findViewById(R.id.title_);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);

        // The listener is attached even without arguments, in which case the forward view keeps
        // the visibility set by the layout.
        forward.setOnClickListener(this);

        if (arguments != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.common_image_view);
            // Falls back to the placeholder drawable when no image id was stored.
            int imageResId = arguments.getInt("view_image_tag", R.drawable.place_holder);
            imageView.setImageResource(imageResId);

            boolean showForwardIcon = arguments.getBoolean(FORWARD_KEY, false);
            // INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not
            // shift between pages.
            forward.setVisibility(showForwardIcon ? View.VISIBLE : View.INVISIBLE);

            title.setText(arguments.getString("title", ""));
            subTitle.setText(arguments.getString("sub_title", ""));
            // A null or empty subtitle removes the view from the layout instead of leaving a blank
            // line.
            subTitle.setVisibility(TextUtils.isEmpty(subTitle.getText()) ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward:
                AppPreferences preferences = new AppPreferences(v.getContext());
                // Recorded before leaving; SplashActivity checks isFirstAccess to decide whether
                // to open the guide.
                preferences.markFirstAccessDone();

                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the guide and everything under it,
                // leaving login as the only activity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
}
