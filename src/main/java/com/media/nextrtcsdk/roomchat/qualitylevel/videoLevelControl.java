/*
 * Turns a JSON quality string into video encoder settings, always using the locally preferred
 * codec. Input lacking "videolevel" keeps the defaults. Unlike the audio path, no global level
 * overrides the string. Any missing key or bad JSON also falls back to the default.
 */
package com.media.nextrtcsdk.roomchat.qualitylevel;

import com.media.nextrtcsdk.roomchat.webrtc.janus.LocalPreferCodec;

import org.json.JSONObject;

public class videoLevelControl {

    /**
     * The defaults are 100/300/200 kbps for min/max/init, 320x240 and 15 fps. MaxRemoteNum is not
     * read.
     */
    public static video_param updateDefalutOutputParam(int  MaxRemoteNum)
    {
        return new video_param(LocalPreferCodec.getVideoPreferCodec(),  100,  300, 200,320, 240,15);
    }

    /**
     * The expected shape is userconfig.videolevel with bitrate{min,max,init},
     * resolution{width,height} and fps. Every key is required. A null levelString throws at
     * contains.
     */
    public static video_param updateOutputParam(String levelString,int maxRemoteNum)
    {
        String params = levelString;

        video_param param = updateDefalutOutputParam(maxRemoteNum);

        if( params.contains("videolevel"))
        {

            try {

                JSONObject userjson = new JSONObject(params);

                JSONObject  configjson   = userjson.getJSONObject("userconfig");
                JSONObject  videoLevelJson   = configjson.getJSONObject("videolevel");

                if( videoLevelJson != null)
                {
                    JSONObject bitrateJson = videoLevelJson.getJSONObject("bitrate");

                    int min = bitrateJson.getInt("min");
                    int max = bitrateJson.getInt("max");
                    int init= bitrateJson.getInt("init");
                    JSONObject resolutionJson =  videoLevelJson.getJSONObject("resolution");

                    int w = resolutionJson.getInt("width");
                    int h = resolutionJson.getInt("height");

                    int fps = videoLevelJson.getInt("fps");

                    param = new video_param(LocalPreferCodec.getVideoPreferCodec(),    min,  max , init ,w, h,fps);
                }

            } catch (Exception e) {

                param = updateDefalutOutputParam(maxRemoteNum);
            }
        }

        return param;
    }

}
