/*
 * Looks up the client's network region with one HTTPS GET on a background thread and reports the
 * result through a CommonListener. The response text goes through the room chat instance's
 * parseHttpRequestMsg. When that returns non-null, JsonTool maps it into an Ip2Region object. The
 * listener is called once, either with code 0 and the object or with an error code and null. It
 * runs on the worker thread, not the caller's.
 */
package com.media.nextrtcsdk.common.serverinfo;

import android.accounts.NetworkErrorException;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.rpc.HelloRpc;
import com.media.nextrtcsdk.common.rpc.ProxyFactory;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Ip2RegionRequest {
    private static String schema = "ip";
    private static String ip_param = "ip=";

    public class Ip2Region{
        public Ip2Region(){
            // The default area is set before the response fields are mapped onto the object.
            area = "CN-HD-DX-0200";
        }
        public String area;
        public String ip;
    }

    public static String host = "https://ip-rtc.example";

    private static String genRequestString(){
        String parameter_str = "";
        // The ip parameter is sent with an empty value, so the request is "<host>/ip?ip=".
        parameter_str += ip_param;
        return host + "/" + schema + "?" + parameter_str;
    }

    public static void setHost(String host){
        // The host is read when each request thread builds its URL, so a change affects any
        // request that has not reached that point yet.
        Ip2RegionRequest.host = host;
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
                            Ip2Region mIp2Region = JsonTool.fromJson(retString, Ip2Region.class);
                            listener.onEnd(0, mIp2Region);
                            return;
                        }
                    }
                    NRS_LogUtil.i("Ip2Region HTTPS Request: ", "error");
                    // Reached when the HTTP call or parseHttpRequestMsg returned null.
                    listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                }
                catch (Throwable ex) {
                    // Only the cause is inspected. A timeout, a network error and an unknown host
                    // each get their own code, and an exception with no matching cause falls into
                    // the unknown code.
                    if( ex.getCause() instanceof SocketTimeoutException){
                        NRS_LogUtil.i("Ip2Region HTTPS Request: ", "501");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Timeout, null);
                    }else if( ex.getCause() instanceof NetworkErrorException){
                        NRS_LogUtil.i("Ip2Region HTTPS Request: ", "528");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_NetworkErrorException,null);
                    }else if(ex.getCause() instanceof UnknownHostException) {
                        NRS_LogUtil.i("Ip2Region HTTPS Request: ", "529");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_UnknownHostException,null);
                    }else{
                        NRS_LogUtil.i("Ip2Region HTTPS Request: ", "1001");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                    }
                }
            }
        });

        // No handle to the thread is kept, so a running request cannot be cancelled or joined.
        thread.start();
    }
}
