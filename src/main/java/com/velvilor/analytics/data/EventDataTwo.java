package com.velvilor.analytics.data;

import androidx.room.Entity;

/**
 * Row of table events_2 (level 2 events).
 */
@Entity(primaryKeys = "id", tableName = "events_2")
public class EventDataTwo extends EventData {
}
