/*
 * Gives media3 code an HTTP data source factory through one getter.
 */
package com.jaltabex.lxy.player.source

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource

object MediaSourceFactoryHelper {

    @get:OptIn(UnstableApi::class)
    val defaultFactory: DataSource.Factory
        get() {
            // Built anew on each read, so callers share no instance.
            return DefaultHttpDataSource.Factory()
        }

}
