/*
 * Tracks pending requests by id and delivers one callback per request: the matching reply or a
 * timeout. genTransactionAsync stores the transaction and starts a CallbackTask that polls it
 * every 100 ms. doTransaction parses an incoming JSON reply and looks it up by its tsid. Whichever
 * side first removes the entry with remove(key, value), while holding the transaction's lock,
 * fires the callback. tidlist keeps ids in insertion order, so the oldest is evicted once there
 * are more than 1000.
 */
package com.media.nextrtcsdk.common.Transaction;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

public class TransactionMgr {
	private static ConcurrentHashMap<String, ITransaction> transactions = new ConcurrentHashMap<>();
	static List<String> tidlist = Collections.synchronizedList(new ArrayList<String>());
	static ExecutorService executorService = Executors.newCachedThreadPool();
	static ScheduledExecutorService scheduledExecutorService = null;

	public static String genTransactionAsync(String tid, int timeout,
                                             CallbackObserver callbackObserver) {
		
		if (callbackObserver == null)
			return null;
		
		String ld = RandomStringGenerator.randomString(12);
		
		// A null or empty tid is replaced by a fresh 12-character random id.
		if (tid == null || TextUtils.isEmpty(tid))
			tid = ld;
		
		ITransaction k = new ITransaction(timeout, tid);
		k.callbackObserver = callbackObserver;
		
		// Reusing an id replaces the pending transaction; the existing watcher rereads the map on
		// each round, so no second task is started.
		ITransaction prev = transactions.put(tid, k);
		tidlist.remove(tid);
		tidlist.add(tid);

        try {
            CallbackTask t = new CallbackTask(transactions, tid);
            if (prev == null)
                executorService.submit(t);

            // When the 1001st id is added, the oldest is dropped from the map with no callback;
            // its watcher then finds null and exits.
            if(tidlist.size()>1000) {
                String kk = tidlist.get(0);
                tidlist.remove(0);
                if (kk != null)
                    transactions.remove(kk);
            }
        }catch(Exception e){
            return null;
        }


		
		return k._tid;
	}

	public static boolean doTransaction(String data) {
		if (data != null) {
			try {
				JSONObject object = new JSONObject(data);
				String tsid = object.getString("tsid");

				int errcode;
				// Without this field the reply counts as a success (code 0).
				if (data.contains("e-r-r-c-o-d-e"))
					errcode = object.getInt("e-r-r-c-o-d-e");
				else
					errcode = 0;

				ITransaction k = transactions.get(tsid);
				if (k != null) {
					synchronized (k) {
						// Succeeds only if this exact transaction is still mapped, so a reply
						// racing a timeout yields one callback; an exception from the observer is
						// caught below and the call returns false.
						if (transactions.remove(tsid, k)) {
							if (errcode == 0)
								k.callbackObserver.onSuccess(data);
							else
								k.callbackObserver.onError(errcode);
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static class CallbackTask implements Runnable {
		private Future<?> _future;
		private ConcurrentHashMap<String, ITransaction> _map;
		private String _tid;

		public CallbackTask(ConcurrentHashMap<String, ITransaction> map, String tid) {
			_map = map;
			_tid = tid;
		}

		public Future<?> getFuture() {
			return _future;
		}

		@Override
		public void run() {
			try {
				while(true) {
					// Timeouts fire up to about 100 ms late; e.g. a 20000 ms timeout fires on the
					// first poll after more than 20000 ms have passed since _start.
					Thread.sleep(100);
					ITransaction k = _map.get(_tid);
					if (k == null)
						return;

					synchronized (k) {
						long now = System.currentTimeMillis();
						if ((now - k._start) > k._timeout && _map.remove(_tid, k)) {
							k.callbackObserver.onError(RtcErrorCode.RTC_ErrorCode_Timeout);

							if (getFuture() != null)
								getFuture().cancel(true);
							return;
						}
					}
				}
			}catch (Exception e) {

            }
		}

		public void setFuture(Future<?> future) {
			_future = future;
		}

	}
}
