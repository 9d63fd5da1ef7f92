/*
 * Grid for collecting image paths. The list starts from the array given to newInstance and changes
 * through addImages and the delete buttons; ImagesAdapter shows one cell per path plus a trailing
 * add cell, and each change calls notifyDataSetChanged to redraw the grid. Tapping the add cell
 * passes a copy of the list to the AddListener set through setAddListener. The list is created in
 * onCreate, so addImage and addImages need onCreate to have run.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>描述：添加图片的网格：每张图片可删除，最后一格为“添加”</p>
 * 点击“添加”时把当前的图片列表交给 {@link AddListener}。
 */
public class ImgAddFragment extends BaseFragment implements View.OnClickListener {

    private static final String IMAGES_PARAM = "images";
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<String> imagePaths;
    private AddListener addListener;
    private ImagesAdapter adapter;

    public static ImgAddFragment newInstance(String[] images) {
        ImgAddFragment fragment = new ImgAddFragment();
        Bundle args = new Bundle(1);
        args.putStringArray(IMAGES_PARAM, images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the list when onCreate runs again on the same instance; a missing
        // bundle or array gives an empty list.
        if (imagePaths == null) {
            String[] images = getArguments() == null ? null : getArguments().getStringArray(IMAGES_PARAM);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList that can grow and
            // shrink.
            imagePaths = images == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(images));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.img_add_layout, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), AppConstants.gridSpanCount));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ImagesAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    public void addImage(String path) {
        addImages(Arrays.asList(path));
    }

    /**
     * 加入图片，已有的图片不重复加入
     */
    public void addImages(List<String> paths) {
        if (paths == null) {
            return;
        }
        // contains compares with equals, so a path that is already present is skipped, including
        // repeats within paths: with a and b held, adding b, c, c leaves a, b, c.
        for (String path : paths) {
            if (!imagePaths.contains(path)) {
                imagePaths.add(path);
            }
        }
        // The adapter is null until createContentView runs; the list still changes, and the grid
        // reads it when it is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete:
                // The tag is an Object, so this calls remove(Object) and drops the path by value
                // rather than by index.
                imagePaths.remove(v.getTag(R.id.common_data));
                adapter.notifyDataSetChanged();
                break;
            case R.id.container_id:
                if (addListener != null) {
                    // A copy is passed so the listener cannot change the list behind the adapter.
                    addListener.onImagesSelected(new ArrayList<>(imagePaths));
                }
                break;
            default:
                break;
        }
    }

    public interface AddListener {
        /**
         * 点击“添加”
         *
         * @param items 当前已添加的图片
         */
        void onImagesSelected(List<String> items);
    }

    private class ImagesAdapter extends RecyclerView.Adapter<BaseHolder> {

        @Override
        public int getItemCount() {
            // One extra cell is for adding: three paths give four cells, with images at positions
            // 0 to 2 and the add cell at 3.
            return imagePaths.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < imagePaths.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_add_item_layout, parent, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.common_image_view);
            View deleteView = itemView.findViewById(R.id.common_delete);
            // The type is fixed when the holder is created, so the add look and the click
            // listeners are set once here, and onBindViewHolder only updates image cells.
            if (viewType == TYPE_ADD) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(android.R.drawable.ic_menu_add);
                deleteView.setVisibility(View.GONE);
                itemView.setOnClickListener(ImgAddFragment.this);
            } else {
                deleteView.setOnClickListener(ImgAddFragment.this);
            }
            return new BaseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            if (getItemViewType(position) == TYPE_IMAGE) {
                String path = imagePaths.get(position);
                // The delete view carries the path so onClick knows which entry to remove.
                holder.itemView.findViewById(R.id.common_delete).setTag(R.id.common_data, path);
                ImageLoader.getInstance().display(path, R.drawable.place_holder, (ImageView) holder.itemView.findViewById(R.id.common_image_view));
            }
        }
    }
}
