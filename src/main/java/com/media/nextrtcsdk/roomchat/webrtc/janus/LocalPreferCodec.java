/*
 * Holds process-wide codec preferences and the screen-projection encoder parameters as static
 * fields. Codec lists are comma-separated strings: setters trim them and getters return them
 * lower-cased, so mixed case passed to a setter does not matter. The projection encoder parameters
 * are either set directly or chosen from a ProjectionVideoEncProfile.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.common.VideoParam.ProjectionVideoEncProfile;
import com.media.nextrtcsdk.common.VideoParam.VideoEncParam;

public class LocalPreferCodec {
    /**
     * The starting values match no profile in the switch below; they change only through
     * setProjectionVideoEncParam or setProjectionVideoEncProfile.
     */
    private static VideoEncParam videoEncParam = new VideoEncParam(114,7,500,200);

    private static String preferVideoCodec = "vp8,vp9,h264,av1,h265";

    private static String preferAudioCodec = "opus,g722,pcmu,pcma,isac32,isac16";

    private static String preferProjectionVideoCodec = "h264";
    private static String preferProjectionAudioCodec = "opus";

    public static String getAudioPreferCodec(){
        return preferAudioCodec.toLowerCase();
    }

    public static void setAudioPreferCodec(String preferAudioCodec) {
        // A null argument throws from trim and leaves the stored value unchanged; the same holds
        // for every codec setter here.
        LocalPreferCodec.preferAudioCodec = preferAudioCodec.trim();
    }

    public static void setProjectionAudioPreferCodec(String preferProjectionAudioCodec) {
        LocalPreferCodec.preferProjectionAudioCodec = preferProjectionAudioCodec.trim();
    }

    public static VideoEncParam getProjectionVideoEncParam() {
        return videoEncParam;
    }

    public static void setProjectionVideoEncParam(VideoEncParam videoEncParam) {
        // Stores the given object itself, so later changes the caller makes to it show through
        // getProjectionVideoEncParam.
        LocalPreferCodec.videoEncParam = videoEncParam;
    }

    public static void setProjectionVideoEncProfile(ProjectionVideoEncProfile profile) {
        // A null profile throws, and a profile with no matching case leaves videoEncParam
        // unchanged. Each case replaces the whole object, discarding any value set earlier with
        // setProjectionVideoEncParam.
        switch (profile){
            case movie_2k_profile:
                videoEncParam = new VideoEncParam(116,24,5200,1000);
                break;
            case movie_1K_profile:
                videoEncParam = new VideoEncParam(114,24,3000,500);
                break;
            case present_1k_plus_profile:
                videoEncParam = new VideoEncParam(114,8,2000,1000);
                break;
            case present_1k_profile:
                videoEncParam = new VideoEncParam(114,5,1000,500);
                break;
            case present_720_profile:
                videoEncParam = new VideoEncParam(112,5,800,500);
                break;
            case hd_smooth_profile:
                videoEncParam = new VideoEncParam(112,20,900,500);
                break;
            case hd_profile:
                videoEncParam = new VideoEncParam(112,7,800,200);
                break;
            case sd_profile:
                videoEncParam = new VideoEncParam(64,7,400,200);
                break;
            case music_profile:
                videoEncParam =new VideoEncParam(1,1,10,10);
                break;

        }

    }

    public static String getProjectionAudioPreferCodec() {
        return preferProjectionAudioCodec.toLowerCase();
    }


    public static String getProjectionVideoPreferCodec() {
        return preferProjectionVideoCodec.toLowerCase();
    }

    public static void setProjectionVideoPreferCodec(String preferProjectionVideoCodec) {
        LocalPreferCodec.preferProjectionVideoCodec = preferProjectionVideoCodec.trim();
    }

    public static String getVideoPreferCodec(){
        return preferVideoCodec.toLowerCase();
    }

    public static void setVideoPreferCodec(String preferVideoCodec) {
        LocalPreferCodec.preferVideoCodec = preferVideoCodec.trim();
    }


}
