/*
 * Shows one record, its text and a row of image thumbnails, loaded by an id taken from the launch
 * intent. initViews checks the id and starts a BeanByIdRequest. onResult fills the description and
 * rebuilds the thumbnail row from the bundle's tag strings, which are loaded as images. Each
 * thumbnail carries its index and the bundle as view tags. This lets the shared onClick open the
 * image viewer at the tapped position with the full list.
 */
package com.fenbevia.renbo.concrete.communicate.patient.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.ContentBundle;
import com.fenbevia.renbo.concrete.base.request.BeanByIdRequest;
import com.fenbevia.renbo.imageLoader.ImageLoader;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.ArrayList;

@Deprecated
@InitTitle(titleResId = R.string.community_hint13)
public class RecordDetailActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {
    /**
     * Only bound when the id is valid, which is the only case where the request, and therefore
     * onResult, can run.
     */
    private TextView descriptionView;
    private LinearLayout imageLayout;

    public static Intent createIntent(Context context, int id) {
        final Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        final int id = getIntent().getIntExtra("id", 0);
        // A missing extra reads as 0, so both "no id" and non-positive ids end the screen with a
        // toast before any layout is set.
        if (id <= 0) {
            showToast(R.string.require_id);
            finish();
        } else {
            setContentView(R.layout.record_detail_layout);

            descriptionView = findViewById(R.id.description);
            imageLayout= findViewById(R.id.image_layout);

            final BeanByIdRequest request = new BeanByIdRequest(id, this, this, this);
            request.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_image_view: {
                final ContentBundle contentBundle = (ContentBundle) view.getTag(R.id.common_data);
                if (contentBundle != null) {
                    // If the position tag is not an Integer, the viewer falls back to opening the
                    // first image.
                    final int pos = view.getTag(R.id.common_position) instanceof Integer ? (int) view.getTag(R.id.common_position) : 0;
                    // The viewer gets a new list built from the tags, so it does not share the
                    // bundle's list.
                    startActivity(ImageViewerActivity.createIntent(view.getContext(), pos, new ArrayList<String>(contentBundle.getTags())));
                }
            }
            break;
        }
    }

    @Override
    public void onResult(Object result, int taskId, RequestTask task) {
        switch (taskId) {
            case BeanByIdRequest.REQUEST_CODE: {
                // Each thumbnail is a 60dp square converted to pixels, and the gaps between
                // thumbnails are 10dp.
                final int imageSize = getApp().dipToPx(60);

                final ContentBundle bundle = (ContentBundle) result;
                descriptionView.setText(bundle.getContent() == null ? "" : bundle.getContent());

                // Clearing first means a repeated result replaces the row rather than adding to
                // it. A leading 10dp spacer then comes before the first image.
                imageLayout.removeAllViews();
                imageLayout.addView(new Space(this), getApp().dipToPx(10), ViewGroup.LayoutParams.WRAP_CONTENT);

                // A null tag list counts as zero images. With 3 tags, the row ends up holding 7
                // children: spacer, image, spacer, image, spacer, image, spacer.
                for (int i = 0, num = bundle.getTags() == null ? 0 : bundle.getTags().size(); i < num; i++) {
                    final ImageView imageView = new ImageView(this);
                    // Every thumbnail shares this id, so onClick routes them all to one case and
                    // tells them apart by the position tag.
                    imageView.setId(R.id.common_image_view);
                    imageView.setTag(R.id.common_position, i);
                    imageView.setTag(R.id.common_data, bundle);
                    imageView.setOnClickListener(this);

                    imageLayout.addView(imageView, imageSize, imageSize);
                    imageLayout.addView(new Space(this), getApp().dipToPx(10), ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageLoader.getInstance().display(bundle.getTags().get(i), R.drawable.place_holder, imageView);

                }
            }
            break;
        }
    }
}
