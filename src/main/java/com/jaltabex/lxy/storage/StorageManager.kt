/*
 * Loads every implementation of the slice interface through ServiceLoader once, at construction,
 * and hands them out by class.
 */
package com.jaltabex.lxy.storage

import java.util.ServiceLoader
import kotlin.reflect.KClass

internal abstract class StorageManager<IT_SLICE:IStorageSliceManagger>(interfaceSlice:KClass<IT_SLICE>) : IStorageManager {

    private val _slices:Map<KClass<*>,IStorageSliceManagger>;
    private val _interfaceSlices = mutableMapOf<KClass<*>,IStorageSliceManagger>();


    init {
        val slices = ServiceLoader
            .load(interfaceSlice.java).toList()
        // Each slice gets main set to this manager and is keyed by its concrete class. An
        // implementation not extending StorageSliceManagger makes the cast throw.
        _slices = slices.mapNotNull { (it as StorageSliceManagger).also { it.main = this; }::class to it}.toMap();
    }

    override fun <T: IStorageSliceManagger> slice(clz:KClass<*>):T {
        // A miss on the concrete class falls back to the first slice that is an instance of clz,
        // which is cached in _interfaceSlices. If nothing matches, !! throws.
        return (_slices[clz] ?: _interfaceSlices.getOrPut(clz) {
            _slices.values.find { clz.isInstance(it); }!!;
        }) as T
    }
}
