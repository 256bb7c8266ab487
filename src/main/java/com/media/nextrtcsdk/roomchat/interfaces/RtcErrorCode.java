/*
 * Holds the SDK's int error codes as named constants in disjoint ranges, so a code alone shows its
 * source. 0 is success; 1 to 27 are room-creation errors from the web service; 100 to 108 are
 * setup errors around ids, keys, configuration and HTTP; 501 to 538 are SDK, permission, network
 * and media-server errors; 1001 is unknown. Each range is filled without gaps, though constants
 * are not always declared in numeric order.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

public class RtcErrorCode {

    /**
     * 0 is the only success value; every other constant here is an error.
     */
    public static final int RTC_ErrorCode_BASE_SUCC                         = 0;   //< SUCC
    /**
     * The 5xx block runs from 501 to 538 with no gaps. 502 and 512 are declared at its end rather
     * than in order.
     */
    public static final int RTC_ErrorCode_Timeout                           = 501; //< 请求超时
    public static final int RTC_ErrorCode_Kicked_Out                        = 503; //< 用户被 kicked_out该房间
    public static final int RTC_ErrorCode_CANNOT_INITIALIZATED_TWICE        = 504; //< SDK 无法重复初始化
    public static final int RTC_ErrorCode_WRONG_APPKEY                      = 505; //< APPKEY 填写错误
    public static final int RTC_ErrorCode_WRONG_APPID                       = 506; //< APPID 填写错误
    public static final int RTC_ErrorCode_WRONG_APPCONTEXT                  = 507; //< APPContext 不能为空
    public static final int RTC_ErrorCode_WRONG_AUDIOROUTE                  = 508; //< 音频路由错误
    public static final int RTC_ErrorCode_NO_RECODE_AUDIO_PERMISSION        = 509; //< 没有录音权限
    public static final int RTC_ErrorCode_NO_CAMERA_PERMISSION              = 510; //< 没有视频采集权限
    public static final int RTC_ErrorCode_WRONG_CAMERA_CAPTURER             = 511; //< 视频采集device打开失败
    //媒体服务中的错
    public static final int RTC_ErrorCode_RTCID_NOT_EXIST                   = 513; //< Rtcid 不存在
    public static final int RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST              = 514; //< Media Opaqueid不存在
    /**
     * The number in the name is the server status 458, but the constant's value is 515. Always
     * compare against the constant, never the number in its name.
     */
    public static final int RTC_ErrorCode_MEDIA_NO_SUCH_SESSION_458         = 515; //< 458 No_Such_Session
    public static final int RTC_ErrorCode_LOGING_MEDIASERVER_TIMEOUT        = 516; //< 登入Login Mediaserver time out
    public static final int RTC_ErrorCode_STREAM_ALREADY_PUBLISHED          = 517; //推流失败，流已经发布过
    public static final int RTC_ErrorCode_HttpQuery_ServerInfo_Failed        = 518; //< 从服务器获取关键信息错误
    public static final int RTC_ErrorCode_Wrong_MediaServer_Info             = 519; //< 获取到的业务和媒体服务器地址和端口错误
    //权限错
    public static final int RTC_ErrorCode_NO_SCREEN_SHARE_PERMISSION        = 520; //< 没有屏幕共享视频采集权限
    public static final int RTC_ErrorCode_PERMISSION_TYPE_UNDEFINED         = 521; //< 权限类型未定义

    /**
     * Same pattern: 428 maps to 522 and 434 to 523, and further down 455 maps to 526 and 459 to
     * 533.
     */
    public static final int RTC_ErrorCode_NO_SUCH_FEED_428                  = 522; //< 428 No_Such_Feed
    public static final int RTC_ErrorCode_ALREADY_PUBLISHED_434             = 523; //< 434 Already_Published
    /**
     * 524 and 525 name a reconnection in progress rather than a final failure.
     */
    public static final int RTC_ErrorCode_MEDIASERVICE_RECONNECTING         = 524; //< MediaService Reconnecting
    public static final int RTC_ErrorCode_WEBGATESERVICE_RECONNECTING       = 525; //< WebGateService Reconnecting，发生断网时网关正在重连
    public static final int RTC_ErrorCode_NO_SUCH_MOUNTPOINT_STREAM_455     = 526; //< 455: NO_SUCH_MOUNTPOINT_STREAM
    public static final int RTC_ErrorCode_AUDIENCE_CANNOT_PUBLISH           = 527; //< Audience无法Publish
    /**
     * Named after Java exception types, but these are plain int codes; nothing in this class ties
     * them to the exceptions.
     */
    public static final int RTC_ErrorCode_NetworkErrorException             = 528;
    public static final int RTC_ErrorCode_UnknownHostException              = 529;
    public static final int RTC_ErrorCode_NETWORK_UNCONNECTED                = 530; // 网络未连接
    public static final int RTC_ErrorCode_PUBLISH_ON_MEDIASERVER_FAILED     = 531; //PUBLISH失败
    public static final int RTC_ErrorCode_SUBSCRIBE_ON_MEDIASERVER_FAILED   = 532; //SUBSCRIBE 失败

    public static final int RTC_ErrorCode_NO_SUCH_HANDLE_459                = 533; //459 No_Such_Handle
    public static final int RTC_ErrorCode_PUBLISH_FAILED                    = 534; //发布失败
    public static final int RTC_ErrorCode_AUDIO_DISABLED_PHONE_CALLING      = 535; //手机正在通话
    public static final int RTC_ErrorCode_AUDIO_DISABLED_PHONE_RINGING      = 536; //手机正在响铃
    public static final int RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED           = 537; //设置音量失败
    public static final int RTC_ErrorCode_UNSUPPORT_SET_LOCAL_AUDIO_VOLUME  = 538; //不支持设置本地音量
    public static final int RTC_ErrorCode_NO_CAMERA_PUBLISHER               = 512; //没有摄像头发布者
    public static final int RTC_ErrorCode_HttpResponse_ParseError           = 502; //服务器返回格式有误
    //web创建房间返回结果错误列表
    public static final int RTC_ErrorCode_ADD_USER_ERROR                      = 1; //webos中新增user到room中失败
    public static final int RTC_ErrorCode_INVITED_LIST_ERROR                  = 2; //invitedList为空，
    public static final int RTC_ErrorCode_MCU_RES_SYS_ERROR                   = 3; //创建房间资源失败
    public static final int RTC_ErrorCode_ROOM_NOT_EXIST_ERROR                = 4; //目标房间不存在
    public static final int RTC_ErrorCode_FINDUSER_OR_KEY_ERROR               = 5;   //找不到指定userkey
    public static final int RTC_ErrorCode_USER_STATUS_ERROR                   = 6;
    public static final int RTC_ErrorCode_REACH_ROOM_LIMIT_ERROR              = 7;   //创建房间时，达到房间上限
    public static final int RTC_ErrorCode_ROOM_TOKEN_ERROR                    = 8;
    public static final int RTC_ErrorCode_ROOM_GROUP_CALL_EXIST               = 9;
    public static final int RTC_ErrorCode_ROOM_TYPE_ERROR                     = 10;    //会议类型不对
    public static final int RTC_ErrorCode_CREATE_ROOM_SYS_ERROR               = 11;
    public static final int RTC_ErrorCode_CHATROOM_REDIS_ERROR                = 12;
    public static final int RTC_ErrorCode_USER_NO_PERMISSION_ERROR            = 13;
    public static final int RTC_ErrorCode_TARGET_USER_NO_EXIST_ERROR          = 14;
    public static final int RTC_ErrorCode_MUTE_USER_TYPE_ERROR                = 15;
    public static final int RTC_ErrorCode_KICK_USER_TYPE_ERROR                = 16;
    public static final int RTC_ErrorCode_USER_EXIST_ERROR                    = 17;
    public static final int RTC_ErrorCode_REACH_USER_LIMIT_ERROR              = 18;
    public static final int RTC_ErrorCode_MEMPOOL_FULL_ERROR                  = 19;
    public static final int RTC_ErrorCode_CREATE_ROOM_TAG_NOT_SUPPORT        = 20;   //不支持的房间tag
    public static final int RTC_ErrorCode_GET_TURN_ERROR                      = 21;

    public static final int RTC_ErrorCode_RTC_COMMON_ERROR                    = 22;     //无法邀请自己这种异常
    public static final int RTC_ErrorCode_JANUS_HANDLER_NOT_EXIST             = 23;
    public static final int RTC_ErrorCode_UPDATE_ROOMCONFIG_TYPE_ERROR        = 24;
    public static final int RTC_ErrorCode_UPDATE_ROOMCONFIG_DURATION_ERROR    = 25;
    public static final int RTC_ErrorCode_REGISTER_RTCID_ERROR                = 26;
    public static final int RTC_ErrorCode_ROOM_SERVER_NOT_WORK_ERROR          = 27; //服务端没有任何可用服务器

    /**
     * Declared out of order (107, 103, 100, 101, ...), but every value from 100 to 108 appears
     * exactly once.
     */
    public static final int RTC_ErrorCode_CHATROOM_USERCFG_NOT_EXIST          = 107; //< 获取NextRtc 配置 NULL
    public static final int RTC_ErrorCode_CREATE_RTCID_ERROR                  = 103; //< 获取NextRtc Id 返回失败
    public static final int RTC_ErrorCode_ROOM_TAG_NOT_MATCH                  = 100; //房间tag不一致
    public static final int RTC_ErrorCode_RTC_JANUS_TIMEOUT                   = 101; //JANUS 创建超时
    public static final int RTC_ErrorCode_APPID_APPKEY_ERROR                  = 102; //APPID APPKEY 不对
    public static final int RTC_ErrorCode_GET_RTCID_ERROR                     = 104; //获取RTCID 错误：
    public static final int RTC_ErrorCode_HTTP_ARG_ERROR                      = 105; //HTTP ARG 错误：
    public static final int RTC_ErrorCode_HTTP_ENV_ERROR                      = 106; //HTTP ENV 错误：
    public static final int RTC_ErrorCode_HTTP_CONNECT_FAILED                 = 108; //WEB CONNECT 错误
    
    /**
     * Catch-all that lies outside every other range.
     */
    public static final int RTC_ErrorCode_Unknown                             = 1001; //未知错误
}
