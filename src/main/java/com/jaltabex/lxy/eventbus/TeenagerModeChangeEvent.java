package com.jaltabex.lxy.eventbus;

/**
 * 青少年模式开关变更事件
 */
public class TeenagerModeChangeEvent implements EventBusHelper.EventMessage{
}
