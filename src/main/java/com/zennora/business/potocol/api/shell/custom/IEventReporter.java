package com.zennora.business.potocol.api.shell.custom;

/**
 * Hands an SDK event (id and JSON text) to the host's analytics.
 */
public interface IEventReporter {
    void onEvent(String eventId, String eventMessage);
}
