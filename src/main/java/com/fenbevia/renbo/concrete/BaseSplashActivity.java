/*
 * Base splash screen that shows a stored splash image when one can be loaded, then hands the
 * preferences to a subclass hook. initViews sets the layout and loads the bitmap from the saved
 * path. If the load succeeds it shows the image and clears the show-new-splash flag, and in every
 * case it then calls onPrepareSplash. onDestroy recycles that bitmap if it can still be reached.
 */
package com.fenbevia.renbo.concrete;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseFragmentActivity;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.util.BitmapUtil;

import java.lang.ref.WeakReference;

public class BaseSplashActivity extends BaseFragmentActivity{

    protected static final int FINISH_WHAT = 50;

    /**
     * The ImageView keeps the bitmap strongly reachable while shown; this weak handle only lets
     * onDestroy find it again to recycle it.
     */
    private WeakReference<Bitmap> cachedBitmap;

    @Override
    protected void initViews(Bundle savedInstanceState){
        super.initViews(savedInstanceState);
        setContentView(R.layout.splash_layout);

        AppPreferences appPreferences = new AppPreferences(this);
        String splashImgPath = appPreferences.getSplashImgPath().trim();
        if(!TextUtils.isEmpty(splashImgPath)){
            cachedBitmap = new WeakReference<>(BitmapUtil.loadBitmap(splashImgPath));
            // If loadBitmap yields null, no image is set and the show-new-splash flag keeps its
            // stored value.
            Bitmap bitmap = cachedBitmap.get();
            if(bitmap != null){
                ImageView imageView = (ImageView)findViewById(R.id.common_image_view);
                imageView.setImageBitmap(bitmap);
                appPreferences.setShowNewSplash(false);
            }
        }

        onPrepareSplash(appPreferences);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(cachedBitmap != null){
            Bitmap bitmap = cachedBitmap.get();
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
    }

    /**
     * Hook called last in initViews, after any image has been shown; empty by default.
     */
    protected void onPrepareSplash(AppPreferences appPreferences){

    }
}
