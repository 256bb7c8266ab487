/*
 * Storage contract shared by the JDBC and Android SQLite log stores.
 */
package com.media.nextrtcsdk.log4rtc;

interface DataBaseItf {
	int connect();
	void close();
	int insertLog(String log);
	Long queryLogCount();
	int queryLogs(int limit, PackLogData packLogData);
	int removeLogs(Long startId, Long endId);
}
