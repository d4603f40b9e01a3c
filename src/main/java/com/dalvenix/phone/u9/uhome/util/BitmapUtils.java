/*
 * Decodes image bytes, shrinking by a power-of-two sample size until the pixel count fits
 * maxPixels; dip2px forwards to Tools.convertDIP2PX.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 由图片数据生成图片，像素数超过 maxPixels 时按比例缩小
	 */
	public static Bitmap createScaledBitmap(byte[] data, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		// Example: 1000x800 with maxPixels 200000 is 800000 at sample 1 and 500x400 = 200000 at
		// sample 2, so 2 is used. The outWidth > 0 test stops the loop when the bytes could not be
		// read as an image.
		while (opts.outWidth > 0 && (long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/** dip转为像素 */
	public static int dip2px(Context context, int dip) {
		return Tools.convertDIP2PX(context, dip);
	}
}
