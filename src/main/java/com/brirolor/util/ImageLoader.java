/*
 * Downloads an image from a URL on a shared five-thread pool and hands a Bitmap scaled to a
 * requested side length to a callback. The downloaded bytes are kept in a static cache keyed by
 * URL. start checks the URL and queues a loader. The loader's run first looks in the cache, then
 * makes up to numAttempts download tries with a two-second pause after each failure. It stores the
 * bytes, decodes them through BitmapUtils and calls finish on the pool thread. Pool size, attempt
 * count and cache size are static, so every loader shares them.
 */
package com.brirolor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;

import com.dalvenix.phone.u9.uhome.util.BitmapUtils;
import com.dalvenix.phone.u9.uhome.util.ImageCache;

/**
 * 远程图片下载器. 具备缓存功能。多线程是用线程池管理的.
 */
public class ImageLoader implements Runnable
{
	public static final String BITMAP_EXTRA = "droidfu:extra_bitmap";

	public static final int HANDLER_MESSAGE_ID = 0;

	/**
	 * Initial core and maximum size of the pool that all loaders share; setThreadPoolSize can
	 * change it later.
	 */
	private static final int DEFAULT_POOL_SIZE = 5;

	private static final String TAG = ImageLoader.class.getSimpleName();

	// 缺省的线程池大小,默认 5.
	private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(DEFAULT_POOL_SIZE);

	// use to cache the images.
	private static final ImageCache imageCache = new ImageCache();

	/** 下载失败最大可尝试次数 */
	private static int numAttempts = 3;
	/** 调用方传入的intent */
	private Intent mIntent;
	/** 回调 */
	private DownloadCallback mCallback;

	// 下载前后的矩形边长
	private int mSize;

	// 下载的路径
	private String imageUrl;

	private String targetFilePath;

	private int scale;

	/**
	 * Used by start; this constructor sets the URL, callback and target size that run reads.
	 */
	private ImageLoader(String imgUrl, DownloadCallback cb, int targetSize)
	{
		this.mCallback = cb;
		this.imageUrl = imgUrl;
		this.mSize = targetSize;
	}

	private ImageLoader(Intent intent, DownloadCallback cb, int scale,
			String targetFilePath)
	{
		this.mCallback = cb;
		this.mIntent = intent;
		this.scale = scale;
		this.targetFilePath = targetFilePath;
		Log.d(TAG, "Start download image. url=" + this.imageUrl);
	}

	/**
	 * 改变线程池大小.
	 */
	public static void setThreadPoolSize(int poolSize)
	{
		// Core and maximum sizes are changed together, in an order that keeps core <= maximum.
		if (poolSize > executor.getMaximumPoolSize())
		{
			// Growing from 5 to 8 raises the maximum to 8 before the core, and shrinking from 5 to
			// 3 lowers the core to 3 before the maximum, so the core size never exceeds the
			// maximum between the two calls.
			executor.setMaximumPoolSize(poolSize);
			executor.setCorePoolSize(poolSize);
		}
		else
		{
			executor.setCorePoolSize(poolSize);
			executor.setMaximumPoolSize(poolSize);
		}
	}

	/**
	 * 设置下载失败重试最大次数
	 */
	public static void setMaxDownloadAttempts(int downloadAttempts)
	{
		// This is static, so the new count also applies to loaders already queued whose run has
		// not started. A value of 0 or less skips downloading, and only a cache hit can then
		// produce a bitmap.
		numAttempts = downloadAttempts;
	}

	/**
	 * 设置缓存图片个数.
	 */
	public static void setMaximumNumberOfImagesInMemory(int maxNumber)
	{
		// Writes a static field of ImageCache, so the limit is shared by every loader.
		ImageCache.firstLevelCacheSize = maxNumber;
	}

	/**
	 * 获取缓存图片个数.
	 */
	public static int getMaximumNumberOfImagesInMemory()
	{
		return ImageCache.firstLevelCacheSize;
	}

	/**
	 * 初始化缓存管理对象
	 * 
	 * @param context
	 */
	public static void initialize(Context context)
	{
		ImageCache.initialize(context);
	}

	/**
	 * 启动一个下载任务
	 * 
	 * @param imgUrl
	 *            图片下载路径
	 * @param targetSize
	 *            缩放后的目标边长
	 * @param cb
	 *            下载完成后的回调
	 */
	public static void start(String imgUrl, int targetSize, DownloadCallback cb)
	{
		// 新建下载类的对象
		if (imgUrl != null && !"".equals(imgUrl))
		{
			// A null or empty URL never reaches the pool. It is only logged, and the callback is
			// not called.
			ImageLoader loader = new ImageLoader(imgUrl, cb, targetSize);
			// 启动一个线程下载
			executor.execute(loader);
		}
		else
		{
			Log.w(TAG, "download image failed, imageUrl=" + imgUrl);
			return;
		}

	}

	public static void clearCache()
	{
		imageCache.clear();
	}

	public static void clearSecendCache(Context context){
		ImageCache.clearSecendCache(context);
	}
	
	public void run()
	{
		// 首先从缓存中查看一下
		byte[] imageData = imageCache.get(imageUrl);

		// The download loop runs only when the cache has no entry for this URL.
		if (imageData == null)
		{
			// Attempts are numbered from 1, so numAttempts = 3 gives at most three tries.
			for (int i = 1; i <= numAttempts; i++)
			{
				Log.d(TAG, "Start download image. url=" + imageUrl);
				HttpEntity httpEntity = null;
				HttpURLConnection httpConn = null;
				InputStream dis = null;
				try
				{
					URL url = new URL(imageUrl);
					httpConn = (HttpURLConnection) url
							.openConnection();
					// The response is read in 1 KB chunks and collected in memory before it is
					// cached.
					byte[] buff = new byte[1024];
					int len;

					dis = httpConn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					while ((len = dis.read(buff)) != -1)
					{
						bos.write(buff, 0, len);
					}

					bos.flush();
					bos.close();
					dis.close();
					imageData = bos.toByteArray();

					// The bytes are cached only after the whole body has been read, so a partly
					// read response is never stored.
					synchronized (imageCache)
					{
						imageCache.put(imageUrl, imageData);
					}

					Log.d(TAG, "finish download image. url=" + imageUrl);
					// After a successful read, the break skips the remaining attempts.
					break;
				}
				catch (Throwable e)
				{
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e1)
					{
					}
					Log.d(TAG, "failed download image. url=" + imageUrl);
					continue;
				}
				finally
				{
					// Runs on success as well as on failure, so the stream and connection are
					// released on every attempt.
					if (dis != null)
					{
						try
						{
							dis.close();
						}
						catch (IOException e)
						{
						}
					}
					if (httpConn != null)
					{
						httpConn.disconnect();
					}
					if (httpEntity != null)
					{
						try
						{
							httpEntity.consumeContent();
						}
						catch (IOException e)
						{
						}
					}
				}
			}

		}

		// When every attempt fails, or the body is empty, finish is not called, so the caller gets
		// no signal.
		if (imageData != null && imageData.length > 0)
		{

			// Decoding and scaling happen on the pool thread, and finish is called there too.
			Bitmap bitmap = BitmapUtils.createScaledBitmap(imageData, mSize);
			mCallback.finish(bitmap);
		}
	}

	public interface DownloadCallback
	{
		/**
		 * 用于图片下载完成后回调
		 * 
		 * @param bitmap 解码后的图片
		 * */
		public void finish(Bitmap bitmap);
	}

}
