/*
 * Two thread targets, worker or GL, used as the mode of a ThreadedRunnable.
 */
package com.fenvatix.artofearthify.utils;

public enum ThreadMode {
	WORKER_THREAD,
	GL_THREAD
}
