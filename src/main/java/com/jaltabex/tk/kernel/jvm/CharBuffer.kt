package com.jaltabex.tk.kernel.jvm

class CharBuffer(private var _buf: CharArray) : IBuffer {
    constructor(size: Int) : this(CharArray(size))
    override fun getSize(): Int {
        return _buf.size
    }

    override fun get(index: Int): Char {
        return _buf[index]
    }

    fun set(index: Int, value: Char) {
        _buf[index] = value
    }

    override fun set(idx: Int, value: Any) {
        set(idx, value as Char)
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return String(_buf)
    }
}
