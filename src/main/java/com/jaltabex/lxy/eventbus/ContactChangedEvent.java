package com.jaltabex.lxy.eventbus;

/**
 * 好友列表信息变更时候使用
 */

public class ContactChangedEvent implements EventBusHelper.EventMessage {
}
