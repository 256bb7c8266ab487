package unnamed

import com.jaltabex.lxy.storage.IStorageSliceManagger

/**
 * A slice of a user's storage; implementations are found through ServiceLoader.
 */
interface IUserStorageSliceManager : IStorageSliceManagger
