/*
 * Background image downloads. addTask queues a url and callback, keeping only those two. doTask
 * hands every queued task to a shared pool of three threads, then empties the queue. Each worker
 * fetches and decodes its image, then posts the result to the main looper. There the callback's
 * url overload runs with the bitmap, or with null on failure. The DownloadImageMode overload is
 * not called by this class.
 */
package com.dalvenix.phone.u9.uhome.util.cacheimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images in the background. Tasks are collected with addTask and started with doTask;
 * each callback runs on the main thread with the bitmap, or null when the download failed.
 */
public class DownloadImage {

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl);

		void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag);
	}

	/**
	 * Static, so all instances share it, and at most three downloads run at once.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so callbacks may touch views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * A plain ArrayList, added to and cleared by whichever thread calls addTask and doTask.
	 */
	private final List<Task> tasks = new ArrayList<Task>();

	public DownloadImage() {
	}

	public void addTask(String url, ImageView imageView, ImageCallback callback) {
		tasks.add(new Task(url, callback));
	}

	public void doTask() {
		for (final Task task : tasks) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = load(task.url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							task.callback.imageLoaded(bitmap, task.url);
						}
					});
				}
			});
		}
		// Clearing after submission does not cancel anything, because each Runnable already holds
		// its Task.
		tasks.clear();
	}

	private static Bitmap load(String url) {
		// A null or empty url, or any Exception while fetching or decoding, gives null instead of
		// throwing.
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static class Task {
		final String url;
		final ImageCallback callback;

		Task(String url, ImageCallback callback) {
			this.url = url;
			this.callback = callback;
		}
	}
}
