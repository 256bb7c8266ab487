// Stand-in for the Honor push SDK (com.hihonor.push.sdk), which no registry serves: a data
// message.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private String data;
    private long msgId;

    public HonorPushDataMsg() {
    }

    public HonorPushDataMsg(String data, long msgId) {
        this.data = data;
        this.msgId = msgId;
    }

    public String getData() {
        return data;
    }

    public long getMsgId() {
        return msgId;
    }
}
