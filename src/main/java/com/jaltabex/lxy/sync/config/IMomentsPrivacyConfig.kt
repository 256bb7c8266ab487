/*
 * Public-profile state. It is read as a Boolean but set as an Int, and updateInfo refreshes it
 * from a JSON object that may be null.
 */
package com.jaltabex.lxy.sync.config

import org.json.JSONObject

interface IMomentsPrivacyConfig {
    //是否公开个人主页
    fun isPublic(): Boolean

    /**
     * 动态卡片公开设置，主要用来提供多账号下使用
     *
     * @param jsonObject  来源于Tags的MOMENTS的json序列化对象
     */
    fun updateInfo(jsonObject: JSONObject?)

    fun setPublic(publicFlag: Int)
}
