/*
 * Declares what a room-chat engine must provide, along with integer ids for settable SDK
 * parameters and enums for the calling solution and call type.
 */
package com.media.nextrtcsdk.roomchat;

import com.media.nextrtcsdk.msgevent.RtcMsgEventMgr;

/**
 * 视频会议接口
 */
public interface IZMRoomChat {

    /**
     * Parameter ids run from 1 to 15 with no duplicates.
     */
    int SET_PARAMETER_ID_USE_INTERNAL_ENGINE = 1;
    int SET_PARAMETER_ID_SDK_VIDEO_LEVEL = 2;
    int SET_PARAMETER_ID_SDK_AUDIO_LEVEL = 3;

    int SET_PARAMETER_ID_SDK_USER_ID = 4;
    int SET_PARAMETER_ID_SDK_USER_EXTENSION = 5;
    int SET_PARAMETER_ID_SDK_RTC_ID = 6;
    int SET_PARAMETER_ID_SDK_RTC_KEY = 7;

    int SET_PARAMETER_ID_SDK_NET_AREA = 8;
    int SET_PARAMETER_ID_SDK_GROUP_ID = 9;
    int SET_PARAMETER_ID_SDK_ROOM_ID = 10;
    int SET_PARAMETER_ID_SDK_ROOM_KEY = 11;
    int SET_PARAMETER_ID_SDK_AUDIO_VOLUME_INDICATION_INTERVAL = 12;
    int SET_PARAMETER_ID_SDK_BUSINESS_ID = 13;
    int SET_PARAMETER_ID_SDK_PLATFORM = 14;
    int SET_PARAMETER_ID_SDK_ENABLE_LOG = 15;


    /**
     * 会话方案类型
     */
    enum CallingSolution {
        /**
         * Each solution carries a code in steps of 1000; getIndex() returns that code, not the
         * ordinal.
         */
        CALLING_SOLUTION_NONE(0),

        CALLING_SOLUTION_Zero(1000),

        CALLING_SOLUTION_Apple(2000),

        CALLING_SOLUTION_Watermelon(3000),

        CALLING_SOLUTION_Watermelon_TESTING(4000),

        CALLING_SOLUTION_NEXT_FOR_FUTURE(5000),
        ;

        private int index;

        CallingSolution(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 通话类型
     */
    enum CallingType {

        CALL_TYPE_VIDEO(0),

        CALL_TYPE_AUDIO(1),
        ;

        private int index;

        CallingType(int index) {
            this.index = index;
        }

        /**
         * Looks up by ordinal, which equals the index here only because VIDEO (0) and AUDIO (1)
         * are declared in that order; any other value throws ArrayIndexOutOfBoundsException.
         */
        public static CallingType getCallingType(int i) {
            return CallingType.values()[i];
        }

        public int getIndex() {
            return index;
        }
    }


    /**
     * 初始化操作
     */
    int init(int type, long id, String param, RtcMsgEventMgr rtcMsgEventMgr);

    /*
     * 解析IM 推送
     */
    int parseIncomingMessage(String message);

    /**
     * 释放会话
     */
    void release();

    /**
     * 解散房间
     */
    void destroyRoom();

    /**
     * 设置用户网络区域
     *
     * @param areaName
     */
    @Deprecated
    void setNetworkArea(String areaName);
}
