/*
 * Wraps a JSON response and, for a named section, collects its "domain" string and its "hosts"
 * array as "ip:port;" entries. A body that fails to parse leaves the object empty, so parse then
 * returns 0 with an empty ips string.
 */
package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsRequestJsonParser {

    private JSONObject envObj;

    String ips;
    String domain;

    public String getDomain() {
        return domain;
    }

    public String getIps(){ return ips;}

    public HttpDnsRequestJsonParser(String json,String env)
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
            // ips is reset on each call, so results from an earlier section do not carry over. A
            // missing section or key throws from org.json and yields the parse error code.
            ips = new String();
            if(envObj!=null) {
                JSONObject ipInfos = envObj.getJSONObject(name);
                if (ipInfos != null) {
                    domain = ipInfos.getString("domain");

                    JSONArray urlInfos = ipInfos.getJSONArray("hosts");
                    if( urlInfos != null ) {
                        for(int i = 0; i< urlInfos.length(); i++) {
                            JSONObject urlInfo = urlInfos.getJSONObject(i);
                            // Each host adds a trailing ';', so two hosts give "a:1;b:2;".
                            ips += urlInfo.getString("ip") + ":" + urlInfo.getString("port") + ";";
                        }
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
