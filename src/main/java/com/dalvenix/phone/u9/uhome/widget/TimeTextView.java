package com.dalvenix.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text: shows the days, hours, minutes and seconds left and counts down one second at a
 * time until zero.
 */
public class TimeTextView extends TextView implements Runnable {

	private long mDay, mHour, mMin, mSecond;
	private boolean run = false;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param times {days, hours, minutes, seconds}
	 */
	public void setTimes(long[] times) {
		mDay = times[0];
		mHour = times[1];
		mMin = times[2];
		mSecond = times[3];
		showTime();
	}

	public boolean isRun() {
		return run;
	}

	private boolean isZero() {
		return mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0;
	}

	/** Takes one second off the remaining time. */
	private void computeTime() {
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				mMin = 59;
				mHour--;
				if (mHour < 0) {
					mHour = 23;
					mDay--;
				}
			}
		}
	}

	private void showTime() {
		setText(mDay + "天" + mHour + "小时" + mMin + "分" + mSecond + "秒");
	}

	@Override
	public void run() {
		removeCallbacks(this);
		if (run) {
			computeTime();
		}
		showTime();
		if (isZero()) {
			run = false;
			return;
		}
		run = true;
		postDelayed(this, 1000);
	}
}
