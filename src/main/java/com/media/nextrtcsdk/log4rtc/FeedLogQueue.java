/*
 * Holds formatted log strings in one process-wide, lock-free queue shared by callers and the
 * feeding thread, and wakes that thread for each accepted entry.
 */
package com.media.nextrtcsdk.log4rtc;

import java.util.concurrent.ConcurrentLinkedQueue;

class FeedLogQueue {

	private static ConcurrentLinkedQueue<String> logQueue = new ConcurrentLinkedQueue<String>();

	private static final int MAX_QUEUE_CAPACITY = 1000;

	private FeedLogQueue() {}

	public static ConcurrentLinkedQueue<String> getQueue() {
		return logQueue;
	}

	public static int getSize() {
		return logQueue.size();
	}

	public static String getValue() {
		return logQueue.poll();
	}

	public static int putValue(String v) {
		int code = ErrCode.NONE;

		int size = logQueue.size();
		// An entry is refused only when the queue already holds more than 1000, so the queue can
		// reach 1001 entries; a refused entry is not queued and does not wake the thread.
		if (size > MAX_QUEUE_CAPACITY) {
			code = ErrCode.FEEDING_BUFFER_FULL;
		} else {
			logQueue.offer(v);
			FeedLogThread.getInstance().notifyLogReady();
		}
		return code;
	}
}
