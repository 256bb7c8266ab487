/*
 * Marks a storage slice service; main points back to its owning storage manager.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.tk.kernel.annotation.IsAutoService

@IsAutoService
interface IStorageSliceManagger {

    val main:IStorageManager
}
