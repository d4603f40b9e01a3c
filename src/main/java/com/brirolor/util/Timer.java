package com.brirolor.util;

import com.dalvenix.phone.u9.uhome.util.TCLog;

/**
 * A simple countdown timer, can set delay and timeout.<br>
 * <code>setTimeoutCallback(TimeoutCallback)</code>;<br>
 * when timeout is reached, callback will be notified.<br> The timer <a>start</a>
 * work after <a>start()</a>.<br>
 * If you dont't want to notify you after timeout, call <a>cancel()</a> 
 * before timeout reached.<br> And all callback are not mandatory, so if
 * you don't assign it, the timer work as just a count timer.
 *
 */
public class Timer extends Thread
{
	private String TAG = Timer.class.getSimpleName();
	
	/** synchronized object */
	private final Object LOCK = new Object();
	// check period in ms
	private final static int TIME_PERIOD = 200;

	/** time remain to frequently check */
	private int costTime;

	/** timeout value for count down */
	private int timeout;

	/** timer start delay */
	private int delay;

	private TimeoutCallback mCallback;

	/**
	 * construction
	 * 
	 * @param delay
	 *            timer start delay
	 * @param timeout
	 *            timeout value in ms
	 * @param timeoutCallback
	 *            timeout callback, can null
	 */
	public Timer(int delay, int timeout, TimeoutCallback timeoutCallback)
	{
		this.delay = delay;
		this.timeout = timeout;
		// Counts down in 200 ms steps and ends one step after going negative, e.g. timeout 1000
		// takes 7 sleeps, about 1400 ms after the delay.
		this.costTime = timeout;
		this.mCallback = timeoutCallback;
	}

	/**
	 * construction
	 * 
	 * @param timeout
	 *            timeout value in ms
	 * @param cb
	 *            timeout callback, can null
	 */
	public Timer(int timeout, TimeoutCallback cb)
	{
		this(0, timeout, cb);
	}

	/**
	 * reset the timer
	 */
	public void resetTimer()
	{
		synchronized (LOCK)
		{
			costTime = timeout;
		}
	};

	/**
	 * reset the timer, <b>has to be called before the timer timeout</b> 
	 * 
	 * @param timeout timeout value in ms
	 */
	public void resetTimer(int timeout)
	{
		// Must run before the count ends: once run() exits the thread cannot be started again.
		synchronized (LOCK)
		{
			this.timeout = timeout;
			this.costTime = this.timeout;
		}
	}

	/**
	 * reset the timer, <b>has to be called before the timer timeout</b> 
	 * 
	 * @param timeout timeout value in ms 
	 * @param timeoutCallback timeout callback, can null.
	 */
	public void resetTimer(int timeout, TimeoutCallback timeoutCallback)
	{
		synchronized (LOCK)
		{
			this.timeout = timeout;
			this.costTime = this.timeout;
			this.mCallback = timeoutCallback;
		}

	}

	public void run()
	{
		try
		{
			// An interrupt during this delay also exits without calling back.
			if (delay > 0)
				Thread.sleep(delay);
			for (;;)
			{
				// Catches an interrupt that arrives outside sleep; one during sleep ends in the
				// catch below instead.
				if (Thread.interrupted())
					break;

				Thread.sleep(TIME_PERIOD);

				synchronized (LOCK)
				{
					if (costTime >= 0)
						costTime -= TIME_PERIOD;
					else
						break;
				}
			}

			// The callback runs on the timer thread while holding LOCK, so cancel and resetTimer
			// from other threads wait until it returns.
			synchronized (LOCK)
			{
				if (mCallback != null)
				{
					mCallback.onTimeout();

					// every call back is unique, notify it once.
					mCallback = null;
				}
			}

		}
		// when interrupt occurred, it is not a error, catch it to make it exit gracefully.
		catch (InterruptedException ie)
		{
			TCLog.d(TAG, "timer Interrupted");
		}

		TCLog.d(TAG, "timer exit");
	}
	
	/**
	 * Timer start working after <a>start()</a> thread.<br> if no timeout, can 
	 * also called before the timer timeout.
	 * 
	 * @param timeoutCallback
	 * 		The timeout callback which will be notified when timeout reached.
	 */
	public void setTimeoutCallback(TimeoutCallback timeoutCallback)
	{
		synchronized (LOCK)
		{
			mCallback = timeoutCallback;
		}
	}

	/**
	 * Cancel the timeout timer.<br>
	 * 
	 * @return <b>true</b> timer being canceled;<br> <b>false</b> timer has canceled.
	 */
	public boolean cancel()
	{
		synchronized (LOCK)
		{
			// With no callback set, the thread is not interrupted and keeps counting.
			if (mCallback != null)
			{
				mCallback = null;

				// interrupt safely to make the thread
				// exit gracefully.
				interrupt();
				return true;
			}
		}
		return false;
	}

	/**
	 * When Timer timeout reached, the callback will be notified.<br>
	 */
	public interface TimeoutCallback
	{
		public void onTimeout();
	}

}
