/*
 * Base class for slices. StorageManager fills main when it loads them, so main is unset before
 * that point.
 */
package com.jaltabex.lxy.storage

abstract class StorageSliceManagger : IStorageSliceManagger {
    override lateinit var main: IStorageManager
}
