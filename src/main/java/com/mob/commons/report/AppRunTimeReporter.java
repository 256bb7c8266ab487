/*
 * Measures how long the current process has been running and reports each stored run as its own
 * event. The first instance built sets a static start time and loads earlier runs' durations from
 * CommonCache. Each execute stores the current run under that start time and saves the map. It
 * calls reportAndReset when an entry from another run is present, or when both the run and the
 * time since the last report exceed the interval. reportAndReset sends every entry, stamps the
 * report time, and empties both the static map and the cache.
 */
package com.mob.commons.report;

import com.mob.commons.CommonCache;
import com.mob.commons.LifecycleMonitor;
import com.mob.tools.MobLog;

import java.util.HashMap;
import java.util.Map;

public class AppRunTimeReporter extends BaseReporter {
	/**
	 * Static, so every instance shares one start time and one map; the constructor's null check
	 * lets only the first instance set them.
	 */
	private static volatile long startTime;
	private static volatile HashMap<Long, Long> durations;

	public AppRunTimeReporter() {
		// The final 900 is the default interval in seconds; execute multiplies the interval by
		// 1000 before comparing it with millisecond durations.
		super(LifecycleMonitor.decode("0029fh.f"), 0, LifecycleMonitor.decode("0057fh:f4ggfhKg"), 60 * 15);
		initialize();
		if (durations == null) {
			startTime = System.currentTimeMillis();
			durations = CommonCache.getInstance().getRunDurations();
		}
	}

	private void reportAndReset() {
		try {
			// Each map entry becomes a separate "ARSTAMT" event carrying the run's start time and
			// its duration.
			for (Map.Entry<Long, Long> entry : durations.entrySet()) {
				if (entry != null) {
					HashMap<String, Object> duration = new HashMap<String, Object>();
					duration.put(LifecycleMonitor.decode("008Dgffhfefmfi[eFgn4f"), entry.getKey());
					duration.put(LifecycleMonitor.decode("008j,fefjfh_f9fggefm"), entry.getValue());
					report("ARSTAMT", duration);
				}
			}

			// 立即更新上报时间
			long currentReportTime = System.currentTimeMillis();
			CommonCache.getInstance().putLong(CommonCache.KEY_RUN_TIME_REPORT_TIME, currentReportTime);
			if (durations != null) {
				durations.clear();
			}

			// 重置缓存
			CommonCache.getInstance().saveRunDurations((HashMap<Long, Long>) null);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public void execute() {
		if (durations == null) {
			durations = new HashMap<Long, Long>();
		}

		// 上传异常时长
		for (Map.Entry<Long, Long> entry : durations.entrySet()) {
			// A key other than startTime comes from a run loaded from the cache. The break is
			// required because reportAndReset clears the map being iterated, and continuing the
			// loop would throw ConcurrentModificationException.
			if (entry != null && entry.getKey() != startTime) {
				reportAndReset();
				break;
			}
		}

		// 保存时长
		long currentAppTime = System.currentTimeMillis();
		long duraction = currentAppTime - startTime;
		durations.put(startTime, duraction);

		// 保存运行时长
		CommonCache.getInstance().saveRunDurations(durations);
		// 上一次上传时间
		long lastReportTime = CommonCache.getInstance().getLong(CommonCache.KEY_RUN_TIME_REPORT_TIME, 0L);
		long currentReportInterval = 1000L * getInterval();
		// With an interval of 900, the run must have lasted at least 900000 ms and the last report
		// must be over 900000 ms old. If restore sets the interval to 0, nearly every execute
		// reports.
		if (duraction >= currentReportInterval && System.currentTimeMillis() - lastReportTime > currentReportInterval) {
			reportAndReset();
		}
	}

	@Override
	public void restore() {
		long interval = getLongConfig(getIntervalKey(), 0L);
		setInterval(interval);
	}
}
