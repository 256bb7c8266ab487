package com.jaltabex.lxy.uikit

/**
 * 内部定义的监听器，构造时传递一个默认构造的回调监听器（Def）。
 *  通过` 属性Manual` 可以另外设置一个监听器（Manual）
 */
class InnerListener<T : Any>(val def: T) {

    /**
     * 手动附加的监听器
     */
    var manual: T? = null
        set(value) { field = if(value == def) null else value }
}
