/*
 * Image-loading callback that keeps only the bitmap from the most recent successful load. Start,
 * failure and cancellation leave the stored bitmap unchanged, so one listener shared across loads
 * reports whichever load finished last.
 */
package com.brirolor.phone.u9.uhome.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载监听器：记下最后加载完成的图片
 */
public class ImageLoadingListenerImpl implements ImageLoadingListener {
	/**
	 * volatile so that a read from another thread sees the latest completed bitmap.
	 */
	private volatile Bitmap loadedImage;

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.loadedImage = loadedImage;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/** 最后加载完成的图片，没有时为null */
	public Bitmap getLoadedImage() {
		return loadedImage;
	}
}
