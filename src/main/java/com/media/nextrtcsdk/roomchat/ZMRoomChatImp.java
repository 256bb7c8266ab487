/*
 * Java front end for the native room-chat engine. A static block loads the two JNI libraries once
 * and records success in mLibLoaded. Each wrapper checks that flag, directly or through
 * setParameter; if loading failed it logs and returns a sentinel (-1, 0, null or nothing),
 * otherwise it forwards its arguments to the matching native method. One shared instance is
 * created by getZMRoomChatImp and torn down by freeZMRoomChatImp, which destroys the room and then
 * releases. Some wrappers first push values through setParameter, or pick between two protocol
 * variants of a native call.
 */
package com.media.nextrtcsdk.roomchat;

import android.view.Surface;

import androidx.annotation.NonNull;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.ZMRtcSessionInfo;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.msgevent.RtcMsgEventMgr;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

public class ZMRoomChatImp implements IZMRoomChat {
    private static final String TAG = "@@@ZMRoomChatImp";

    /**
     * Set false by the static block when either library fails to load. Every wrapper checks it
     * because calling any native method below without its library throws UnsatisfiedLinkError. It
     * starts true, so a successful load needs no write.
     */
    private static boolean mLibLoaded = true;

    static {
        try {
            // Loaded in this order. A failure in the first load skips the second, and either
            // failure ends in the same catch.
            System.loadLibrary("NRNetworkEngine");
            System.loadLibrary("NRRoomChatJni");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            mLibLoaded = false;
            NRS_LogUtil.e(TAG, "SDK load fail!");
        }
    }

    /**
     * Volatile, so the unlocked read in getZMRoomChatImp sees an object fully constructed and
     * published under the class lock.
     */
    public static volatile ZMRoomChatImp mZMRoomChatImpSDK = null;
    /**
     * Synchronized on the class, like the creation block, so freeing never runs at the same time
     * as locked creation. It destroys the room before releasing native state, then clears the
     * field so the next getZMRoomChatImp constructs and sets up a new instance. Does nothing when
     * no instance exists.
     */
    public static synchronized void freeZMRoomChatImp() {
        if (mZMRoomChatImpSDK != null) {
            mZMRoomChatImpSDK.destroyRoom();
            mZMRoomChatImpSDK.release();
            mZMRoomChatImpSDK=null;
        }
    }
    /**
     * Double-checked locking. The first read skips the lock once an instance exists. The second
     * read, inside the lock, stops two threads that both saw null from constructing two instances.
     */
    public static ZMRoomChatImp getZMRoomChatImp() {
        ZMRoomChatImp inst = mZMRoomChatImpSDK;
        if(inst == null) {
            synchronized (ZMRoomChatImp.class) {
                inst = mZMRoomChatImpSDK;
                if(inst == null) {
                    inst = new ZMRoomChatImp();
                    mZMRoomChatImpSDK = inst;
                }
            }
        }

        return inst;
    }

    /**
     * Static, so it works without an instance. Returns null when the libraries failed to load,
     * otherwise the native result for the room string.
     */
    public static String genKey13(String room) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeGenkey13(room);
    }

    /**
     * When loading failed, the object is still created but nativeSetup is skipped. Being public,
     * the constructor also lets callers build instances besides the shared one.
     */
    public ZMRoomChatImp() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeSetup(this, NRS_RTCParameters.bEnableLog);
    }

    @Override
    public int init(int appId, long userId, String token,  RtcMsgEventMgr mgr) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        // Render setup runs first with the fixed version 9 and its result is ignored. Only
        // nativeInit's result is returned, so a render setup failure does not show in the return
        // value.
        nativeRenderInit(9);
        return nativeInit(appId, userId, token, mgr);
    }

    @Override
    public void release() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeRelease();
    }

    @Override
    public void destroyRoom() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeDestroyRoom();
    }

    public void sendMessageDirectly(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeSendMessageDirectly(msg);
    }

    /**
     * Argument order maps eventAction to the native parameter named option and command to the one
     * named jsonstr.
     */
    public void updateRtcState(String rtcId, String eventAction, String command) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeUpdateRtcState(rtcId, eventAction, command);
    }

    public void setCMDConfig(String cmd, int value) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeSetCMDConfig(cmd, value);
    }

    @Deprecated
    public int loginToVoipCmdChannel() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeLoginToVoipCmdChannel();
    }
    /**
     * Unlike the deprecated int variant, this one takes the user id and returns the native String,
     * or null if loading failed.
     */
    public String loginToVoipCmdChannel2(long userId) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeLoginToVoipCmdChannel2(userId);
    }
    public int unLoginToVoipCmdChannel() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeUnloginToVoipCmdChannel();
    }

    public int loginToVoipNotifyChannel() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeLoginToVoipNotifyChannel();
    }
    public int unLoginToVoipNotifyChannel() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeUnloginToVoipNotifyChannel();
    }

    /**
     * Picks the native builder by protocol: nativeGetNotifyMsg1015 when
     * NRS_RTCParameters.useNewProtocal() is true, otherwise nativeGetNotifyMsg. Both take the same
     * four arguments.
     */
    public String getNotifyMsg(int cmd, long session_id, int reason, String note) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        if(NRS_RTCParameters.useNewProtocal()){
            return nativeGetNotifyMsg1015(cmd, session_id, reason, note);
        }else{
            return nativeGetNotifyMsg(cmd, session_id, reason, note);
        }

    }

    /**
     * Same protocol switch as getNotifyMsg; sessionInfo reaches the native parser as a plain
     * Object. Returns 0, not -1, when loading failed.
     */
    public int parseNotifyMsg(String msg, ZMRtcSessionInfo sessionInfo) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return 0;
        }
        if(NRS_RTCParameters.useNewProtocal()){
            return nativeParseNotifyMsg1015(msg, sessionInfo);
        }else{
            return nativeParseNotifyMsg(msg, sessionInfo);
        }

    }

    @Override
    public int parseIncomingMessage(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeParseIncomingMessage(msg);
    }

    @Override
    @Deprecated
    public void setNetworkArea(String areaCode) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeSetNetworkArea(areaCode);
    }

    /**
     * Add, remove and get all key on session_id and go straight to native code. No Java-side map
     * is kept here.
     */
    public int rtcChannelMgrAdd(long session_id, NextRtcChannel channel) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeRtcchannelMgrAdd(session_id, channel);
    }

    public int rtcChannelMgrRemove(long session_id) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeRtcchannelMgrRemove(session_id);
    }

    public NextRtcChannel rtcChannelMgrGet(long session_id) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeRtcchannelMgrGet(session_id);
    }

    public void enablePrintLog(Boolean enable){
        // parameter 15: print log switch
        setParameter(15, enable);
    }
    /**
     * A null value returns 0 without reaching native code, so enablePrintLog(null) has no effect.
     * Other values go to nativeSetParameter as Object; for example, the ints from the join and
     * calling methods are auto-boxed to Integer. Returns 0 both when loading failed and for null.
     */
    public int setParameter(int key, Object value) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return 0;
        }
        if(value == null){
            return 0;
        }else{
            return nativeSetParameter(key, value);
        }


    }


    /**
     * Returns -1 only for a failed library load; otherwise it returns whatever nativeStartVoip
     * reports.
     */
    public int startVoip() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeStartVoip();
    }

    public int renderProvideCameraFrame(long session_id, byte[] frame, int width, int height,
                                               int rotation_degree, boolean is_flip, long timestamp) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeRenderProvideCameraFrame(session_id, frame, width, height, rotation_degree,
                is_flip, timestamp);
    }

    /**
     * The Surface is passed on typed as Object, matching the native declaration.
     */
    public int renderUpdateVideoSurface(int level, long session_id, Surface surface) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeRenderUpdateVideoSurface(level, session_id, surface);
    }

    public void finish() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativefinish();
    }

    /**
     * Creates a room without inviting anyone. t, the resolution and maxconnection pass through
     * unchanged, and the native String result is returned, or null if loading failed.
     */
    public String createRoomOnly(int t, int xres, int yres, int maxconnection) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeCreateRoom(t, xres, yres, maxconnection);
    }

    /**
     * Writes the sizes to keys 2 and 3 before joining so the native join sees them. For example,
     * xres 1280 and yres 720 set key 2 to 1280 and key 3 to 720, then nativeJoinRoomWithToken
     * runs. setParameter's results are ignored, so the join proceeds even if they return 0.
     */
    public String joinRoomWithToken(@NonNull long appId, @NonNull long roomid,
                                             long userId, boolean publish, int xres, int yres) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        // parameters 2 and 3: max resolution width and height
        setParameter(2,xres);
        setParameter(3,yres);
        return nativeJoinRoomWithToken(appId, roomid, userId, publish);
    }

    /**
     * Same two-key step as joinRoomWithToken, then joins using the key string alone.
     */
    public String joinRoomWithKey(@NonNull String key, int xres, int yres) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        setParameter(2,xres);
        setParameter(3,yres);
        return nativeJoinRoomWithKey(key);
    }

    public void leaveRoom(String msg, int reason) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeLeaveRoom(msg, reason);
    }

    /**
     * The whole long array of user ids is passed to native code in one call, together with the
     * content string.
     */
    public String inviteUsers(String content, long[] array) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeInviteUsers(content, array);
    }

    public String broadCast(String content, String from) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeBroadCast(content, from);
    }

    public String uniCast(String content, long user, String from) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeUniCast(content, user, from);
    }

    public String mute(String content, boolean mute) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeMute(content, mute);
    }

    public String cameraOn(String content, boolean open) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeCameraOn(content, open);
    }

    /**
     * enableScreenShare and disableScreenShare both call nativeScreenShareOn, differing only in
     * the boolean.
     */
    public String enableScreenShare(String content) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeScreenShareOn(content, true);
    }

    public String disableScreenShare(String content) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeScreenShareOn(content, false);
    }

    public void inComingMessage(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeIncomingMessage(msg);
    }

    /**
     * Stores xinfo in key 2 and alpha in key 3 through setParameter, the same keys the join
     * methods write. It then converts callingtype to its index for the native call. A null
     * callingtype throws NullPointerException before any native call, but only after keys 2 and 3
     * are written.
     */
    public String createRoomAndCalling(CallingType callingtype, int roomType, long roomid,
                                       long[] invitelist, int maxconn, int xinfo, int alpha) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        setParameter(2,xinfo);
        setParameter(3,alpha);
        return nativeCreateRoomAndCalling(callingtype.getIndex(), roomType, roomid, invitelist,
                maxconn);
    }

    public void timeout(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeTimeout(msg);
    }

    public void refuse(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeRefuse(msg);
    }

    public void busy(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return;
        }
        nativeBusy(msg);
    }

    /**
     * Returns the native stats String for the given content; rtcStatsClear is the matching reset
     * and returns an int status.
     */
    public String getRtcStats(String content) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeGetRtcStats(content);
    }

    public int rtcStatsClear() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeRtcStatsClear();
    }

    public int netConnected() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeNetConnected();
    }

    public int netDisconnected() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeNetDisconnected();
    }

    /**
     * Uses the second send variant with type 1. enableJanuseChannel and setJanuseConfig likewise
     * pass 1 as janus_or_grpc, so all three use the same selector value. Returns 0, not -1, when
     * loading failed.
     */
    public int sendJanuseMessageDirectly(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return 0;
        }
        return nativeSendMessageDirectly2(msg,1);
    }

    public String janusAction(String jsonstr) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeJanusAction(jsonstr);
    }

    public String enableJanuseChannel(boolean enable) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeEnableWSChannel(enable,1);
    }
    /**
     * Logs through Logger instead of NRS_LogUtil when loading failed, and returns 0 in that case.
     */
    public int setJanuseConfig(String jsonstr, int value) {
        if (!mLibLoaded) {
            Logger.e(TAG, "SDK load fail!");
            return 0;
        }
        return nativeSetWSConfig(jsonstr, value,1);
    }
    public int getRoomlist() {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeGetRoomlist();
    }

    /**
     * All five capture values go to native code in one call; no range checks are made here.
     */
    public int setVideoCaptureInfo(int xres, int yres, int framerate, int bitrate, int fmt) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return -1;
        }
        return nativeSetVideoCaptureInfo(xres, yres, framerate, bitrate, fmt);
    }

    public String parseHttpRequestMsg(String msg) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return null;
        }
        return nativeParseHttpRequestMsg(msg);
    }

    /**
     * All eight arguments pass straight through, in the same order, to nativeUpdateRtcStateV3.
     */
    public void updateRtcStateV3(String option, String rtc_session_id, String roomId, String userIds,String room_token,
                                 int create_time, int call_mode, String ext) {
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return ;
        }
        nativeUpdateRtcStateV3(option,rtc_session_id,roomId,userIds,room_token,create_time,call_mode,ext);
    }

    /**
     * Unlike most wrappers, the native int result is dropped, so callers cannot see it; the same
     * holds for setNotifyConfigWithJson.
     */
    public void setNotifyConfig(String jsonstr, int value){
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return ;
        }

        nativeSetNotifyConfig(jsonstr,value);
    }

    public void setNotifyConfigWithJson(String js){
        if (!mLibLoaded) {
            NRS_LogUtil.e(TAG, "SDK load fail!");
            return ;
        }
        nativeSetNotifyConfigWithJson(js);
    }


    /**
     * The declarations below are bound through JNI to the libraries loaded in the static block.
     * Calling one after a failed load throws UnsatisfiedLinkError, which is why each wrapper
     * checks mLibLoaded first. nativeSetup receives this instance and the log flag from the
     * constructor.
     */
    public native void nativeSetup(Object rtcsession_weak_this, boolean enable_log);

    public native int nativeInit(int appid, long user_key, String app_signature, Object event_mgr);

    public native int nativeDestroyRoom();

    public native int nativeLeaveRoom(String url, int reason);

    public native String nativeInviteUsers(String content, long[] invite_list);

    public native String nativeCreateRoom(int t, int xres, int yres, int maxconn);

    /**
     * Called only after joinRoomWithToken has written the resolution keys.
     */
    public native String nativeJoinRoomWithToken(long appid, long roomid, long userid, boolean publish);
    public native String nativeJoinRoomWithKey(String key);

    private native String nativeGetRtcStats(String url);

    private native int nativeRtcStatsClear();

    private native int nativeNetConnected();

    private native int nativeNetDisconnected();

    public native int nativeSendMessageDirectly(String msg);
    /**
     * The ntype argument selects the channel; sendJanuseMessageDirectly passes 1.
     */
    public native int nativeSendMessageDirectly2(String msg, int ntype);

    public native int nativeSetCMDConfig(String cmd, int value);

    private native int nativeUpdateRtcState(String rtc_session_id, String option, String jsonstr);

    private native int nativeUpdateRtcStateV3(String option,
                          String rtc_session_id,
                          String roomId,
                          String userIds,
                          String room_token,
                          int create_time,
                          int call_mode,
                          String ext);




    public native String nativeCreateRoomAndCalling(int callingtype, int roomType, long roomid,
                                                     long[] invitelist, int maxconn);

    public native String nativeScreenShareOn(String userid, boolean on);

    public native String nativeCameraOn(String url, boolean on);

    public native String nativeMute(String msg, boolean mute);

    public native String nativeBroadCast(String content, String from);

    public native String nativeUniCast(String content, long user, String from);

    public native void nativeIncomingMessage(String msg);

    @Deprecated
    public native int nativeSetNetworkArea(String area_code);

    public native int nativeSetParameter(int key, Object obj);

    public native int nativeRefuse(String url);

    public native int nativeBusy(String url);

    public native int nativeTimeout(String url);

    public native void nativeRelease();

    private native int nativeStartVoip();

    /**
     * janus_or_grpc selects the channel. The wrappers in this class always pass 1, here and in
     * nativeSetWSConfig.
     */
    public native String nativeEnableWSChannel(boolean enable, int janus_or_grpc);

    public native int nativeSetWSConfig(String cmd, int value, int janus_or_grpc);

    private native int nativeGetRoomlist();

    private native int nativeRtcchannelMgrAdd(long session_id, Object obj);

    private native int nativeRtcchannelMgrRemove(long session_id);

    /**
     * Returns the channel object straight from native code; the wrapper also returns null when
     * loading failed.
     */
    private native NextRtcChannel nativeRtcchannelMgrGet(long session_id);

    public native String nativeJanusAction(String jsonstr);

    public native int nativefinish();

    /**
     * Called from init with version 9 before nativeInit.
     */
    public native int nativeRenderInit(int version);

    public native int nativeRenderUninit();

    public native int nativeRenderProvideCameraFrame(long session_id, byte[] yuvframe,
                                                      int width, int height, int degree,
                                                      boolean flip, long timestamp);

    public native int nativeRenderUpdateVideoSurface(int level, long session_id, Object surface);

    /**
     * Static native, so genKey13 can call it without an instance. It still needs the libraries
     * loaded by the static block.
     */
    public static native String nativeGenkey13(String room);

    public native String nativeParseHttpRequestMsg(String msg);

    /**
     * leaveRoom takes an int reason, not this enum, and nothing in this class converts between
     * them.
     */
    public enum LeaveRoomReason {
        USER_CLIENT_NOUSE,
        USER_CLIENT_TIMEOUT,
        USER_CALL_CLSOED,
        SERVER_CALL_TIMEOUT;
    }

    /**
     * Used by getNotifyMsg when the new protocol is off; nativeGetNotifyMsg1015 is used when it is
     * on. nativeParseNotifyMsg and its 1015 form are paired the same way in parseNotifyMsg.
     */
    public native String nativeGetNotifyMsg(int notify_type, long session_id, int reason, String note);
    private native int nativeSetVideoCaptureInfo(int xres, int yres, int framerate, int bitrate, int fmt);
    public native int nativeParseNotifyMsg(String msg, Object obj);
    public native int nativeParseIncomingMessage(String msg);

    /**
     * Backs loginToVoipCmdChannel2 and returns a String, unlike the deprecated int variant below.
     */
    public native String nativeLoginToVoipCmdChannel2(long user_id);
    @Deprecated
    public native int nativeLoginToVoipCmdChannel();
    public native int nativeUnloginToVoipCmdChannel();

    public native int nativeLoginToVoipNotifyChannel();
    public native int nativeUnloginToVoipNotifyChannel();

    public native String nativeGetNotifyMsg1015(int notify_type, long session_id, int reason, String note);
    public native int nativeParseNotifyMsg1015(String msg, Object obj);
    public native int nativeSetNotifyConfig(String msg, int vale);
    public native int nativeSetNotifyConfigWithJson(String msg );

}
