package com.jaltabex.tk.kernel.jvm

import java.io.File
import java.net.URL

/**
 * @param path the full path for resources
 * @param relative relative path under the name listed by [Resources.ListAll]
 * @param isFile is a file or not
 */
data class PathInfo(val path:URL, val relative:File, val isFile:Boolean) {}
