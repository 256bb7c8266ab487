package com.jaltabex.lxy.api.generate.im.api.dataInput

/**
 * @Description 输入状态通知 二级子类目
 */
enum class DataInputSubType(val value: Int) {
    /** 取消输入 */
    CANCEL_INPUT(0),
    /** 输入文字 */
    TEXT_INPUT(1),
    /** 输入音频 */
    AUDIO_INPUT(2)
}
