package com.zennora.business.potocol.api.shell.custom;

public interface IEventReporter {
}
