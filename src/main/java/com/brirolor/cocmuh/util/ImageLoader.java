/*
 * Loads bitmaps by URL in two stages: first an in-memory bitmap cache keyed by a file path, then a
 * download into a cache directory chosen once in the constructor. get hashes the URL with MD5 to
 * build that path and calls makeRequest only on a cache miss. makeRequest registers the caller's
 * listener in mInFlightRequests and queues a DownloadRequest whose callbacks take the listener
 * back out before decoding the file or passing on the error. getImageListener supplies a ready
 * listener that shows the result in an ImageView.
 */
package com.brirolor.cocmuh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.DownloadRequest;
import com.brirolor.cocassistlib.solly.util.Solley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ImageLoader {
	private RequestQueue mRequestQueue;
	/**
	 * Maps each queued download to the listener waiting for it; removing the entry in either
	 * callback means a listener is notified at most once, and a callback that finds no entry does
	 * nothing.
	 */
	private final HashMap<Request<?>, ImageListener> mInFlightRequests = new HashMap<Request<?>, ImageListener>();
	private String mPath;

	public ImageLoader(Context context) {
		mRequestQueue = Solley.newDownloadRequestQueue(context);
		// The cache root is external storage when TCUtils reports an SD card, otherwise the app's
		// internal files directory; a TCCloud subfolder is added in both cases, so where a URL is
		// cached depends on which root was found at construction.
		if (TCUtils.isSDCard())
			mPath = TCUtils.getRootSDCard();
		else
			mPath = context.getApplicationContext().getFilesDir().getPath();

		mPath = mPath + "/TCCloud/";
		File dir = new File(mPath);
		log("pic cache path dir : " + mPath);

		// Made here so later downloads write into an existing folder.
		if (!dir.exists()) {
			log("cache dir is not exists , create !");
			dir.mkdirs();
		}
	}

	public static interface ImageListener extends Response.ErrorListener {

		public void onResponse(Bitmap bitmap);
	}

	public static interface VideoListener extends Response.ErrorListener {

		public void onResponse(String path);
	}

	public static ImageListener getImageListener(final ImageView view,
			final int defaultImageResId, final int errorImageResId) {
		return new ImageListener() {

			@Override
			public void onErrorResponse(SolleyException exception) {

				exception.printStackTrace();
				// A zero resource id means no error image, so the view keeps whatever it already
				// showed.
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(Bitmap bitmap) {
				// A null bitmap, for example when BitmapFactory could not decode the file, falls
				// back to the default image when one was given.
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
					view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

	public void get(String requestUrl, ImageListener imageListener) {
		// The MD5 of the URL names both the memory-cache key and the download file, so both are
		// built from mPath plus this same name.
		String name = MD5Utils.MD5(requestUrl);
		Bitmap cacheBitmap = BitmapCacheFactory.get().getCacheBitmap(
				mPath + name);

		if (cacheBitmap != null) {
			imageListener.onResponse(cacheBitmap);
		} else {
			makeRequest(requestUrl, name, imageListener);
		}
	}

	public void makeRequest(String requestUrl, String name,
			final ImageListener imageListener) {
		// the request does not exist yet when the error listener is created
		final Request<?>[] requestHolder = new Request<?>[1];
		DownloadRequest downloadRequest = new DownloadRequest(requestUrl,
				mPath + name, new Response.Listener<DownloadRequest.DownloadCache>() {

					@Override
					public void onResponse(DownloadRequest.DownloadCache object) {
						ImageListener removeListener = mInFlightRequests
								.remove(object.getRequest());
						if (removeListener != null) {

							Bitmap bitmap = null;
							FileInputStream in = null;
							try {
								in = new FileInputStream(object.getFile());
								// The decoded bitmap goes into the hard cache under a key rebuilt
								// from the response URL the same way get builds it, so a later get
								// for this URL can answer at once without downloading.
								bitmap = BitmapFactory.decodeStream(
										in,
										null, null);
								String name = MD5Utils.MD5(object.getUrl());
								BitmapCacheFactory.get().setHardBitmap(
										mPath + name, bitmap);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								removeListener
										.onErrorResponse(new SolleyException(
												SolleyException.ErrorEnum.ERROR_NULL, e));
								// Returning here skips onResponse, so the listener sees only the
								// error; the finally block still closes the stream.
								return;
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							removeListener.onResponse(bitmap);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(SolleyException error) {
						ImageListener removeListener = mInFlightRequests
								.remove(requestHolder[0]);
						if (removeListener != null) {
							removeListener.onErrorResponse(error);
						}
					}
				});
		// Filled in before the map entry is added and before execute, so the error listener can
		// find its own entry when it runs.
		requestHolder[0] = downloadRequest;
		mInFlightRequests.put(downloadRequest, imageListener);
		downloadRequest.execute(mRequestQueue);
	}

	public void log(String log) {
		DLog.d(getClass().getSimpleName(), log);
	}

}
