package net.midario.khtoolbox.utility;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;
import android.widget.BaseAdapter;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide cache of downloaded images, keyed by URL.
 */
public class KHImageCache {

    private static final String TAG = "KHImageCache";
    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_ENTRIES = 40;

    private static final LruCache<String, Drawable> cache = new LruCache<>(MAX_ENTRIES);
    private static final ExecutorService downloader = Executors.newCachedThreadPool();

    private final Activity activity;
    private final BaseAdapter adapter;

    /**
     * The activity and the adapter whose rows show the cached images.
     */
    public KHImageCache(Activity activity, BaseAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * Returns the image at the URL, from the cache or else downloaded now. The download runs on a
     * worker thread (never the caller's, which may be the main thread) and the call waits for it.
     * Null for an empty URL or when the image cannot be fetched or decoded.
     */
    public static Drawable retrieveDrawableForUrl(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        Drawable drawable = cache.get(url);
        if (drawable != null) {
            return drawable;
        }

        try {
            Bitmap bitmap = downloader.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    URLConnection connection = new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try (InputStream in = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            }).get(2 * TIMEOUT_MS, TimeUnit.MILLISECONDS);

            if (bitmap != null) {
                drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                cache.put(url, drawable);
            }
        } catch (Exception e) {
            Log.w(TAG, "could not load " + url + ": " + e);
        }

        return drawable;
    }
}
