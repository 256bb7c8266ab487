/*
 * Routes application calls and server events to per-conference NextRtcChannel objects, which
 * NextRtcEngine stores by channel id. createRtcChannel registers a channel with the engine and
 * records its id in channelList. setChannelId can move a channel from id 0 to its real id, and
 * destroy unregisters it. Single-channel calls look the channel up by id and do nothing, or return
 * a default, when no channel is registered. JSON events are parsed into RtcCmdv2 and routed by
 * their roomid field. The manager also remembers the last audio route it applied.
 */
package com.media.nextrtcsdk.roomchat;

import com.media.nextrtcsdk.common.AudioRouteDevice;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.roomchat.commandAll.RtcCmdv2;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.roominfo.Userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance is reached through getInstance, and most methods that change or walk
 * channelList are synchronized on it.
 */
public class NextRtcChannelMgr {
    /**
     * Created lazily by getInstance, with a second null check inside the class lock so that two
     * racing first callers still end up with one instance.
     */
    private static NextRtcChannelMgr channelMgr;


    /**
     * Remembers the last device passed to setAudioRoute, so resetBT can apply it again.
     */
    private AudioRouteDevice audioRoute = AudioRouteDevice.speaker;

    public static NextRtcChannelMgr getInstance() {
        if(channelMgr == null){
            synchronized (NextRtcChannelMgr.class) {
                if(channelMgr == null){
                    channelMgr = new NextRtcChannelMgr();
                }
            }
        }
        return channelMgr;
    }

    /**
     * The channel is stored in the engine under confid and its id is appended to channelList, so
     * fan-out methods such as muteLocalAudioStream reach it. Calling this twice with the same
     * confid appends the id twice.
     */
    public synchronized NextRtcChannel createRtcChannel(long accountid,long confid,int callingTimeoutsec,int recvTimeout) {
        NextRtcChannel channel = new NextRtcChannel(accountid, confid,callingTimeoutsec,recvTimeout);
        NextRtcEngine.getInstance().addRtcChannel(confid, channel);
        channelList.add(confid);
        return channel;
    }

    public synchronized void destroy(long channelId) {
        NextRtcEngine.getInstance().removeRtcChannel(channelId);
        // channelId is a primitive long, which cannot match remove(int), so it is boxed to Long
        // and removed by value, dropping the first matching entry.
        channelList.remove(channelId);
    }

    /**
     * Ids of the channels this manager created, in creation order. It is used only for operations
     * applied to every channel; lookups go through the engine.
     */
    List<Long> channelList = new ArrayList<Long>();

    /**
     * mute is inverted into a publish flag, so muteLocalAudioStream(true) calls
     * publishLocalAudio(false) on each listed channel. Ids the engine no longer knows are skipped,
     * and the result is 0 in every case.
     */
    public synchronized int muteLocalAudioStream(boolean mute)
    {
        for(Long id : channelList) {
            NextRtcChannel channel = getRtcChannel(id);
            if (channel != null)
                channel.publishLocalAudio(!mute);
        }

        return 0;
    }

    /**
     * Same inversion as muteLocalAudioStream, applied to the camera stream of every listed
     * channel.
     */
    public synchronized  int muteLocalCameraStream(boolean mute)
    {
        for(Long id : channelList) {
            NextRtcChannel channel = getRtcChannel(id);
            if (channel != null)
                channel.publishLocalCamera(!mute);
        }

        return 0;

    }

    public void callSubscribeStream(long channelid,ParticipantInfo user)
    {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null)
           channel.subscribeRemoteStream(user);
    }

    public void callPublishAudioStream(long channelid,boolean  publish)
    {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null)
           channel.publishLocalAudio(publish);
    }

    public void callPublishVideoStream(long channelid,boolean  publish)
    {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null)
            channel.publishLocalCamera(publish);
    }

    public synchronized void setRoomKey(long channelid,long roomKey)
    {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            channel.setRoomkey(roomKey);
        }
    }

    public void callCloseStream(long channelid,ParticipantInfo user)
    {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            channel.callCloseStream(user);
        }
    }

    /**
     * The raw JSON is parsed only to read roomid for routing, and the whole string is then passed
     * on so the channel can parse it again.
     */
    public synchronized void onChannelControlEvent(String str){
        RtcCmdv2 command = JsonTool.fromJson(str, RtcCmdv2.class);
        NextRtcChannel channel = getRtcChannel(command.roomid);
        if (channel != null)
            channel.onChannelControlEvent(str);
    }


    public void onCallingEvent(long channelid,int operator,int appcode){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            channel.onCallingEvent(operator,appcode);
        }
    }

    /**
     * Returns the channel's own result, or RTC_ErrorCode_Wrong_MediaServer_Info when no channel is
     * registered under channelId.
     */
    public int setServerInfo(long channelId,MediaServerInfoCollector info)
    {
        NextRtcChannel channel = getRtcChannel(channelId);
        if (channel!=null){
            return channel.setServerInfo(info);
        }
        return RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
    }

    public boolean startRtpForward(long channelId)
    {
        NextRtcChannel channel = getRtcChannel(channelId);
        if (channel!=null){
            channel.startRtpForward();
        }
        return false;
    }

    public boolean stopRtpForward(long channelId)
    {
        NextRtcChannel channel = getRtcChannel(channelId);
        if (channel!=null){
            channel.stopRtpForward();
        }
        return false;
    }




    /**
     * Returns null both for an unknown channel id and for a channel whose handler is unset.
     */
    public  INextRtcChannelEventHandler getRtcChannelEventHandler(long channelid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            return channel.getRtcChannelEventHandler();
        }
        return null;
    }
    public  void setRtcChannelEventHandler(long channelid,INextRtcChannelEventHandler handler){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            channel.setRtcChannelEventHandler(handler);
        }
    }

    public synchronized void callFinish(long channelid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel!=null){
            channel.callFinish();
        }
    }

    public  synchronized void roomTerminated(long channelid, long operator, long roomid,int reason){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            channel.getRtcChannelEventHandler().onRoomClosed(channel, operator, String.valueOf(roomid),reason);
        }
    }

    public  synchronized void onCallingRefused(long channelid,long userid, String msg,int appcode){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            channel.onCallingRefused(userid,msg,appcode);
        }
    }

    /**
     * 0 is returned for an unknown channel id, which callers cannot tell apart from a configured
     * timeout of 0. getCallingTimeout follows the same rule.
     */
    public  int getReceivingTimeout(long channelid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            return channel.getReceivingTimeout();
        }
        return 0;
    }

    public  int getCallingTimeout(long channelid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            return channel.getCallingTimeout();
        }
        return 0;
    }

    public  void callHangup(long channelid,int reason){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            channel.callHangup(reason);
        }
    }

    /**
     * Parsed only to read roomid; the channel receives the original JSON text.
     */
    public synchronized void onRoomInfoIncrementEvent(String data){
        RtcCmdv2 cmdv2 = JsonTool.fromJson(data,RtcCmdv2.class);
        long id = cmdv2.roomid;
        NextRtcChannel channel = getRtcChannel(id);
        if (channel != null)
            channel.onRoomInfoIncrementEvent(data);
    }

    public synchronized void onWebGateLiveAck(String data){
        RtcCmdv2 ack = JsonTool.fromJson(data, RtcCmdv2.class);

        NextRtcChannel channel = getRtcChannel(ack.roomid);
        // The flag is set only on a zero retcode; any other retcode leaves webgateIsAlive as it
        // was.
        if(channel != null && ack.retcode == 0) {
            channel.webgateIsAlive = true;
        }
    }


    /**
     * Notifies every listed channel that has a handler; channels without one are skipped. Always
     * returns 0.
     */
    public synchronized int onServiceDisabled(){
        for(Long id : channelList) {
            NextRtcChannel channel = getRtcChannel(id);
            if (channel != null) {
                if (channel.getRtcChannelEventHandler() != null) {
                    channel.getRtcChannelEventHandler().onServiceDisabled();
                }
            }
        }
        return 0;
    }

    public void updateWboInfo(String data){
        RtcCmdv2 cmdv2 = JsonTool.fromJson(data, RtcCmdv2.class);
        NextRtcChannel channel = getRtcChannel(cmdv2.roomid);
        if (channel != null) {
            channel.getRtcChannelEventHandler().onWboUpdated(channel,data);
        }
    }


    /**
     * The parsed roominfo is handed to the channel first. Its userlist is then logged with a
     * running index, for example "0:uid rtcid:..., status:...". A missing channel is only logged
     * as an error.
     */
    public void updateRoomInfo(String data){
        RtcCmdv2 cmdv2 = JsonTool.fromJson(data, RtcCmdv2.class);
        //updataRoomInfo
        long id = cmdv2.roomid;
        NextRtcChannel channel = getRtcChannel(id);
        if (channel != null){
            channel.onRoomInfoSyncEvent(cmdv2.roominfo);
            List<Userinfo>users = cmdv2.roominfo.userlist;
            if (users!=null) {
                int i = 0;
                for (Userinfo usr:users
                     ) {
                    NRS_LogUtil.i("updateRoomInfo2",i+":"+usr.uid+" rtcid:"+usr.rtcid+", status:"+usr.status);
                    i++;
                }
            }

        }else{
            NRS_LogUtil.e("updateRoomInfo2","cannot find channel("+id +" on updateRoomInfo ");
        }
    }

    /**
     * The participant's room id is turned into a string and parsed back as a long channel id. The
     * rtcid is converted the same way before it is passed with the feed id.
     */
    public   synchronized  void  onPublisherLost(ParticipantInfo paticipant) {
        NextRtcChannel channel = getRtcChannel(Long.valueOf(paticipant.getRoomId().toString()));
        if(channel != null)
        {
            channel.onPublisherLost(Long.valueOf(paticipant.getRtcid()),paticipant.getFeedid());
        }
    }

    /**
     * Passes only the sender ids and message fields of the parsed command, not the raw JSON.
     * onChannelBroadcastEvent does the same.
     */
    public  void onChannelUnicastEvent(String data){
        RtcCmdv2 cmdv2 = JsonTool.fromJson(data, RtcCmdv2.class);
        long id = cmdv2.roomid;
        NextRtcChannel channel = getRtcChannel(id);
        if (channel != null)
            channel.onChannelUnicastEvent(cmdv2.fromuserid,cmdv2.fromrtcid,cmdv2.message);
    }

    public  void onChannelBroadcastEvent(String data){
        RtcCmdv2 cmdv2 = JsonTool.fromJson(data, RtcCmdv2.class);
        long id = cmdv2.roomid;
        NextRtcChannel channel = getRtcChannel(id);
        if (channel != null)
            channel.onChannelBroadcastEvent(cmdv2.fromuserid,cmdv2.fromrtcid,cmdv2.message);
    }

    public   void onChannelUnicast(long channelid,int uid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel != null)
            channel.onChannelUnicast(uid);
    }


    public synchronized  void onJoinChannelSuccess(long channelid) {
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel != null)
            channel.onJoinChannelSuccess();
    }

    public synchronized  void onJoinChannelFailed(long channelid,int errorcode){
        NextRtcChannel channel = getRtcChannel(channelid);
        if (channel != null)
            channel.onJoinChannelFailed(errorcode);
    }

    /**
     * Stops the route helper before restoring, the reverse of the start-then-switch order in
     * setAudioRoute.
     */
    public synchronized int restoreAudioRoute()
    {
        AudioRouterHelper.stop();
        AudioRouterHelper.restore();
        return 0;
    }

    /**
     * Applies the bluetooth route again with an empty device id, only when the DeviceUtils check
     * passes and bluetooth was the last route set.
     */
    public void resetBT()
    {
        if (DeviceUtils.isXiaomi() && audioRoute == AudioRouteDevice.bluetooth)
            setAudioRoute(audioRoute, "");
    }
    /**
     * The route is recorded before the helper is started and switched, so resetBT sees the new
     * choice. Always returns 0.
     */
    public synchronized int setAudioRoute(AudioRouteDevice audioDevice, String deviceId)
    {
        audioRoute = audioDevice;
        AudioRouterHelper.start();
        AudioRouterHelper.switchRouter(audioDevice,deviceId);
        return 0;
    }

    /**
     * Every per-channel method goes through this lookup, which is synchronized on the manager and
     * returns null for ids the engine does not hold.
     */
    public synchronized NextRtcChannel getRtcChannel(long channelId) {

            NextRtcChannel channel = NextRtcEngine.getInstance().getRtcChannel(channelId);
            if (channel != null) {
                return (channel);
            } else {
                return null;
            }
    }


    /**
     * The tag is stored as the channel's business id, and getCallingTag returns 0 when the channel
     * is not found.
     */
    public void setCallingTag(long channelid,int tag){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            channel.setBusinessId(tag);
        }
    }

    public int getCallingTag(long channelid){
        NextRtcChannel channel = getRtcChannel(channelid);
        if(channel != null)
        {
            return channel.getBusinessId();
        }
        return 0;
    }

    public synchronized void setChannelId(long newid)
    {
        // Re-register the channel created under the placeholder id 0 with its real id
        NextRtcChannel channel = NextRtcEngine.getInstance().getRtcChannel(0L);
        // The channel is registered under newid before the id-0 entry is dropped, so the engine
        // holds a reference to it throughout. For example, newid 42 leaves the channel under key
        // 42 and in channelList as 42.
        if (channel != null) {
            channel.setChannelid(newid);
            NextRtcEngine.getInstance().addRtcChannel(newid,channel);
            // Long.valueOf makes this a removal by value; a plain int 0 would remove the first
            // list element instead.
            channelList.remove(Long.valueOf(0L));
            channelList.add(newid);
        }
        // Runs whether or not a channel was found, so key 0 never stays in the engine after this
        // call.
        NextRtcEngine.getInstance().removeRtcChannel(0L);
    }


}
