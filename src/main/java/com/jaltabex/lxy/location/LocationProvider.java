/*
 * Abstract base for location sources: it holds options and a listener set, and leaves starting,
 * stopping, reporting, caching, searching and address formatting to subclasses. The create factory
 * builds the concrete provider, filling in default options when given null.
 */
package com.jaltabex.lxy.location;

import android.content.Context;
import android.location.LocationManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.LocationListener2;
import unnamed.MapControl;

public abstract class LocationProvider {
    public static LocationProvider create(Context context, LocationClientOption options) {
        if (options == null) {
            options = new LocationClientOption();
        }
        // Always returns a SystemLocationProvider, whatever the options.
        return new SystemLocationProvider(context, options);
    }

    public static boolean isLocationEnabled(Context context){
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports enabled when no LocationManager is available; otherwise it reflects only the GPS
        // provider, not network location.
        return lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and iterators see a
     * snapshot, so removal during iteration does not throw.
     */
    public Set<LocationListener2> listeners = new CopyOnWriteArraySet<>();
    public LocationClientOption options;
    public LocationProvider(LocationClientOption options) {
        this.options = options;
    }

    public String getCoordinateSystem() {
        // Fixed at WGS84 unless a subclass overrides it.
        return "wgs84";
    }

    public void addListener(LocationListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    public abstract void reportLocation(LocationEx location);

    public abstract void reportLocationChange(LocationEx location, int totalTime, int avgTime);

    public abstract void reportLocationResult(LocationEx location, int code, int totalTime, String message);

    public abstract void reportSearchResult(String keywords, LocationEx currLocation, int total, int currPage, String cityCode);

    public abstract LocationEx getCachedLocation(long timeout);

    public abstract void start();

    public abstract void stop();

    public abstract boolean isStarted();

    public abstract MapControl getSearcher();

    public abstract String formatAddress(LocationEx location);
}
