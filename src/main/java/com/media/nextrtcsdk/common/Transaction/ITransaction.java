/*
 * Holds one pending request: its id, its observer, its start time and its timeout, which defaults
 * to 20000 ms.
 */
package com.media.nextrtcsdk.common.Transaction;

public class ITransaction {
	public String _tid = null;
	public CallbackObserver callbackObserver;
	public long _start = 0;
	public int _timeout = 20*1000;

	public ITransaction() {
		init(20*1000, null);
	}

	public ITransaction(int timeout) {
		init(timeout, null);
	}

	public ITransaction(String tid) {
		init(20*1000, tid);
	}
	
	public ITransaction(int timeout, String tid) {
		init(timeout, tid);
	}
	
	public void init(int timeout, String tid) {
		_start = System.currentTimeMillis();
		// A zero or negative timeout keeps the 20000 ms default.
		if (timeout > 0) _timeout = timeout;
		_tid = tid;
	}
	
}
