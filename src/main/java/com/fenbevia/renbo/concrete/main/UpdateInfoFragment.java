/*
 * Shows the app update dialog. Opening it starts a version check, and the returned UpdateInfo
 * fills in the version and description and is kept as a tag on the version view. The update button
 * reads that tag back, starts DownloadApkService with the download URL, version code and file
 * name, and then closes the dialog. Until a result arrives, the button does nothing.
 */
package com.fenbevia.renbo.concrete.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.request.AppVersionRequest;
import com.fenbevia.renbo.concrete.base.bean.UpdateInfo;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.fragment.BaseQueueDialogFragment;
import com.fenbevia.renbo.service.DownloadApkService;

public class UpdateInfoFragment extends BaseQueueDialogFragment implements View.OnClickListener, ResultListener2<UpdateInfo> {

    private TextView versionView, descriptionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts before the layout is inflated, with this fragment as its result
        // listener.
        AppVersionRequest appVersionRequest = new AppVersionRequest(this);
        appVersionRequest.start();
        return inflater.inflate(R.layout.update_soft_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_update).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        versionView = (TextView) view.findViewById(R.id.version);
        descriptionView = (TextView) view.findViewById(R.id.common_text_view_id);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_close:
                dismiss();
                break;
            case R.id.common_update:
                // The tag is absent until onResult stores it, so info stays null and the click is
                // ignored.
                UpdateInfo info = versionView.getTag(R.id.common_data) instanceof UpdateInfo ? (UpdateInfo) versionView.getTag(R.id.common_data) : null;
                if (info != null) {
                    Intent intent = DownloadApkService.newIntent(view.getContext(), info.getDownloadUrl(), info.getVersionCode(), info.getFileName());
                    view.getContext().startService(intent);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onResult(UpdateInfo result, int tag, RequestTask task) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (tag) {
            case AppVersionRequest.TYPE_CODE:
                if (result != null) {
                    // An empty description is replaced with the R.string.text_lasted message. A
                    // version of "2.3" is shown as "v2.3", and an empty version as blank text.
                    descriptionView.setText(TextUtils.isEmpty(result.getDescription()) ? getApp().getString(R.string.text_lasted) : result.getDescription());
                    versionView.setText(TextUtils.isEmpty(result.getVersion()) ? "" : 'v' + result.getVersion());
                    versionView.setTag(R.id.common_data, result);
                }
                break;
        }
    }
}
