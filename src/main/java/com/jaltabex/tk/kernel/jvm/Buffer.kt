/*
 * Wraps an IBuffer with a cursor that read and write advance.
 */
package com.jaltabex.tk.kernel.jvm

/** 简化的外观
 *
 * 仅提供读取和设置两个功能包装而已. 采用指针模式. 设置后不自动 release 内部 buffer */
class Buffer<T, TBUF : IBuffer<T>>(val buf: TBUF) {
    var position = 0

    fun read(ignorePosition: Boolean = false): T {
        val o = buf[position]
        if (!ignorePosition) {
            position++
        }
        return o
    }

    /**
     * Writes e into count consecutive slots: position 3 and count 2 set slots 3 and 4, then
     * position becomes 5 unless ignorePosition.
     */
    fun write(e: T, count: Int = 1, ignorePosition: Boolean = false) {
        for (i in 0 until count) {
            buf[position + i] = e
        }
        if (!ignorePosition) {
            position += count
        }
    }

    override fun toString(): String = buf.toString()
}
