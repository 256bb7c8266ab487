/*
 * Records foreground spans as start-to-stop timestamp pairs in shared preferences and reports them
 * when the app goes to the background or a new session starts. A single static lifecycle listener
 * turns state changes into scheduled runs of this reporter. Each run carries a Long array of event
 * code, span start and stop time. Events 0, 1 and 3 write or extend a span and schedule a
 * follow-up event 3 after one interval, so a stored span's stop time keeps moving forward while
 * the app is in the foreground. Event 2 writes the final stop time and flushes every stored span.
 */
package com.mob.commons.report;

import com.mob.MobSDK;
import com.mob.commons.AppStateListener;
import com.mob.commons.LifecycleMonitor;
import com.mob.commons.StringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;
import java.util.Map;

public class BackgroundSwitchReporter extends BaseReporter {
	/**
	 * Preference key holding a HashMap from span start time to latest stop time; recordTimestamp
	 * writes it and reportStoredStats reads and removes it.
	 */
	private static final String cacheKey = StringDecoder.decode("014Gdj]iFdidddfdg6d3deJji0ddedecee");
	private static AppStateListener listener;
	private SharePrefrenceHelper prefs;

	public BackgroundSwitchReporter() {
		// 30L is the default interval, used by scheduleReport as the spacing between event 3 runs.
		super(StringDecoder.decode("002Lfede"), 0L, StringDecoder.decode("005_fedeeedfJe"), 30L);
		initialize();
		prefs = new SharePrefrenceHelper(MobSDK.getContext());
		prefs.open(StringDecoder.decode("008dBecKe6dd>d^de li"));
	}

	@SuppressWarnings("unchecked")
	private void reportStoredStats() {
		try {
			// Nothing is reported when the map is missing or empty. An exception part-way leaves
			// the key in place, so its spans are read again on the next flush.
			HashMap<Long, Long> storedTimestamps = (HashMap<Long, Long>) prefs.get(cacheKey);
			if (storedTimestamps == null || storedTimestamps.isEmpty()) {
				return;
			}

			for (Map.Entry<Long, Long> entry : storedTimestamps.entrySet()) {
				long start = entry.getKey();
				long stop = entry.getValue();
				// For example, start 1000 and stop 61000 give a reported duration of 60000, sent
				// with the stop time as "BKIOMT".
				long duration = stop - start;

				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(StringDecoder.decode("005SdcdkRd$deed"), stop);
				data.put(StringDecoder.decode("008@dhdcdkAd;deWliSfh"), duration);
				report("BKIOMT", data);
			}

			prefs.remove(cacheKey);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public void restore() {

	}

	@Override
	public void execute() {
		if (isInitial()) {
			ensureListener();
		} else {
			// data: {事件类型, 开始时间, 记录时间}
			Long[] info = (Long[]) data;
			final long event = info[0];
			final long time = info[1];
			// Event 3 built by scheduleReport has only two elements, so its stop time is taken
			// now; reading info[2] there would throw ArrayIndexOutOfBoundsException.
			final long stopTime = event == 3 && info.length < 3 ? System.currentTimeMillis() : info[2];
			// Event 0 flushes spans left from earlier before opening the new one, so old spans are
			// not mixed with the new span.
			if (event == 0) {
				reportStoredStats();
				recordTimestamp(time, stopTime);
				scheduleReport(time);
			} else if (event == 1) {
				recordTimestamp(time, stopTime);
				scheduleReport(time);
			} else if (event == 3) {
				// Only a span still stored is extended; one already reported (app went to the
				// background) ends its chain.
				@SuppressWarnings("unchecked")
				HashMap<Long, Long> stored = (HashMap<Long, Long>) prefs.get(cacheKey);
				if (stored != null && stored.containsKey(time)) {
					recordTimestamp(time, stopTime);
					scheduleReport(time);
				}
			} else if (event == 2) {
				// The stop time is written before flushing, so the span just ended is included in
				// the report.
				recordTimestamp(time, stopTime);
				reportStoredStats();
			}
		}
	}

	private void scheduleReport(final long time) {
		if (LifecycleMonitor.getInstance().isBackground()){
			return;
		}
		// Event 3 re-schedules itself every interval while in the foreground, extending the span's
		// stop time. The chain ends once the app is in the background or the span was reported.
		ReportScheduler.getInstance().schedule(getInterval(), BackgroundSwitchReporter.class, new Object[]{-1, new Long[] {3L, time}}, 0);
	}

	private void recordTimestamp(long time, long timestamp) {
		try {
			@SuppressWarnings("unchecked")
			HashMap<Long, Long> storedTime = (HashMap<Long, Long>) prefs.get(cacheKey);
			if (storedTime == null) {
				storedTime = new HashMap<Long, Long>();
			}

			// An existing start key is overwritten, which is how repeated event 3 runs extend one
			// span: {1000:31000} becomes {1000:61000}.
			storedTime.put(time, timestamp);

			prefs.put(cacheKey, storedTime);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	/**
	 * Registers one listener per process; returns true only on the call that registers it. The
	 * class lock stops two instances from both registering.
	 */
	private static boolean ensureListener() {
		synchronized (BackgroundSwitchReporter.class) {
			if (listener != null) {
				return false;
			}

			listener = new AppStateListener() {
				// Start of the current span; each event built here carries it so execute stores
				// the stop time under the same key.
				private volatile long startTime = 0L;

				@Override
				public void onStateChanged(boolean foreground, boolean isSwitch, long startTime) {
					if (isSwitch) {
						this.startTime = System.currentTimeMillis();
						ReportScheduler.getInstance().schedule(0, BackgroundSwitchReporter.class, new Object[]{-1, new Long[]{0L, this.startTime, System.currentTimeMillis()}}, 1);
					}

					if (foreground) {
						if (!isSwitch) {
							this.startTime = System.currentTimeMillis();
							ReportScheduler.getInstance().schedule(0, BackgroundSwitchReporter.class, new Object[]{-1, new Long[]{1L, this.startTime, System.currentTimeMillis()}}, 0);
						}
					} else if (startTime > 0) {
						ReportScheduler.getInstance().schedule(0, BackgroundSwitchReporter.class, new Object[]{-1, new Long[]{2L, this.startTime, System.currentTimeMillis()}}, 1);
					}
				}
			};
			LifecycleMonitor.getInstance().addListener(listener);
			return true;
		}
	}

}
