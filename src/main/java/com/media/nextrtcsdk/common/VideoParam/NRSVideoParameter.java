/*
 * Maps integer resolution codes to fixed width and height pairs. The codes are grouped by aspect
 * ratio: square codes are the odd numbers 1 to 7, 4:3 codes the even numbers 50 to 64, and 16:9
 * codes the even numbers 100 to 116. getVideoResolution compares the code against each constant in
 * turn and returns the matching shared VideoResolution, whose width VideoEncParam reads to size
 * encoding. FRAME_RATE only lists frame-rate values and has no lookup.
 */
package com.media.nextrtcsdk.common.VideoParam;

public class NRSVideoParameter {


    /**
     * Linear scan over 21 codes; any value not listed, including 0 or a negative code, falls
     * through to 120x120 rather than failing.
     */
    public static VideoResolution getVideoResolution(int profile) {

        // Each code returns the same static instance on every call, so all callers share it.
        if (profile == NRS_VIDEO_RESOLUTION_120_120)
            return VIDEO_RESOLUTION_120_120;
        if (profile == NRS_VIDEO_RESOLUTION_160_160)
            return VIDEO_RESOLUTION_160_160;
        if (profile == NRS_VIDEO_RESOLUTION_270_270)
            return VIDEO_RESOLUTION_270_270;
        if (profile == NRS_VIDEO_RESOLUTION_480_480)
            return VIDEO_RESOLUTION_480_480;
        if (profile == NRS_VIDEO_RESOLUTION_160_120)
            return VIDEO_RESOLUTION_160_120;
        if (profile == NRS_VIDEO_RESOLUTION_240_180)
            return VIDEO_RESOLUTION_240_180;
        if (profile == NRS_VIDEO_RESOLUTION_280_210)
            return VIDEO_RESOLUTION_280_210;
        if (profile == NRS_VIDEO_RESOLUTION_320_240)
            return VIDEO_RESOLUTION_320_240;
        if (profile == NRS_VIDEO_RESOLUTION_400_300)
            return VIDEO_RESOLUTION_400_300;
        if (profile == NRS_VIDEO_RESOLUTION_480_360)
            return VIDEO_RESOLUTION_480_360;
        if (profile == NRS_VIDEO_RESOLUTION_640_480)
            return VIDEO_RESOLUTION_640_480;
        if (profile == NRS_VIDEO_RESOLUTION_960_720)
            return VIDEO_RESOLUTION_960_720;
        //16:9
        if (profile == NRS_VIDEO_RESOLUTION_160_90)
            return VIDEO_RESOLUTION_160_90;
        if (profile == NRS_VIDEO_RESOLUTION_256_144)
            return VIDEO_RESOLUTION_256_144;
        if (profile == NRS_VIDEO_RESOLUTION_320_180)
            return VIDEO_RESOLUTION_320_180;
        if (profile == NRS_VIDEO_RESOLUTION_480_270)
            return VIDEO_RESOLUTION_480_270;
        if (profile == NRS_VIDEO_RESOLUTION_640_360)
            return VIDEO_RESOLUTION_640_360;
        if (profile == NRS_VIDEO_RESOLUTION_960_540)
            return VIDEO_RESOLUTION_960_540;
        if (profile == NRS_VIDEO_RESOLUTION_1280_720)
            return VIDEO_RESOLUTION_1280_720;
        if (profile == NRS_VIDEO_RESOLUTION_1920_1080)
            return VIDEO_RESOLUTION_1920_1080;
        if (profile == NRS_VIDEO_RESOLUTION_2540_1440)
            return VIDEO_RESOLUTION_2540_1440;

        // Fallback: e.g. code 2, which lies between the square codes 1 and 3, yields 120x120, the
        // same as code 1.
        return VIDEO_RESOLUTION_120_120;
    }

    //Square
    public final static int NRS_VIDEO_RESOLUTION_120_120 = 1; //  120*120
    /**
     * Built once at class load; getVideoResolution hands out this object, so changing its
     * package-private fields would affect every caller.
     */
    final static VideoResolution VIDEO_RESOLUTION_120_120 = new VideoResolution(120, 120);
    public final static int NRS_VIDEO_RESOLUTION_160_160 = 3;  // 160*160
    final static VideoResolution VIDEO_RESOLUTION_160_160 = new VideoResolution(160, 160);
    /**
     * Code 5 is 270x270; like the other square codes it is odd.
     */
    public final static int NRS_VIDEO_RESOLUTION_270_270 = 5;
    final static VideoResolution VIDEO_RESOLUTION_270_270 = new VideoResolution(270, 270);
    public final static int NRS_VIDEO_RESOLUTION_480_480 = 7; //480 480
    final static VideoResolution VIDEO_RESOLUTION_480_480 = new VideoResolution(480, 480);

    //4:3
    public final static int NRS_VIDEO_RESOLUTION_160_120 = 50;
    /**
     * The 4:3 group starts at code 50, and each following code adds 2.
     */
    final static VideoResolution VIDEO_RESOLUTION_160_120 = new VideoResolution(160, 120);
    public final static int NRS_VIDEO_RESOLUTION_240_180 = 52;
    final static VideoResolution VIDEO_RESOLUTION_240_180 = new VideoResolution(240, 180);
    public final static int NRS_VIDEO_RESOLUTION_280_210 = 54;
    final static VideoResolution VIDEO_RESOLUTION_280_210 = new VideoResolution(280, 210);
    public final static int NRS_VIDEO_RESOLUTION_320_240 = 56; //QVGA Q
    final static VideoResolution VIDEO_RESOLUTION_320_240 = new VideoResolution(320, 240);
    public final static int NRS_VIDEO_RESOLUTION_400_300 = 58;
    final static VideoResolution VIDEO_RESOLUTION_400_300 = new VideoResolution(400, 300);
    public final static int NRS_VIDEO_RESOLUTION_480_360 = 60;
    final static VideoResolution VIDEO_RESOLUTION_480_360 = new VideoResolution(480, 360);
    public final static int NRS_VIDEO_RESOLUTION_640_480 = 62; //VGA V
    final static VideoResolution VIDEO_RESOLUTION_640_480 = new VideoResolution(640, 480);
    public final static int NRS_VIDEO_RESOLUTION_960_720 = 64;
    final static VideoResolution VIDEO_RESOLUTION_960_720 = new VideoResolution(960, 720);

    //16:9
    public final static int NRS_VIDEO_RESOLUTION_160_90 = 100;
    /**
     * The 16:9 group starts at code 100 and runs to 116 in steps of 2.
     */
    final static VideoResolution VIDEO_RESOLUTION_160_90 = new VideoResolution(160, 90);
    public final static int NRS_VIDEO_RESOLUTION_256_144 = 102;
    final static VideoResolution VIDEO_RESOLUTION_256_144 = new VideoResolution(256, 144);
    public final static int NRS_VIDEO_RESOLUTION_320_180 = 104;
    final static VideoResolution VIDEO_RESOLUTION_320_180 = new VideoResolution(320, 180);
    public final static int NRS_VIDEO_RESOLUTION_480_270 = 106;
    final static VideoResolution VIDEO_RESOLUTION_480_270 = new VideoResolution(480, 270);
    public final static int NRS_VIDEO_RESOLUTION_640_360 = 108;
    final static VideoResolution VIDEO_RESOLUTION_640_360 = new VideoResolution(640, 360);
    public final static int NRS_VIDEO_RESOLUTION_960_540 = 110;
    final static VideoResolution VIDEO_RESOLUTION_960_540 = new VideoResolution(960, 540);
    public final static int NRS_VIDEO_RESOLUTION_1280_720 = 112;
    final static VideoResolution VIDEO_RESOLUTION_1280_720 = new VideoResolution(1280, 720);
    public final static int NRS_VIDEO_RESOLUTION_1920_1080 = 114;
    final static VideoResolution VIDEO_RESOLUTION_1920_1080 = new VideoResolution(1920, 1080);
    public final static int NRS_VIDEO_RESOLUTION_2540_1440 = 116;
    /**
     * Code 116 maps to 2540 by 1440, as the constant's name states.
     */
    final static VideoResolution VIDEO_RESOLUTION_2540_1440 = new VideoResolution(2540, 1440);




    /**
     * An inner, non-static class used only to hold constants; each constant's value equals its
     * frames per second, so e.g. FRAME_RATE_FPS_15 is 15.
     */
    public class FRAME_RATE {
        public static final int FRAME_RATE_FPS_1 = 1;
        public static final int FRAME_RATE_FPS_5 = 5;
        public static final int FRAME_RATE_FPS_7 = 7;
        public static final int FRAME_RATE_FPS_8 = 8;
        public static final int FRAME_RATE_FPS_9 = 9;
        public static final int FRAME_RATE_FPS_10 = 10;
        public static final int FRAME_RATE_FPS_15 = 15;
        public static final int FRAME_RATE_FPS_20 = 20;
        public static final int FRAME_RATE_FPS_24 = 24;
        public static final int FRAME_RATE_FPS_30 = 30;
    }

    /**
     * A plain width and height pair; the fields have package access, so only code in this package,
     * such as VideoEncParam, reads them.
     */
    public static class VideoResolution {
        int width;
        int height;

        /**
         * Stores the arguments without checks, so zero or negative sizes are kept as given.
         */
        public VideoResolution(int Width, int Height) {
            this.width = Width;
            this.height = Height;
        }

    }


}
