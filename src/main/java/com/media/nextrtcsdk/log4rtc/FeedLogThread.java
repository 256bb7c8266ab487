/*
 * Runs one background thread that moves queued log strings into the database one at a time.
 * FeedLogQueue.putValue releases one semaphore permit per accepted entry, and run acquires one
 * permit, polls one entry and inserts it, so the permits track the queue length. setDatabase
 * should come before startFeeding. stopFeeding interrupts the loop, waitForTerminate joins the
 * thread, and destroyInstance drops the singleton so the next getInstance builds a new thread that
 * can be started.
 */
package com.media.nextrtcsdk.log4rtc;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.util.concurrent.Semaphore;

class FeedLogThread extends Thread {

	private final String TAG = FeedLogThread.class.getSimpleName() + " " + C.MODULE_NAME;

	private DataBaseItf database;
	Semaphore sem = new Semaphore(0);

	private static FeedLogThread threadInstance=null;

	private FeedLogThread() {
		setName("FeedLogThread");
	}

	public static void destroyInstance() {
		synchronized (FeedLogThread.class) {
			if(threadInstance!=null) {
				threadInstance = null;
			}
		}
	}

	public static FeedLogThread getInstance() {
		if(threadInstance!=null) {
			return threadInstance;
		}

		synchronized (FeedLogThread.class) {
			if (threadInstance == null) {
				threadInstance = new FeedLogThread();
			}
		}
		return threadInstance;
	}

	public void notifyLogReady() {
		sem.release();
	}

	@Override
	public void run(){
		NRS_LogUtil.i(TAG, "Start feeding log thread...");

		// Catching InterruptedException clears the interrupt flag, so the catch block sets it
		// again; without that, this condition would never see the interrupt and the loop would not
		// end.
		while(!Thread.currentThread().isInterrupted()) {
			try {
				sem.acquire();
				String log = FeedLogQueue.getValue();
				if (log != null) {
					if (database!=null) {
						database.insertLog(log);
					}
					// Sleeping 50 ms after each entry limits writes to about 20 per second.
					Thread.sleep(C.LOOP_INTERVAL_50_MS);
				}
			} catch (InterruptedException e) {
				NRS_LogUtil.i(TAG, "Interrupted feeding log thread");
				interrupt();
			}
		}
		database = null;
		NRS_LogUtil.i(TAG, "Stopped feeding log thread.");
	}

	public void setDatabase(DataBaseItf db) {
		this.database = db;
	}

	public synchronized int startFeeding() {
		// A Thread can be started only once; after it finishes, isAlive is false and calling start
		// would throw, so a restart goes through destroyInstance and a new instance.
		if(!isAlive()) {
			start();
		}
		return ErrCode.NONE;
	}

	public void stopFeeding() {
		interrupt();
	}

	public void waitForTerminate() {
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
