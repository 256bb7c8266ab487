package com.zennora.open.data.log;

public class WKLog {
}
