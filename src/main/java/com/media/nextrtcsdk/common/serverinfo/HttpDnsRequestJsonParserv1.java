/*
 * Reads named sections of the server-info JSON. "callnotify" yields "ip:port;" entries in ips,
 * while "webgate", "register" and "wbo" yield their "url" strings joined into urls. "deviceconfig"
 * sets the hardware AEC state. Callers invoke parse once per section and read the getters straight
 * after it, because each call resets ips and urls.
 */
package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.common.SDKEnums;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsRequestJsonParserv1 {

    private JSONObject envObj;

    String ips;
    String urls;
    /**
     * Unlike ips and urls, parse does not reset this field. It keeps the last value read from a
     * deviceconfig section and is Undefined until one is read.
     */
    SDKEnums.TRIPLE_STATE hwaec = SDKEnums.TRIPLE_STATE.Undefined;

    public SDKEnums.TRIPLE_STATE getHwAec() {
        return hwaec;
    }

    public String getIps(){ return ips;}

    public String getUrl(){ return urls;}

    public HttpDnsRequestJsonParserv1(String json)
    {
        try {
            envObj = new JSONObject(json);
        }
        catch (Exception e)
        {
            return;
        }
    }

    public int parse(String name)
    {
        try {
            ips = new String();
            urls = new String();
            // An unparseable body gives success with empty results.
            if(envObj==null){
                return 0;
            }
            // In org.json a missing section throws instead of returning null, so an absent name
            // ends in the parse error code.
            JSONObject ipInfos = envObj.getJSONObject(name);
            if ( ipInfos == null ) {
                return 0;
            }
            if(name.equals("webgate")) {
                JSONArray urlInfos = ipInfos.getJSONArray("url");
                if (urlInfos != null) {
                    for (int i = 0; i < urlInfos.length(); i++) {
                        String urlInfo = urlInfos.getString(i);
                        // The strings are appended with no separator between them.
                        urls += urlInfo;
                    }
                }
            }else if(name.equals("callnotify")) {
                JSONArray urlInfos = ipInfos.getJSONArray("url");
                if (urlInfos != null) {
                    for (int i = 0; i < urlInfos.length(); i++) {
                        JSONObject urlInfo = urlInfos.getJSONObject(i);
                        if(urlInfo!=null) {
                            // Uses the "ip:port;" format that BaseServerInfo splits, with a
                            // trailing ';' that its setUrls removes.
                            ips += urlInfo.getString("ip") + ":" + urlInfo.getString("port") + ";";
                        }
                    }
                }
            }else if(name.equals("register")){
                JSONArray urlInfos = ipInfos.getJSONArray("url");
                if (urlInfos != null) {
                    for (int i = 0; i < urlInfos.length(); i++) {
                        String urlInfo = urlInfos.getString(i);
                        urls += urlInfo;
                    }
                }
            }else if(name.equals("deviceconfig")) {
                // A missing or non-boolean "hwaec" is swallowed here. The call still returns 0 and
                // the AEC state stays unchanged.
                try {
                    boolean bHwAec = ipInfos.getBoolean("hwaec");
                    if (bHwAec) {
                        hwaec = SDKEnums.TRIPLE_STATE.Enabled;
                    } else {
                        hwaec = SDKEnums.TRIPLE_STATE.Disabled;
                    }
                } catch (Exception e) {
                }
            }else if(name.equals("wbo")){
                JSONArray urlInfos = ipInfos.getJSONArray("url");
                if (urlInfos != null) {
                    for (int i = 0; i < urlInfos.length(); i++) {
                        String urlInfo = urlInfos.getString(i);
                        urls += urlInfo;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return RtcErrorCode.RTC_ErrorCode_HttpResponse_ParseError;
        }
        return 0;
    }

}
