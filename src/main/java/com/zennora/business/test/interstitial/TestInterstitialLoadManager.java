package com.zennora.business.test.interstitial;

public class TestInterstitialLoadManager {
}
