/*
 * Loads bitmaps into ImageViews from web URLs, app assets, file URIs, plain file paths or drawable
 * URIs. It uses one process-wide instance with a three-thread pool and a memory cache. display
 * answers right away when it can: an empty URI, a drawable URI or a cache hit. Otherwise it shows
 * the placeholder, then a pool thread reads and downsamples the bytes, caches the bitmap and posts
 * it back to the main thread. The URI kept in the view's tag is the shared state that lets a late
 * result be dropped once the view has been given another URI.
 */
package com.fenbevia.renbo.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.app.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>描述：图片加载，支持 http(s)://、file://、assets://、drawable:// 与本地路径</p>
 * 加载完成前显示占位图；同一个 ImageView 只显示最后一次请求的图片。
 */
public class ImageLoader {

    private static final String ASSETS_PREFIX = "assets://";
    /**
     * 解码时长边不超过该像素数
     */
    private static final int MAX_SIZE = 1080;

    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The cache budget is one eighth of the VM heap limit, counted in bytes because sizeOf returns
     * each bitmap's byte count. For example, a 256 MB limit gives a 32 MB cache, and the least
     * recently used bitmaps are evicted beyond that.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot
     * create two loaders with separate pools and caches.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Touches the view directly, so it must be called on the main thread, like any Android view
     * update.
     */
    public void display(final String uri, @DrawableRes final int placeholder, final ImageView imageView) {
        // The tag is set before every early return, so even an empty, drawable or cached request
        // replaces a load still pending for this view.
        imageView.setTag(R.id.image_loader_uri, uri);
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeholder);
            return;
        }
        if (uri.startsWith(AppConstants.drawableUriPrefix)) {
            // The text after the prefix must be a decimal resource id. Any other text makes
            // parseInt throw NumberFormatException to the caller, because this runs outside load's
            // catch.
            imageView.setImageResource(Integer.parseInt(uri.substring(AppConstants.drawableUriPrefix.length())));
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder stays in place when loading fails, because only a non-null bitmap is
        // ever set.
        imageView.setImageResource(placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    // The bitmap is cached even if the view has since been rebound, so a later
                    // request for the same URI is a cache hit.
                    memoryCache.put(uri, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been rebound to another image meanwhile
                        if (bitmap != null && uri.equals(imageView.getTag(R.id.image_loader_uri))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any IOException or RuntimeException from reading or decoding, such as a malformed URL or a
     * missing file, is printed and turned into null.
     */
    private Bitmap load(String uri) {
        try {
            return decode(readBytes(uri));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the stream by prefix, checking http and https first, then assets, then file URIs.
     * Anything else is opened as a plain file path. The whole body is read into memory so that
     * decode can pass over the same bytes twice.
     */
    private byte[] readBytes(String uri) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            // Connecting and reading each give up after 15 seconds and throw, which load turns
            // into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
        } else if (uri.startsWith(ASSETS_PREFIX)) {
            in = AppManager.getInstance().getAssets().open(uri.substring(ASSETS_PREFIX.length()));
        } else if (uri.startsWith(AppConstants.fileUriPrefix)) {
            in = new FileInputStream(uri.substring(AppConstants.fileUriPrefix.length()));
        } else {
            in = new FileInputStream(uri);
        }
        // The finally block closes the stream and disconnects even when reading throws partway
        // through.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The first pass reads only the dimensions; the second decodes with a power-of-two sample
     * size. For example, a 4000x3000 image gives 4000 > 1080, then 2000 > 1080, then 1000, so the
     * sample size is 4 and the decoded bitmap is about 1000x750.
     */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
