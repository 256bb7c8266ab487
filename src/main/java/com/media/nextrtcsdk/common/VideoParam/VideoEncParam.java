package com.media.nextrtcsdk.common.VideoParam;

import android.util.DisplayMetrics;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.roomchat.RTCDeviceUtils;

/**
 * 视频编码参数
 */

public class VideoEncParam {
    /**
     * This is a code and not a pixel count; NRSVideoParameter.getVideoResolution maps it.
     */
    public int videoResolution;  // 分辨率，参考NRSVideoParameter.NRS_VIDEO_RESOLUTION_480_270
    public int videoFps;         // 帧率
    public int videoBitrate;      // 码率
    public int minVideoBitrate; // 最小码率

    public VideoEncParam(int videoResolution, int videoFps, int videoBitrate, int minVideoBitrate) {
        this.videoResolution = videoResolution;
        this.videoFps = videoFps;
        this.videoBitrate = videoBitrate;
        this.minVideoBitrate = minVideoBitrate;
    }

    /**
     * On a landscape screen, the profile width is scaled by the screen aspect ratio. Example:
     * 480_270 on 2400x1080 gives 480*1080/2400 = 216, truncated. On a portrait screen it returns
     * the profile width.
     */
    public int getHeight() {
        DisplayMetrics dm = RTCDeviceUtils.getRealScreen(NRS_RTCParameters.getAppContext());

        if (dm.widthPixels > dm.heightPixels) {
            return ((NRSVideoParameter.getVideoResolution(videoResolution).width * dm.heightPixels) / dm.widthPixels);
        } else {
            return NRSVideoParameter.getVideoResolution(videoResolution).width;
        }
    }

    /**
     * On a landscape screen, this is the profile width. On a portrait screen, the width is scaled
     * by the screen aspect ratio. Example: 480_270 on 1080x2400 gives 480*1080/2400 = 216,
     * truncated.
     */
    public int getWidth() {

        DisplayMetrics dm = RTCDeviceUtils.getRealScreen(NRS_RTCParameters.getAppContext());

        if (dm.widthPixels > dm.heightPixels) {
            return NRSVideoParameter.getVideoResolution(videoResolution).width;
        } else {
            return ((NRSVideoParameter.getVideoResolution(videoResolution).width * dm.widthPixels) / dm.heightPixels);
        }
    }
}
