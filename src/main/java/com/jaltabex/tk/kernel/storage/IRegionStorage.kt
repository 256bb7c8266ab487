/*
 * Expirable storage that is bound to one named region.
 */
package com.jaltabex.tk.kernel.storage

import com.jaltabex.tk.kernel.jvm.IExpirableStorage

interface IRegionStorage: IExpirableStorage {
    val region: String
}
