/*
 * Static native bindings for Opus playback and recording, with no Java bodies. The Opus calls take
 * no handle, so open, read, seek and close work on file state held in native code.
 */
package com.jaltabex.jni;

import java.nio.ByteBuffer;

public class Audio {
    public static native void readOpusFile(ByteBuffer buffer, int capacity, int[] params);
    public static native int openOpusFile(String path);
    public static native int isOpusFile(String path);
    public static native void closeOpusFile();
    public static native int seekOpusFile(float position);
    public static native long getTotalPcmDuration();
    public static native int startRecord(String path);
    public static native void stopRecord();
    public static native int writeFrame(ByteBuffer frame, int len);
}
