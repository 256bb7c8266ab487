/*
 * The data and cache directory pair that each storage region exposes.
 */
package com.jaltabex.lxy.storage

import java.io.File

interface IFileManager {

    val dataDirectory: File
    val cacheDirectory: File
}
