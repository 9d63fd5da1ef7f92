/*
 * Adds result reporting to the avatar upload screen. On attach it registers itself as the base
 * class's upload listener, and it forwards each pick action to the result listener together with
 * the list last passed to setSelectedImages. When no result listener is set, picks are dropped.
 */
package com.fenbevia.renbo.fragment;

import android.content.Context;

import java.util.List;

public class UploadImgFragment extends UploadAvatarFragment implements BaseUploadFragment.UploadListener {
    private UploadResultListener resultListener;

    private List<String>         selectedImages;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setUploadListener(this);
    }

    @Override
    public void onPickAction(int type) {
        if (resultListener != null) {
            // The list is passed as stored, so it is null if setSelectedImages was never called.
            resultListener.onUploadResult(type, selectedImages);
        }
    }

    public void setResultListener(UploadResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSelectedImages(List<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public interface UploadResultListener {

        void onUploadResult(int action, List<String> images);
    }
}
