/*
 * Show count and day gap, both mutable, which callers read and write back.
 */
package com.jaltabex.lxy.sync.config

interface IUploadContactBannerConfig {
    /**
     * 已经展示了多少次，需要写入和读取
     */
    var showCount : Int
    /**
     * 隔几天展示一次，需要写入和读取
     */
    var showDayGap : Int

}
