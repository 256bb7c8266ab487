package com.zennora.business.test.multi;

public class TestMultiManagerLoadManager {
}
