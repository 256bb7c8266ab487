/*
 * Rewrites SDP text to set the Opus parameters for payload 111. enableNack adds a NACK feedback
 * line, the two setting builders return fmtp parameter strings with a bitrate floor, and the
 * appendAudioExtension methods replace or insert an "a=fmtp:111" line next to the Opus rtpmap
 * line. Those methods share the static highLevel_format template and can overwrite it. The HD
 * paths also write stereo and max_bitrate back into the audio_param they read, so the order of
 * calls changes later output.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;

import org.webrtc.SessionDescription;

public class AudioSdpHelper {
    final static String audiostr =
            "a=rtpmap:111 opus/48000/2";
    final static String defaultLevel =
            "a=fmtp:111 minptime=10;useinbandfec=1";
    final static String highLevel =
            "a=fmtp:111 minptime=10;useinbandfec=1;usedtx=1;stereo=0;maxaveragebitrate=64000;maxplaybackrate=48000";

    /**
     * This field is not final. Each HD path and appendAudioExtensionRemoteAnswer replace it with a
     * sprop-stereo template that has no usedtx, and every later non-HD call formats with that
     * replacement.
     */
    static String highLevel_format =
            "a=fmtp:111 minptime=10;useinbandfec=1;usedtx=1;stereo=%d;maxaveragebitrate=%d;maxplaybackrate=48000";

    public static SessionDescription enableNack(SessionDescription originalSdp){
        SessionDescription sessionDescription = originalSdp;

        try{
            String sdpDescription = originalSdp.description;
            String target = "a=fmtp:111 minptime=10";
            String replacement = "a=rtcp-fb:111 nack\r\na=fmtp:111 minptime=10";


            // String.replace changes every occurrence, so each Opus fmtp line starting with
            // minptime=10 gets a NACK line before it. Any exception, such as a null description,
            // returns the original SDP.
            String modifiedSdp = sdpDescription.replace(target, replacement);
            sessionDescription = new SessionDescription(originalSdp.type, modifiedSdp);
        }catch (Exception e){

        }


        return sessionDescription;
    }

    public static SessionDescription disableRED(SessionDescription originalSdp){
        SessionDescription sessionDescription = originalSdp;

        return sessionDescription;
    }

    public static String getHDAudioSetting(int bitrate){
        // Bitrates below 128000 are raised to it: 96000 gives maxaveragebitrate=128000, while
        // 192000 passes through. The result has no "a=fmtp:111 " prefix.
        if(bitrate<128000){
            bitrate = 128000;
        }
        return String.format("minptime=10;useinbandfec=1;stereo=1;sprop-stereo=1;maxaveragebitrate=%d",bitrate);
    }

    public static String getLDAudioSetting(int bitrate){
        if(bitrate<32000){
            bitrate = 32000;
        }
        return String.format("minptime=10;useinbandfec=1;usedtx=1;maxaveragebitrate=%d",bitrate);
    }

    public static String appendAudioExtensionIfHas(String sdp){
        String newAudiostr;

        // This overload treats max_bitrate as kbps (multiplied by 1000); the overload below uses
        // it as given.
        audio_param param = RtcCommon._audioparam;
        if(param!=null){
            if(param.support_hdaudio==1){
                // Writes stereo=1 and max_bitrate=256 into the shared param, so later readers see
                // 256, which becomes 256000 once multiplied.
                param.stereo = 1;
                param.max_bitrate = 256;
                highLevel_format=
                        "a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d";
                newAudiostr = String.format("a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d",1,RtcCommon._audioparam.max_bitrate*1000);
            }else{
                newAudiostr = String.format(highLevel_format,param.stereo,RtcCommon._audioparam.max_bitrate*1000);
            }
        }else{
            newAudiostr = highLevel;
        }

        // If there is no Opus rtpmap line, the SDP is left untouched. If the default fmtp line is
        // present, it is replaced. Otherwise the new line goes right after the rtpmap text:
        // audiostr is 25 characters long, so index+25 lands just before that line's CRLF.
        if(sdp.contains(audiostr)){
            if(sdp.contains(defaultLevel)){
                sdp = sdp.replace(defaultLevel,newAudiostr);
            }else{
                int index = sdp.indexOf(audiostr);
                StringBuffer sb = new StringBuffer(sdp);
                sb=sb.insert(index+25,"\r\n"+newAudiostr);
                sdp =  sb.toString();
            }
        }

        return sdp;
    }


    public static String appendAudioExtensionIfHas(String sdp, audio_param audio_param){
        String newAudiostr;

        if(audio_param!=null){
            if(audio_param.support_hdaudio==1){
                audio_param.stereo = 1;
                // Here max_bitrate is stored and used in bps (256000), and the caller's param
                // object is modified.
                audio_param.max_bitrate = 256000;
                highLevel_format=
                        "a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d";
                newAudiostr = String.format("a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d",1,audio_param.max_bitrate);
            }else{
                newAudiostr = String.format(highLevel_format,audio_param.stereo,audio_param.max_bitrate);
            }
        }else{
            newAudiostr = highLevel;
        }

        if(sdp.contains(audiostr)){
            if(sdp.contains(defaultLevel)){
                sdp = sdp.replace(defaultLevel,newAudiostr);
            }else{
                int index = sdp.indexOf(audiostr);
                StringBuffer sb = new StringBuffer(sdp);
                sb=sb.insert(index+25,"\r\n"+newAudiostr);
                sdp =  sb.toString();
            }
        }


        return sdp;
    }

    public static String appendAudioExtensionRemoteAnswer(String sdp){
        String newAudiostr;

        highLevel_format=
                "a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d";
        // Always uses stereo at 256000 regardless of any audio_param, with the same
        // replace-or-insert step as the other two methods.
        newAudiostr = String.format("a=fmtp:111 minptime=10;useinbandfec=1;stereo=%d;sprop-stereo=1;maxaveragebitrate=%d",1,256000);


        if(sdp.contains(audiostr)){
            if(sdp.contains(defaultLevel)){
                sdp = sdp.replace(defaultLevel,newAudiostr);
            }else{
                int index = sdp.indexOf(audiostr);
                StringBuffer sb = new StringBuffer(sdp);
                sb=sb.insert(index+25,"\r\n"+newAudiostr);
                sdp =  sb.toString();
            }
        }

        return sdp;
    }
}
