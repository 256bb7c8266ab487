/*
 * Bundles an audio source given as file, descriptor or asset descriptor; any may be null.
 */
package com.jaltabex.tk.kernel.core

import android.content.res.AssetFileDescriptor
import java.io.File
import java.io.FileDescriptor

data class AudioSource(val file: File? = null, val fd: FileDescriptor? = null,
                       val afd: AssetFileDescriptor? = null)
