package com.jaltabex.lxy.constant

/*H5页面的打开入口*/
enum class H5_FROM(val value: Int) {
    /**
     * Each number is set explicitly, so reordering the entries does not change value.
     */
    FROM_NONE(0),        // 无
    FROM_CHAT(1),        // 消息
    FROM_MOMENTS(2),     // 友圈
    FROM_SCAN(3),        // 扫码
    FROM_AD(4),          // 广告
    FROM_CHAT_SINGLE(5), // 单聊
    FROM_CHAT_GROUP(6),  // 群聊
    FROM_CHAT_SERVICE(7);// 服务号
}
