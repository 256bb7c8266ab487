package com.jaltabex.lxy.contact.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.EventBusHelper;

/**
 * 通讯录缓存数据变化
 */
@Keep
public class ContactsCacheChangedEvent implements EventBusHelper.EventMessage {
}
