/*
 * Wraps an optional room greeting notice bar. The wrapper and the bar each print as their class
 * name followed by their JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.roomGreet

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomGreetExtension
{
    // Stays null unless assigned, so callers reading its fields must handle that case.
    @Keep
    var noticeBar: RoomGreetNoticeBar? = null

    override fun toString(): String
    {
        return RoomGreetExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

    open class RoomGreetNoticeBar
    {
        @Keep
        var openType : Int = 0
        @Keep
        var unnoticeable : Boolean = false
        @Keep
        var mid : String = ""
        @Keep
        var from : String = ""
        @Keep
        var title : String = ""
        @Keep
        var digest : String = ""
        @Keep
        var icon : String = ""
        @Keep
        var url : String = ""
        override fun toString(): String
        {
            return RoomGreetNoticeBar::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

}
