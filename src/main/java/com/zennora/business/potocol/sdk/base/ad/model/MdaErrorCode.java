package com.zennora.business.potocol.sdk.base.ad.model;

/**
 * 错误码
 */
public class MdaErrorCode {

    /**
     * 未知异常
     */
    public static final int UN_KNOWN = 101;

    /**
     * 策略请求-错误码
     */
    public static final int STRATEGY_EMPTY = 201;   //没策略
    /**
     * The numbers in a group are not contiguous; 202 is not defined in this class. Each value must
     * stay unique, because these are plain ints and nothing stops two names from sharing one.
     */
    public static final int SDK_NOT_IMPLEMENT = 203;   //未初始化SDK
    public static final int SDK_FORBID_BY_CONFIG = 204;   //mapping配置中屏蔽SDK

    /**
     * 策略请求-HTTP错误码
     */
    public static final int STRATEGY_REQUEST_TIME_OUT = 401;       //请求超时
    /**
     * 402 means the server answered with no data. That differs from 201, which means no strategy
     * is available at all.
     */
    public static final int STRATEGY_EMPTY_ONLINE = 402;           //服务端无数据
    public static final int STRATEGY_PARSE_ERROR = 403;            //策略解析异常
    public static final int STRATEGY_REQUEST_ERROR = 404;          //请求策略 exception

    /**
     * 请求广告源广告错误码
     */
    public static final int AD_REQUEST_TIME_OUT = 811;        //广告源请求超时
    public static final int AD_REQUEST_NO_FILL = 812;         //广告源没有广告
    /**
     * One code covers several different empty or failed source responses, so the value alone does
     * not say which condition occurred.
     */
    public static final int SENSE_CALLBACK_TYPE_ERROR = 813;  //广告源 data为空 || matcher[]为空 || code!=0 || seatBid为空


    /**
     * 显示广告错误码
     */
    public static final int NO_SHOW_NO_ACTIVITY = 1211;             //没有活动activity
    public static final int NO_SHOW_SPLASH_NO_CONTAINER = 1212;     //开屏广告没有传入container
    public static final int NO_SHOW_BY_PLATFORM_CALLBACK = 1213;    //广告源未执行displayCallback onAdShow
    public static final int NO_SHOW_AD_EXPIRE = 1214;               //广告已过期

    /**
     * 客户端过滤
     */
    public static final int AD_FILTER_BY_PKG_NAME = 8201;    //包名过滤
    public static final int AD_FILTER_BY_SENSITIVE_WORD = 8202;  //敏感词过滤
    public static final int AD_FILTER_BY_HOST_URL = 8203; //黑名单过滤
    public static final int AD_FILTER_BY_LOW_PRICE = 8204;  //低价过滤
    public static final int AD_FILTER_BY_EXCEPTION_PRICE = 8205;  //异常价格过滤
    public static final int AD_FILTER_BY_CSJ_SHOW_IDS = 8206;  //穿山甲广告二次校验
    public static final int AD_FILTER_BY_SENSITIVE_LIB = 8207;  //敏感词库过滤
    /**
     * This shares the package-name wording with 8201 but is a separate value, so the two must not
     * be treated as the same filter.
     */
    public static final int AD_FILTER_BY_PACKAGE_NAME_REPEAT = 8208;  //包名过滤
    public static final int AD_FILTER_BY_MATERIAL_TYPE = 8209;  //广告类型过滤
    public static final int AD_FILTER_BY_DEEPLINK = 8210;  //deeplink过滤
    public static final int AD_FILTER_BY_PACKAGE_NAME_WHITE = 8211;  //包名白名单过滤
    public static final int AD_FILTER_BY_GDT_VIDEO = 8212;  //广点通视频过滤
    public static final int AD_FILTER_BY_REPEAT_AD_INTERACTION = 8213;  // 重复的播放结果上报是否拦截
    public static final int AD_FILTER_BY_NOT_FIT_CONDITION = 8214;    //属于条件过滤
    public static final int AD_FILTER_BY_CALLBACK_FILTER = 8215;   //属于加载过滤
    public static final int AD_FILTER_BY_BUDGET_BLACK_LIST = 8216; //黑名单
    public static final int AD_FILTER_BY_BUDGET_SDK_TYPE = 8217; //sdk_type
    public static final int AD_FILTER_BY_BUDGET_ACTION_TYPE = 8218; //action_type

    /**
     * 场景全部被过滤
     */
    public static final int SCENE_ALL_FILTER_BY_MATERIAL = 625;
    /**
     * 625–628 sit right after the node-only range 618–624. A new 6xx code must avoid both ranges.
     */
    public static final int SCENE_ALL_FILTER_BY_PRICE = 626;
    public static final int SCENE_ALL_FILTER_BY_MATERIAL_OR_PRICE = 627;

    /**
     * 场景广告全部广告返回时无广告
     */
    public static final int SCENE_CALLBACK_NO_FILL = 628;

    /**
     * ADX竞价错误码
     */
    public static final int BID_FAIL_BY_LOW_FLOOR_PRICE = 911;    //bid price lower than floor
    public static final int BID_FAIL_BY_OTHER_PLATFORM_PRICE = 912;       //bid price lower than other platform
    public static final int BID_FAIL_BY_PRICE_LEVEL = 913;    //bid price lower than menkan price
    public static final int BID_FAIL_AD_RESPONSE_TIMEOUT = 914;       //ad response timeout
    public static final int BID_FAIL_ADX_RESPONSE_WITHOUT_AD = 915;       //ADX response without ad
    public static final int BID_FAIL_ADX_NO_DOWNLOAD_MT = 916;       //Not found download MT
    public static final int BID_FAIL_ADX_DOWNLOAD_MT_FAIL = 917;       //Download MT local file fail
    public static final int BID_FAIL_REPLACED = 918;       //Replaced
    public static final int BID_FAIL_MATERIAL_NO_READY = 919;       //Material no ready
    public static final int BID_FAIL_CACHE_EXPIRE = 920;       //ad cache expire
    /**
     * 921 covers a bid exactly at the floor, while 911 covers a bid below it. Both count as a lost
     * bid.
     */
    public static final int BID_FAIL_BY_EQUAL_FLOOR_PRICE = 921;    //bid price equal floor
    public static final int BID_FAIL_ITB_FAILED = 922;    // itb request failed
    public static final int BID_FAIL_BY_FREQUENCY_CAP = 923;    // bid frequency Cap

    /**
     * 预览相关错误码,算bid_fail
     */
    public static final int BID_FAIL_BY_PREVIEW = 924;    // preview error

    /**
     * code权限错误码
     */
    public static final int BID_FAIL_BY_TOO_MANY_RESPONSE = 925;  // code 权限单位时间频次超限

    /**
     * 提前过滤统计错误码
     */

    public static final int INVENTORY_F_VIP = 9601;             //lock scene, vip
    /**
     * The 96xx codes cover filtering done before any request is made, and are distinct from the
     * 82xx client filters applied to returned ads.
     */
    public static final int INVENTORY_F_TEENAGER = 9602;        //lock scene, teenager
    public static final int INVENTORY_F_NEW_USER = 9603;        //lock scene, new user
    public static final int INVENTORY_F_FREQUENCY_LIMIT = 9604; //lock scene, frequency limit
    public static final int INVENTORY_F_SMALL_SCENE = 9605;     //lock code,scene back flow
    public static final int INVENTORY_F_SCENE_FUNCTION_CLOSE = 9606;//scene function close
    public static final int INVENTORY_F_NOT_IN_WHITELIST = 9607;    //AbtestConfig not in whitelist
    public static final int INVENTORY_F_EXPERIMENT_LIMIT = 9608;    //AbTestConfig is experiment
    public static final int INVENTORY_F_SPLASH_FIRST_LAUNCH = 9609;    // Splash - first launch
    public static final int INVENTORY_F_INTER_INTERCEPT = 9610;   // Interstitial ad intercept
    public static final int INVENTORY_F_SPLASH_TEENAGER_NETWORK = 9611;   // Splash - streaming mode
    public static final int INVENTORY_F_ADX_WIN_NETWORK = 9612;   // ADX winning bid, but network is not available
    public static final int INVENTORY_F_SPLASH_CLOSE_NETWORK = 9613;   // splash config - network is not available
    public static final int INVENTORY_F_SDK_CLOSE_NETWORK = 9614;   // sdk config - network is not available


    /**
     * 代码位全部交互超时定制错误码，仅针对code上报
     */
    public static final int SCENE_NO_AD_WRONG_CONTAINER = 618; //没有广告-传入容器不对时，node
    /**
     * 618–624 are reported only for the code slot. 602 and 615–617 below are reported for both
     * scene and code slot.
     */
    public static final int SCENE_NO_AD_STRATEGY = 619; //没有广告-策略问题，node
    public static final int SCENE_PARAMS_EMPTY = 620; //没有广告-参数不对，node
    public static final int SCENE_SDK_MANAGER_EXCEPTION = 621; //没有广告-sdkManager 异常，node
    public static final int SCENE_REQUEST_NO_FILL_IN_TIME = 622; //没有广告-时机返回无广告，node
    public static final int SCENE_REQUEST_TIME_OUT_ALL = 623; //没有广告-全部超时，node
    public static final int SCENE_REQUEST_TIMEOUT_OR_NO_FILL_ALL = 624; //没有广告-全部无广告 或 超时，node

    /**
     * 代码位全部交互超时定制错误码，场景和代码位都上报
     */
    public static final int SCENE_NETWORK_UNAVAILABLE = 602; //没有广告-无网络，scene
    /**
     * 603–614 are not defined here, so 615 directly follows 602.
     */
    public static final int SCENE_CLOSE = 615; //没有广告-场景，scene
    public static final int SCENE_NEW_USER = 616; //没有广告-新用户，scene
    public static final int SCENE_FREQUENCY = 617; //没有广告-频控，scene
}
