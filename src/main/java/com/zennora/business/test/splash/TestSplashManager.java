package com.zennora.business.test.splash;

public class TestSplashManager {
}
