package unnamed;

import com.jaltabex.lxy.location.LocationEx;

import java.util.List;

/**
 * Receives results from a LocationProvider: a location fix (null with an error code on failure),
 * POI search results and reverse-geocoded addresses.
 */
public interface LocationListener2 {

    void onLocationReceived(LocationEx location, int errorCode, String errorInfo);

    void onLocationSearchResultGot(int total, List<LocationEx> locations, ItemInfo suggestion);

    void onRegeocodeSearched(String address);
}
