package com.jaltabex.tk.kernel.storage

import unnamed.IStorage

interface IRegionStorage: IStorage {
    /**
     * RegionStorageSP uses this as its SharedPreferences file name.
     */
    val region: String
}
