package com.jaltabex.lxy.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LocationListener2;
import unnamed.LocationManager2;
import unnamed.MapControl;

/**
 * The LocationProvider that LocationProvider.create hands out: fixes come from Android's own
 * LocationManager (GPS and network in high-accuracy mode, network only when saving battery), the
 * address from Geocoder when the options ask for it. Every fix is stored in LocationManager2 and
 * sent to the listeners on the main thread.
 */
public class SystemLocationProvider extends LocationProvider {

    private static final String TAG = "LocationProvider";

    /** Error codes passed to onLocationReceived with a null location. */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;

    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean started = false;
    private long startTime;
    private int fixCount;
    private long fixTimeTotal;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }
    };

    public SystemLocationProvider(Context context, LocationClientOption options) {
        super(options);
        this.context = context.getApplicationContext();
    }

    private LocationManager systemManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        if (started) {
            return;
        }
        LocationManager lm = systemManager();
        if (lm == null) {
            deliverFailure(ERROR_NO_PROVIDER, "no location service");
            return;
        }
        boolean highAccuracy = options.getLocationMode() == LocationClientOption.LocationMode.High_Accuracy;
        boolean any = false;
        try {
            if (highAccuracy && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, options.interval, 0f, systemListener, Looper.getMainLooper());
                any = true;
            }
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, options.interval, 0f, systemListener, Looper.getMainLooper());
                any = true;
            }
        } catch (SecurityException e) {
            deliverFailure(ERROR_NO_PERMISSION, e.getMessage());
            return;
        }
        if (!any) {
            deliverFailure(ERROR_NO_PROVIDER, "no location provider enabled");
            return;
        }
        started = true;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager lm = systemManager();
        if (lm != null) {
            lm.removeUpdates(systemListener);
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    private void onFix(Location location) {
        final LocationEx result = new LocationEx(location.getLatitude(), location.getLongitude());
        result.setAccuracy(location.getAccuracy());
        result.setTime(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis());
        result.setCoorType(getCoordinateSystem());
        int elapsed = (int) (System.currentTimeMillis() - startTime);
        fixCount++;
        fixTimeTotal += elapsed;
        reportLocationChange(result, elapsed, (int) (fixTimeTotal / fixCount));
        if (options.isNeedAddress() && Geocoder.isPresent()) {
            GEOCODER.execute(() -> {
                fillAddress(result);
                mainHandler.post(() -> deliver(result));
            });
        } else {
            deliver(result);
        }
    }

    private void fillAddress(LocationEx location) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            location.setCountry(a.getCountryName());
            location.setProvince(a.getAdminArea());
            location.setCity(!TextUtils.isEmpty(a.getLocality()) ? a.getLocality() : a.getSubAdminArea());
            location.setDistrict(a.getSubLocality());
            location.setStreet(a.getThoroughfare());
            location.setName(a.getFeatureName());
            location.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : formatAddress(location));
        } catch (Exception e) {
            Log.w(TAG, "geocode failed", e);
        }
    }

    private void deliver(LocationEx location) {
        reportLocation(location);
        reportLocationResult(location, ERROR_NONE, (int) (System.currentTimeMillis() - startTime), null);
        for (LocationListener2 l : listeners) {
            l.onLocationReceived(location, ERROR_NONE, null);
        }
    }

    private void deliverFailure(final int code, final String message) {
        reportLocationResult(null, code, 0, message);
        mainHandler.post(() -> {
            for (LocationListener2 l : listeners) {
                l.onLocationReceived(null, code, message);
            }
        });
    }

    @Override
    public void reportLocation(LocationEx location) {
        LocationManager2.getInstance().update(location);
    }

    @Override
    public void reportLocationChange(LocationEx location, int totalTime, int avgTime) {
        Log.d(TAG, "fix " + location + " in " + totalTime + "ms, avg " + avgTime + "ms");
    }

    @Override
    public void reportLocationResult(LocationEx location, int code, int totalTime, String message) {
        Log.d(TAG, "result code=" + code + " time=" + totalTime + " msg=" + message);
    }

    /**
     * POI search needs a map SDK; without one no search is made and the request is only logged.
     */
    @Override
    public void reportSearchResult(String keywords, LocationEx currLocation, int total, int currPage, String cityCode) {
        Log.d(TAG, "search " + keywords + " page=" + currPage + " total=" + total);
    }

    @Override
    public LocationEx getCachedLocation(long timeout) {
        return LocationManager2.getInstance().getLastLocation(timeout);
    }

    /**
     * No map searcher without a map SDK.
     */
    @Override
    public MapControl getSearcher() {
        return null;
    }

    @Override
    public String formatAddress(LocationEx location) {
        if (location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet(), location.getName()}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
