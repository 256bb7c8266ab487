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
        // Moving a key to a new value, or reusing a value under another key, throws
        // before either map is changed.
        require(!_map.containsKey(k) || _map[k] == v)
        require(!_pam.containsKey(v) || _pam[v] == k)
        _map[k] = v
        _pam[v] = k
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
