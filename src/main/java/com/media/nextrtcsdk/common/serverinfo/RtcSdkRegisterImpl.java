/*
 * Registers the SDK with the server. It builds a GET URL from the app id, app key, user id and the
 * current rtcid and rtckey, sends it on a background thread, and hands the decoded body to
 * HttpRegisterRequestJsonParser, which stores any new rtcid and rtckey. ServerInfoUpdateImpl
 * replaces the host at runtime with the value from the "register" section of the server info. The
 * listener is called once per request, on the worker thread, with the parser's return code or an
 * error code.
 */
package com.media.nextrtcsdk.common.serverinfo;

import android.accounts.NetworkErrorException;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.rpc.HelloRpc;
import com.media.nextrtcsdk.common.rpc.ProxyFactory;
import com.media.nextrtcsdk.common.rtcidUid.RtcidRelate2UidList;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class RtcSdkRegisterImpl {
    private static String schema = "register";
    private static String appid = "appid=";
    private static String appkey = "appkey=";
    private static String userid = "userid=";
    private static String rtckey = "rtckey=";
    private static String rtcid = "rtcid=";
    public static String host = "https://env-rtc.example";

    public static String genRequestString(){
        String parameter_str = "";
        // Values are inserted as they are, for example
        // "appid=A&appkey=K&userid=U&rtcid=1&rtckey=2". The current rtcid and rtckey therefore go
        // to the server before they are updated from its reply.
        parameter_str += appid + NRS_RTCParameters.getAppid() +"&" + appkey + NRS_RTCParameters.getAppkey() + "&" + userid + NRS_RTCParameters.getUserid() +"&"+ rtcid + NRS_RTCParameters.getRtcid() +"&"+ rtckey + NRS_RTCParameters.getRtckey();
        return host + "/" + schema + "?" + parameter_str;
    }

    public static void setHost(String host){
        RtcSdkRegisterImpl.host = host;
    }

    public static void updateByHttpRequest(final CommonListener listener){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestUrl = genRequestString();
                    HelloRpc http = ProxyFactory.getHttpInstance(HelloRpc.class);
                    String retString = http.getResponseViaHttp(requestUrl);
                    if (retString != null) {
                        ZMRoomChatImp chatImp = ZMRoomChatImp.getZMRoomChatImp();
                        retString = chatImp.parseHttpRequestMsg(retString);
                        if (retString != null) {
                            HttpRegisterRequestJsonParser pt = new HttpRegisterRequestJsonParser(retString);
                            // Returns the server's retcode, or the parse error code if the body
                            // cannot be read.
                            int code = pt.parse("");
                            // This runs whatever code the parser returned, so the rtcid/uid
                            // relation is written even when registration failed, and before the
                            // listener hears the result.
                            RtcidRelate2UidList.writeRtcidUid();
                            listener.onEnd(code, null);
                            return;
                        }
                    }
                    NRS_LogUtil.i("SdkRegister HTTPS Request: ", "error");
                    // Reached when the HTTP call or parseHttpRequestMsg returned null.
                    listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                    return;
                }
                catch (Throwable ex) {
                    // Failures are classified by their cause, as in the other requests. A timeout,
                    // a network error and an unknown host get dedicated codes. Anything else gets
                    // the unknown code, including exceptions with no cause.
                    if( ex.getCause() instanceof SocketTimeoutException){
                        NRS_LogUtil.i("SdkRegister HTTPS Request: ", "501");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Timeout, null);
                    }else if( ex.getCause() instanceof NetworkErrorException){
                        NRS_LogUtil.i("SdkRegister HTTPS Request: ", "528");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_NetworkErrorException,null);
                    }else if(ex.getCause() instanceof UnknownHostException) {
                        NRS_LogUtil.i("SdkRegister HTTPS Request: ", "529");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_UnknownHostException,null);
                    }else{
                        NRS_LogUtil.i("SdkRegister HTTPS Request: ", "1001");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                    }
                }
            }
        });

        thread.start();
    }
}
