/*
 * Wraps one protobuf MessageProto.Message as a bus event; instances come only from produceEvent,
 * because the constructor is private.
 */
package com.jaltabex.lxy.eventbus;

import androidx.annotation.Keep;

import im.youni.iccs.iprotobuf.domain.MessageProto;

@Keep
public class CmdMsgEvent implements EventBusHelper.EventMessage {

    public MessageProto.Message msg;

    public static CmdMsgEvent produceEvent(MessageProto.Message msg) {
        return new CmdMsgEvent(msg);
    }

    private CmdMsgEvent(MessageProto.Message msg) {
        this.msg = msg;
    }
}
