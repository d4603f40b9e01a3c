/*
 * Factory methods that build a RequestQueue around a SoapNetwork, an UploadNetwork or a
 * DownloadNetwork, and call start on it before returning it.
 */
package com.brirolor.cocassistlib.solly.util;

import android.content.Context;

import com.brirolor.cocassistlib.solly.RequestQueue;

/**
 * 根据不同情况创建RequestQueue工具类
 * 
 */
public class Solley {
	/**
	 * 获取默认SoapRequest实例的RequestQueue
	 * 
	 * @param context
	 * @return
	 */
	public static RequestQueue newRequestQueue( Context context ) {
		// Each call builds a separate queue with its own new SoapNetwork instance.
		RequestQueue mRequestQueue = new RequestQueue( new SoapNetwork() );
		mRequestQueue.start();
		return mRequestQueue;
	}

	/**
	 * 获取自定义线程数的RequestQueue实例
	 * 
	 * @param context
	 * @param threadPoolSize RequestQueue中缓存的 NetworkDispatcher
	 * @return
	 */
	public static RequestQueue newRequestQueue( Context context, int threadPoolSize ) {
		RequestQueue mRequestQueue = new RequestQueue( threadPoolSize , new SoapNetwork() );
		mRequestQueue.start();
		return mRequestQueue;
	}

	/**
	 * 获取UploadNetwork实例的RequestQueue（单线程）
	 * @param context
	 * @return
	 */
	public static RequestQueue newUploadRequestQueue(Context context) {
		// Uploads and downloads pass a fixed 1, where the SOAP factory takes threadPoolSize from
		// the caller.
		RequestQueue mRequestQueue = new RequestQueue( 1, new UploadNetwork() );
		mRequestQueue.start();
		return mRequestQueue;
	}
	
	/**
	 * 获取DownloadNetwork实例的RequestQueue（单线程）
	 * @param context
	 * @return
	 */
	public static RequestQueue newDownloadRequestQueue(Context context) {
		RequestQueue mRequestQueue = new RequestQueue( 1, new DownloadNetwork() );
		mRequestQueue.start();
		return mRequestQueue;
	}
}
