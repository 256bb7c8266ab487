package com.velvilor.analytics.data;

import androidx.room.Entity;

/**
 * Row of table events_4 (level 4 events).
 */
@Entity(primaryKeys = "id", tableName = "events_4")
public class EventDataFour extends EventData {
}
