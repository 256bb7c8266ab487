package com.media.nextrtcsdk.common;

import com.media.nextrtcsdk.common.VideoParam.VideoEncParam;

/**
 * The app's choice of video encoding for calls (NRS_RTCParameters.setVideoEncoderConfiguration):
 * the encoding parameters to use, or null for the SDK's automatic choice.
 */
public class VideoEncoderConfiguration {

    private final VideoEncParam encParam;

    public VideoEncoderConfiguration(VideoEncParam encParam) {
        this.encParam = encParam;
    }

    public VideoEncParam getEncParam() {
        return encParam;
    }
}
