/*
 * Event-bus message that carries whether moments ads are on; the flag is set in the constructor
 * and read from the public field.
 */
package com.jaltabex.lxy.moments.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.EventBusHelper;

/**
 * @Description :   广告状态更新事件
 */
@Keep
public class MomentsAdStateUpdateEvent implements EventBusHelper.EventMessage {
    public boolean isEnabled; // 广告是否开启
    public MomentsAdStateUpdateEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
