/*
 * Turns accelerometer readings into a shake broadcast. When any axis's magnitude passes
 * mThreshold, shaking is enabled in SPU and the app is in the foreground, it sends the shake
 * action with type 2. It then ignores further events for mDelay seconds.
 */
package com.brirolor.cocmuh.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;

public class ShakeListenerUtils implements SensorEventListener {
	private int mThreshold = 17;
	private int mDelay = 3;

	/**
	 * Cleared on each broadcast and set back by a delayed Handler task, so at most one broadcast
	 * goes out per delay window.
	 */
	private boolean isEnable = true;

	private Context mContext;

	public ShakeListenerUtils(Context context, int delay) {
		mContext = context;
		mDelay = delay;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorevent) {
		int sensorType = sensorevent.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = sensorevent.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			if ((Math.abs(values[0]) > mThreshold
					|| Math.abs(values[0]) < -mThreshold
					|| Math.abs(values[1]) > mThreshold
					|| Math.abs(values[1]) < -mThreshold
					|| Math.abs(values[2]) > mThreshold || Math.abs(values[2]) < -mThreshold)
					&& isEnable && SPU.getShakeable(mContext) && TCUtils.isRunningForeground(mContext)) {
				isEnable = false;
				// 当X或者Y或者Z其中一个轴符合阈值规定的范围时执行这里

				Log.i("YYY", "X:" + values[0] + "  Y:" + values[1] + "  Z:"
						+ values[2]);

				mContext.sendBroadcast(new Intent("com.brirolor.cocu9h.action.shake").putExtra("type", 2));

				// new Handler() binds to the calling thread's Looper, so events must arrive on a
				// thread that has one; a delay of 3 gives 3000 ms before shaking is accepted
				// again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isEnable = true;
					}
				}, mDelay * 1000);

				return;
			}
		}
	}
}
