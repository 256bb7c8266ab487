/*
 * Keeps the SDK's process-wide configuration in static fields that the host app sets through
 * static setters and that other SDK code reads through matching getters. The app id given to
 * setAppid fixes the project type, and the project type can override the server type. The
 * environment checks (isRelease, isDev, isDebug, isDebug2) and the shared uiDefine all depend on
 * that server type. setServerType re-runs uiDefine.updateConfig, so the app id should be set first
 * for the UI flags to match. The audio level is saved to preferences, the hardware echo-cancel
 * choice is read from them, and getSdkJsonString gathers most settings into one JSON summary for
 * the log.
 */
package com.media.nextrtcsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.media.nextrtcsdk.common.serverinfo.CallNotifyServerInfo;
import com.media.nextrtcsdk.common.serverinfo.WebgateServerInfo;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.MD5Util;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.common.utils.Utils;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.commandAll.RtcCmdv2;
import com.media.nextrtcsdk.roomchat.webrtc.janus.LocalPreferCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one set of values; the nested
 * UIDefine objects hold the only per-instance state.
 */
public class NRS_RTCParameters {
    public final static String SERVER_TYPE_RELEASE = "release";
    public final static String SERVER_TYPE_DEV = "dev";
    public final static String SERVER_TYPE_DEBUG = "debug";
    public final static String SERVER_TYPE_DEBUG2 = "debug2";
    public final static String SERVER_TYPE_DEBUG3 = "debug3";
    public final static String SERVER_TYPE_V_CHAT_DEMO = "vchatdemo";
    public final static String SERVER_TYPE_VA_CHAT_DEMO = "vachatdemo";

    private final static String TAG = NRS_RTCParameters.class.getSimpleName();

    /**
     * Recording flag read and written through enableRecord and getEnableRecord; it is
     * package-visible, so code in the same package can also change it directly.
     */
    static boolean bEnableRecord = false;

    /**
     * Project style; isVChat, isVAChat, isIMChat and isLXChat each test for one value, and
     * isVAChat is the one that matches demo_chat.
     */
    public static enum PROJECT_TYPE {
        v_chat,
        demo_chat,
        lx_chat,
        im_chat,
    }

    //项目风格
    private static PROJECT_TYPE projectType=PROJECT_TYPE.lx_chat;

    public static boolean isVChat(){
        return projectType == PROJECT_TYPE.v_chat;
    }

    public static boolean isVAChat(){
        return projectType == PROJECT_TYPE.demo_chat;
    }

    public static boolean isIMChat(){
        return projectType == PROJECT_TYPE.im_chat;
    }

    public static boolean isLXChat(){
        return projectType == PROJECT_TYPE.lx_chat;
    }

    // 用户自己填写的值
    private static long gUserid = 0;
    ;
    // rtc sdk内部可能有用到
    public static String key_13 = "";
    // rtc sdk内部可能有用到
    private static long rtcid = 0;
    // rtc sdk内部可能有用到 暂时可不填写
    private static long rtckey = 0;
    private static int gAppId = 0;
    public static int KouXin_APPID = 21000; //注册中心的appid，无需修改
    private static String appkey = "";
    private static String gUserName = "";
    private static int gRoomIcon = 0;
    public static String gSupportTags = "1001, 2001";
    private static boolean gLongPolling = false;
    private static String sdkVersionExt = "";

    // 自定义一些信息，用于一些业务有关系的添加进去
    private static String userextension;
    private static String appName;

    public static String appUrl = "zenchat://activity/init";
    private static boolean enableInternalCallnotify = false;
    private static boolean useNativeNotify = false;  //使用原生通知，不使用媒体服务器通知

    private static String serverType = SERVER_TYPE_RELEASE;
    //无需手工设置，由rtc sdk 处理
    private static String mNetarea = "";  //所在服务器大区或国家
    private static String mFakeNetarea = "";  //伪装服务器大区或国家
    private static String mPlatformType = "android";

    private static boolean m_b_flash_roomlist = false;

    /**
     * Fixed answer with no setting behind it, so callers that branch on it always take the
     * new-protocol path.
     */
    public static boolean useNewProtocal() {
        return true;
    }

    /**
     * Noise suppression follows the echo-cancellation decision exactly, so one stored preference
     * controls both.
     */
    public static boolean useHWNS() {
        return useHWAEC();
    }

    /**
     * 是否使用硬件回声消除，未设置时由SDK内部判断
     */
    public static boolean useHWAEC() {
        // The stored value is an ordinal of TRIPLE_STATE under the Rtcinfo scene, defaulting to
        // Undefined. It is used as an array index, so a stored number outside the enum's range
        // throws instead of falling back. Undefined leaves the choice to the device check,
        // Disabled gives false, and any other state gives true.
        int iTmp = SDKEnums.TRIPLE_STATE.values()[NRS_SPUtil.getInt(NRS_SPUtil.SCENE.Rtcinfo, "key_use_hardware_aecns", SDKEnums.TRIPLE_STATE.Undefined.ordinal())].ordinal();
        if(iTmp == SDKEnums.TRIPLE_STATE.Undefined.ordinal()){
            if(DeviceUtils.isAtLeastAndroid11_QCom()){
                return true;
            }else {
                return false;
            }
        }else if(iTmp == SDKEnums.TRIPLE_STATE.Disabled.ordinal()){
            return false;
        }
        return true;
    }

    /**
     * Only the first context is kept; later calls are ignored while ContextHolder already holds
     * one, so the context cannot be swapped through this method.
     */
    public static void setAppContext(Context context) {
        if (ContextHolder.getContext() == null) {
            ContextHolder.init(context);
        }
    }

    public static Context getAppContext() {
        return ContextHolder.getContext();
    }

    public static void setEnableInternalCallnotify(boolean enableInternalCallnotify) {
        NRS_RTCParameters.enableInternalCallnotify = enableInternalCallnotify;
    }

    public static boolean getEnableInternalCallnotify() {
        return enableInternalCallnotify;
    }

    public static boolean getEnableMqProtocol() {
        return false;
    }

    /**
     * Hands the URL string straight to the CallNotifyServerInfo singleton, which is also where
     * getNotify and getSdkJsonString read the notify address from.
     */
    @Deprecated
    public static void setNotify(String urls) {
        CallNotifyServerInfo.getInstance().setUrls(urls);
    }

    public static String getNotify() {
        return CallNotifyServerInfo.getInstance().getUrls();
    }

    public static void setUseNativeNotify(boolean use) {
        NRS_RTCParameters.useNativeNotify = use;
    }

    public static boolean getUseNativeNotify() {
        return NRS_RTCParameters.useNativeNotify;
    }

    @Deprecated
    public static void setWebgate(String urls) {
        WebgateServerInfo.getInstance().setUrls(urls);
    }

    public static String getWebgate() {
        return WebgateServerInfo.getInstance().getUrls();
    }

    /**
     * Besides storing the id, this picks the project type: 1 gives v_chat, 1000 gives lx_chat,
     * 2000 gives im_chat, 0 gives demo_chat, and any other id gives lx_chat. For example,
     * setAppid(0) makes isVAChat true, so getServerType then reports vachatdemo whatever
     * setServerType stored. It does not refresh uiDefine, so call it before setServerType.
     */
    public static void setAppid(int appid) {
        gAppId = appid;
        switch (appid) {
            case 1:
                projectType = PROJECT_TYPE.v_chat;
                break;
            case 1000:
                projectType = PROJECT_TYPE.lx_chat;
                break;
            case 2000:
                projectType = PROJECT_TYPE.im_chat;
                break;
            case 0:
                projectType = PROJECT_TYPE.demo_chat;
                break;
            default:
                projectType = PROJECT_TYPE.lx_chat;
                break;
        }
    }

    public static int getAppid() {
        return gAppId;
    }

    public static void setRoomIcon(int icon) {
        gRoomIcon = icon;
    }

    public static int getRoomIcon() {
        return gRoomIcon;
    }

    public static void setLongPolling(boolean bLong) {
        gLongPolling = bLong;
    }

    public static boolean getLongPolling() {
        return gLongPolling;
    }

    /**
     * Setting the rtc id also derives key_13 from the id's decimal text through
     * ZMRoomChatImp.genKey13, which keeps the two in step; assigning key_13 directly would break
     * that link.
     */
    public static void setRtcid(final long id) {
        rtcid = id;
        key_13 = ZMRoomChatImp.genKey13(String.valueOf(id));
    }

    public static long getRtcid() {
        return rtcid;
    }

    public static void setRtckey(long key) {
        rtckey = key;
    }

    public static long getRtckey() {
        return rtckey;
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static void setFlashRoomlist(boolean b_flash_roomlist) {
        m_b_flash_roomlist = b_flash_roomlist;
    }

    public static boolean getFlashRoomlist() {
        return m_b_flash_roomlist;
    }

    public static void setSDKVersionExt(String ext) {
        sdkVersionExt = ext;
    }

    /**
     * The version name is the fixed base followed by whatever suffix setSDKVersionExt stored; an
     * empty suffix leaves the base unchanged.
     */
    public static String getSDKVersionName() {
        try {
            String name = "1.8.19" + sdkVersionExt;
            return name;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * getAppVersion also returns this string, so the reported app version is this SDK build
     * string.
     */
    public static String getSDKVersionSimpleString() {
        try {
            String name = "nextrtcsdk-flutter-1.8.19.260211.1011" + " "
                    + "2602111011" + " "+ "release";
            return name;
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getSDKVersion() {
        return "nextrtcsdk-flutter 1.8.19.260211.1011 240314 202602111011 release";
    }

    /**
     * Stores the environment and immediately reapplies the UI flags. uiDefine.updateConfig reads
     * getServerType, which ignores this value for v_chat and demo_chat projects.
     */
    public static void setServerType(String type) {
        serverType = type;
        if (uiDefine != null) {
            uiDefine.updateConfig();
        }
    }

    /**
     * The project type wins over the stored type: demo_chat reports vachatdemo and v_chat reports
     * vchatdemo, so only lx_chat and im_chat projects see the value passed to setServerType.
     * isRelease, isDev, isDebug and isDebug2 all compare against this result.
     */
    public static String getServerType() {
        if (isVAChat()) {
            return SERVER_TYPE_VA_CHAT_DEMO;
        } else if (isVChat()) {
            return SERVER_TYPE_V_CHAT_DEMO;
        } else {
            return serverType;
        }
    }

    /**
     * Compares against the effective server type; with the default release value and an lx_chat
     * project this is true.
     */
    public static boolean isRelease() {
        return getServerType().equals(SERVER_TYPE_RELEASE);
    }

    public static boolean isDev() {
        return getServerType().equals(SERVER_TYPE_DEV);
    }

    public static boolean isDebug() {
        return getServerType().equals(SERVER_TYPE_DEBUG);
    }

    public static boolean isDebug2() {
        return getServerType().equals(SERVER_TYPE_DEBUG2);
    }

    public static void setAppUrl(final String url) {
        appUrl = url;
    }

    public static String getAppUrl() {
        return appUrl;
    }

    public static void setUserName(final String name) {
        gUserName = name;
    }

    /**
     * Joins the stored name to the device name with a dot, so a name of "user" becomes "user."
     * followed by the device name; an unset name still yields a leading dot.
     */
    public static String getUserName() {
        return gUserName + "." + DeviceUtils.getDeviceName();
    }

    /**
     * Setting the app name also writes the SDK version to the log on every call.
     */
    public static void setAppName(final String name) {
        appName = name;

        NRS_LogUtil.i(TAG, "sdk version:" + getSDKVersion());
    }

    /**
     * Null is mapped to an empty string, so callers such as getSdkJsonString never receive null.
     */
    public static String getAppName() {
        if (appName == null) {
            return "";
        } else {
            return appName;
        }
    }

    public static String getAppVersion() {
        return getSDKVersionSimpleString();
    }

    /**
     * Relies on setAppContext having been called; with no context held, getAppContext returns null
     * and this call throws a NullPointerException.
     */
    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * Always reports success. The value is stored as given, null included, and feeds getLocalUuid.
     */
    public static boolean setUserextension(final String value) {
        userextension = value;
        return true;
    }

    public static String getUserextension() {
        return userextension;
    }

    public static void setUserid(final long id) {
        gUserid = id;
    }

    public static long getUserid() {
        return gUserid;
    }

    /**
     * The id is derived from the user id's decimal text and the user extension, so changing either
     * through setUserid or setUserextension changes the result.
     */
    public static String getLocalUuid() {
        String uuid =MD5Util.genUuid(String.valueOf(getUserid()), getUserextension());
        return uuid;
    }

    public static void setRtpforward(final String uid) {
        rtpforwardUid = uid;
    }

    /**
     * True only when the rtp-forward uid set through setRtpforward parses as a long equal to the
     * current user id. For example, "1024" with user id 1024 gives true, while null, "abc" or a
     * number too large for a long gives false.
     */
    public static boolean isStreamingPlugin() {
        if (rtpforwardUid == null) {
            return false;
        }

        long streamingUid = 0;
        try {
            streamingUid = Long.parseLong(rtpforwardUid);
        } catch (NumberFormatException e) {
            return false;
        }

        return streamingUid == gUserid;
    }

    /**
     * 设置媒体编码参数, 默认：null-auto
     **/
    private static VideoEncoderConfiguration videoEncoderConfiguration = null;
    /**
     * Stored as given and returned unchanged by the getter; null, the default, means automatic
     * encoder settings.
     */
    public static void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration=configuration;
    }
    public static VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return videoEncoderConfiguration;
    }

    /**
     * Only sets the flag; genFake114 does not read it itself.
     */
    public static void enableFake114(boolean enable) {
        enabledFake114 = enable;
    }

    public static void enableRecord(boolean enable) {
        bEnableRecord = enable;
    }

    /**
     * Fixed answer, so WebRTC is reported as enabled in every configuration.
     */
    public static boolean enableWebrtc() {
        return true;
    }

    public static boolean getEnableRecord() {
        return bEnableRecord;
    }

    /**
     * Display switches for the call UI. The field values below are the defaults, and they stay in
     * force until updateConfig runs; in this class that happens only through setServerType.
     */
    public static class UIDefine {
        public enum UIStyle {
            V_chat,
            VX_chat
        };
        public UIStyle uiStyle = UIStyle.V_chat;
        /**
         * Participant limit; updateConfig never changes it, so it stays 9 unless set directly.
         */
        public int iMaxUser = 9;
        public boolean bShowToast = false;
        public boolean bShowWaitingIconForBob = false;
        public boolean bShowMeetingId = true;
        public boolean bShowMuteIcon = false;
        public boolean bShowUserName = false;
        public boolean bShowTalkingIcon = false;
        public boolean bShowTalkingBorder = false;
        public boolean bVideoEnable = true;
        public boolean bAnimation = false;
        public boolean bVideoPrivacy = true;
        public boolean bDebug = true;

        /**
         * Chooses a branch from the effective server type and overwrites the flags for that
         * environment. Each branch sets only the flags it names, so bShowToast and bVideoPrivacy
         * keep any value from an earlier call. A type that matches no branch, such as debug3,
         * leaves every flag untouched.
         */
        public void updateConfig() {
            Log.i(TAG, NRS_RTCParameters.projectType + " " + getServerType());

            if (isDev()) {
                bShowMeetingId = true;
                bShowMuteIcon = true;
                bShowUserName = true;
                bShowTalkingIcon = true;
                bVideoEnable = true;
                bAnimation = true;
                bDebug = true;
                uiStyle = UIStyle.VX_chat;
            }else if (isDebug() || isDebug2()) {
                bShowMeetingId = true;
                bShowMuteIcon = true;
                bShowUserName = true;
                bShowTalkingIcon = true;
                bVideoEnable = true;
                bAnimation = false;
                bDebug = false;

                uiStyle = UIStyle.VX_chat;

            } else if (isRelease()) {
                bShowMeetingId = true;
                bShowMuteIcon = true;
                bShowUserName = true;
                bShowTalkingIcon = true;
                bVideoEnable = true;
                bAnimation = false;
                bDebug = false;

                uiStyle = UIStyle.VX_chat;

                // In release, im_chat projects turn video privacy off, and no branch here turns it
                // back on.
                if(isIMChat()){
                    bVideoPrivacy = false;
                    bVideoEnable = true;
                }
            } else if (getServerType().equals(SERVER_TYPE_VA_CHAT_DEMO)) {
                bShowMeetingId = false;
                bShowMuteIcon = true;
                bShowUserName = true;
                bShowTalkingIcon = true;
                bVideoEnable = true;
                bAnimation = false;
                bDebug = false;
                bShowToast = true;

                uiStyle = UIStyle.V_chat;
            } else if (getServerType().equals(SERVER_TYPE_V_CHAT_DEMO)) {
                bShowMeetingId = false;
                bShowMuteIcon = true;
                bShowUserName = true;
                bShowTalkingIcon = true;
                bVideoEnable = true;
                bAnimation = false;
                bDebug = false;
                bShowToast = true;

                uiStyle = UIStyle.VX_chat;
            }
        }
    }

    /**
     * Single shared instance created at class load with the default flags; it is public and
     * mutable, so any code can alter the flags between updateConfig calls.
     */
    public static UIDefine uiDefine = new UIDefine();

    /**
     * The level is held in memory and also saved under the AudioParam scene as key_audio_quality.
     * The getter reads only the in-memory copy, which starts at 0 in each process.
     */
    public static void setAudioLevel(int level) {
        audio_level = level;

        NRS_SPUtil.saveValue(NRS_SPUtil.SCENE.AudioParam, "key_audio_quality", audio_level);
    }

    public static int getAudioLevel() {
        return audio_level;
    }

    private static int audio_level = 0;

    /**
     * Unlike the audio level, the video level is kept only in memory.
     */
    public static void setVideoLevel(int level) {
        video_level = level;
    }

    public static int getVideoLevel() {
        return video_level;
    }

    private static int video_level = 0;

    public static void setNetarea(String net) {
        mNetarea = net;
    }

    /**
     * A non-empty fake area overrides the real one: real "A" with fake "B" gives "B", and setting
     * the fake back to "" or null restores "A".
     */
    public static String getNetarea() {
        if (!TextUtils.isEmpty(mFakeNetarea))
            return getFakeNetarea();
        return getRealNetarea();
    }

    public static String getRealNetarea() {
        return mNetarea;
    }

    public static void setFakeNetarea(String net) {
        mFakeNetarea = net;
    }

    public static String getFakeNetarea() {
        return mFakeNetarea;
    }

    /*
     * android：安卓app，ios：IOS app，web：浏览器*/
    public static void setPlatformType(String type) {
        mPlatformType = type;
    }

    /**
     * Android and ios give app, and windows and mac give web. Anything else, including web, falls
     * back to app. A null platform type set through setPlatformType makes this throw.
     */
    public static String getPlatformMode() {
        if (mPlatformType.equals("android") || mPlatformType.equals("ios")) {
            return "app";
        } else if (mPlatformType.equals("windows") || mPlatformType.equals("mac")) {
            return "web";
        }
        return "app";
    }

    public static String getPlatformType() {
        return mPlatformType;
    }

    public static boolean bAnalyticsEnable = false;

    public static void setAnalyticsEnable(boolean enable) {
        bAnalyticsEnable = enable;
    }

    public static boolean bCameraShare = false;

    public static void setCameraShare(boolean enable) {
        bCameraShare = enable;
    }

    public static String rtpforwardUid = null;
    public static boolean enabledFake114 = false;
    public static boolean bEnableLog = false;

    /**
     * Builds a command 114 response locally with the given room id and return code 0. The media
     * server info is parsed from the local file custommediasinfo, and the command is then
     * serialised back to JSON.
     */
    public static String genFake114(long bobid) {
        RtcCmdv2 cmd114Info = new RtcCmdv2();
        cmd114Info.cmd = 114L;
        cmd114Info.roomid = bobid;
        cmd114Info.retcode = 0;
        String mediaserver = Utils.readLocalFile("custommediasinfo");
        cmd114Info.mediaserver = JsonTool.fromJson(mediaserver, MediaServerInfo.class);

        String resp = JsonTool.toJson(cmd114Info);
        return resp;
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the app's ApplicationInfo; any exception, such as having
     * no context set, yields false.
     */
    public static boolean isApkInDebugMode() {
        try {
            ApplicationInfo info = getAppContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Picks a log host from the effective server type. The three known environments share one
     * host, and any other type, including the demo types, gets an empty string.
     */
    public static String getLog4RtcUrl() {
        if (isDev())
            return "log-rtc.example";
        else if (isDebug() || isDebug2())
            return "log-rtc.example";
        else if (isRelease())
            return "log-rtc.example";

        return "";
    }

    public static void setClientAddress(String address) {
        clientIpAddress = address;
    }

    public static String getClientAddress() {
        return clientIpAddress;
    }

    /**
     * Holds the loopback address until setClientAddress is called; getSdkJsonString reports it
     * under net.
     */
    public static String clientIpAddress = "127.0.0.1";

    /**
     * Shared executor created at class load; it starts threads as tasks need them and reuses idle
     * ones, and nothing here shuts it down.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static boolean useSurfaceTextureRender = true;//使用surfacetexture作为webrtc渲染器
    //使用WebRTC系统音配置
    public static boolean audioSwitchEnabled = false;

    public static String getKey13() {
        return key_13;
    }

    /**
     * Gathers identity, app, network, capture codec, notify and webgate settings into one nested
     * JSON, then logs it and returns it. Child objects are attached to the parent before they are
     * filled, which works because the parent keeps the same object. Any exception during the build
     * makes the method return "unknown".
     */
    public static String getSdkJsonString() {
        String strJson="unknown";
        try {
            JSONObject jsonObject = new JSONObject();
            // The timestamp uses the device's default time zone and a two-digit year.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            Date time=new Date();
            jsonObject.put("time",timeFormat.format(time));
            jsonObject.put("sdkver", NRS_RTCParameters.getSDKVersion());
            jsonObject.put("platform", "android"+"."+DeviceUtils.getDeviceName());

            JSONObject idJson = new JSONObject();
            jsonObject.put("id", idJson);
            idJson.put("uid", NRS_RTCParameters.getUserid());
            idJson.put("rtcid", NRS_RTCParameters.getRtcid());
            idJson.put("rtckey", NRS_RTCParameters.getRtckey());

            JSONObject appJson = new JSONObject();
            jsonObject.put("app", appJson);
            appJson.put("name", NRS_RTCParameters.getAppName());
            appJson.put("id", NRS_RTCParameters.getAppid());
            appJson.put("key", NRS_RTCParameters.getAppkey());
            appJson.put("env", NRS_RTCParameters.getServerType());
            appJson.put("type", NRS_RTCParameters.getPlatformType());

            JSONObject netJson = new JSONObject();
            jsonObject.put("net", netJson);
            netJson.put("area", NRS_RTCParameters.getRealNetarea());
            netJson.put("ip", NRS_RTCParameters.getClientAddress());
            netJson.put("fakearea", NRS_RTCParameters.getFakeNetarea());

            JSONObject captureJson = new JSONObject();
            jsonObject.put("capture", captureJson);
            JSONObject camJson = new JSONObject();
            captureJson.put("camera", camJson);
            camJson.put("codec", LocalPreferCodec.getVideoPreferCodec());
            camJson.put("level", NRS_RTCParameters.getVideoLevel());

            JSONObject micJson = new JSONObject();
            captureJson.put("microphone", micJson);
            micJson.put("codec", LocalPreferCodec.getAudioPreferCodec());
            micJson.put("level", NRS_RTCParameters.getAudioLevel());

            JSONObject projJson = new JSONObject();
            captureJson.put("projection", projJson);
            projJson.put("videocodec", LocalPreferCodec.getProjectionVideoPreferCodec());
            projJson.put("videoRes", LocalPreferCodec.getProjectionVideoEncParam().getWidth()+"x"+LocalPreferCodec.getProjectionVideoEncParam().getHeight());
            projJson.put("videoFps", LocalPreferCodec.getProjectionVideoEncParam().videoFps);
            projJson.put("videoBitrate",LocalPreferCodec.getProjectionVideoEncParam().videoBitrate);
            projJson.put("videoMinBitrate",LocalPreferCodec.getProjectionVideoEncParam().minVideoBitrate);
            projJson.put("audio", LocalPreferCodec.getProjectionAudioPreferCodec());


            JSONObject notifyJson = new JSONObject();
            jsonObject.put("notify", notifyJson);
            notifyJson.put("ip", CallNotifyServerInfo.getInstance().getIpInfo().getIp());
            notifyJson.put("port", CallNotifyServerInfo.getInstance().getIpInfo().getPort());

            JSONObject webgateJson = new JSONObject();
            jsonObject.put("webgate", webgateJson);
            webgateJson.put("ip", WebgateServerInfo.getInstance().getIpInfo().getIp());
            webgateJson.put("port", WebgateServerInfo.getInstance().getIpInfo().getPort());

            // 日志中隐藏appkey
            appJson.put("key", "***");
            // The app key is masked only for this log line and restored before the returned string
            // is built, so the caller still receives the real key.
            NRS_LogUtil.i(TAG, "SdkJson:" + jsonObject.toString());
            appJson.put("key", NRS_RTCParameters.getAppkey());
            strJson=jsonObject.toString();
        } catch (Exception ex) {

        }
        return strJson;
    }

    /**
     * Defaults to 60 in whatever unit callers use; the setter stores values unchanged except for
     * the no-timeout marker.
     */
    private static int iServerConnectTimeout=60;
    public static int SERVE_RECONNECT_NO_TIMEOUT = -1;
    public static void setServerConnectTimeout(int millisecond){
        // -1 is turned into a very large timeout rather than stored, so getServerConnectTimeout
        // never returns -1 and callers need no special case for it.
        if(SERVE_RECONNECT_NO_TIMEOUT == millisecond) {
            iServerConnectTimeout = 999999999;
        }else {
            iServerConnectTimeout = millisecond;
        }
    }

    public static int getServerConnectTimeout(){
        return iServerConnectTimeout;
    }
    private static String wboURL="";
    public static void setWboUrl(String url){
        wboURL = url;
    }
    public static String getWboUrl(){
        return wboURL;
    }

    /**
     * Returns a fixed built-in server configuration as a JSON string with callnotify,
     * deviceconfig, httploggate, netarea, register, wbo and webgate entries; this method does not
     * parse it.
     */
    public static String getDefaultServerInfo(){
        return "{\"callnotify\":{\"url\":[{\"ip\":\"203.0.113.10\",\"port\":\"10323\"},{\"ip\":\"203.0.113.10\",\"port\":\"2199\"},{\"ip\":\"203.0.113.10\",\"port\":\"3569\"},{\"ip\":\"203.0.113.10\",\"port\":\"4880\"},{\"ip\":\"203.0.113.10\",\"port\":\"5465\"},{\"ip\":\"203.0.113.10\",\"port\":\"6580\"},{\"ip\":\"203.0.113.10\",\"port\":\"7145\"},{\"ip\":\"203.0.113.10\",\"port\":\"8368\"},{\"ip\":\"203.0.113.10\",\"port\":\"9602\"}]},\"deviceconfig\":null,\"httploggate\":{\"url\":[\"https://log-rtc-saas.example\"]},\"netarea\":\"CN-XX-XX-0100\",\"register\":{\"url\":[\"https://reg-rtc-saas.example\"]},\"wbo\":{\"url\":[\"https://wbo-rtc.example\"]},\"webgate\":{\"url\":[\"wss://wg-rtc-saas.example\"]}}";
    }
}
