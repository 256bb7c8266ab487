/*
 * Points a MediaPlayer at an AudioSource, trying file, then fd, then afd; if all three are null,
 * nothing is set.
 */
package com.jaltabex.tk.kernel.core

import android.media.MediaPlayer
import java.io.FileInputStream

/**
 * Set audio source from file or FileDescriptor or AssetFileDescriptor
 */
fun MediaPlayer.setDataSource(source: AudioSource) {
    when {
        // The stream is closed as soon as setDataSource returns.
        source.file != null -> FileInputStream(source.file).use { this.setDataSource(it.fd) }
        source.fd != null -> this.setDataSource(source.fd)
        source.afd != null -> this.setDataSource(source.afd.fileDescriptor, source.afd.startOffset, source.afd.length)
    }
}
