package com.zennora.business.test.rewardvideo;

public class TestRewardExpressLoadManager {
}
