package com.jaltabex.lxy.uikit.widget.menu

/**
 * Each entry shown in the menu needs text and an icon in the MessageLongClickMenuHelper maps, or
 * getView throws.
 */
enum class LongClickMenuItem {
    MORE,
    DELETE,
    COPY,
    RECALL,
    FORWARD,   // 转发
    SPEAKERMODE1, // 电话扬声器
    SPEAKERMODE2, // 外放扬声器
    SAVEEXPRESSION,  //  添加到表情
    AUDIOTOTEXT,      // 语音转文字
    QUOTE,    // （群）引用回复
}
