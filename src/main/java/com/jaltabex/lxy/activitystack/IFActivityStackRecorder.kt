/*
 * Contract that a page implements to supply its own integer id.
 */
package com.jaltabex.lxy.activitystack

interface IFActivityStackRecorder {
    /**
     * 页面统计id
     */
    val pageId: Int
}
