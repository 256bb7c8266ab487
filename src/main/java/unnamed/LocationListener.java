package unnamed;

import com.jaltabex.lxy.location.LocationEx;

/**
 * Told the map's centre location when the user has moved the map (MapControl.setLocationListener).
 */
public interface LocationListener {

    void onLocationChanged(LocationEx location);
}
