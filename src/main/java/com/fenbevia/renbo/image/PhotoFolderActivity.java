/*
 * Multi-image picker. initViews reads the preselected paths and the limit from the intent,
 * loadGroups queries MediaStore into an all-images group followed by one group per folder, and
 * showGroup puts one group into PhotoAdapter. Selection is a single list of paths shared by all
 * groups, so picks survive a change of folder; each tap toggles a path, refreshes the grid and
 * updates the count in the text set through setRightText. Done returns that list as the result and
 * finishes.
 */
package com.fenbevia.renbo.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.bean.Image;
import com.fenbevia.renbo.bean.ImageGroup;
import com.fenbevia.renbo.h.sort.ImageComparator;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>描述：从手机相册按文件夹选择多张图片</p>
 * 返回 RESULT_OK，{@link AppConstants#imageFetchTag} 中是全部选中图片的路径（含传入的已选图片）。
 */
@InitTitle(titleResId = R.string.ui_pick_images, rightTextResId = R.string.ui_done)
public class PhotoFolderActivity extends BaseToolbarActivity implements View.OnClickListener {

    private static final String SELECTED_PARAM = "selected";
    private static final String MAX_PARAM = "max";

    /**
     * When any image was found, index 0 is the all-images group and the folder groups follow.
     */
    private final List<ImageGroup> groups = new ArrayList<>();
    private ImageGroup shownGroup;
    private ArrayList<String> selected;
    private int max;
    private TextView folderText;
    private PhotoAdapter adapter;

    /**
     * @param selected 已选的图片，打开时显示为选中
     * @param max      最多选择的张数
     */
    public static Intent newIntent(Context context, ArrayList<String> selected, int max) {
        Intent intent = new Intent(context, PhotoFolderActivity.class);
        intent.putStringArrayListExtra(SELECTED_PARAM, selected);
        intent.putExtra(MAX_PARAM, max);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.photo_folder_layout);
        selected = getIntent().getStringArrayListExtra(SELECTED_PARAM);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // Without this extra, the limit falls back to AppConstants.gridSpanCount.
        max = getIntent().getIntExtra(MAX_PARAM, AppConstants.gridSpanCount);

        folderText = (TextView) findViewById(R.id.photo_folder_name);
        folderText.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppConstants.gridSpanCount));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);

        loadGroups();
        // With no images, shownGroup stays null, the grid is empty and the folder label shows the
        // all-images title.
        showGroup(groups.isEmpty() ? null : groups.get(0));
        updateCount();
    }

    /**
     * 读取相册中的图片，第一组是全部图片，之后每个文件夹一组
     */
    private void loadGroups() {
        List<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order, so index 3 is DATA, the file
                    // path; rows whose path is null or whose file no longer exists are skipped.
                    String path = cursor.getString(3);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String folder = new File(path).getParent();
                    images.add(new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2), path, path,
                            null, path, cursor.getString(4), folder, null));
                }
            } finally {
                cursor.close();
            }
        }
        // Sorting happens before grouping, so each folder group keeps the comparator's order.
        Collections.sort(images, new ImageComparator());
        // Returning here leaves groups empty, which initViews and the folder button both check.
        if (images.isEmpty()) {
            return;
        }
        groups.add(new ImageGroup(images.subList(1, images.size()), images.get(0), getString(R.string.ui_all_images)));
        // 按文件夹分组，Image 的 format 保存所在文件夹
        Map<String, ImageGroup> folders = new LinkedHashMap<>();
        for (Image image : images) {
            ImageGroup group = folders.get(image.getFormat());
            if (group == null) {
                // A LinkedHashMap keeps folders in the order of their first image, and the title
                // is the last path segment, so a folder ending in DCIM/Camera is shown as Camera.
                folders.put(image.getFormat(), new ImageGroup(image, new File(image.getFormat()).getName()));
            } else {
                group.getImages().add(image);
            }
        }
        groups.addAll(folders.values());
    }

    private void showGroup(ImageGroup group) {
        shownGroup = group;
        folderText.setText(group == null ? getString(R.string.ui_all_images)
                : String.format(Locale.CHINA, "%s(%d)", group.getTitle(), group.getImageCount()));
        adapter.notifyDataSetChanged();
    }

    private void updateCount() {
        // Shows selected against the limit: with 2 picked and a limit of 9, the done text is
        // followed by (2/9).
        setRightText(String.format(Locale.CHINA, "%s(%d/%d)", getString(R.string.ui_done), selected.size(), max));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_folder_name:
                if (groups.isEmpty()) {
                    return;
                }
                String[] titles = new String[groups.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = String.format(Locale.CHINA, "%s(%d)", groups.get(i).getTitle(), groups.get(i).getImageCount());
                }
                // The titles are built in groups order, so the tapped index which maps straight
                // back into groups.
                new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showGroup(groups.get(which));
                    }
                }).show();
                break;
            case R.id.container_id:
                String path = (String) v.getTag(R.id.common_data);
                // A selected path can always be removed, even when the list is over the limit. A
                // new path is refused once the size reaches max, so preselections beyond max block
                // new picks until enough are removed.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    showToast(String.format(Locale.CHINA, "最多选择%d张图片", max));
                    // Returns before refreshing, since nothing changed.
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateCount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The list holds the preselected paths passed in, minus any the user removed, plus the new
        // picks.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(AppConstants.imageFetchTag, selected));
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<BaseHolder> {

        @Override
        public int getItemCount() {
            // With no group shown the grid has no cells, so onBindViewHolder never reads a null
            // shownGroup.
            return shownGroup == null ? 0 : shownGroup.getImageCount();
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item_layout, parent, false);
            itemView.setOnClickListener(PhotoFolderActivity.this);
            return new BaseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            String path = shownGroup.getImages().get(position).getPath();
            holder.itemView.setTag(R.id.common_data, path);
            // The selection is looked up by path at bind time, so a cell's state stays correct
            // after recycling or a change of group.
            holder.itemView.findViewById(R.id.common_select).setSelected(selected.contains(path));
            ImageLoader.getInstance().display(path, R.drawable.place_holder, (ImageView) holder.itemView.findViewById(R.id.common_image_view));
        }
    }
}
