package com.zennora.business.core.report;

public class AdReporter {
}
