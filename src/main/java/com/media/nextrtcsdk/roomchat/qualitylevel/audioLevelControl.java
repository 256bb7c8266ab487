/*
 * Turns a JSON quality string into opus output settings, falling back to fixed defaults. A global
 * audio level of 1 or 0 replaces the caller's string with a built-in high or low profile before
 * parsing. Input lacking "audiolevel", missing a key or failing to parse yields the default
 * profile. The volume is always 7.
 */
package com.media.nextrtcsdk.roomchat.qualitylevel;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import org.json.JSONObject;

public class audioLevelControl {

    /**
     * Default is opus at 48 mono, no HD audio and 32 kbps, which audio_param stores as 32000.
     */
    public static audio_param updateDefalutOutputParam()
    {
        return new audio_param("opus",48,0,0, 32,7.0F);

    }

    /**
     * maxRemoteNum is not read. A null levelString throws NullPointerException at contains unless
     * the audio level is 0 or 1. Level 1 example: max 256 becomes 256000 bps, stereo 1, HD 1.
     */
    public static audio_param updateOutputParam(String levelString,int maxRemoteNum)
    {

        String params = levelString;

        if(NRS_RTCParameters.getAudioLevel() == 1)
        {
            params = "{\"userconfig\":{\"audiolevel\":{\"bitrate\":{\"max\":256},\"samplerate\":48,\"stereo\":1,\"support_hdaudio\":1}}}";
        }else if(NRS_RTCParameters.getAudioLevel() == 0)
        {
            params = "{\"userconfig\":{\"audiolevel\":{\"bitrate\":{\"max\":32},\"samplerate\":48,\"stereo\":0,\"support_hdaudio\":0}}}";
        }

        audio_param param = updateDefalutOutputParam();
        // Without the "audiolevel" substring the defaults are returned untouched.
        if( params.contains("audiolevel"))
        {
            try {

                JSONObject userjson = new JSONObject(params);

                JSONObject  configjson   = userjson.getJSONObject("userconfig");
                JSONObject  audioLevelJson   = configjson.getJSONObject("audiolevel");

                if( audioLevelJson != null)
                {
                    JSONObject  bitrateJson =  audioLevelJson.getJSONObject("bitrate");

                    int max = bitrateJson.getInt("max");
                    int samplerate = audioLevelJson.getInt("samplerate");
                    int stereo = audioLevelJson.getInt("stereo");
                    int support_hdaudio = audioLevelJson.getInt("support_hdaudio");

                    // 7 是期望音量
                    param = new audio_param("opus",48,stereo,support_hdaudio,max, 7.0F);

                }

            } catch (Exception e) {

                // Any absent key (bitrate.max, samplerate, stereo, support_hdaudio) throws from
                // getJSONObject/getInt and lands here.
                param = updateDefalutOutputParam();
            }
        }

        return param;
    }


}
