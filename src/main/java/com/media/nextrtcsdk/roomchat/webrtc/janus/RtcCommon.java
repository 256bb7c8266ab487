/*
 * Holds process-wide static state for the Janus-based room chat: app context, local identity,
 * server endpoints, ICE server list, media parameters and the map of attached plugins.
 * parse_rtcserver_turn_stun_Info replaces the endpoint and ICE fields from a MediaServerInfo.
 * getWsUrl later reads that endpoint and swaps it for a direct form from _domain_2_ipaddress once
 * MqttReadyChecker reports ready. Feed ids are built from _localInfo.rtcid under a class-wide
 * lock, and the helpers that split them back out expect the rtcid@suffix shape. Every member is
 * static, so all callers share, and can overwrite, the same values.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.media.nextrtcsdk.R;
import com.media.nextrtcsdk.common.MediaServerInfo;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.TelephonyUtils;
import com.media.nextrtcsdk.common.ToastView;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.janus.analytics.PeerConnectionStatsHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.analytics.ServerAnalytics;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverInterface;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MqttReadyChecker;

public class RtcCommon
{
    private static final boolean        _USE_DYNAMIC_CONFIG = true;
    private static final String         _use_server_key     = "online2";
    private static final String         TAG                 = "RtcCommon";
    public static final String          _VIDEO_CODEC_FOR_ROOM = "vp8";
    public static final RtcSdpSemanticsType      __RTC_SDP_SEMANTICS_TYPE =
            RtcSdpSemanticsType.unified_plan;

    /**
     * Set outside this class; parse_rtcserver_turn_stun_Info passes it to the toast, so it must be
     * assigned before a failing parse in a non-release build.
     */
    static public  Context          _appContext;
    static public  INextRtcChannel _rtcchannel;
    static public  boolean          RTCSERVER_RUNNING = false;

    public static class LocalInfo
    {
        public String userid;
        public String rtcid; //room internal id.
        public String feedid;
    }

    /**
     * Shared local identity whose rtcid both feed id builders read; while rtcid is still null,
     * string concatenation makes the ids start with "null".
     */
    static public RtcCommon.LocalInfo _localInfo = new RtcCommon.LocalInfo();
    public static Context getAppContext()
    {
        return _appContext;
    }

    /**
     * Preset endpoint sets keyed by environment name; each array holds the Janus websocket URL at
     * index 0, then a STUN URL, a TURN URL and an empty fourth entry. Within this class only index
     * 0 of "online2" is read, to seed _WS_URL.
     */
    static public Map<String, String[]> _server_config = new HashMap<String, String[]>() {
        {
            put("out", new String[] {
                    "ws://203.0.113.1:8188"
                    , "stun:203.0.113.1:3478"
                    , "turn:203.0.113.1:3478"
                    , ""
            });
            put("dev", new String[] {
                    "wss://ops-rtc0.staging.example/janus"
                    , "stun:203.0.113.2:3478"
                    , "turn:203.0.113.2:3478"
                    , ""
            });
            put("hybrid", new String[] {
                    "wss://ops-rtc0.staging.example/janus"
                    , "stun:203.0.113.1:3478"
                    , "turn:203.0.113.1:3478"
                    , ""
            });
            put("online1", new String[] {
                    "wss://sz1-rtc0.staging.example/janus"
                    , "stun:203.0.113.3:3478"
                    , "turn:203.0.113.3:3478"
                    , ""
            });
            put("online2", new String[] {
                    "wss://sz2-rtc0.staging.example/janus"
                    , "stun:203.0.113.3:3478"
                    , "turn:203.0.113.3:3478"
                    , ""
            });
        }};

    /*
     * Maps a janus websocket url to a direct ip address url.
     */
    static public Map<String, String> _domain_2_ipaddress = new HashMap<String, String>() {
        {
            put("wss://sz1-rtc0.staging.example/janus", "ws://203.0.113.3:9182");
            put("wss://sz2-rtc0.staging.example/janus", "ws://203.0.113.4:9182");
            put("wss://sz1-js-rtc-zm.prod.example", "ws://203.0.113.5:9182");
            put("wss://sz2-js-rtc-zm.prod.example", "ws://203.0.113.6:9182");
            put("wss://jd1-js-rtc-zm.prod.example", "ws://203.0.113.7:9182");
            put("wss://jd2-js-rtc-zm.prod.example", "ws://203.0.113.8:9182");
            put("wss://uc1-sh-js-rtc-zm.prod.example", "ws://203.0.113.9:9182");
            put("wss://uc2-sh-js-rtc-zm.prod.example", "ws://203.0.113.10:9182");
        }};

    /**
     * Default endpoint until parse_rtcserver_turn_stun_Info overwrites it with the server-supplied
     * janus URL; getWsUrl is its reader.
     */
    static private String   _WS_URL = _server_config.get("online2")[0];
    /**
     * Each parse assigns a fresh list instead of clearing this one, so a reference taken earlier
     * keeps the old entries.
     */
    static public  List<WebRtcIceServerInfo> _ICE_URLs = new ArrayList<WebRtcIceServerInfo>();
    static public  boolean  _RELAY = false;
    /**
     * Starts null; nothing in this class assigns it.
     */
    static public  BigInteger _sessionId = null;
    static public String _UName = "Alex";
    /**
     * Counter appended by generateFeedID and advanced by generateFeedIDByType; it is only touched
     * while holding the RtcCommon.class lock.
     */
    static private int _feedIndex = 0;
    private static boolean enableNativeWebsocket = false;
    static public audio_param _audioparam;

    static public video_param _videoparam = new video_param(
            _VIDEO_CODEC_FOR_ROOM
            , 100
            , 500
            , 200
            , 320
            , 180
            , 15
    );

    static public boolean enableAnalyticsOverlay = false;
    static public void enableAnalyticsOverlay() {
        PeerConnectionStatsHelper.setEnableAnalytics();
    }

    static private boolean  networkEnabled = false;

    /**
     * Generated once, 12 characters long, when the class is initialized, and then fixed for the
     * life of the process.
     */
    static public String loginTsid = RandomStringGenerator.randomString(12);

    /**
     * Attached plugin observers keyed by BigInteger handle; getAttachedPlugins hands out this live
     * concurrent map, so callers add and remove entries in it directly.
     */
    private static ConcurrentHashMap<BigInteger, JanusObserverInterface> attachedPlugins = new ConcurrentHashMap<BigInteger, JanusObserverInterface>();
    static public BigInteger _roomId = BigInteger.valueOf(90904);

    public enum RtcSdpSemanticsType {
        none,           // 默认情况, 不设置.
        plan_b,         // SDP semantics plan_b
        unified_plan,   // SDP semantics unified_plan
    }
    static public void enableNativeWebsocket(boolean enable) {
        enableNativeWebsocket = enable;
    }

    static public String generateFeedID()
    {
        // Example: rtcid "777" with the counter at 0 gives "777@0" and leaves the counter at 1;
        // the class lock keeps two threads from receiving the same index.
        synchronized(RtcCommon.class)
        {
            String   _feedID="";
            _feedID = _localInfo.rtcid + "@" + _feedIndex;
            _feedIndex++;

            return _feedID;
        }
    }

    public static String generateFeedIDByType(MediaType type) {
        // Unlike generateFeedID, the result depends only on rtcid and the type name, e.g.
        // "777@android-screen_share", so repeated calls for one type return the same id while the
        // shared counter still advances.
        synchronized(RtcCommon.class)
        {
            String   _feedID="";
            _feedID = _localInfo.rtcid + "@android-" + type.name();
            _feedIndex++;

            return _feedID;
        }
    }

    public static ConcurrentHashMap<BigInteger, JanusObserverInterface> getAttachedPlugins() {
        return attachedPlugins;
    }

    public static String generateRandomId() {
        // Math.random() lies in [0,1), so scaling by 100000000 and truncating gives 0 to 99999999
        // as an unpadded decimal string; values can repeat.
        return String.valueOf((long)(Math.random() * 100000000));
    }

    /**
     * While MqttReadyChecker reports ready, the IP form is returned; a URL with no entry in
     * _domain_2_ipaddress is then returned unchanged.
     */
    static public String  getWsUrl()
    {
        // Connect by ip address instead of domain when ready.
        if(MqttReadyChecker.isReady())
            return _domain_2_ipaddress.getOrDefault(_WS_URL, _WS_URL);
        else
            return _WS_URL;
    }

    private static void sendMessage(String msg)
    {
        // Queues the text on the WebSocketChannel singleton's list instead of writing to the
        // socket here.
        WebSocketChannel.getInstance().pushMessageIntoList(msg);
    }

    static public boolean getNetworkEnabled()   { return networkEnabled; }
    static public void    setNetworkEnabled(boolean en){
        networkEnabled = en;
        Logger.i(TAG, "Network status: " + networkEnabled);
    }

    public static  long getLongRtcidFromFeedID(String feedid)
    {
        // Returns 0 both for a null feed id and for an rtcid part that is not a base-10 long, so a
        // 0 result cannot be told apart from a real rtcid of 0. Example: "12345@2" gives 12345,
        // while "user@2" gives 0.
        String tmp = getRtcidFromFeedID(feedid); if(tmp==null) return 0;
        long rtcidlong= 0;
        try {
            rtcidlong = Long.parseLong(tmp,10);
        } catch(NumberFormatException e) {
        };

        return rtcidlong;
    }
    public static String getRtcidFromFeedID(String feedid) {
        if (feedid == null) return null;
        // Splits at the last '@', so "a@b@2" yields "a@b". When there is no '@' (index -1) or '@'
        // is the first character (index 0), the whole string comes back, e.g. "@5" stays "@5".
        int idx = feedid.lastIndexOf("@");
        if (idx <= 0) {
            return feedid;
        }
        return feedid.substring(0, idx);
    }

    static public String getStreamingPluginTestingUserid()
    {
        return NRS_RTCParameters.rtpforwardUid;
    }

    public static boolean useNativeWebsocket()
    {
        return enableNativeWebsocket;
    }

    static public boolean isInCalling()
    {
        boolean  bInCalling = false;
        int callstate = TelephonyUtils.getCallstate();
        // Any state other than idle, that is ringing or off-hook, counts as being in a call.
        if (callstate != TelephonyManager.CALL_STATE_IDLE) {
            bInCalling = true;
        }

        return bInCalling;
    }

    /**
     * Returns 0 on success or RTC_ErrorCode_Wrong_MediaServer_Info. Either way, the previous
     * endpoint, ICE list and relay flag have already been replaced, and
     * ServerAnalytics.mediaServerInfo points at the new info.
     */
    static public int parse_rtcserver_turn_stun_Info(MediaServerInfo serverInfo)
    {
        int loadmcuerr = 0;
        // The do/while(false) body runs exactly once and holds no break; it only groups the
        // loading steps.
        do {
            ServerAnalytics.mediaServerInfo = serverInfo;

            _ICE_URLs    = new ArrayList<WebRtcIceServerInfo>();
            _WS_URL      = "";
            _RELAY       = false;
            _WS_URL = serverInfo.janus;

            // Server STUN entries are added first, then TURN entries, then the fixed fallbacks,
            // and the list keeps that order; STUN and TURN entries receive the same credential
            // strings.
            for (String s : serverInfo.stunlist) {
                WebRtcIceServerInfo stun = new WebRtcIceServerInfo(s, "TURN_USERNAME", "TURN_PASSWORD");
                _ICE_URLs.add(stun);
            }

            for (String s : serverInfo.turnlist) {
                WebRtcIceServerInfo turn = new WebRtcIceServerInfo(s, "TURN_USERNAME", "TURN_PASSWORD");
                _ICE_URLs.add(turn);
            }

            _RELAY = serverInfo.relay;
            // Three fixed STUN entries with empty credentials are appended on every parse, after
            // the server-supplied ones.
            _ICE_URLs.add(new WebRtcIceServerInfo("stun:stun.l.google.com:19302", "", ""));
            _ICE_URLs.add(new WebRtcIceServerInfo("stun:stun1.l.google.com:19302", "", ""));
            _ICE_URLs.add(new WebRtcIceServerInfo("stun:stun2.l.google.com:19302", "", ""));

            Logger.i(TAG, "mcuip json:" + serverInfo.toString());
            Logger.i(TAG, "J-URL:" + _WS_URL);

            for (WebRtcIceServerInfo URL : _ICE_URLs) {
                Logger.i(TAG, "ICE-URLs:" + URL.url);
            }

            Logger.i(TAG, "RELAY:" + _RELAY);

            // The fixed STUN entries above are always present, so the list is never empty at this
            // point; an empty or null janus URL is what produces the error here.
            if (TextUtils.isEmpty(_WS_URL) || _ICE_URLs.isEmpty()  ) {
                loadmcuerr = RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
            }
        }while(false);

        if(loadmcuerr !=0){
            Logger.i(TAG, "Invalid json or not contains mcuip info!"+ serverInfo.toString());

            // The toast appears only in non-release builds; release builds just log and return the
            // code.
            if (!NRS_RTCParameters.isRelease())
            {
                ToastView.makeCenterTextView(_appContext, R.string.nrs_manychats_server_info_wrong
                        , Toast.LENGTH_LONG).show();
            }
        }

        return loadmcuerr;
    }
}
