/*
 * Declares how a player obtains a media3 DataSource.Factory for a Context; by default, setting a
 * factory is ignored.
 */
package com.jaltabex.lxy.player.imp

import android.content.Context
import androidx.media3.datasource.DataSource

interface IDataSourceFactoryHolder {

    fun getDataSourceFactory(context: Context): DataSource.Factory

    fun setDataSourceFactory(factory: DataSource.Factory?) = Unit

}
