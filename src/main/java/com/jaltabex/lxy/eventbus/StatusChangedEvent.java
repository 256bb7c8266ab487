/*
 * Generic status event in which type selects one of the TYPE_ codes and the other fields carry a
 * payload whose meaning depends on that type. Each of the three constructors fills a different set
 * of fields: type and status with a source string, type and status alone, or type and status with
 * a typed list. status2 is set by no constructor and must be assigned directly. Subscribers should
 * check type before reading any payload field.
 */
package com.jaltabex.lxy.eventbus;

import java.util.ArrayList;

public class StatusChangedEvent<T> implements EventBusHelper.EventMessage {

    /**
     * The codes are not declared in numeric order: 15 appears after 28, and 29 is unused. Check
     * existing values before adding a new code so that no two types share a number.
     */
    public static final int TYPE_CONTACT_REQUEST_CHANGE = 0;//红点

    public static final int TYPE_UNREAD_MESSAGE = 1;//未读消息
    public static final int TYPE_UNREAD_AGENT_MESSAGE = 32;//小蜜未读消息
    public static final int TYPE_NET_STATUS = 2;//三端登录状态
    public static final int TYPE_THREAD_DOUBLE_TAP = 3;//双击消息停靠中按钮跳转到指定联系人
    public static final int TYPE_MESSAGE_SERVER_CONNECT_STATUS = 4; //网络状况
    public static final int TYPE_NEARBY_LOCATION_TIME = 5; // 附近的人页面定位时间
    public static final int TYPE_MESSAGE_RECALL = 6; //撤回消息
    public static final int TYPE_UPDATE_MINE_DOT = 7;
    public static final int TYPE_LBS_NOTIFY_CONFIG_CHANGE = 8;
    public static final int TYPE_DYNAMIC_CONFIG_CHANGE = 9;
    public static final int TYPE_MOMENTS_COMMENT_COUNT_CHANGED = 10;
    public static final int TYPE_MOMENTS_NEW_POST = 11;
    public static final int TYPE_TOKEN_RECEIVED = 12;
    public static final int TYPE_INPUT_STATUS_CHANGE = 13;
    public static final int TYPE_DIALOG_PROCESS_MSG_RECEIVED = 14; //消息唤醒弹窗数据
    public static final int TYPE_ALERT_CONFIG_CHANGE = 16; // 唤醒配置表变化
    public static final int TYPE_ALERT_NEARBY_LABEL_CHANGE = 17; // 唤醒配置表附近的人页面展示标签变化

    public static final int TYPE_THREAD_TAP_ON_SELECTED = 18;

    public static final int TYPE_MAIN_TAB_CONFIG_CHANGED = 19;

    public static final int TYPE_MAIN_TAB_CELL_UNREAD_UPDATE = 20; // 主页Tab信息未读关系变化，有可能数字变化，也有可能红点消失或出现

    public static final int TYPE_KDY_MESSAGE_TEMPORARY_CHAT_CHANGE = 21; // 深聊会话过期

    public static final int TYPE_MY_TAB_MY_FRIEND_CLICK = 22; // 主页我的Tab点击"我的好友"

    public static final int TYPE_MY_TAB_SCROLL_STATUS = 23 ; // 主页我的Tab滑动状态

    public static final int TYPE_SYSTEM_TIME_CHANGED = 24; // 系统时间变化

    public static final int TYPE_MAIN_TAB_SELECT_CHANGE = 25; // 主页唤醒弹窗My页置顶 0,关闭之后恢复 1,不恢复

    public static final int TYPE_RECEIVE_RECOMMEND_CONTACTS_CMD = 26; //收到深度推荐提升更多好友命令

    public static final int TYPE_RECEIVE_REVERSE_CONTACTS_CMD = 27; //收到反查最新列表推送命令

    public static final int TYPE_MAIN_TAB_CHECK_DIALOG_ALERT = 28; //主页检查智创弹窗健康度

    public static final int TYPE_CONTACT_ALERT_DIALOG = 15; // 智创唤醒，弹窗检查到联系人需要重点关注

    public static final int TYPE_QUALITY_RECOMMEND_ALERT_DIALOG = 30; // 智创唤醒弹窗，质量筛选通知弹窗和保存联系人

    public static final int TYPE_MSG_TAG_FIXED_LINK = 31; //  标签固定标签状态更新（0 未固定，1 固定）

    public static final int TYPE_AI_WORK_SHOP_GUIDE = 33; // 收到AI工坊引导弹窗消息，list 为该消息

    /**
     * Holds the per-type value, for example 0 or 1 for TYPE_MSG_TAG_FIXED_LINK.
     */
    public int status;
    public int type;
    public int status2;
    /**
     * The poster chooses the element type T; the field stays null unless the list constructor is
     * used.
     */
    public ArrayList<T> list;
    /**
     * Set only by the (type, from, status) constructor and null otherwise.
     */
    public String from;

    public StatusChangedEvent(int type, String from, int status) {
        this.type = type;
        this.status = status;
        this.from = from;
    }
    public StatusChangedEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public StatusChangedEvent(int type, int status, ArrayList<T> list) {
        this.type = type;
        this.status = status;
        this.list = list;
    }
}
