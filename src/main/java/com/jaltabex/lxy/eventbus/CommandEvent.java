/*
 * Event carrying one int flag that is fixed at construction and read through getFlag; nothing
 * checks that it is one of the FLAG_ constants.
 */
package com.jaltabex.lxy.eventbus;

public class CommandEvent implements EventBusHelper.EventMessage {
    public static final int FLAG_FORGROUND_HEATBEAT = 3;//应用切换到到前台
    public static final int FLAG_PUBLISH_START = 2;//正在发布状态
    public static final int FLAG_EXTERNAL_SHARE_SUCCESS = 1;//分享成功
    private int flag;

    public CommandEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
