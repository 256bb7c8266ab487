package com.zennora.openapi.common;

public class WKCommon {
}
