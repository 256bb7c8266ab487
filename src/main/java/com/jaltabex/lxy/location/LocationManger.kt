/*
 * Implements ILocationManger by passing both lookups unchanged to the LocationManager2 singleton
 * and returning its results; onCreate does nothing, so no setup order is needed.
 */
package com.jaltabex.lxy.location

import com.jaltabex.lxy.core.IAppManager
import unnamed.LocationManager2

class LocationManger(override val owner: IAppManager): ILocationManger {

    override fun onCreate() {

    }

    override fun getLastLocation(maxInterval: Long): LocationEx? {

        return LocationManager2.getInstance().getLastLocation(maxInterval)
    }

    override fun getStaticMapImageUrl(location: LocationEx?): String? {

        return LocationManager2.getInstance().getStaticMapImageUrl(location)
    }

}
