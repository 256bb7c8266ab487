package com.zennora.openapi.common.log;

public class WkLog {
}
