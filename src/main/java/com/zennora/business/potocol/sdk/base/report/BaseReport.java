package com.zennora.business.potocol.sdk.base.report;

public class BaseReport {
}
