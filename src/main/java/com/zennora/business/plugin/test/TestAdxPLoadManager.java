package com.zennora.business.plugin.test;

public class TestAdxPLoadManager {
}
