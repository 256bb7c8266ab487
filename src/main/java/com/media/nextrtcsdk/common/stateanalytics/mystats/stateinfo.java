package com.media.nextrtcsdk.common.stateanalytics.mystats;

/**
 * Pairs the subscriber-side and publisher-side metrics blocks.
 */
public class stateinfo {

    public info subscriber;//被订阅者 就是我订阅别人  有接收 和 发送
    public info publisher;//发布者 就是我发 只有发送信息

}
