package com.dalvenix.phone.u9.uhome.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view ids for views made in code, each one unused by aapt's ids (which start at
 * 0x7f000000).
 */
public class GenerateViewId {
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1; // wrap below the aapt range
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
