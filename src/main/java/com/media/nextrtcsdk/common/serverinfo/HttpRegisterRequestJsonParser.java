/*
 * Reads a registration response and returns its "retcode". When that code is 0, the "rtcid" and
 * "rtckey" numbers are stored in the global parameters. An unparseable body or a missing field
 * yields the parse error code.
 */
package com.media.nextrtcsdk.common.serverinfo;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;

import org.json.JSONObject;

public class HttpRegisterRequestJsonParser {

    private JSONObject envObj;

    public HttpRegisterRequestJsonParser(String json)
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

            // Stays the parse error code when the constructor could not parse the body.
            int retcode = RtcErrorCode.RTC_ErrorCode_HttpResponse_ParseError;
            if(envObj!=null) {

                retcode = envObj.getInt("retcode");
                if( retcode == 0 ){
                    long rtcid = envObj.getLong("rtcid");
                    long rtckey = envObj.getLong("rtckey");

                    NRS_RTCParameters.setRtcid(rtcid);
                    NRS_RTCParameters.setRtckey(rtckey);
                }
            }

            return retcode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return RtcErrorCode.RTC_ErrorCode_HttpResponse_ParseError;
        }
    }

}
