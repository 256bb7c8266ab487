/*
 * Defines integer event codes as public static final constants, grouped into numeric bands: 660000
 * to 660068 for channel, login, publish and subscribe steps, 770000s for publisher steps, 780000s
 * for unpublisher steps, 870000s for subscriber steps, 880000s for network and reconnect, 890000s
 * for compatibility and 910000s for performance. The class holds no state and has no methods, so
 * callers read the values directly. Each value is a compile-time constant, so Java copies the
 * number into every class that uses it, and changing a value means recompiling those classes too.
 */
package com.media.nextrtcsdk.log4rtc;

/**
 * No two constants here share a value, so a logged number maps back to exactly one name. Giving a
 * new constant a number already listed would make that code ambiguous. Numbers such as 660012,
 * 660030 and 660057 to 660059 fall inside the first band without a name.
 */
public class Log4RtcCode {
     /**
      * NetArea takes 660000, the base of the first band. The JANUS and WEB_GATE in and out codes
      * follow it at 660001 to 660004.
      */
     public static final int NetArea = 660000;
     public static final int JANUS_IN = 660001;
     public static final int JANUS_OUT = 660002;
     public static final int WEB_GATE_IN = 660003;
     public static final int WEB_GATE_OUT = 660004;

     /**
      * A step's request, success and failure codes are not always adjacent numbers. JOIN_CHANNEL
      * and JOIN_CHANNEL_SUCCESS are 660005 and 660006, while JOIN_CHANNEL_FAILED is 660066.
      */
     public static final int JOIN_CHANNEL=660005;
     public static final int JOIN_CHANNEL_SUCCESS=660006;
     public static final int LEAVE_CHANNEL=660007;

     public static final int LOGIN_WEB_GATE=660008;
     public static final int LOGIN_WEB_GATE_SUCCESS=660009;
     public static final int LOGIN_WEB_GATE_TIMEOUT=660010;
     public static final int RECONNECT_WEB_GATE=660011;

     /**
      * This group starts at 660013, so 660012 after RECONNECT_WEB_GATE has no name.
      */
     public static final int LOGIN_JANUS=660013;
     public static final int LOGIN_JANUS_SUCCESS=660014;
     public static final int LOGIN_JANUS_TIMEOUT=660015;
     public static final int RECONNECT_JANUS=660016;

     public static final int PUBLISH_AUDIO=660017;
     public static final int PUBLISH_AUDIO_SUCCESS=660018;
     public static final int PUBLISH_CAMERA=660019;
     public static final int PUBLISH_CAMERA_SUCCESS=660020;
     public static final int PUBLISH_SCREEN=660021;
     /**
      * The screen no-permit code sits among the screen codes at 660022. The audio and camera
      * no-permit codes come later, at 660047 and 660048.
      */
     public static final int PUBLISH_SCREEN_NO_PERMIT=660022;

     public static final int PUBLISH_SCREEN_SUCCESS=660023;
     public static final int CREATE_PUBLISHER=660024;
     public static final int CREATE_LOCAL_PEER=660025;
     public static final int ICE_CONNECTION=660026;
     public static final int CREATE_LOCAL_PEER_FAILED=660027;
     public static final int CREATE_LOCAL_AUDIO_TRACK=660028;
     public static final int CREATE_LOCAL_VIDEO_TRACK=660029;
     /**
      * The value jumps from 660029 to 660031 here.
      */
     public static final int CREATE_LOCAL_SCREEN_CAPTURE=660031;

     public static final int FETCH_LOCAL_OFFER =660032;
     public static final int SEND_LOCAL_OFFER =660033;
     public static final int RECEIVED_ANSWER=660034;
     public static final int PEER_ICE_DISCONNECTED=660035;
     public static final int RECONNECT_PEER=660036;
     public static final int CREATE_SUBSCRIBER=660037;
     public static final int CREATE_REMOTE_PEER=660038;
     public static final int CREATE_REMOTE_PEER_FAILED=660039;
     public static final int WEBRTC_STATICS=660040;

     public static final int UNPUBLISH_AUDIO=660041;
     public static final int UNPUBLISH_AUDIO_SUCCESS=660042;
     public static final int UNPUBLISH_CAMERA=660043;
     public static final int UNPUBLISH_CAMERA_SUCCESS=660044;
     public static final int UNPUBLISH_SCREEN=660045;
     public static final int UNPUBLISH_SCREEN_SUCCESS = 660046;
     public static final int PUBLISH_AUDIO_NO_PERMIT = 660047;
     public static final int PUBLISH_CAMERA_NO_PERMIT = 660048;
     public static final int WEBGATE_MESSAGE = 660049;
     public static final int MISC_LOG = 660050;
     public static final int PUBLISH_AUDIO_FAILED = 660051;
     public static final int PUBLISH_CAMERA_FAILED = 660052;
     public static final int PUBLISH_SCREEN_FAILED = 660053;
     /**
      * The audio-video subscribe codes run 660054 to 660056. The screen subscribe codes resume at
      * 660060.
      */
     public static final int SUBSCRIBE_AV = 660054;
     public static final int SUBSCRIBE_AV_SUCCESS = 660055;
     public static final int SUBSCRIBE_AV_FAILED = 660056;
     public static final int SUBSCRIBE_SCREEN = 660060;
     public static final int SUBSCRIBE_SCREEN_SUCCESS = 660061;
     public static final int SUBSCRIBE_SCREEN_FAILED = 660062;

     /**
      * The failure codes for unpublish, channel join and both logins are gathered at 660063 to
      * 660068, away from their request codes.
      */
     public static final int UNPUBLISH_AUDIO_FAILED = 660063;
     public static final int UNPUBLISH_CAMERA_FAILED = 660064;
     public static final int UNPUBLISH_SCREEN_FAILED = 660065;
     public static final int JOIN_CHANNEL_FAILED=660066;
     public static final int LOGIN_WEB_GATE_FAILED=660067;
     public static final int LOGIN_JANUS_FAILED=660068;

     /**
      * The network band holds 880000, 880001, 880004 and 880005, so 880002 and 880003 are not
      * defined here.
      */
     public static final int NETWORK_DISCONNECTED=880000;
     public static final int NETWORK_RESUMED =880001;
     public static final int JANUS_START_RECONNECT=880004;
     public static final int JANUS_RECONNECT_DONE = 880005;

     public static final int COMPATIBILITY_DEV_INFO = 890001;
     public static final int COMPATIBILITY_AUDIO_OUTPUT = 890002;
     public static final int COMPATIBILITY_AEC = 890003;
     public static final int COMPATIBILITY_NS = 890004;
     public static final int COMPATIBILITY_CONNECTIVITY = 890005;

     /**
      * Only 910006 and 910007 exist in this band.
      */
     public static final int PERFORMANCE_SENDING_DATA = 910006;
     public static final int PERFORMANCE_RECVING_DATA = 910007;

     public static final int PUBLISHER_INFO = 770000;
     public static final int PUBLISHER_ATTACH = 770001;
     public static final int PUBLISHER_JOIN_JANUS = 770002;
     public static final int PUBLISHER_JOIN_JANUS_OK = 770003;
     public static final int PUBLISHER_START = 770004;
     public static final int PUBLISHER_RECV_ANSWER = 770005;
     public static final int PUBLISHER_WEBRTCUP_OK = 770006;
     public static final int PUBLISHER_MEDIA_OK = 770007;
     public static final int PUBLISHER_SEND_CONFIGURE = 770008;
     public static final int PUBLISHER_NEW = 770009;
     public static final int PUBLISHER_JOIN_ACK = 770010;
     public static final int PUBLISHER_DEVICE_ON = 770011;
     public static final int PUBLISHER_OFFER_ACK = 770012;

     /**
      * The publisher failure codes run 770014 to 770018, after 770013 is skipped. The encoder
      * codes then sit at 770021 and 770022.
      */
     public static final int PUBLISHER_ATTACH_FAILED = 770014;
     public static final int PUBLISHER_JOIN_FAILED = 770015;
     public static final int PUBLISHER_OPEN_DEV_FAILED = 770016;
     public static final int PUBLISHER_SEND_OFFER_FAILED = 770017;
     public static final int PUBLISHER_SEND_CONFIG_FAILED = 770018;

     public static final int PUBLISHER_VIDEO_ENCODER = 770021;
     public static final int PUBLISHER_AUDIO_ENCODER = 770022;


     /**
      * The unpublisher codes are contiguous from 780000 to 780007.
      */
     public static final int UNPUBLISHER_NEW = 780000;
     public static final int UNPUBLISHER_SEND = 780001;
     public static final int UNPUBLISHER_ACK = 780002;
     public static final int UNPUBLISHER_OK = 780003;
     public static final int UNPUBLISHER_DEVICE_OFF = 780004;
     public static final int UNPUBLISHER_CONFIGURE = 780005;
     public static final int UNPUBLISHER_SEND_FAILED = 780006;
     public static final int UNPUBLISHER_SEND_CONFIG_FAILED = 780007;

     public static final int SUBSCRIBER_NEW = 870000;
     public static final int SUBSCRIBER_JOIN_JANUS = 870002;
     public static final int SUBSCRIBER_RECV_OFFER = 870003;
     public static final int SUBSCRIBER_SEND_START_ANSWER = 870004;
     public static final int SUBSCRIBER_WEBRTCUP_OK = 870006;
     public static final int SUBSCRIBER_CANCELLED_BY_REMOTE = 870007;
     public static final int SUBSCRIBER_ATTACH_ACK = 870008;
     /**
      * SUBSCRIBER_ATTACH is 870001 although it is listed after 870008, so source order here does
      * not follow numeric order. Sorted by value, the group begins NEW 870000, ATTACH 870001,
      * JOIN_JANUS 870002.
      */
     public static final int SUBSCRIBER_ATTACH = 870001;
     public static final int SUBSCRIBER_OK = 870009;
     public static final int SUBSCRIBER_ON_HANGUP = 870010;
     public static final int SUBSCRIBER_CLOSE_PEER = 870011;
     public static final int SUBSCRIBER_CANCEL_OK = 870012;
     public static final int SUBSCRIBER_ATTACH_FAILED = 870013;
     public static final int SUBSCRIBER_JOIN_FAILED = 870014;
     public static final int SUBSCRIBER_SEND_START_FAILED = 870015;
     /**
      * The decoder codes are 870019 and 870020, while the subscriber failure codes before them end
      * at 870015.
      */
     public static final int SUBSCRIBER_VIDEO_DECODER = 870019;
     public static final int SUBSCRIBER_AUDIO_DECODER = 870020;
}
