/*
 * Fetches the server-info JSON that lists the endpoints for this app and environment, then hands
 * each part to its user. Call-notify entries go to CallNotifyServerInfo, the webgate URL to
 * WebgateServerInfo, the register host to RtcSdkRegisterImpl and the wbo URL to the global
 * parameters, and a hardware AEC flag is saved. The raw JSON is saved too, so readSavedInfo can
 * replay it at startup without a network call, with the built-in default info as a fallback.
 * updateByHttpRequest runs on a background thread and remembers the last URL and decoded response.
 * A repeat call with unchanged parameters reuses that response instead of fetching again.
 */
package com.media.nextrtcsdk.common.serverinfo;

import android.accounts.NetworkErrorException;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.rpc.HelloRpc;
import com.media.nextrtcsdk.common.rpc.ProxyFactory;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ServerInfoUpdateImpl {
    private static String schema = "/rtc";
    private static String schema1 = "/rtc1";
    private static String env = "env=";
    private static String platform = "platform=";

    private static String callnotify = "callnotify";
    private static String webgate = "webgate";
    private static String netarea = "netarea=";
    private static String device_spec = "devicespec=";
    /**
     * These two static fields hold the last request URL and the last decoded body, and every
     * update thread shares them.
     */
    private static String previousRequestUrlString = "";
    private static String previousResponsedString = "";
    private static String host_dev = "https://env-rtc.example";
    private static String host_debug = "https://env-rtc.example";
    private static String host_release = "https://env-rtc.example";

    /**
     * Returns true once the JSON has been passed through all sections, even if some were absent.
     * An absent section makes its parse return the error code, so that section is just skipped.
     * Returns false for null input or when an exception is thrown.
     */
    public static boolean parseServerInfoString(final String retString) {
        try {
            NRS_LogUtil.i("parseServerInfoString:", retString);
            if (retString != null) {
                HttpDnsRequestJsonParserv1 pt = new HttpDnsRequestJsonParserv1(retString);
                // Each parse call resets the parser's ips and urls, so every result is read before
                // the next section is parsed.
                int ret = pt.parse(callnotify);
                if (ret == 0) {// call notify ip
                    NRS_LogUtil.i("callnotify urls:", pt.getIps());
                    CallNotifyServerInfo.getInstance().setUrls(pt.getIps());
                }

                ret = pt.parse(webgate);
                if (ret == 0) {// webgate ip
                    String urls = pt.getUrl();
                    if(urls!=null) {
                        NRS_LogUtil.i("webgate urls:", urls.replace(";", ""));
                        WebgateServerInfo.getInstance().setUrls(urls.replace(";", ""));
                    }
                }

                String registerUrl = "register";
                ret = pt.parse(registerUrl);
                if (ret == 0) {// register url
                    String urls = pt.getUrl();
                    if(urls!=null) {
                        NRS_LogUtil.i("register urls:", urls.replace(";", ""));
                        RtcSdkRegisterImpl.setHost(urls.replace(";", ""));
                    }
                }


                String wbourl = "wbo";
                ret = pt.parse(wbourl);
                if (ret == 0) {// wbo url
                    String urls = pt.getUrl();
                    if(urls!=null) {
                        NRS_RTCParameters.setWboUrl(urls.replace(";", ""));
                    }
                }

                String deviceConfig = "deviceconfig";
                // The return code is not checked. The AEC state is saved in any case, as Undefined
                // when no usable deviceconfig was found.
                ret = pt.parse(deviceConfig);


                // Stored as the enum ordinal, so reordering TRIPLE_STATE would change what saved
                // values mean.
                NRS_SPUtil.saveValue(NRS_SPUtil.SCENE.Rtcinfo, "key_use_hardware_aecns", pt.getHwAec().ordinal());
                // Saved last, after the sections were applied, so input that threw an exception
                // earlier is never persisted.
                NRS_SPUtil.saveValue(NRS_SPUtil.SCENE.Rtcinfo, "key_rtc_server_info", retString);

                return true;
            }
        }
        catch (Exception ex) {
        }
        return false;
    }

    public static boolean readSavedInfo(){
        // The stored JSON wins. The built-in default info is used only when nothing was saved, and
        // null from both counts as failure.
        String retString = NRS_SPUtil.getString(NRS_SPUtil.SCENE.Rtcinfo, "key_rtc_server_info", NRS_RTCParameters.getDefaultServerInfo());
        if( retString == null ){
            return false;
        }
        return parseServerInfoString(retString);
    }

    public static void updateByHttpRequest(final CommonListener listener){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dev host is used for any server type other than "release" and "debug".
                    String host = host_dev;
                    String curSchema = schema1;

                    if(NRS_RTCParameters.getServerType().equals("release")){
                        host = host_release;
                    }else if(NRS_RTCParameters.getServerType().equals("debug")){
                        host = host_debug;
                    }

                    String parameter_str = "";
                    // env is "<appid>-<servertype>", the same prefix BaseServerInfo uses for its
                    // preference keys.
                    String env_str = NRS_RTCParameters.getAppid() + "-" + NRS_RTCParameters.getServerType();
                    parameter_str += env + env_str;
                    parameter_str += "&" + platform + NRS_RTCParameters.getPlatformMode();
                    parameter_str += "&" + netarea + NRS_RTCParameters.getNetarea();

                    String devicename = DeviceUtils.getDeviceName();
                    parameter_str += "&" + device_spec + devicename;

                    String requestUrl = host + curSchema + "?" + parameter_str;
                    NRS_LogUtil.i("ServerInfo HTTPS Request url: ", requestUrl );

                    // A new request is made when no response is cached or when any parameter
                    // changed the URL. Otherwise the cached body is parsed again, which still
                    // reapplies every section and notifies the listener.
                    if( previousResponsedString.isEmpty() || ! previousRequestUrlString.equals( requestUrl) ){
                        HelloRpc http = ProxyFactory.getHttpInstance(HelloRpc.class);
                        String retString = http.getResponseViaHttp(requestUrl);
                        if (retString != null) {
                            ZMRoomChatImp chatImp = ZMRoomChatImp.getZMRoomChatImp();
                            // The cache is updated only when the HTTP call returns non-null.
                            // Otherwise whatever was cached before is what gets parsed below.
                            previousResponsedString = chatImp.parseHttpRequestMsg(retString);
                            previousRequestUrlString = requestUrl;
                        }
                    }else{
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "everything no change, skip request.");
                    }

                    if( parseServerInfoString(previousResponsedString) ){
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "success");
                        listener.onEnd(0, null);
                    }else{
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "error");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                    }
                }
                catch (Throwable ex) {
                    // Classified by the exception's cause, as in the other requests. Exceptions
                    // without a matching cause report the unknown code.
                    if( ex.getCause() instanceof SocketTimeoutException){
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "501");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Timeout, null);
                    }else if( ex.getCause() instanceof NetworkErrorException){
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "528");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_NetworkErrorException,null);
                    }else if(ex.getCause() instanceof UnknownHostException) {
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "529");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_UnknownHostException,null);
                    }else{
                        NRS_LogUtil.i("ServerInfo HTTPS Request: ", "1001");
                        listener.onEnd(RtcErrorCode.RTC_ErrorCode_Unknown, null);
                    }
                }
            }
        });

        thread.start();
    }
}
