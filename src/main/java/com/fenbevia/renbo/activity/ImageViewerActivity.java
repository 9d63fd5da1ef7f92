/*
 * Full-screen pager over a list of image addresses taken from the intent, with a "current/total"
 * counter. initViews reads the list and attaches an adapter that builds one ImageView per page and
 * loads it through ImageLoader. It then jumps to the requested start page without animation. Every
 * page view uses the activity as its click listener, so tapping any image finishes the screen.
 */
package com.fenbevia.renbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <p>描述：全屏左右滑动查看图片，点击图片关闭</p>
 */
public class ImageViewerActivity extends BaseFragmentActivity implements View.OnClickListener {

  /**
   * Not null after initViews: a missing extra becomes an empty list, so the adapter and the
   * counter work with zero pages.
   */
  private ArrayList<String> images;
  private TextView indexText;

  /**
   * @param position 首先显示的图片
   * @param images   图片地址：http(s)://、file://、assets:// 或本地路径
   */
  public static Intent createIntent(Context context, int position, ArrayList<String> images) {
    Intent intent = new Intent(context, ImageViewerActivity.class);
    intent.putExtra(AppConstants.positionParam, position);
    intent.putStringArrayListExtra(AppConstants.dataParam, images);
    return intent;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    setContentView(R.layout.image_viewer_layout);
    images = getIntent().getStringArrayListExtra(AppConstants.dataParam);
    if (images == null) {
      images = new ArrayList<>(0);
    }
    indexText = (TextView) findViewById(R.id.count);
    ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
    viewPager.setAdapter(new ImagePagerAdapter());
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        showIndex(position);
      }
    });
    // ViewPager clamps a position beyond the last page, so the counter reads getCurrentItem
    // instead of the requested value; position 5 with 3 images shows "3/3".
    int position = getIntent().getIntExtra(AppConstants.positionParam, 0);
    // showIndex is called directly because opening at page 0 changes nothing and so raises no
    // onPageSelected.
    viewPager.setCurrentItem(position, false);
    showIndex(viewPager.getCurrentItem());
  }

  private void showIndex(int position) {
    // Positions start at zero, so 1 is added: position 0 of 4 images reads "1/4". The fixed locale
    // formats digits the same on every device.
    indexText.setText(String.format(Locale.CHINA, "%d/%d", position + 1, images.size()));
  }

  @Override
  public void onClick(View v) {
    finish();
  }

  private class ImagePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The key object for each page is the ImageView itself, which instantiateItem returns.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // A new view is built for every page; destroyItem removes pages the pager drops, and no view
      // is reused.
      ImageView imageView = new ImageView(container.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setOnClickListener(ImageViewerActivity.this);
      container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // place_holder stays visible until the image at this address has loaded.
      ImageLoader.getInstance().display(images.get(position), R.drawable.place_holder, imageView);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
