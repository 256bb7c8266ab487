/*
 * Wraps one file path in an unstarted `ImageUploader` with upload type 5.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import unnamed.ImageUploader

fun createAgentsQiniuUploader(filePath: String, listener: ImageUploader.UploadCallback): ImageUploader {
    val mw = ImageUploader(mutableListOf(filePath), listener, true, 0, null)
    mw.setUploadType(5)
    return mw
}
