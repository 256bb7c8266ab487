package com.jaltabex.tk.kernel.storage

import com.jaltabex.tk.kernel.jvm.IExpirableStorage

/**
 * Storage with typed values beside the serialized ones (see RegionStorageSP). A typed get of a
 * missing key gives null, and a typed put of null removes the key.
 */
interface IPreferenceStorage : IExpirableStorage, IAReadableStorage, IAWritableStorage
