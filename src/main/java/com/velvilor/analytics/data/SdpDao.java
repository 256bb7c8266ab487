package com.velvilor.analytics.data;

import java.util.List;

/**
 * Access to the four event tables, one per level.
 */
public interface SdpDao {
    void insert_events_1(EventDataOne... args);

    void insert_events_2(EventDataTwo... args);

    void insert_events_3(EventDataThree... args);

    void insert_events_4(EventDataFour... args);

    /**
     * Deletes the rows with id up to last_id; the number deleted.
     */
    int delete_events_1(int last_id);

    int delete_events_2(int last_id);

    int delete_events_3(int last_id);

    int delete_events_4(int last_id);

    List<EventData> query_events_1(int limit);

    List<EventData> query_events_2(int limit);

    List<EventData> query_events_3(int limit);

    List<EventData> query_events_4(int limit);

    int getCountEvents1();

    int getCountEvents2();

    int getCountEvents3();

    int getCountEvents4();
}
