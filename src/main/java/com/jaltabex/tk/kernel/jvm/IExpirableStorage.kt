package com.jaltabex.tk.kernel.jvm

/**
 * A storage that is read and written and whose entries may carry an expiry.
 */
interface IExpirableStorage : IReadableStorage, IWritableStorage
