/*
 * Holds one gift entry as a mutable bean whose fields start as empty strings or 0. Its toString
 * renders it for logging as the class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

public open class AiGift {
    /** id */
    @Keep
    public var id="";

    /** name */
    @Keep
    public var name="";

    /** iconUrl */
    @Keep
    public var iconUrl="";

    /** url */
    @Keep
    public var url="";

    /** costPower */
    @Keep
    public var costPower=0;

    /** 增加的好感度 */
    @Keep
    public var incrCloseness=0;

    /** 礼物类型 */
    @Keep
    public var type=0;

    /** 礼物标签 */
    @Keep
    public var tag: GiftTag? = null;

    /** 礼物曝光 */
    @Keep
    public var exposed=0;

    /** 礼物播放曝光 */
    @Keep
    public var playExposed=0;

    /** 是否全屏飘 */
    @Keep
    public var fullFloating=0;

    /**
     * Uses AiGift::class rather than this::class, so an instance of a subclass still prints with
     * the AiGift prefix.
     */
    override fun toString(): String {
        return "${AiGift::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
