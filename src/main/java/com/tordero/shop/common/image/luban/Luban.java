/*
 * Compresses a list of image paths one after another on a single background thread, scaling each
 * down by powers of two until its long side is at most 1280 and writing a JPEG into the app cache.
 * For each index the listener gets onStart, then either onSuccess (with the new file, or the
 * original file when the filter rejects the path) or onError, and onFinish after the last one. All
 * callbacks go through one main-looper Handler, so they arrive on the main thread in that order.
 * Builder collects the paths, quality, filter and listener; launch starts the work.
 */
package com.tordero.shop.common.image.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：在后台依次把图片缩到长边不超过 1280 像素，按给定质量存成 JPEG；回调在主线程。
 */
public class Luban {

    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Bound to the main looper, so callbacks reach the UI thread whichever thread posts them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<String> paths = new ArrayList<>();
        private int quality = 60;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            // The application context is kept, so the builder does not hold an Activity; it is
            // only used for the cache directory.
            this.context = context.getApplicationContext();
        }

        public Builder load(List<String> list) {
            // Appends, so two load calls process both lists in order.
            paths.addAll(list);
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        // Final copies, because the posted runnables capture them.
                        final int index = i;
                        final String path = paths.get(i);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStart(index);
                            }
                        });
                        try {
                            // With no filter every path is compressed; a rejected path is returned
                            // as its original File, with no copy made.
                            final File file = predicate == null || predicate.apply(index, path)
                                    ? compress(path, index) : new File(path);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(index, file);
                                }
                            });
                        } catch (final Exception e) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(index, e);
                                }
                            });
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                }
            }).start();
        }

        private void post(Runnable runnable) {
            // Without a listener nothing is posted, though the images are still compressed.
            if (listener != null) {
                handler.post(runnable);
            }
        }

        private File compress(String path, int index) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Example: 4000x3000 gives 4000 > 1280, then 2000 > 1280, then 1000, so sample is 4
            // and the decode is about 1000x750. An unreadable file leaves the size at -1, so
            // sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // The decoder returns null for a file it cannot read, which becomes onError.
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            // The index keeps names distinct when two images finish within the same millisecond.
            File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } finally {
                // Recycled after the write, and also when the write throws.
                bitmap.recycle();
            }
            return out;
        }
    }
}
