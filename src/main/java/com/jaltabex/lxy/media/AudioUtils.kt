/*
 * Gives Java callers static access to Opus file playback, recording and frame writing through one
 * object. Each member forwards its arguments and result to the native Audio binding unchanged, so
 * return codes and the order needed between open, read, seek and close are set by the native side.
 */
package com.jaltabex.lxy.media

import com.jaltabex.jni.Audio
import java.nio.ByteBuffer

object AudioUtils {
    @JvmStatic
    fun closeOpusFile() {
        Audio.closeOpusFile()
    }

    @JvmStatic
    val totalPcmDuration: Long
        get() = Audio.getTotalPcmDuration()

    @JvmStatic
    fun isOpusFile(path: String): Int {
        return Audio.isOpusFile(path)
    }

    @JvmStatic
    fun openOpusFile(path: String): Int {
        return Audio.openOpusFile(path)
    }

    @JvmStatic
    fun readOpusFile(buffer: ByteBuffer, capacity: Int, args: IntArray) {
        Audio.readOpusFile(buffer, capacity, args)
    }

    @JvmStatic
    fun seekOpusFile(position: Float): Int {
        return Audio.seekOpusFile(position)
    }

    @JvmStatic
    fun startRecord(path: String): Int {
        return Audio.startRecord(path)
    }

    @JvmStatic
    fun stopRecord() {
        Audio.stopRecord()
    }

    @JvmStatic
    fun writeFrame(frame: ByteBuffer, len: Int): Int {
        return Audio.writeFrame(frame, len)
    }
}
