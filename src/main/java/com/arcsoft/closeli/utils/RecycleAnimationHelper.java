package com.arcsoft.closeli.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.common.BitmapLoader;
import com.arcsoft.common.crypto.SignUtils;
import com.arcsoft.homelink.HomeLinkStorage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pictures of a list of events: each item's two pictures (start and end of the event) are
 * fetched in the background when its range is asked for, kept in the cache folder, and shown as
 * a two-frame animation once loaded (the default picture until then).
 */
public class RecycleAnimationHelper {
    private static final String TAG = "RecycleAnimationHelper";
    private static final int FRAME_MS = 600;

    private final Context context;
    private final RecycleAnimationCallback callback;
    private final SparseArray<Bitmap[]> frames = new SparseArray<Bitmap[]>();
    private final SparseArray<Boolean> requested = new SparseArray<Boolean>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService loader;
    private int itemCount;

    public RecycleAnimationHelper(Context context, RecycleAnimationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    /** Shows the item's pictures (or the default) in the view; the animation, if any, is not started. */
    public AnimationDrawable loadThumbnail(int position, ImageView view, Drawable defaultDrawable) {
        Bitmap[] bitmaps = frames.get(position);
        if (bitmaps == null) {
            view.setImageDrawable(defaultDrawable);
            loadRange(position, position + 1);
            return null;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (Bitmap bitmap : bitmaps) {
            animation.addFrame(new BitmapDrawable(context.getResources(), bitmap), FRAME_MS);
        }
        animation.setOneShot(false);
        view.setImageDrawable(animation);
        return animation;
    }

    /** Fetches the pictures of the items from 'from' up to (not including) 'to'. */
    public synchronized void loadRange(int from, int to) {
        if (loader == null) {
            loader = Executors.newFixedThreadPool(2);
        }
        for (int i = Math.max(0, from); i < Math.min(to, itemCount); i++) {
            if (requested.get(i) != null) {
                continue;
            }
            requested.put(i, Boolean.TRUE);
            final int position = i;
            final ItemPair pair = callback.getItemPair(i);
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap first = fetch(pair.first);
                    final Bitmap second = TextUtils.equals(pair.first, pair.second) ? first : fetch(pair.second);
                    if (first == null && second == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            frames.put(position, first != null && second != null && first != second
                                    ? new Bitmap[] {first, second} : new Bitmap[] {first != null ? first : second});
                            callback.onItemLoaded(position);
                        }
                    });
                }
            });
        }
    }

    private Bitmap fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(HomeLinkStorage.getCacheFolder() + SignUtils.sign(url) + ".jpg");
        try {
            if (!file.isFile() && !new FileDownloader(url, 0, file, null, null).download()) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            Logger.log(TAG, "picture not loaded: " + e.getMessage());
            file.delete();
            return null;
        }
        return BitmapLoader.loadBitmap(file.getPath(), 1);
    }

    /** Stops fetching and forgets the pictures; a later range is fetched again. */
    public synchronized void close() {
        if (loader != null) {
            loader.shutdownNow();
            loader = null;
        }
        frames.clear();
        requested.clear();
    }
}
