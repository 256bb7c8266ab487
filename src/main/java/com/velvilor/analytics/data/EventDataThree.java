package com.velvilor.analytics.data;

import androidx.room.Entity;

/**
 * Row of table events_3 (level 3 events).
 */
@Entity(primaryKeys = "id", tableName = "events_3")
public class EventDataThree extends EventData {
}
