/*
 * Serves location actions for a web page: a one-shot device fix, the last cached location, a map
 * viewer and a map picker. exec stores the request's callback and checks fine-location permission
 * where an action needs it. It then either acts at once or asks for the permission, and
 * onRequestPermissionResult resumes the matching action by its request code. A fix arrives through
 * onLocationReceived, which stops the client and answers the callback saved when the client
 * started. The picker's choice arrives through onActivityResult. Fixes and cached locations must
 * pass a latitude and longitude range check before their fields are sent.
 */
package com.jaltabex.lxy.webplugin.general;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.location.LocationProvider;
import com.jaltabex.lxy.mapkit.LocationSelectActivityV2;
import com.jaltabex.lxy.mapkit.LocationViewActivityV2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ItemInfo;
import unnamed.JsonResultHolder;
import unnamed.LocationManager2;
import unnamed.LocationListener2;

/**
 * 获取地理位置
 */
public class LocationPlugin extends SubPlugin implements LocationListener2 {

    // 选取位置返回码
    private static final int REQUEST_SELECT_LOCATION = 0;
    // 查看位置返回码
    private static final int REQUEST_SHOW_LOCATION = 2;
    /**
     * Permission request codes go to onRequestPermissionResult, not to onActivityResult, so the
     * value 0 here does not clash with REQUEST_SELECT_LOCATION; each code tells the permission
     * handler which action to resume.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 0;
    private static final int PERMISSION_REQUEST_SELECT_LOCATION = 1;


    /**
     * Created on the first getLocation and reused by later ones; it is stopped after each fix but
     * kept.
     */
    private LocationProvider mLocationClient;
    /**
     * Each exec call overwrites this field. Only the latest request gets an answer, and an earlier
     * request still waiting for a picker result is answered on the newer callback.
     */
    private JsonResultHolder mCallback;
    // The callback of the getLocation request that started the client; the fix is answered here.
    private JsonResultHolder mLocationCallback;
    /**
     * The picker options are stored by exec so they are still there after the permission round
     * trip, when selectLocation reads them.
     */
    private boolean mEnableMapDrag;
    private int mPoiSearchRadius;

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        mCallback = callbackContext;
        switch (action) {
            case "getLocation":
                if (mCordovaInterface.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initLocationAndStart();
                } else {
                    mCordovaInterface.requestPermission(this, PERMISSION_REQUEST_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case "getLastLocation":
                // Reads the cached location without starting the client, so the answer is sent
                // synchronously; a null or out-of-range value gives the argument-error message.
                LocationEx last = LocationManager2.getInstance().getLastLocation(Long.MAX_VALUE);
                JSONObject data = null;
                if (isLocationValid(last)) {
                    data = makeDefaultSucMsg();
                    JSONObject object = new JSONObject();
                    // If a put throws, the success message is still sent, only without its data
                    // field.
                    try {
                        object.put("latitude", last.getLatitude());
                        object.put("longitude", last.getLongitude());
                        object.put("coorType", last.getCoorType());
                        object.put("address", last.getAddress());
                        object.put("name", last.getName());
                        object.put("cityCode", last.getCityCode());
                        object.put("city", last.getCity());
                        object.put("province", last.getProvince());
                        data.put("data", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    data = makeErrorArgsMsg();
                }
                mCallback.notifyResult(data);
                break;
            case "showLocation":
                // Missing coordinates default to 0.0 and are not range checked here; a missing
                // name or address becomes an empty string.
                LocationEx preLoc = new LocationEx();
                preLoc.setLatitude(args.optDouble("latitude", 0.0));
                preLoc.setLongitude(args.optDouble("longitude", 0.0));
                preLoc.setName(args.optString("name"));
                preLoc.setAddress(args.optString("address"));
                showLocation(preLoc);
                // Success is reported as soon as the viewer is launched, not when it closes.
                mCallback.notifyResult(makeDefaultSucMsg());
                break;
            case "selectLocation":
                // When the page omits them, map drag defaults to on and the search radius to 500.
                mEnableMapDrag = args.optBoolean("enableMapDrag", true);
                mPoiSearchRadius = args.optInt("poiSearchRadius", 500);
                if (mCordovaInterface.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    selectLocation();
                } else {
                    mCordovaInterface.requestPermission(this, PERMISSION_REQUEST_SELECT_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            default:
                // Actions not handled by the switch go to SubPlugin's own handling.
                super.exec(action, args, callbackContext);
                break;
        }
    }

    @Override
    public void initSupportAction() {
        // These names are the actions the switch in exec handles itself.
        supportActions.add("getLocation");
        supportActions.add("getLastLocation");
        supportActions.add("showLocation");
        supportActions.add("selectLocation");
    }

    private void initLocationAndStart() {
        // Only the first call creates the client; later calls reuse it and just add the listener
        // and start it again.
        if (mLocationClient == null) {
            mLocationClient = LocationProvider.create(mCordovaInterface.getWebView().getContext(), null);
        }
        // Saving the callback here keeps the fix going to this request, even if a later exec for
        // another action replaces mCallback before the fix arrives.
        mLocationCallback = mCallback;
        mLocationClient.addListener(this);
        mLocationClient.start();
    }

    /**
     * Accepts latitude in [-90, 90] and longitude in [-180, 180], bounds included. A null location
     * is rejected, and NaN fails every comparison, so it is rejected too. Example: (91, 10) is
     * rejected, (0, 0) passes.
     */
    private boolean isLocationValid(LocationEx location) {
        if (location == null) return false;
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // 值域判定
        if (latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Closing the viewer opened by showLocation needs no reply, since success was already sent.
        if (requestCode == REQUEST_SHOW_LOCATION) {
            return;
        }
        // Any result other than RESULT_OK, including other request codes, is answered as a user
        // cancel.
        if (requestCode == REQUEST_SELECT_LOCATION && resultCode == Activity.RESULT_OK) {
            // The picker returns its choice as a LocationEx under "location"; only four fields are
            // sent, fewer than a device fix carries.
            LocationEx location = intent.getParcelableExtra("location");
            JSONObject resultMsg = makeDefaultSucMsg();
            try {
                JSONObject data = new JSONObject();
                data.put("latitude", location.getLatitude());
                data.put("longitude", location.getLongitude());
                data.put("address", location.getAddress());
                data.put("name", location.getName());
                resultMsg.put("data", data);
                mCallback.notifyResult(resultMsg);
            } catch (JSONException e) {
                mCallback.notifyResult(makeErrorArgsMsg());
                e.printStackTrace();
            }
        } else {
            JSONObject cancelMsg = makeUserCancelActionMsg();
            mCallback.notifyResult(cancelMsg);
        }
    }

    private void selectLocation() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mCordovaInterface.getActivity(), LocationSelectActivityV2.class));
        intent.putExtra("enable_map_drag", mEnableMapDrag);
        // The picker's options travel as intent extras; the values are the ones exec stored or
        // defaulted.
        intent.putExtra("poi_search_radius", mPoiSearchRadius);
        mCordovaInterface.startActivityForResult(this, intent, REQUEST_SELECT_LOCATION);
    }

    private void showLocation(LocationEx location) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mCordovaInterface.getActivity(), LocationViewActivityV2.class));
        intent.putExtra("location", location);
        // The viewer is opened with its popup menu turned off.
        intent.putExtra("showPopupMenu", false);
        mCordovaInterface.startActivityForResult(this, intent, REQUEST_SHOW_LOCATION);
    }

    /**
     * This plugin uses only the location fix from the listener; the search and reverse-geocode
     * callbacks are left empty.
     */
    @Override
    public void onRegeocodeSearched(String address) {
    }

    @Override
    public void onLocationSearchResultGot(int errorCode, List<LocationEx> list, ItemInfo itemInfo) {
    }

    @Override
    public void onLocationReceived(LocationEx location, int errorCode, String errorMsg) {
        // Removing the listener and stopping before the reply means each start gives one answer;
        // the next getLocation adds the listener and starts again.
        if (mLocationClient != null) {
            mLocationClient.removeListener(this);
            mLocationClient.stop();
        }

        JSONObject data = null;
        if (isLocationValid(location)) {
            data = makeDefaultSucMsg();
            JSONObject object = new JSONObject();
            try {
                object.put("latitude", location.getLatitude());
                object.put("longitude", location.getLongitude());
                object.put("coorType", location.getCoorType());
                object.put("address", location.getAddress());
                object.put("name", location.getName());
                object.put("cityCode", location.getCityCode());
                object.put("city", location.getCity());
                object.put("province", location.getProvince());
                data.put("data", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // errorCode and errorMsg are not read; only the range check decides between the
            // success and argument-error replies.
            data = makeErrorArgsMsg();
        }
        mLocationCallback.notifyResult(data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty grantResults array, a refusal or an unknown request code all fall through to
        // the permission-denied reply on mCallback.
        if (requestCode == PERMISSION_REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initLocationAndStart();
        }else if (requestCode == PERMISSION_REQUEST_SELECT_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectLocation();
        }else {
            JSONObject deniedMsg = makePermissionDeniedArgsMsg();
            mCallback.notifyResult(deniedMsg);
        }
    }
}
