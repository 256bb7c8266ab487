package com.jaltabex.lxy.gallery.browser.gif

import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.gifdecoder.GifHeaderParser
import java.io.File
import java.io.IOException

/**
 * Reads a GIF file: its metadata (size, frames, total delay, loop count) and, for decoding with
 * Glide's GIF decoder, the file bytes ([gifData]) and parsed header ([gifHeader]).
 */
class GIFMetadataParser {

    /** The bytes of the last parsed file. */
    var gifData: ByteArray = ByteArray(0)
        private set

    /** Glide's header of the last parsed file. */
    lateinit var gifHeader: GifHeader
        private set

    @Throws(IOException::class)
    fun parse(file: File): GIFMetadata {
        val data = file.readBytes()
        gifData = data
        gifHeader = GifHeaderParser().setData(data).parseHeader()
        return scan(data, file.length())
    }

    private fun u16(data: ByteArray, at: Int): Int =
        (data[at].toInt() and 0xFF) or ((data[at + 1].toInt() and 0xFF) shl 8)

    /** Walks the GIF blocks; delays are in 1/100 s, a missing or 0 delay counts as 0.1 s. */
    @Throws(IOException::class)
    private fun scan(data: ByteArray, fileSize: Long): GIFMetadata {
        if (data.size < 13 || String(data, 0, 3, Charsets.US_ASCII) != "GIF") throw IOException("not a GIF file")
        val width = u16(data, 6)
        val height = u16(data, 8)
        val packed = data[10].toInt() and 0xFF
        val gctSize = if (packed and 0x80 != 0) 2 shl (packed and 0x07) else 0
        var pos = 13 + gctSize * 3
        var frames = 0
        var durationMs = 0L
        var pendingDelay = -1
        var loopCount = 1

        fun skipSubBlocks() {
            while (pos < data.size) {
                val size = data[pos].toInt() and 0xFF
                pos += 1 + size
                if (size == 0) return
            }
        }

        loop@ while (pos < data.size) {
            when (data[pos].toInt() and 0xFF) {
                0x21 -> {
                    val label = data.getOrNull(pos + 1)?.toInt()?.and(0xFF) ?: break@loop
                    pos += 2
                    if (label == 0xF9 && pos + 4 < data.size) {
                        pendingDelay = u16(data, pos + 2)
                    } else if (label == 0xFF && pos + 16 < data.size &&
                        String(data, pos + 1, 11, Charsets.US_ASCII) == "NETSCAPE2.0"
                    ) {
                        // Sub-block: size 3, id 1, loop count (0 = forever).
                        loopCount = u16(data, pos + 14)
                    }
                    skipSubBlocks()
                }
                0x2C -> {
                    frames++
                    val delay = if (pendingDelay > 0) pendingDelay else 10
                    durationMs += delay * 10L
                    pendingDelay = -1
                    val localPacked = data.getOrNull(pos + 9)?.toInt()?.and(0xFF) ?: break@loop
                    pos += 10
                    if (localPacked and 0x80 != 0) pos += 3 * (2 shl (localPacked and 0x07))
                    pos += 1 // LZW minimum code size
                    skipSubBlocks()
                }
                0x3B -> break@loop
                else -> break@loop
            }
        }
        val frameRate = if (durationMs > 0) frames * 1000f / durationMs else 10f
        return GIFMetadata(width, height, frames, durationMs, frameRate, gctSize, fileSize, loopCount)
    }
}
