/*
 * Chooses which folder an image is saved to: app storage or public media.
 */
package com.jaltabex.lxy.utils

public enum class FileDirType {
    /**
     * 应用沙盘路径
     * */
    storagePath,

    /**
     * 公共媒体文件目录
     * */
    dcimPath
}
