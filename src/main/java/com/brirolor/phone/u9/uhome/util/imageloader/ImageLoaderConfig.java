/*
 * Sets up the shared Universal Image Loader singleton with three loading threads, an unbounded
 * disk cache in a chosen directory, and default display options from initDisplayOptions.
 * initImageLoader has to run before images are displayed through ImageLoader.getInstance().
 */
package com.brirolor.phone.u9.uhome.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片加载器配置
 */
public class ImageLoaderConfig {

	/**
	 * 初始化图片加载器
	 * @param cacheDir 图片缓存目录（相对于外部存储的根目录）
	 */
	public static void initImageLoader(Context context, String cacheDir) {
		// cacheDir is concatenated to the storage root with no separator, so it needs a leading
		// "/": "/img" gives "<root>/img".
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
		// If the external directory is missing and can't be created, a directory under the app's
		// private cache directory is used instead.
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(context.getCacheDir(), cacheDir);
			dir.mkdirs();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.diskCache(new UnlimitedDiskCache(dir))
				.defaultDisplayImageOptions(initDisplayOptions(true))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 显示图片的选项
	 * @param cacheOnDisk 是否缓存到磁盘（总是缓存在内存中）
	 */
	public static DisplayImageOptions initDisplayOptions(boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
