/*
 * Publishes a UMessage to a named channel through a queued JedisPublishAnalysis request and
 * reports the outcome to an optional listener.
 */
package com.brirolor.cocmuh.process;

import android.content.Context;

import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.ucs.UMessage;
import com.brirolor.cocmuh.analysis.JedisPublishAnalysis;

public class JedisPublishProcess {
	private JedisPublishResultListener mListener;
	private RequestQueue mMainRequestQueue;
	private Context mContext;

	public JedisPublishProcess(Context context,RequestQueue rQueue) {
		this(context,rQueue, null);
	}

	public JedisPublishProcess(Context context,RequestQueue rQueue, JedisPublishResultListener listener) {
		mContext = context;
		mMainRequestQueue = rQueue;
		mListener = listener;
	}


	/**
	 * Returns at once; the server's string reply or the error reaches the listener later through
	 * the callbacks below.
	 */
	public void publish(String channel,UMessage message) {
		JedisPublishAnalysis analysis = new JedisPublishAnalysis(channel,message,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String object) {
						// The listener may be null, as with the two-argument constructor, in which
						// case the outcome is dropped.
						if (mListener != null) {
							mListener.onPublishSuccess(object);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException exception) {
						if (mListener != null) {
							mListener.onPublishFailure(exception);
						}
					}
				});
		analysis.execute(mMainRequestQueue);
	}

	public interface JedisPublishResultListener {
		void onPublishSuccess(String result);

		void onPublishFailure(SolleyException e);
	}
}
