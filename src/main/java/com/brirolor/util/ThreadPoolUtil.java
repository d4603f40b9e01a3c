/*
 * Gives tasks three static fixed pools of 2, 3 and 1 threads, chosen by method. The one-thread
 * pool runs tasks one at a time in submission order. shutdownNow stops only the two-thread pool.
 */
package com.brirolor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil
{
	static ExecutorService pool = Executors.newFixedThreadPool(2);

	static ExecutorService pool2 = Executors.newFixedThreadPool(3);

	static ExecutorService singlePool = Executors.newFixedThreadPool(1);

	public static void executeRunnable(Runnable runnable)
	{
		pool.execute(runnable);
	}

	public static void executeRunnable2(Runnable runnable)
	{
		pool2.execute(runnable);
	}

	public static void executeSingleRunnable(Runnable runnable)
	{
		singlePool.execute(runnable);
	}

	public static void shutdownNow()
	{
		// After this, executeRunnable rejects new tasks with RejectedExecutionException.
		pool.shutdownNow();
	}

}
