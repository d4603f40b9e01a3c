/*
 * Process-wide bitmap cache keyed by file path: a lookup tries memory first, then decodes the file
 * and caches whatever decodes.
 */
package com.brirolor.cocmuh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * Bitmaps by cache file path: in memory, else decoded from the file when it exists.
 */
public class BitmapCacheFactory {
	private static final BitmapCacheFactory INSTANCE = new BitmapCacheFactory();
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static BitmapCacheFactory get() {
		return INSTANCE;
	}

	public Bitmap getCacheBitmap(String path) {
		Bitmap b = mCache.get(path);
		if (b == null && new File(path).isFile()) {
			b = BitmapFactory.decodeFile(path);
			// A file that fails to decode is not cached and null is returned, so the decode is
			// tried again on the next call.
			if (b != null) {
				mCache.put(path, b);
			}
		}
		return b;
	}

	public void setHardBitmap(String path, Bitmap bitmap) {
		if (path != null && bitmap != null) {
			mCache.put(path, bitmap);
		}
	}
}
