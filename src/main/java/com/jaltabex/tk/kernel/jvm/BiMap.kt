package com.jaltabex.tk.kernel.jvm

/**
 * 双向Map
 */
class BiMap<K, V> {
    private val _map = mutableMapOf<K, V>()
    private val _pam = mutableMapOf<V, K>()

    fun clear() {
        _map.clear()
        _pam.clear()
    }

    operator fun get(k: K): V? {
        return _map[k]
    }

    fun keys(): Set<K> {
        return _map.keys
    }

    fun put(k: K, v: V) {
        _map[k] = v
        _pam[v] = k
        // Moving a key to a new value, or reusing a value under another key, leaves the sizes
        // unequal and throws.
        require(_map.size == _pam.size)
    }

    fun size(): Int {
        return _map.size
    }

    /** 按值反查键 */
    fun teg(v: V): K? {
        return _pam[v]
    }

    /** 所有值 */
    fun yeks(): Set<V> {
        return _pam.keys
    }
}
