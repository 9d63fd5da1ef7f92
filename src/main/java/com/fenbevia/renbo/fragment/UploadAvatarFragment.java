/*
 * Reuses the base upload screen's view, relabels the primary option as taking a camera photo and
 * hides the secondary option, so only one choice is offered.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.renbo.R;

public class UploadAvatarFragment extends BaseUploadFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        primaryOptionView.setText(R.string.common_take_camera_photo);
        secondaryOptionView.setVisibility(View.GONE);

        return root;
    }

}
