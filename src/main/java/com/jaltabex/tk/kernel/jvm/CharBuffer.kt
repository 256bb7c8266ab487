package com.jaltabex.tk.kernel.jvm

class CharBuffer(private var _buf: CharArray) : IBuffer<Char> {
    constructor(size: Int) : this(CharArray(size))
    override val size: Int
        get() = _buf.size

    override fun get(index: Int): Char {
        return _buf[index]
    }

    override fun set(index: Int, value: Char) {
        _buf[index] = value
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return String(_buf)
    }
}
