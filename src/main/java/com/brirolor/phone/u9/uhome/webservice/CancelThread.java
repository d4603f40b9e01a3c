/*
 * Thread whose interrupt also sets the cancel flag on the WSHelper it runs.
 */
package com.brirolor.phone.u9.uhome.webservice;

class CancelThread extends Thread {

	WSHelper runnable;

	public CancelThread() {
		super();
	}

	public CancelThread(Runnable runnable) {
		super(runnable);
		// A Runnable that is not a WSHelper throws ClassCastException here.
		this.runnable = (WSHelper) runnable;
	}

	public void interrupt() {
		super.interrupt();
		runnable.setIsCanceld(true);
	}
}
