package com.zennora.open.sec;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.open.sec.duapi.StringCallback;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reaches an optional class by reflection. When that class is absent every call quietly does
 * nothing or returns null.
 */
public final class WkDuDeviceId {
	private static AtomicBoolean _initied = new AtomicBoolean(false);
	private static Class<?> _clazzWKDu;
	private static Method _mthDuGetDid;
	private static Method _mthDuGetAsync;
	private static String _dudid = null;

	/**
	 * The callback gets the cached id if there is one. Otherwise it is passed to the async lookup.
	 * If the class or method cannot be found, it is never called.
	 */
	public static void Get(StringCallback callback) {
		if (callback == null) return;
		if (!TextUtils.isEmpty(_dudid)) {
			callback.callback(_dudid);
		} else {
			try {
				if (_clazzWKDu == null) {
					try {
						_clazzWKDu = Class.forName("com.zennora.open.sec.du.WKDu");
					} catch (Throwable e) {
					}
				}

				if (_mthDuGetAsync == null) {
					if (_clazzWKDu != null) {
						_mthDuGetAsync = _clazzWKDu.getDeclaredMethod("getDeviceIdAsync", StringCallback.class);
					}
				}

				// Checked again because another thread may have filled the id while the method was
				// being looked up.
				if (!TextUtils.isEmpty(_dudid)) {
					callback.callback(_dudid);
				} else {
					if (_mthDuGetAsync != null) {
						_mthDuGetAsync.setAccessible(true);
						_mthDuGetAsync.invoke(null, callback);
					}
				}
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Synchronized so the lookup and the caching of the id happen once at a time. Returns null
	 * until Init or Get has loaded the class.
	 */
	public synchronized static String GetDuDID() {
		if (!TextUtils.isEmpty(_dudid))
			return _dudid;
		
		if (_clazzWKDu == null)
			return null;
		
		try {
			if (_mthDuGetDid == null) {
					_mthDuGetDid = _clazzWKDu.getDeclaredMethod("getDeviceId");
			}
		
			if (!TextUtils.isEmpty(_dudid))	
				return _dudid;
			
			if (_mthDuGetDid != null) {
				_mthDuGetDid.setAccessible(true);
				_dudid = (String) _mthDuGetDid.invoke(null);
			}
		} catch (Throwable ignore) {
		}

		return _dudid;
	}

	public static void Init(final Context context, final String account, final String channelId) {
		// Runs at most once per process, even if loading or init throws, so a failed first call is
		// never retried.
		if (!_initied.getAndSet(true)) {
			try {
				_clazzWKDu = Class.forName("com.zennora.open.sec.du.WKDu");
				Method _mthDuInit = _clazzWKDu.getDeclaredMethod(
						"init", Context.class, String.class, String.class);
				
				if (_mthDuInit != null) {
					_mthDuInit.setAccessible(true);
					_mthDuInit.invoke(null, context, account, channelId);
				}
			} catch (Throwable e) {
			}
		}
	}
}
