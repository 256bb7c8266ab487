/*
 * Holds LZhu settings: a nullable shield channel list, a switch that is on by default, a URL and a
 * display name.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class LZhuConfig {
    @Keep
    var shieldChannel : List<String> ? = null
    @Keep
    var enable : Boolean = true
    @Keep
    var url : String = "https://www.appsquare.example/home"
    //展示内容
    @Keep
    var exploreCellName : String = "灵珠应用广场"
}
