package com.zennora.business.potocol.sdk.base.report;

public interface IReport {
}
