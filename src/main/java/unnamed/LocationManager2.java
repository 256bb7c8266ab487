package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.sp.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the app's last location fix: in memory and in SP (scene LOCATION_CACHE), so it survives a
 * restart. Providers report every fix through update().
 */
public class LocationManager2 {

    private static volatile LocationManager2 instance;

    private LocationEx lastLocation;

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    private LocationManager2() {
    }

    /**
     * Stores a new fix; a fix without a time is stamped with the current time.
     */
    public synchronized void update(LocationEx location) {
        if (location == null) {
            return;
        }
        if (location.getTime() <= 0) {
            location.setTime(System.currentTimeMillis());
        }
        lastLocation = location;
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", (double) location.getAccuracy());
            json.put("time", location.getTime());
            json.put("coorType", location.getCoorType());
            json.put("name", location.getName());
            json.put("address", location.getAddress());
            json.put("country", location.getCountry());
            json.put("province", location.getProvince());
            json.put("city", location.getCity());
            json.put("cityCode", location.getCityCode());
            json.put("district", location.getDistrict());
            json.put("street", location.getStreet());
            json.put("adCode", location.getAdCode());
            SPUtil.INSTANCE.saveValue(SPUtil.SCENE.LOCATION_CACHE, SPUtil.KEY_LOCATION_CACHE_LOCATION, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private LocationEx load() {
        String text = SPUtil.INSTANCE.getString(SPUtil.SCENE.LOCATION_CACHE, SPUtil.KEY_LOCATION_CACHE_LOCATION, "");
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            LocationEx location = new LocationEx(json.optDouble("latitude", 0.0), json.optDouble("longitude", 0.0));
            location.setAccuracy((float) json.optDouble("accuracy", 0.0));
            location.setTime(json.optLong("time", 0L));
            location.setCoorType(optString(json, "coorType"));
            location.setName(optString(json, "name"));
            location.setAddress(optString(json, "address"));
            location.setCountry(optString(json, "country"));
            location.setProvince(optString(json, "province"));
            location.setCity(optString(json, "city"));
            location.setCityCode(optString(json, "cityCode"));
            location.setDistrict(optString(json, "district"));
            location.setStreet(optString(json, "street"));
            location.setAdCode(optString(json, "adCode"));
            return location;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /**
     * The last stored fix when it is at most maxInterval ms old, else null.
     */
    public synchronized LocationEx getLastLocation(long maxInterval) {
        if (lastLocation == null) {
            lastLocation = load();
        }
        if (lastLocation == null) {
            return null;
        }
        long age = System.currentTimeMillis() - lastLocation.getTime();
        return age <= maxInterval ? lastLocation : null;
    }

    /**
     * Like getLastLocation, but when nothing recent is stored falls back to the system's last
     * known fix (only with a location permission).
     */
    public LocationEx getLocation(long maxInterval) {
        LocationEx location = getLastLocation(maxInterval);
        if (location != null) {
            return location;
        }
        Context context = Global.getAppShared().getApplication();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null || System.currentTimeMillis() - best.getTime() > maxInterval) {
                return null;
            }
            LocationEx result = new LocationEx(best.getLatitude(), best.getLongitude());
            result.setAccuracy(best.getAccuracy());
            result.setTime(best.getTime());
            result.setCoorType("wgs84");
            return result;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Url of a static map picture centred on the location, or null without a location.
     */
    public String getStaticMapImageUrl(LocationEx location) {
        if (location == null) {
            return null;
        }
        String base = Global.getAppManager().getConfig().getUrlConfig().getMapLocationUrl();
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("location", location.getLongitude() + "," + location.getLatitude())
                .build().toString();
    }
}
