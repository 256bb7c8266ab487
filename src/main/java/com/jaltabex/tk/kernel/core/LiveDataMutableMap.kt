/*
 * Wraps a mutable map as LiveData whose value is the map itself. put, putAll and remove lock on
 * the map, write only when the content differs, and post the same instance after each write, while
 * the reads pass straight through to the map.
 */
package com.jaltabex.tk.kernel.core

import androidx.lifecycle.LiveData
import com.jaltabex.tk.kernel.jvm.firstOrNull
import java.util.LinkedHashMap

class LiveDataMutableMap<TKEY : Any, TVALUE>(
    private val _data: MutableMap<TKEY, TVALUE> = LinkedHashMap()
) :
    LiveData<Map<TKEY, TVALUE>>(_data) {

    fun clear() {
        _data.clear()
    }

    fun containsKey(key: TKEY): Boolean {
        return _data.containsKey(key)
    }

    fun containsValue(value: TVALUE): Boolean {
        return _data.containsValue(value)
    }

    fun get(key: TKEY): TVALUE? {
        return _data[key]
    }

    fun getEntries(): Set<MutableMap.MutableEntry<TKEY, TVALUE>> {
        return _data.entries
    }

    fun getKeys(): MutableSet<TKEY> {
        return _data.keys
    }

    fun getSize(): Int {
        return _data.size
    }

    fun getValues(): MutableCollection<TVALUE> {
        return _data.values
    }

    fun isEmpty(): Boolean {
        return _data.isEmpty()
    }

    fun put(key: TKEY, value: TVALUE): TVALUE? {
        synchronized(_data) {
            // For example, with the map holding {a=1}, put(a, 1) returns null and posts nothing,
            // even though 1 is stored under a.
            if (_data[key] != value) {
                val ans = _data.put(key, value)
                postValue(_data)
                return ans
            } else return null
        }
    }

    fun putAll(from: Map<out TKEY, TVALUE>) {
        synchronized(_data) {
            // The map is written and posted only when firstOrNull finds an entry of from whose
            // value differs from the stored one.
            if (from.firstOrNull { it.value != _data[it.key] } != null) {
                _data.putAll(from)
                postValue(_data)
            }
        }
    }

    fun remove(key: TKEY): TVALUE? {
        synchronized(_data) {
            // A key that is mapped to null still counts as present here, so it is removed and the
            // map is posted.
            if (!_data.containsKey(key)) return null
            val ans = _data.remove(key)
            postValue(_data)
            return ans
        }
    }

}
