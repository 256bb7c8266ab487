/*
 * Implements the same log store through JDBC against a SQLite file named log4rtc.db. connect opens
 * one Connection that every later call reuses, so connect must succeed first. Each operation
 * creates its own Statement and closes it in a finally block. Failures are caught, printed and
 * turned into ErrCode values instead of being thrown, and queryLogs hands rows to a PackLogData
 * with the running id range for a later removeLogs.
 */
package com.media.nextrtcsdk.log4rtc;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DataBaseSqlite implements DataBaseItf {

	private final String TAG = DataBaseSqlite.class.getSimpleName() + " " + C.MODULE_NAME;

	private static final String dbName = "log4rtc.db";
	private static final String tabName = "logTab";
	private static final String columnId = "id";
	private static final String columnLog = "log";
	private static final String columnCount = "totalRecords";

	private Connection connection = null;
	/**
	 * A shared instance built when the class loads; the public constructor still allows separate
	 * instances, each with its own connection.
	 */
	private static DataBaseSqlite dbInstance = new DataBaseSqlite();

	List<Map<Long, String>> logList = new ArrayList<Map<Long, String>>();

	public DataBaseSqlite() {}

	public static DataBaseSqlite getInstance() {
		return dbInstance;
	}

	@Override
	public void close() {
		try {
			// The null check makes close a no-op when called before connect or after a connect
			// that never assigned a connection.
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			NRS_LogUtil.i(TAG, e.getMessage());
		}
	}

	@Override
	public int connect() {
		Statement statement = null;
		int ret;

		try {
			connection = DriverManager.getConnection("jdbc:sqlite:" + dbName);
			statement = connection.createStatement();

			// IF NOT EXISTS keeps existing rows when connect runs against a file that already
			// holds the table.
			String sqlCreateTable = "create table IF NOT EXISTS " + tabName + " (" + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + columnLog + " TEXT)";

			statement.executeUpdate(sqlCreateTable);

			ret = ErrCode.NONE;
		} catch (SQLException e) {
			NRS_LogUtil.i(TAG, e.getMessage());
			// If getConnection threw, connection keeps its earlier value, which is null on a first
			// attempt.
			ret = ErrCode.DATABASE_NOT_READY;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	@Override
	public int insertLog(String log) {
		Statement statement = null;
		int ret;

		try {
			// The null id lets AUTOINCREMENT assign the next id, and the log text is bound as a
			// parameter, so quotes inside it need no escaping.
			String sql = "insert into " + tabName + " values(null, ?)";
			PreparedStatement preparedStatement = connection.prepareStatement(sql);
			// Kept in statement so the finally block closes the prepared statement on both the
			// success and failure paths.
			statement = preparedStatement;
			preparedStatement.setString(1, log);
			preparedStatement.executeUpdate();
			ret = ErrCode.NONE;
		} catch (SQLException e) {
			e.printStackTrace();
			ret = ErrCode.FAILED_WRITE_TO_DB;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	@Override
	public Long queryLogCount() {
		Statement statement = null;
		Long count, ret;

		try {
			statement = connection.createStatement();
			String sql = "select count(1) as " + columnCount + " from " + tabName;
			ResultSet resultSet = statement.executeQuery(sql);
			// count(1) returns one row even on an empty table, giving 0; -1 comes back only when
			// no row is returned or the query throws.
			if (resultSet != null && resultSet.next()) {
				count = resultSet.getLong(columnCount);
				ret = count;
			} else{
				ret = (long)-1;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ret = -(long)1;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	@Override
	public int queryLogs(int limit, PackLogData packData) {
		Statement statement = null;
		int ret;

		try {
			statement = connection.createStatement();
			String sql = "select * from " + tabName + " limit " + limit;
			ResultSet resultSet = statement.executeQuery(sql);

			Long startId = 0L;
			Long endId = 0L;
			packData.packHeader();
			int realNum = 0;
			while(resultSet.next()) {
				// startId stays at the first row's id while endId follows the current row, so each
				// packBody call sees the range read so far.
				if(realNum==0) {
					startId = resultSet.getLong(columnId);
				}
				endId = resultSet.getLong(columnId);

				packData.packBody(resultSet.getString(columnLog), startId, endId);
				realNum++;
			}
			packData.count = realNum;
			packData.packTail();

			ret = ErrCode.NONE;
		} catch (SQLException e) {
			e.printStackTrace();
			// jsonArray is cleared because packHeader and some packBody calls may already have run
			// before the exception.
			packData.jsonArray = null;
			ret = ErrCode.FAILED_SELECT_ON_DB;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	@Override
	public int removeLogs(Long startId, Long endId) {
		int ret;

		// Negative ids are rejected before any SQL runs.
		if (startId<0 || endId<0) {
			return ErrCode.INVALID_PARAMETE;
		}

		Statement statement = null;
		try {
			statement = connection.createStatement();
			// The range is inclusive: startId 5 and endId 9 deletes ids 5 through 9; the ids are
			// formatted into the SQL text with %d rather than bound as parameters.
			String sql = String.format("delete from %s where %s >= %d and  %s <= %d", tabName, columnId, startId, columnId, endId );
			statement.executeUpdate(sql);
			ret = ErrCode.NONE;
		} catch (SQLException e) {
			e.printStackTrace();
			ret = ErrCode.FAILED_DELETE_ON_DB;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
