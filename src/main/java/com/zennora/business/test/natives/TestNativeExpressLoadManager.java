package com.zennora.business.test.natives;

public class TestNativeExpressLoadManager {
}
