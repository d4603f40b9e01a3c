/*
 * Loads images as Runnable tasks on one static fixed pool of five threads. start drops a null or
 * empty URL; otherwise it wraps the URL, target size and callback in a new instance and queues it.
 * run looks the URL up in the shared ImageCache. On a miss it downloads the whole response body,
 * retrying up to numAttempts times with a two-second pause, and caches the raw bytes. Non-empty
 * bytes are scaled by BitmapUtils.createScaledBitmap and handed to the callback on the pool
 * thread.
 */
package com.dalvenix.phone.u9.uhome.util;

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

/**
 * 通过网络加载图片，该类在线程池（Executor）中运行，先检查缓存中是否已有该图片的数据，
 * 没有则从网络下载并放入缓存，最后缩放成位图并调用回调方法。
 */
// 此类为线程池的多线程
public class ImageLoader implements Runnable {
	private static final String TAG = "ImageLoader";

	// 常量 Intent 中位图的附加键
	public static final String BITMAP_EXTRA = "droidfu:extra_bitmap";

	// Handler默认的message ID
	public static final int HANDLER_MESSAGE_ID = 0;

	// 默认池大小
	private static final int DEFAULT_POOL_SIZE = 5;
	// 尝试下载次数
	private static int numAttempts = 3;

	// 下载线程池
	private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(DEFAULT_POOL_SIZE);
	/**
	 * One cache shared by all loader instances; run locks on this object around each put.
	 */
	private static final ImageCache imageCache = new ImageCache();

	/**
	 * Called from the pool thread, and only when non-empty image bytes were obtained.
	 */
	private DownloadCallback mCallback;
	private Intent mIntent;
	private int mSize;

	private String imageUrl;// 下载图片的网址；
	private int scale;
	private String targetFilePath;

	/*
	 * 定义一个回调接口给下载图片 这个接口已经在线程中被实现， 下载图片完成后，调用他的回调 finish(...)方法
	 * 并且将下载的到位图（bitmap）返回。
	 */
	public interface DownloadCallback {
		/**
		 * 下载完成后需要做什么；
		 */
		public void finish(Bitmap bitmap);
	}

	private ImageLoader(Intent srcIntent, DownloadCallback downloadCallback,
			int scale, String targetFilePath) {
		mCallback = downloadCallback;
		mIntent = srcIntent;
		this.scale = scale;
		this.targetFilePath = targetFilePath;
		Log.d(TAG, "Start download image. url=" + imageUrl);
	}

	/**
	 * 创建一个位图线程
	 * 
	 * @param url
	 *            下载图片的网址
	 * @param cb
	 *            回调
	 * @param size
	 *            缩放尺寸
	 */
	private ImageLoader(String url, DownloadCallback cb, int size) {
		mCallback = cb;
		imageUrl = url;
		mSize = size;
	}

	/**
	 * 设置线程大小，默认5；
	 */
	public static void setThreadPoolSize(int limit) {
		// Core size may never exceed maximum size, so the order depends on direction: growing from
		// 5 to 8 raises the maximum first, while shrinking from 5 to 2 lowers the core first.
		if (limit > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(limit);
			executor.setCorePoolSize(limit);
		} else {
			executor.setCorePoolSize(limit);
			executor.setMaximumPoolSize(limit);
		}
	}

	/**
	 * 设定下载失败，尝试下载的次数，默认3次；
	 */
	public static void setMaxDownloadAttempts(int maxDownloadAttempts) {
		// Read on every loop iteration in run, so a change also affects downloads in progress. A
		// value below 1 means only the cache is consulted.
		ImageLoader.numAttempts = maxDownloadAttempts;
	}

	// 第一级缓存的大小
	public static void setMaximumNumberOfImagesInMemory(int maxImages) {
		ImageCache.firstLevelCacheSize = maxImages;
	}

	public static int getMaximumNumberOfImagesInMemory() {
		return ImageCache.firstLevelCacheSize;
	}

	/* 初始化缓存 */
	public static void initialize(Context context) {
		ImageCache.initialize(context);
	}

	/**
	 * 下载图片并返回的方法
	 * 
	 * @param url
	 * @param size
	 * @param downloadCallback
	 */
	public static void start(String url, int size, DownloadCallback downloadCallback) {
		// A null or empty URL is logged and dropped without calling the callback.
		if (url == null || "".equals(url)) {
			Log.w(TAG, "download image failed, imageUrl=" + url);
			return;
		} else {
			// 启动多线程，获取图片，并回调；
			ImageLoader downloader = new ImageLoader(url, downloadCallback, size);
			// 交给线程池执行该任务
			executor.execute(downloader);
		}
	}

	/**
	 * 清除缓存的方法
	 */
	public static void clearCache() {
		imageCache.clear();
	}
	
	public static void clearSecendCache(Context context) {
		ImageCache.clearSecendCache(context);
	}

	/**
	 * 该方法根据图片的URL，在缓存中取图片、如果不在缓存中，则从网络上下载图片（尝试numAttempts次），
	 * 下载图片之后，放到缓存；并返回图片。 图片下载完时，将图片比例缩放；
	 */
	public void run() {
		byte[] bitmapBytes = imageCache.get(imageUrl);
		if (bitmapBytes == null) {
			// timesTried only grows on failure, and success leaves the loop by break. With the
			// default of 3, three failures sleep about 6 seconds in total before giving up.
			int timesTried = 1;
			while (timesTried <= numAttempts) {
				Log.d(TAG, "Start download image. url=" + imageUrl);
				HttpEntity entity = null;
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				try {
					URL url = new URL(imageUrl);
					conn = (HttpURLConnection) url.openConnection();
					byte[] buffer = new byte[1024];
					int len = 0;
					inputStream = conn.getInputStream();
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					// Reads 1024-byte chunks until end of stream, so the whole body is held in
					// memory before caching.
					while( (len=inputStream.read(buffer)) != -1){
					        outStream.write(buffer, 0, len);
					}
					 outStream.flush();
					 outStream.close();
					 inputStream.close();
					 bitmapBytes =  outStream.toByteArray();
					// toByteArray returns an array even for a zero-length body, so any completed
					// read is cached and ends the retries. An empty result is filtered out later
					// by the length check.
					if (bitmapBytes != null) {
						synchronized (imageCache) {
							imageCache.put(imageUrl, bitmapBytes);
						}
						Log.d(TAG, "finish download image. url=" + imageUrl);
						break;
					}
				} catch (Throwable e) {
					try {
						Thread.sleep(1000 * 2);
					} catch (InterruptedException ignore) {
					}
					timesTried++;
					Log.d(TAG, "failed download image. url=" + imageUrl);
				}finally {
	                // Runs after every attempt, including the successful break, so the stream is
	                // closed and the connection released each time.
	                try {
	                	if (entity != null) {
	                        entity.consumeContent();
	                    }
	                } catch (IOException e) {
	                    // no-op
	                }
	                try {
	                	if (inputStream != null) {
	                        inputStream.close();
	                    }
	                } catch (IOException e) {
	                    // no-op
	                }
	                if (conn != null) {
	                    conn.disconnect();
	                }
	            }
			}

		}
		// When all attempts fail or the body was empty, the callback is never invoked.
		if (bitmapBytes != null && bitmapBytes.length  > 0) {
			// Scaling happens on every call, cache hits included, because the cache stores raw
			// bytes rather than bitmaps.
			Bitmap bitmap = BitmapUtils.createScaledBitmap(bitmapBytes, mSize);
			mCallback.finish(bitmap);
		}
	}
}
