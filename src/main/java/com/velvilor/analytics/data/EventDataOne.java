package com.velvilor.analytics.data;

import androidx.room.Entity;

/**
 * Row of table events_1 (level 1 events).
 */
@Entity(primaryKeys = "id", tableName = "events_1")
public class EventDataOne extends EventData {
}
