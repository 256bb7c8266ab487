/*
 * Collects the web plugin's action names as string constants, one per operation. Each is a
 * compile-time const, so its value is inlined into the code that uses it, and changing a value
 * means rebuilding that code. At runtime only the string value exists, not the Kotlin name.
 */
package com.jaltabex.lxy.webplugin

object Action {
    /**
     * The three friend actions have distinct values: addFriendRequest here, acceptFriendRequest
     * below and applyFriendRequest further down.
     */
    const val ACTION_ADD_FRIEND = "addFriendRequest"
    const val ACTION_ACCEPT_FRIEND = "acceptFriendRequest"
    const val ACTION_WEB_URL = "webUrl"
    const val ACTION_GET_USERINFO = "getUserInfo"
    const val ACTION_GET_USER_AGENT = "getUserAgent"
    const val ACTION_COPY_TO_CLIPBOARD = "copyToClipboard"
    const val ACTION_CLOSE_WINDOW = "closeWindow"
    const val ACTION_SHOW_TOAST = "showToast"
    /**
     * Names and values don't match word for word: this value drops "goto", and the next two values
     * carry an "sdp" prefix that their names lack.
     */
    const val ACTION_GOTO_SDP_DETECTION_LIVE = "sdpDetectionLive"
    const val ACTION_BIND_CARD = "sdpBindCard"
    const val ACTION_EXIT_WALLET = "sdpExitWallet"
    const val ACTION_SAVE_LOCAL_VALUE = "saveLocalValue"
    const val ACTION_GET_LOCAL_VALUE = "getLocalValue"
    const val ACTION_GET_TAICHI = "getTaichi"
    const val ACTION_SAVE_IMG_AS_PORTRAIT = "saveImgAsPortrait"
    const val ACTION_CHECK_PERMISSION = "checkPermission"
    const val ACTION_AUTHORIZE = "authorize"

    const val ACTION_CANCEL_ACCOUNT = "cancelAccount"
    /**
     * The value is saveUrlImage, not a form of the constant name.
     */
    const val ACTION_SAVE_IMG = "saveUrlImage"

    const val ACTION_TRACE = "trace"

    /**
     * 实名认证
     */
    const val ACTION_REAL_NAME = "realName"
    const val ACTION_CAPTURE_IMAGE = "captureImage"
    /**
     * The value goContactRequestSend adds "Contact", which the name leaves out.
     */
    const val ACTION_GO_REQUEST_SEND = "goContactRequestSend"
    const val ACTION_IS_NOTIFICATION_ENABLE = "isNotificationEnable"
    const val ACTION_NOTIFY_WEBVIEW_ERROR = "notifyWebViewError"

    /**
     * 举报信息
     */
    const val ACTION_GET_REPORT_INFO = "getReportInfo"

    /**
     * 打开应用设置
     */
    const val ACTION_OPEN_SETTING = "goAppSettings"

    const val ACTION_GET_VALIDATE_INFO = "getValidateInfo"

    /**
     * 激励视频
     */
    const val ACTION_REWARD_AD = "rewardAd"
    const val ACTION_ALIPAY_AUTH_V2 = "alipayAuthV2"

    /**
     * 网络状态
     */
    const val ACTION_GET_NETWORK_INFO = "getNetworkInfo"

    /**
     * 添加联系人到黑名单
     */
    const val ACTION_ADD_TO_BLACK_LIST = "addToBlackList"

    /**
     * 按uid添加联系人到黑名单
     */
    const val ACTION_ADD_TO_BLACK_LIST_WITH_UID = "addToBlackListWithUid"

    const val ACTION_GET_PHONE_CONTACT_LIST = "getPhoneContactList"

    /**
     * 获取支持的支付平台
     */
    const val ACTION_GET_PAY_SUPPORT_TYPE = "getPaySupportPlatform"

    const val ACTION_GET_PLATFORM_INFO = "getPlatformInfo"

    /**
     * 打开钱包
     */
    const val ACTION_OPEN_WALLET = "openWallet"

    const val ACTION_GET_CONTACT_INFO = "getContactInfo"

    /**
     * 电量变化
     */
    const val ACTION_POWER_CHANGE = "powerChange"

    /**
     * 发送短信
     */
    const val ACTION_SEND_SMS = "sendSMS"

    /**
     * 分享图片到朋友圈
     */
    const val ACTION_SHARE_IMG_TO_MOMENTS = "shareImgToMoments"

    /**
     *   获取最新位置
     */
    const val ACTION_GET_LAST_LOCATION = "getLastLocation"

    /**
     * 获取位置
     */
    const val ACTION_GET_LOCATION = "getLocation"

    /**
     * 选择地址
     */
    const val ACTION_SELECT_LOCATION = "selectLocation"

    /**
     * 显示地址
     */
    const val ACTION_SHOW_LOCATION = "showLocation"

    /**
     * 获取好友列表
     */
    const val ACTION_GET_FRIENDS_LIST = "getFriendsList"

    /**
     * The value has a "get" prefix that the name omits; actionUrl on the next line is a different
     * value from webUrl above.
     */
    const val ACTION_CHAT_INFO = "getChatInfo"
    const val ACTION_ACTION_URL = "actionUrl"

    const val ACTION_SELECT_SEND_FRIENDS = "selectSendFriends"

    const val ACTION_APPLY_FRIEND = "applyFriendRequest"

    const val ACTION_SHARE = "share"

    /**
     * requestGatewayApi here and requestApi below are two separate actions, as are share above and
     * shareLink below.
     */
    const val ACTION_GW_API = "requestGatewayApi"

    const val ACTION_API = "requestApi"

    const val ACTION_SHARE_LINK = "shareLink"

    /** 支付 */
    const val ACTION_PAY = "pay"

    /** 会员支付 */
    const val ACTION_VIP_PAY = "vipPay"
}
