package unnamed

import com.jaltabex.lxy.storage.IStorageSliceManagger

/**
 * A slice of the app-wide storage; implementations are found through ServiceLoader.
 */
interface IAppStorageSliceManager : IStorageSliceManagger
