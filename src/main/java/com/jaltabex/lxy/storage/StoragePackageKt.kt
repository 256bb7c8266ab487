/*
 * Log tag shared across the storage package.
 */
@file:JvmName("StoragePackageKt")

package com.jaltabex.lxy.storage

internal const val TAG = "storage"
