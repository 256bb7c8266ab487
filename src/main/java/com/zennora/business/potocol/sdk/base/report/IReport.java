package com.zennora.business.potocol.sdk.base.report;

import java.util.HashMap;

/**
 * A report event's payload, built when the event is sent.
 */
public interface IReport {
    HashMap<String, Object> generateReportData();
}
