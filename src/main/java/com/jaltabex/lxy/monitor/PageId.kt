package com.jaltabex.lxy.monitor

//页面id枚举集合
object PageId {

    /**
     * Ids are grouped in blocks of a hundred per area: 1xx startup, 2xx login, 3xx main, 4xx web,
     * 5xx location, 6xx red packet and transfer, 7xx search, 8xx scan and QR, 9xx calls, 10xx
     * profile, 11xx settings, 12xx contacts and social, 13xx groups and circles, 14xx chat, 15xx
     * AI, 16xx moments, 17xx stories, 18xx stroll, 30xx media, 90xx developer tools. These are
     * const val, so callers compile the number in; changing a value takes effect only once the
     * callers are rebuilt.
     */
    const val WEB_MODULE = 401 //需要转内店并行页
    const val BROWSER = 402 //外跳
    const val LZHU_BROWSER = 403 //内店帮助中心，需要转内店串行页
    const val MAINTAB = 301 //主tab页
    const val EXTERNAL_SHARE = 302//分享页
    const val PUBLISH = 303 //发布页

    const val SPLASH_INIT = 101 //启动页
    const val SCREEN_AD = 102 //开屏广告
    const val INIT_DATA = 103//初始化数据
    const val LOGIN_MOBILE = 202//登录输入手机号
    const val LOGIN_SMS_VERIFY = 203//登录短信验证码验证
    const val LOGIN_AUTH = 201//one key
    const val LOGIN_COMPLETE_PROFILE=204//login 补充信息页面
    const val LOGIN_COUNTRY_CODE=205//login 选择国家code
    const val USERDETAIL = 1001 //个人中心，可修改个人信息
    const val USERDETAIL_NEW = 1002 //个人中心，可修改个人信息-性别
    const val PERSONINFO = 1003  //个人信息页面
    const val SELECT_GENDER = 1004  //选择性别
    const val MODIFY_INFO = 1005  // 编辑个人信息
    const val AVATAR_PREVIEW = 1006  //头像选择器
    const val ADDRESS_INFO = 1007 //地址页面
    const val BIND_ACCOUNT_RESULT = 1008 //绑定账号结果页
    const val PHOTOWALL = 1010//选择照片墙
    const val MY_PHOTOWALL = 1011 //相册主页
    const val PHOTOWALL_PREVIEW = 1012  //照片墙预览
    const val MODIFY_CONTACT_INFO = 1013//modify_contact个人信息页面
    const val IMPROVE_PROFILE = 1014//完善资料页面
    const val PAGE_QRCODE = 802 //转交被分享人 个人信息页面二维码
    /**
     * PAGE_SCAN_RESULT below also has the value 801, so an id of 801 alone cannot tell the scan
     * page from its result page.
     */
    const val PAGE_SCAN = 801 // 分享扫码
    //路由中的
    const val PAGE_SCAN_RESULT = 801 //扫码结果页面

    const val LOCATION_SELECT = 501 //位置选择
    const val LOCATION_VIEW = 502 //位置查看

    const val PAGE_RED_PUBLISH = 601 //发红包
    const val PAGE_RED_INFO = 602 //红包详情
    const val PAGE_RED_LIST = 603 //红包记录
    const val PAGE_TRANSFER_REMITTANCE = 604 //转账
    const val PAGE_TRANSFER_INFO = 605 //转账详情
    const val PAGE_TRANSFER_CERTIFICTION = 606 //转账认证
    const val PAGE_RED_PAY_RESULT = 607 //支付结果

    const val PAGE_VIDEO_CALL_SINGLE = 901 //单人音视频通话
    const val PAGE_VIDEO_CALL_GROUP = 902 //群音视频通话
    const val PAGE_VIDEO_CALL_GROUP_SELECT = 903 //群通话选择成员
    const val PAGE_VIDEO_CALL_POPUP = 904 //通话弹窗

    /**
     * 74 lies outside the 7xx search block, so a range check such as 700..799 will not match this
     * page.
     */
    const val PAGE_MSG_SEARCH_RESULT = 74 //消息搜索结果
    const val PAGE_SEARCH = 701 //搜索页面
    const val PAGE_SEARCH_USER = 702 //搜索用户
    const val PAGE_SEARCH_ONE_TYPE = 703 //搜索单一类型


    const val PAGE_ADD_CONTACT = 803 //添加朋友


    const val IMAGE_CROP = 3003  //图片裁剪
    const val IMAGE_CROP_NEW=3004
    const val MEDIA_PICK = 3002  //媒体选择
    const val PHOTO_VIEW = 3001  //图片预览页面
    const val FILE_DETAIL = 3007  //文件预览
    const val CAMERA = 3005  //自定义相机
    /**
     * Carries the same description as IMAGE_CROP but a separate id, so the two crop screens are
     * counted apart.
     */
    const val MEDIA_CROP = 3006  //图片裁剪
    const val FILE_SELECT = 3008  //文件选择器
    const val IMAGE_EDIT = 3009  //图片编辑器


    const val AGENT_GROUP = 1301//number agent 图文大群
    const val PAGE_GROUP_INIT = 1302  //群组初始化
    const val GROUP_DETAIL = 1303  //群详情
    const val CIRCLE_DETAIL = 1304  //件社群详情
    const val GROUP_LIST = 1305   //群列表
    const val GROUP_QR_CODE = 1306  //群二维码
    const val CIRCLE_QR_CODE = 1307  //件社群二维码
    const val GROUP_MEMBER_LIST = 1308  //群成员列表
    const val CIRCLE_MEMBER_LIST = 1309  //件社群成员列表
    const val GROUP_REVOKE_MEMBER = 1310  //被踢成员列表
    const val CIRCLE_NOTE_DETAIL = 1311  //件社群备注
    const val CIRCLE_EDIT_NOTE = 1312  //件社群备注编辑
    const val GROUP_CATE_SELECT = 1313   //群分类选择
    const val CIRCLE_EDIT_WELCOME = 1314 //件社群欢迎语
    const val CIRCLE_SELECT_TAG = 1315  //件社群标签
    const val CIRCLE_EDIT_DETAIL = 1316  //件社群详情编辑
    const val CIRCLE_APPLY = 1317  //件社群申请
    const val CIRCLE_MANAGER_LIST = 1318  //件社群管理员列表
    const val CIRCLE_AUTH = 1319//件社群认证
    const val CIRCLE_FORBIDDEN = 1320  //禁言
    const val CIRCLE_ADMINISTRATOR = 1321 //管理员
    const val MY_CIRCLE_LIST = 1322 //件社群列表
    const val CIRCLE_SHARE_POSTER = 1323  //分享
    const val CIRCLE_PRIVILAGE = 1324 //权限
    const val CIRCLE_NOTE = 1325 //备注
    const val CIRCLE_EDIT_DESC = 1326 //编辑描述
    const val CIRCLE_NAME_SETTING = 1327 //名称设置
    const val CIRCLE_CREATE = 1328  //件社群创建
    const val CIRCLE_ADD_LOCATION = 1329 //添加位置
    const val CIRCLE_CATE_SELECT = 1330 //社群分类
    const val CIRCLE_CATE_EDIT = 1331 //社群分类编辑
    const val CIRCLE_GROUP_REMARK = 1332 //创建社群好友备注
    const val CIRCLE_LAUNCH_CREATE = 1333  // 发起创建
    const val CIRCLE_CATE_NAME = 1334 // 件社群分类名称
    const val CIRCLE_NAME_MODIFY = 1335 // 件社群编辑名称
    const val CIRCLE_BLACK_LIST = 1336 // 件社群黑名单
    const val CIRCLE_LABEL = 1337 // 件社群标签
    const val CIRCLE_JOIN_SETTING = 1338//: "件社群入群设置
    const val CIRCLE_ASSISTANT = 1339//: "件社群助手"
    const val CIRCLE_ADD_TOOL = 1340//: "件社群添加工具"
    const val CIRCLE_APP = 1341 //件社群appstore
    const val CIRCLE_CHOOSE_SEARCH_FUN = 1342
    const val CIRCLE_FIND = 1343 //件社群发现群
    const val CIRCLE_MY_GROUP = 1344 //我加入的群列表
    const val CIRCLE_SEARCH = 1345 //搜索
    const val CIRCLE_TOOL = 1346 //工具
    const val CIRCLE_TOOL_INPUT = 1347 //工具输入
    const val GROUP_MEMBER_SELECT = 1348
    const val GROUP_NAME = 1349 // : "群昵称"

    const val PAGE_SETTING = 1101//设置页
    const val  PAGE_SETTING_ACCOUNT= 1102//账号与安全
    const val PAGE_SETTING_NOTIFY = 1103 //消息通知
    const val  PAGE_SETTING_CHAT= 1104//消息
    const val PAGE_SETTING_PRIVACY = 1105 //隐私
    const val PAGE_SETTING_COMMON = 1106 //通用
    const val PAGE_SETTING_NO_DISTURB = 1107 //消息免打扰
    const val PAGE_SETTING_PERMISSION_MANAGER = 1108 //权限管理
    const val PAGE_SETTING_CLEAN_STORAGE = 1109 //清理空间
    const val PAGE_SETTING_BLACK_LIST = 1110
    const val PAGE_SETTING_ADD_METHOD = 1111 //添加方式
    const val PAGE_SETTING_TEENAGERS_MODE = 1112 //青少年模式
    const val PAGE_SETTING_TEENAGERS_MODE_PSW = 1113 //青少年模式密码管理
    const val  PAGE_SETTING_SQL_RECOVERY= 1114 //sql恢复
    const val  PAGE_SETTING_REAL_NAME_AGREEMENT= 1115 //实名认证协议
    const val  PAGE_SETTING_REAL_NAME= 1116 //实名认证
    const val  PAGE_SETTING_REAL_NAME_SUCCESS= 1117
    const val  PAGE_SETTING_ABOUT= 1118 //关于
    const val  PAGE_SETTING_NOTIFICATIONSOUND= 1119 //私信消息通知铃声
    const val PAGE_NET_UNAVAILABLE = 1121 //网络不可用
    const val PAGE_PERMISSION_HUAWEI_BOOT_GUIDE = 1122 //华为自启动引导
    const val PAGE_PERMISSION_BOOT_BACKGROUND_OVERLAY = 1123 //自启动、后台及悬浮窗权限



    /**
     * The 90xx block holds only developer and test screens.
     */
    const val PAGE_DEV_KIT = 9001 //开发者工具
    const val PAGE_TEST= 9002 //测试页
    const val PAGE_BACK_PORTAL= 9003 //回开发者工具
    const val PAGE_MMKV_TEST= 9004 //mmkv性能测试工具
    const val PAGE_STRICT_CANARY= 9005 //stricktmode


    const val CHATTER = 1401//聊天fragment
    const val CHAT_INFO = 1402 //聊天 InfoFragment
    const val SERVICE_DETAIL = 1403//号卡聊天服务详情
    const val SERVICE_SETTINGS = 1404

    /**
     * 12xx is also used by the SN group and by the single entries at 1216 and 1219 further down;
     * check every group before picking a new 12xx value.
     */
    const val CONTACTLIST = 1201 //自定义导航通讯录fragment
    const val NEWFRIEND = 1202 //朋友界面
    const val PHONE_CONTACT = 1203 //通讯录绑定
    /**
     * MAY_KNOWN further down also has the value 1204, so these two pages carry the same id.
     */
    const val CONTACT_REQUEST_SEND = 1204//好友申请发送说明和卡片

    /**
     * These four share the 15xx block with the aiws ids further down (1514 to 1541); check both
     * groups before adding a 15xx value.
     */
    const val AI_CHAT_GIFT=1512//礼物页面
    const val AI_CHAT_GUARD=1513 //聊天list守护
    const val AI_CHAT_POP=1511//AI角色
    const val AI_INTIMATE=1510//亲密度详情

    const val STROLL_MAIN = 1800 //闲逛主页面
    const val STROLL_ACCOUNT = 1801 //闲逛 账户
    const val STROLL_MY_FOLLOWS = 1802 //闲逛关注页面
    const val STROLL_MY_INTERACTIONS = 1803 //闲逛消息
    const val STROLL_FANS = 1804 //闲逛粉丝页面
    const val STROLL_NOTICE = 1805 //闲逛通知
    const val STROLL_USER_PROFILE = 1806 //闲逛个人主页
    const val STROLL_EDIT_PROFILE = 1807 //编辑资料
    const val STROLL_SIMPLE_EDIT = 1808 //简易编辑
    const val STROLL_POST_DETAIL = 1809 //闲逛发布详情
    const val STROLL_VIDEO_IMMERSIVE = 1810 //闲逛视频沉浸式播放
    const val STROLL_PUBLISH = 1811 //闲逛发布
    const val STROLL_NEWBIE_GUIDE = 1812 //闲逛新手引导
    const val STROLL_SETTINGS = 1813 //闲逛设置
    const val STROLL_POST_VISIT_HISTORY = 1814 //闲逛访问记录页面
    const val STROLL_PUBLISH_MEDIA_BROWSER = 1815 //闲逛发布页--媒体选择

    /**
     * 14xx chat ids run from 1401 to 1418 but are spread over several groups in this file; check
     * all of them before picking a new one.
     */
    const val CHAT_PHOTO=1408
    const val PAGE_SEND_MESSAGE=1407//发送消息
    const val  PAGE_SELECT_SEND=1406//推荐页面
    const val  PAGE_SELECT_CONTACT=1405//选择收藏通讯录

    const val FAVORITE_EXPRESSION_MANAGER=1409//我的收藏管理器
    const val EXPRESSION_PREVIEW=1410//表情包预览包
    const val EXPRESSION_DETAIL=1411//表情包详情



    const val TEXT_MESSAGE=1412//表情、礼物集合
    const val GIFT_PLAY=1413//礼物动画


    const val CHAT_PLAY=1414//已收藏数据发送其他好友

    const val GREETINGS_THREADS=1415//短语列表
    const val FACE_TO_FACE=1416//面对面


    const val MOOD_DIALOG=1417//心情弹框
    const val MOOD_EDIT=1418//心情编辑


    /**
     * Negative values stand for no page rather than a screen: -1 when none applies, such as after
     * a crash, -2 when the app is in the background. New page ids must stay positive to keep clear
     * of them.
     */
    const val UNKNOWN = -1   //=> 无页面，例：AppCrash
    const val BACKGROUND = -2   //=> 切到后台
    /**
     * TAB_ values 0 to 9 identify the bottom navigation tab; 2, 5 and 6 are not assigned. They
     * stay below 74, the smallest page id, so the two scales never overlap.
     */
    const val TAB_NONE = 0  // 无一级导航
    const val TAB_THREADS = 1  //  一级导航消息 （im）
    const val TAB_CONTACTS = 3  // 一级导航通讯录
    const val TAB_MINE = 4  // 一级导航个人
    const val TAB_DISCOVER = 7  // 一级导航发现
    const val TAB_STROLL = 8 ////  一级导航闲逛
    const val TAB_UNDEFINE = 9 //  一级导航未定义

    const val NEARBY_GREETING = 1216// 附近问候页面

    const val LOW_DEAL_RECOMMEND=1219//低价推荐广播页



    //SN
    const val REVERSE_ONEKEY = 1210
    const val STRANGER_ONEKEY = 1209
    const val LINK_MOBILE = 1208

    const val INVITE_DETAIL = 1207 //邀请详情

    const val INVITE_PHONE_CONTACT = 1206 //邀请通讯录
    const val RECOMMEND_LITTLE_SEC = 1205//推荐小秒友

    /**
     * Same value as CONTACT_REQUEST_SEND.
     */
    const val MAY_KNOWN = 1204//可能认识的人

    const val FAMILIAR_ONEKEY = 1211//fuhaoka one key

    const val SUPER_STAR = 1212 //超级明星
    const val USER_VISITOR = 1213 //访客
    const val WANT_MEET = 1214 //想看看
    const val PEOPLE_NEARBY = 1215//附近的人
    const val EXPOSE_CARD = 1217//暴露卡片
    const val WANT_MEET_GREETING = 1218//想看看问候

    const val HOBBIES_TAG=1220//我的爱好

    const val INVITE_FRIENDS=1221//邀请好友

    const val ONEKEY_GENDER=1222//性别选择

    const val DRESS_UP=1223//装扮页面

    const val PEOPLE_RADAR=1225 //用户雷达

    const val USER_VISIT=1226//用户访客页面

    /**
     * 朋友圈页面集合
     */
    const val MOMENT_TIMELINE = 1601 //朋友圈时间线
    const val MOMENT_UNREAD = 1602 //朋友圈未读消息
    const val MOMENT_FULL_TEXT = 1603 //朋友圈全文
    const val MOMENT_DETAIL = 1604 //朋友圈详情
    const val MOMENT_PHOTO_VIEW = 1605 //朋友圈图片预览
    const val MOMENT_COMMENT = 1606 //朋友圈评论

    /**
     * 动态页面集合
     */
    const val STORY_MAIN = 1701 //动态首页
    const val STORY_PUBLISH = 1702 //动态 发布
    const val STORY_TOPIC = 1703 //话题详情
    const val STORY_LIKE_LIST = 1704 //点赞列表
    const val USER_STORY_LIST = 1705 //个人动态列表
    const val STORY_DETAIL = 1706 //动态详情
    const val STORY_MY_VISIT = 1707 //我的访客
    const val STORY_FOCUS_AND_FANS = 1708 //关注/粉丝
    const val STORY_MESSAGE = 1709 //动态消息
    const val STORY_MEDIA_PICK = 1710 //动态媒体选择
    const val STORY_PINNED = 1711 // 动态置顶


    //aiws
    const val AI_AGENT_LIST = 1522//列表
    const val AI_AGENT_SQUARE = 1521//广场
    const val AI_AGENT_INFO = 1523
    const val AI_AGENT_INTRO = 1524 //ai 伙伴自我介绍
    const val AI_AGENT_TAG = 1525 //ai 伙伴我的标签
    const val AI_AGENT_FEED_LIST = 1526 //ai 伙伴动态列表
    const val AI_AGENT_FOLLOW_LIST = 1527 //ai 伙伴我的关注
    const val AI_AGENT_NOTICE = 1528 //ai 伙伴我的通知
    const val AI_AGENT_THREAD_LIST = 1529 //ai 伙伴会话列表
    const val AI_AGENT_CHATTER = 1530 //ai 伙伴会话
    const val AI_AGENT_MINE_DIGITAL_HUMAN = 1531 //ai 我的数字人
    const val AI_AGENT_CREATOR = 1532 //ai 我的创作
    const val AI_AGENT_CREATIONS = 1533 //ai 我的创作合集
    const val AI_AGENT_MINE_PUBLIC_ARTWORK = 1534 //ai 我的数字人公开作品
    const val AI_AGENT_LIKED_ARTWORK = 1535 //ai 我的数字人喜欢的作品
    const val AI_BOSOM_FRIEND_CIRCLE = 1536 //ai 数字人朋友圈
    const val AI_BOSOM_FRIEND_CIRCLE_ALBUM = 1537 //ai 数字人朋友圈 相册
    /**
     * Listed ahead of 1538; 1540 is not assigned.
     */
    const val AI_BOSOM_FRIEND_CIRCLE_VIDEO = 1539 //ai 数字人朋友圈 视频
    const val AI_AGENT_FIND_FRIEND = 1538 //ai 找朋友
    const val MBTI_CHAT = 1541 //ai MBTI 推荐好友关注
    const val AI_BEN_PKG_LIST = 1514 //ai 标签页
    const val AI_BEN_PKG_RES_LIST = 1515 //ai 素材列表页
    const val AI_BEN_PKG_RES_GALLERY=1516 //ai 素材图库页
    const val AI_GROUP_PHOTO =1517 //ai 主页选择人参与拍照
    const val AI_GROUP_PHOTO_HISTORY=1518 //ai 合照历史


}
