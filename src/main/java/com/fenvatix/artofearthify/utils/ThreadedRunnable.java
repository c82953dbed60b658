/*
 * Holds a Runnable together with the ThreadMode it targets and a blocking flag, all in final
 * fields; it runs nothing itself.
 */
package com.fenvatix.artofearthify.utils;

public class ThreadedRunnable {
	public final ThreadMode mode;
	public final Runnable run;
	public final boolean blocking;

	public ThreadedRunnable(Runnable run, ThreadMode mode, boolean blocking) {
		this.run = run;
		this.mode = mode;
		this.blocking = blocking;
	}

}
