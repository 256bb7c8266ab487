/*
 * Declares lookups for a recent location and its static map image URL.
 */
package com.jaltabex.lxy.location

import com.jaltabex.lxy.core.IManager

interface ILocationManger : IManager {

    fun getLastLocation(maxInterval: Long): LocationEx?
    fun getStaticMapImageUrl(location: LocationEx?): String?

}
