/*
 * Holds an optional local file backing a video; null when none.
 */
package com.jaltabex.tk.kernel.core

import java.io.File

class VideoSource {
    var localFile: File? = null
}
