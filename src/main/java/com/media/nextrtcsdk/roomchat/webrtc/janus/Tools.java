/*
 * Rewrites SDP text to set a starting or average bitrate for one codec. setStartBitrate reads the
 * payload type from the codec's first a=rtpmap line. It then appends the bitrate parameter to the
 * first a=fmtp line for that payload, or, if there is none, inserts a new a=fmtp line right after
 * the rtpmap line. Video gets the value in kbps, and audio gets it converted to bits per second.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *      Description: 用于管理处理sdp中某些参数的逻辑
 */
public class Tools {
    public static final String AUDIO_CODEC_OPUS = "opus";
    private static final String TAG = "Tools";

    // 音频编码的码率参数
    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";

    // 视频编码的起始码率参数
    private static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";


    /**
     *功能描述 ：设置音视频的最小/起始码率
     *
     * @param codec 编码格式
     * @param isVideoCodec 是否为视频编码
     * @param sdp sdp
     * @param minBitrateKbps 最小/起始码率
     * @return sdp
     */
    public static String setStartBitrate(String codec, boolean isVideoCodec,
                                         String sdp, int minBitrateKbps) {
        // Lines are split on CRLF only. An SDP with bare LF endings stays one string, matches no
        // pattern and is returned unchanged. Otherwise every line is rejoined with CRLF, so the
        // result always ends in CRLF.
        String[] lines = sdp.split("\r\n");
        int rtpmapLineIndex = -1;
        boolean sdpFormatUpdated = false;
        String codecRtpMap = null;
        // Search for codec rtpmap in format
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                // Only the first rtpmap line for the codec is used.
                break;
            }
        }
        if (codecRtpMap == null) {
            Logger.w(TAG, "No rtpmap for " + codec + " codec");
            // The original string is returned as-is, not rebuilt.
            return sdp;
        }
        Logger.d(TAG, "Found " + codec + " rtpmap " + codecRtpMap
                + " at " + lines[rtpmapLineIndex]);

        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameter.
        regex = "^a=fmtp:" + codecRtpMap + " [\\w-]+=\\d+.*[\r]?$";
        codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                Logger.d(TAG, "Found " + codec + " " + lines[i]);
                if (isVideoCodec) {
                    lines[i] += "; " + VIDEO_CODEC_PARAM_START_BITRATE + "="
                            + minBitrateKbps;
                } else {
                    // kbps times 1000 gives bits per second. The int product overflows above
                    // 2147483 kbps.
                    lines[i] += "; " + AUDIO_CODEC_PARAM_BITRATE + "="
                            + (minBitrateKbps * 1000);
                }
                Logger.d(TAG, "Update remote SDP line: " + lines[i]);
                // Setting this flag stops the loop below from adding a second fmtp line for the
                // same payload.
                sdpFormatUpdated = true;
                break;
            }
        }

        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist for a codec.
            if (!sdpFormatUpdated && i == rtpmapLineIndex) {
                String bitrateSet;
                if (isVideoCodec) {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " "
                            + VIDEO_CODEC_PARAM_START_BITRATE + "="
                            + minBitrateKbps;
                } else {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " "
                            + AUDIO_CODEC_PARAM_BITRATE + "="
                            + (minBitrateKbps * 1000);
                }
                Logger.d(TAG, "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }

        }
        return newSdpDescription.toString();
    }
}
