/*
 * Holds the IM protocol's shared constants as compile-time values in a companion object; the class
 * itself has no state or members. Packet-level values (version, header length, frame types) are
 * Bytes or a byte count, while message-level codes are Ints. The message-level codes cover message
 * types, their subtypes, send flags, reply codes, and action codes paired with a name table. One
 * helper marks message types 140 to 199 as upgradable. Const values are inlined into callers, so
 * changing one means rebuilding every module that reads it.
 */
package com.jaltabex.lxy.im

/**
 * Im Packet
 */
open class KxPacket(

) {

    companion object {
        /**
         * Byte-typed like the TYPE_ frame codes below, so it compares against a single byte with
         * no widening.
         */
        const val PACKET_PROTOCAL_VERSION = 1.toByte()
        const val PACKET_HEADER_LEN = 6// 6 bytes
        /**
         * Frame codes come in request/response pairs: auth 0x01 is answered by 0x02, and logout
         * 0x03 by 0x04. 0x11 is the only message frame.
         */
        const val TYPE_PING = 0.toByte()
        const val TYPE_AUTH = 0x01.toByte()
        const val TYPE_AUTH_RESONSE = 0x02.toByte()
        const val TYPE_LOGOUT = 0x03.toByte()
        const val TYPE_LOGOUT_RESONSE = 0x04.toByte()
        const val TYPE_MESSAGE = 0x11.toByte()
        const val MESSAGE_REPLY_CLIENT_RECEIVED = 200
        const val MESSAGE_REPLY_SERVER_SUCCESS = 10
        /**
         * Send flags form the contiguous range 0..3; a new flag must take a value outside it to
         * stay distinct.
         */
        const val MESSAGE_FLAG_SEND = 0          // 第一次发送
        const val MESSAGE_FLAG_RESEND = 1          // 手动重发
        const val MESSAGE_FLAG_RESEND_AUTO = 2    // 自动重发
        const val MESSAGE_FLAG_RESEND_NETERROR =
            3 //.	网络错误

        /**
         * Every MESSAGE_TYPE_ value in this object is distinct, but the list is not sorted (31
         * comes before 30, and 10001 before 133). Check the whole list for a clash before adding a
         * type.
         */
        const val MESSAGE_TYPE_TEXT = 1   //.	文本消息
        const val MESSAGE_TYPE_IMG = 2   //.	图片消息
        const val MESSAGE_TYPE_AUDIO = 3   //.	音频消息
        const val MESSAGE_TYPE_VIDEO = 4   //.	视频消息
        const val MESSAGE_TYPE_REPLY = 5   //.	消息回复
        const val MESSAGE_TYPE_FILE = 6   //.	文件
        const val MESSAGE_TYPE_LOCATION = 7   //.	地理位置
        const val MESSAGE_TYPE_DIALOG = 8   //.	对话框
        const val MESSAGE_TYPE_NAME_CARD = 9   //.	名片
        const val MESSAGE_TYPE_VETIFY = 10  //.	加好友校验
        const val MESSAGE_TYPE_STATUS_NOTIFY = 11  //.	状态变更通知
        const val MESSAGE_TYPE_RECOMMEND = 12  //.	智能推荐
        const val MESSAGE_TYPE_NEW_RECOMMEND = 13  //.	智能推荐信息更新
        const val MESSAGE_TYPE_EXPRESSION = 14  //.	表情
        const val MESSAGE_TYPE_REDPACKET = 16  //.	红包
        const val MESSAGE_TYPE_TRANSFER = 17  //.	转账
        const val MESSAGE_TYPE_CMD = 18  //.	command 类信息
        const val MESSAGE_TYPE_INPUTSTATUS = 19  //.	输入状态
        const val MESSAGE_TYPE_PUSH_CONTACT = 20  //.	推荐名片
        const val MESSAGE_TYPE_PUSH_BIS_CONTACT = 21  //.	推荐商家名片
        const val MESSAGE_TYPE_VOUCHER_REDPACKET = 22  //.	代金券红包
        const val MESSAGE_TYPE_CIRCLE_GREET = 24  //.	群打招呼
        const val MESSAGE_TYPE_CONTACT_CHAT_RECOMMEND = 26
        const val MESSAGE_TYPE_LINK = 28  //.	链接
        const val MESSAGE_TYPE_CHAT_GIFT = 31  //.	聊天礼物
        const val MESSAGE_TYPE_VIDEO_CALL = 30  //.	视频通话
        const val MESSAGE_TYPE_FEED_SHARE = 34  //.	首页feed分享
        const val MESSAGE_TYPE_SQUARE_FEED_ITEM = 33  //.	广场的分享
        const val MESSAGE_TYPE_CHAT_ACTION_EXPOSED = 38
        const val MESSAGE_TYPE_PAY_CODE_NOTIFY = 43

        const val MESSAGE_TYPE_UPDATE_VIDEO_COVER = 44//视频封面更新
        const val MESSAGE_TYPE_CONTACT_PUSH = 47//联系人推送
        const val MESSAGE_TYPE_CONTACT_ALERT = 48
        /**
         * The type codes from 10000 upward are outside the 140..199 upgrade range, so
         * supportUpgradeMsgType returns false for them.
         */
        const val MESSAGE_TYPE_RECALL = 10001//消息撤回

        const val MESSAGE_TYPE_ADD_FRIEND = 133

        const val MESSAGE_TYPE_STORY = 105//动态
        const val MESSAGE_TYPE_CIRCLE_NOTICE = 53//群消息通知

        const val MESSAGE_TYPE_DRAGON = 52

        const val MESSAGE_TYPE_MEEYOU = 50


        const val MESSAGE_TYPE_CHAT_RISK_DIALOG = 51
        const val MESSAGE_TYPE_FLOAT_CMD = 54
        const val MESSAGE_TYPE_CIRCLE_CMD = 56
        /**
         * Subtype codes restart at small numbers, so many MESSAGE_SUBTYPE_ values are equal
         * (several are 1). A subtype is only meaningful together with its message type.
         */
        const val MESSAGE_SUBTYPE_CMD_RESET_SEX = 1; // 重置性别
        const val MESSAGE_TYPE_BIZ_VOIP = 57


        const val MESSAGE_TYPE_BIZ_CMD = 58
        const val MESSAGE_TYPE_BIZ_VOIP2 = 59

        /**
         * 199999 is far above 199, so supportUpgradeMsgType returns false for it.
         */
        const val MESSAGE_TYPE_APPLY = 199999  //申请

        const val MESSAGE_TYPE_GREETING_REPLY = 101  //招呼语回复
        const val MESSAGE_TYPE_MOMENTS = 102//朋友圈
        const val MESSAGE_TYPE_SQUARE_NOTICE = 103//广场通知

        const val MESSAGE_TYPE_CIRCLE_GUIDE = 10005
        const val MESSAGE_TYPE_SECRETARY = 10002//小助手
        const val MESSAGE_TYPE_SYSNOTICE = 10000//系统通知
        const val MESSAGE_TYPE_CMD_BOX = 10007
        const val MESSAGE_TYPE_BOX = 10006

        const val MESSAGE_TYPE_OPEN_PUSH_NOTICE = 300
        const val MESSAGE_TYPE_TAB_ENTRANCE_UNREAD = 400//Tab入口红点

        const val MESSAGE_TYPE_CMD_HOTCHAT = 10003
        /**
         * Input-status subtypes start at 0, while most subtype groups here start at 1.
         */
        const val MESSAGE_SUBTYPE_INPUTSTATUS_CLEAR = 0  //.	清除输入状态
        const val MESSAGE_SUBTYPE_INPUTSTATUS_TEXT = 1  //.	输入状态文字内容
        const val MESSAGE_SUBTYPE_INPUTSTATUS_VOICE = 2  //.	输入状态语音内容
        const val MESSAGE_TYPE_READ_STATUS = 42  //.	已读消息状态

        const val MESSAGE_TYPE_ILXSHOW_ENTRY_CMD = 120
        const val MESSAGE_TYPE_ILXSHOW_BLACK_CMD = 121
        const val MESSAGE_TYPE_ILXSHOW_MSG_CMD = 122
        const val MESSAGE_TYPE_ILXSHOW_UNREAD_CMD = 123
        const val MESSAGE_TYPE_VIDEOSDK_NOTIFY = 124 //视频通话-通知
        const val MESSAGE_TYPE_VIDEOSDK_POP_VIEW = 125 //视频通话-轻提示弹窗

        const val MESSAGE_SUBTYPE_RECALL_BAR = 1 // 分割栏

        const val MESSAGE_SUBTYPE_STROLL_LIKE_NOTICE = 1 // 逛一逛 点赞通知
        const val MESSAGE_SUBTYPE_STROLL_COMMENT_NOTICE = 2 // 逛一逛 评论通知
        const val MESSAGE_SUBTYPE_STROLL_FAVORITES_NOTICE = 3 // 逛一逛 收藏通知
        const val MESSAGE_SUBTYPE_STROLL_FOLLOW_NOTICE = 4 // 逛一逛 关注通知
        const val MESSAGE_SUBTYPE_STROLL_SHARE_MSG = 5 // 逛一逛 分享消息
        const val MESSAGE_SUBTYPE_STROLL_COMMENT_LIKE_NOTICE = 6 // 逛一逛 评论点赞通知

        const val MESSAGE_SUBTYPE_FIXED_LINK_MSG_TAB = 1 //固定链接消息TAB

        const val MESSAGE_SUBTYPE_TYPE_AI_AGENTS_ASK = 1; // 提问
        const val MESSAGE_SUBTYPE_TYPE_AI_AGENTS_COST = 2; // 计费
        const val MESSAGE_SUBTYPE_TYPE_AI_AGENTS_PRAISE = 3; // 是否喜欢回复

        // 140..199 为支持升级的消息类型
        fun supportUpgradeMsgType(msgType: Int): Boolean {
            // The range is half-open: 140 and 199 return true, and 200 returns false. So
            // MESSAGE_TYPE_AI_TIP (140) and MESSAGE_TYPE_STROLL (141) qualify, while
            // MESSAGE_TYPE_GROUP_PHOTO (139) does not.
            return msgType in 140 until 200
        }

        @JvmField
        val MESSAGE_ACTION_TYPES = arrayOf(
            "members/revoke",
            "friend/add",
            "message/revoke",
            "activity",
            "friend/apply",
            "red/info",
            "members-qr/revoke",
            "red/send",
            "mp",
            "coupon/info",
            "webapp",
        )
        const val MESSAGE_ACTION_TYPE_REVOKE_MEMBERS = 0 //群成员退群通知
        const val MESSAGE_ACTION_TYPE_ADD_FRIEND = 1 //添加好友
        const val MESSAGE_ACTION_TYPE_REVOKE_MESSAGE = 2 //撤回消息
        const val MESSAGE_ACTION_TYPE_ACTIVITY = 3 //活动通知
        const val MESSAGE_ACTION_TYPE_APPLY_FRIEND = 4 //申请添加好友通知
        const val MESSAGE_ACTION_TYPE_RED_INFO = 5 //红包详情
        const val MESSAGE_ACTION_TYPE_GROUP_QR_REVOKE = 6 //群二维码失效
        const val MESSAGE_ACTION_TYPE_NOTIFY_SEND_RP = 7 //发红包通知
        const val MESSAGE_ACTION_TYPE_MINI_PROGRAM = 8 //小程序消息
        const val MESSAGE_ACTION_TYPE_VOUCHER_RED_PACKET = 9 //代金券详情
        const val MESSAGE_ACTION_TYPE_WEBAPP = 10 //webapp
        /**
         * -1 has no entry in MESSAGE_ACTION_TYPES, and indexing with it throws, so it must be
         * checked before any lookup.
         */
        const val MESSAGE_ACTION_TYPE_WEB_PAGE = -1 //webPage

        const val MESSAGE_SUBTYPE_WITH_ACTION = 1; // 包含action
        const val MESSAGE_SUBTYPE_INVITE_CONTACTS = 6; // 邀请通讯录好友

        const val MESSAGE_SUBTYPE_LOCAL_CHANGE = 0; // 本地消息类型切换
        const val MESSAGE_SUBTYPE_CONTACT_REQUEST = 22;
        const val MESSAGE_SUBTYPE_CONTACTS_RECOMMEND = 3; // 通讯录好友推荐
        const val MESSAGE_SUBTYPE_ACTIVE_USER_RECOMMEND = 7;
        const val MESSAGE_SUBTYPE_REVERSE_RECOMMEND = 5;
        const val MESSAGE_SUBTYPE_FAMILIAR_CONTACTS = 4; // 常用联系人


        const val MESSAGE_SUBTYPE_LITTLE_RECOMMEND = 2
        const val MESSAGE_SUBTYPE_SHAKE_SERVICEIDS  =  16
        const val MESSAGE_SUBTYPE_GIFT_PINNED = 1

        /**
         * 群照片
         */
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_REQUEST = 1 // 照片审核请求
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_ACCEPT = 2 // 照片审核通过
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_REJECT = 3 // 照片审核被拒
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_SUCCESS = 4 // 照片审核成功
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_FAIL = 5 // 照片审核失败


        /**
         * Shares the value 2 with MESSAGE_SUBTYPE_GROUP_PHOTO_ACCEPT, so the two clash if read
         * under the same message type.
         */
        const val MESSAGE_SUBTYPE_GROUP_PHOTO_PINNED = 2


        /**
         * 箱子消息
         */
        const val MESSAGE_SUBTYPE_BOX_GIFT = 1; // 礼物
        const val MESSAGE_SUBTYPE_BOX_HELP = 2; // 助力
        const val MESSAGE_SUBTYPE_BOX_COUPON = 3; // 代金券
        const val MESSAGE_SUBTYPE_BOX_CARD = 4; // 卡片

        /**
         * 箱子消息 cmd类型
         */
        const val MESSAGE_SUBTYPE_CMD_BOX_GIFT = 1; // 礼物
        const val MESSAGE_SUBTYPE_CMD_BOX_HELP = 2; // 助力
        const val MESSAGE_SUBTYPE_CMD_BOX_COUPON = 3; // 代金券

        const val MESSAGE_SUBTYPE_WITH_REMIND_UIDS = 11; // @消息

        // 广场消息类型
        const val MESSAGE_SUBTYPE_STORY_COMMENT = 1; // 评论我的朋友圈
        const val MESSAGE_SUBTYPE_STORY_LIKE = 2; // 赞我的朋友圈
        const val MESSAGE_SUBTYPE_STORY_COMMENT_REPLY = 3; // 评论我的评论通知
        const val MESSAGE_SUBTYPE_STORY_FOLLOW = 4; // 关注通知


        const val MESSAGE_SUBTYPE_CONTACT_ALERT_ENHANCED = 1;
        const val MESSAGE_SUBTYPE_CONTACT_ALERT_APPLY = 2;
        const val MESSAGE_SUBTYPE_CONTACT_ALERT_PASSIVE = 3;
        const val MESSAGE_SUBTYPE_CONTACT_QUALITY_RECOMMEND = 4
        const val MESSAGE_SUBTYPE_CONTACT_HIGH_NODE_INVITE = 5
        const val MESSAGE_SUBTYPE_CONTACT_LOW_DEAL = 6

        const val MESSAGE_SUBTYPE_AI_TIP_RESULT = 1;

        const val MESSAGE_SUBTYPE_AI_SUBSCRIBE = 1;

        const val MESSAGE_SUBTYPE_AI_INTIMACY_MEMORIAL  = 1; //亲密度
        const val MESSAGE_SUBTYPE_AI_STAR_GUARD  = 2; // 星星守护
        const val MESSAGE_SUBTYPE_AI_BEN_PKG_GUARD  = 3;
        const val MESSAGE_SUBTYPE_AI_BEN_PKG_NEW  = 4;
        const val MESSAGE_SUBTYPE_AI_BEN_PKG_GUARD2  = 5; // 本命包守护
        const val MESSAGE_SUBTYPE_AI_BEN_PKG_GUARD3  = 6;

        // AI 引导相关的
        const val MESSAGE_SUBTYPE_AI_WORK_SHOP_NEWBIE = 1; // 新手引导
        const val MESSAGE_SUBTYPE_AI_WORK_SHOP_RESULT = 2; // 人设生效
        const val MESSAGE_SUBTYPE_AI_WORK_SHOP_POWER = 3; // 人设力度
        const val MESSAGE_SUBTYPE_AI_WORK_SHOP_PORTRAIT_INVALID = 4; // 形象失效
        const val MESSAGE_SUBTYPE_AI_WORK_SHOP_GEN_FAIL = 5; // 人设生成失败

        /**
         * 27 sits among the low type codes, while the other AI types use 137, 140, 10009 and
         * 10010; of these, only 140 falls in the upgrade range.
         */
        const val MESSAGE_TYPE_AI_INTIMACY = 27
        const val MESSAGE_TYPE_AI_AGENTS = 10010; // 决策类小助手

        const val MESSAGE_TYPE_AI_WORK_SHOP = 10009;

        const val MESSAGE_TYPE_AI = 137; //AI消息


        /**
         * Of 136 to 141, only 140 and 141 fall inside supportUpgradeMsgType's 140..199 range.
         */
        const val MESSAGE_TYPE_STICKER = 136


        const val MESSAGE_TYPE_GROUP_PHOTO = 139
        const val MESSAGE_TYPE_AI_TIP = 140
        const val MESSAGE_TYPE_FIXED_LINK = 138

        const val MESSAGE_TYPE_STROLL = 141
    }

}
