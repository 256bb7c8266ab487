package unnamed

import com.jaltabex.lxy.storage.IStorageManager

/**
 * Storage scoped to one logged-in user: preferences, files and slices of their own.
 */
interface IUserStorageManager : IStorageManager
