package com.galbeto.fauna.doduo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album bitmaps in the background and keeps them in a memory cache. Only paths in the show
 * list (those on screen) are loaded; the callback runs on the main thread.
 */
public class AlbumBitmapCacheHelper {

    public interface ILoadImageCallback {
        void onLoadImageCallback(Bitmap bitmap, String path, Object... vars);
    }

    private static final AlbumBitmapCacheHelper instance = new AlbumBitmapCacheHelper();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Set<String> showList = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> showListBeforePreview;
    private ExecutorService executor;

    public static AlbumBitmapCacheHelper getInstance() {
        return instance;
    }

    /**
     * The cached bitmap of path at width x height (0 x 0: full size), or null while it loads in
     * the background for the callback, which gets vars back.
     */
    public Bitmap getBitmap(final String path, final int width, final int height, final ILoadImageCallback callback, final Object... vars) {
        final String key = path + "_" + width + "_" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(() -> {
            synchronized (showList) {
                if (!showList.contains(path)) {
                    return;
                }
            }
            Bitmap loaded = decode(path, width, height);
            if (loaded != null) {
                cache.put(key, loaded);
            }
            handler.post(() -> callback.onLoadImageCallback(loaded, path, vars));
        });
        return null;
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public void addToShowList(String path) {
        synchronized (showList) {
            showList.add(path);
        }
    }

    public void removeFromShowList(String path) {
        synchronized (showList) {
            showList.remove(path);
        }
    }

    public void clearCache() {
        cache.evictAll();
    }

    /**
     * The preview shows its own pages: the grid's show list is put aside until the preview ends.
     */
    public void onEnterPreview() {
        synchronized (showList) {
            showListBeforePreview = new ArrayList<>(showList);
            showList.clear();
        }
    }

    /**
     * Drops the full-size preview bitmaps and brings back the grid's show list.
     */
    public void onBackFromPreview() {
        for (String key : cache.snapshot().keySet()) {
            if (key.endsWith("_0_0")) {
                cache.remove(key);
            }
        }
        synchronized (showList) {
            showList.clear();
            if (showListBeforePreview != null) {
                showList.addAll(showListBeforePreview);
            }
        }
    }

    /**
     * Stops pending loads and frees the cache; the next getBitmap starts afresh.
     */
    public void releaseAll() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (showList) {
            showList.clear();
        }
        cache.evictAll();
    }
}
