package com.zennora.business.potocol.api.shell.reporter;

public interface IDataReporter {
}
