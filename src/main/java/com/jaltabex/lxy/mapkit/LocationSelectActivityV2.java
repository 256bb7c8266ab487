package com.jaltabex.lxy.mapkit;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.location.LocationProvider;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ItemInfo;
import unnamed.LocationListener2;
import unnamed.MapPresenter;

/**
 * Picks a place: the map starts on the device's location and the list below offers the places
 * around the map's centre (within "poi_search_radius" metres), the centre itself first. With
 * "enable_map_drag" the user may drag the map and the list follows its centre; without it the map
 * stays on the device's location. Sending returns RESULT_OK with the chosen place as "location"
 * (GCJ02, as the map draws it).
 */
public class LocationSelectActivityV2 extends BaseActionBarActivity implements LocationListener2 {
    public static final String EXTRA_ENABLE_MAP_DRAG = "enable_map_drag";
    public static final String EXTRA_POI_SEARCH_RADIUS = "poi_search_radius";
    public static final String EXTRA_LOCATION = "location";

    private static final int MENU_SEND = 1;
    private static final int MAX_PLACES = 20;

    private final MapPresenter mapPresenter = new MapPresenter();
    private final List<LocationEx> places = new ArrayList<>();
    private final PlaceAdapter adapter = new PlaceAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One lookup at a time; a newer centre makes older answers stale (see searchSeq). */
    private final ExecutorService geocoder = Executors.newSingleThreadExecutor();

    private LocationProvider locationProvider;
    private boolean enableMapDrag;
    private int poiSearchRadius;
    private int selected = 0;
    private int searchSeq = 0;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableMapDrag = getIntent().getBooleanExtra(EXTRA_ENABLE_MAP_DRAG, true);
        poiSearchRadius = getIntent().getIntExtra(EXTRA_POI_SEARCH_RADIUS, 500);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        FrameLayout mapContainer = new FrameLayout(this);
        mapContainer.addView(mapPresenter.getView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (enableMapDrag) {
            // The pin stays in the middle while the map moves under it.
            ImageView centerMarker = new ImageView(this);
            centerMarker.setImageResource(R.drawable.center_marker);
            mapContainer.addView(centerMarker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        root.addView(mapContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout listContainer = new FrameLayout(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
            // Moving the map to the chosen place does not start a new lookup (MapPresenter drops
            // the camera report after a move made in code).
            mapPresenter.moveToLocation(places.get(position));
        });
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.loading);
        listContainer.addView(list);
        listContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(emptyView);
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        initToolbar(toolbar, getString(R.string.selection_location), true, true);
        mapPresenter.onCreate(savedInstanceState);
        mapPresenter.setGesturesEnabled(enableMapDrag);
        if (enableMapDrag) {
            mapPresenter.setLocationListener(this::searchAround);
        }

        if (!LocationProvider.isLocationEnabled(this)) {
            Toast.makeText(this, R.string.string_location_service_disable, Toast.LENGTH_SHORT).show();
        }
        locationProvider = LocationProvider.create(this, null);
        locationProvider.addListener(this);
        locationProvider.start();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The first fix places the map; later fixes are not followed. */
    @Override
    public void onLocationReceived(LocationEx location, int errorCode, String errorInfo) {
        locationProvider.removeListener(this);
        locationProvider.stop();
        if (location == null) {
            emptyView.setText(TextUtils.isEmpty(errorInfo) ? getString(R.string.net_status_unavailable) : errorInfo);
            return;
        }
        LocationEx here = toMapCoordinates(location);
        mapPresenter.jumpToLocation(here);
        mapPresenter.addMarker(R.drawable.current_location_marker, here, null);
        searchAround(here);
    }

    /** The device reports WGS84; the map draws GCJ02. */
    private LocationEx toMapCoordinates(LocationEx location) {
        if ("GCJ02".equalsIgnoreCase(location.getCoorType())) {
            return location;
        }
        LatLng converted = new CoordinateConverter(this)
                .from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude()))
                .convert();
        LocationEx result = new LocationEx(converted.latitude, converted.longitude, "GCJ02", location.getName(), location.getAddress());
        result.setCountry(location.getCountry());
        result.setProvince(location.getProvince());
        result.setCity(location.getCity());
        result.setDistrict(location.getDistrict());
        result.setStreet(location.getStreet());
        return result;
    }

    /** Looks up the places around the centre off the main thread; only the newest answer is shown. */
    private void searchAround(final LocationEx center) {
        final int seq = ++searchSeq;
        emptyView.setText(R.string.loading);
        geocoder.execute(() -> {
            final List<LocationEx> found = lookUp(center);
            mainHandler.post(() -> {
                if (seq != searchSeq || isFinishing()) {
                    return;
                }
                places.clear();
                places.addAll(found);
                selected = 0;
                adapter.notifyDataSetChanged();
                if (found.isEmpty()) {
                    emptyView.setText(R.string.net_status_unavailable);
                }
            });
        });
    }

    private List<LocationEx> lookUp(LocationEx center) {
        List<LocationEx> result = new ArrayList<>();
        List<Address> addresses = null;
        if (Geocoder.isPresent()) {
            try {
                LatLng device = toDeviceCoordinates(center.getLatitude(), center.getLongitude());
                addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(device.latitude, device.longitude, MAX_PLACES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The centre itself comes first, named after the nearest address found.
        LocationEx centerPlace = new LocationEx(center.getLatitude(), center.getLongitude(), "GCJ02", center.getName(), center.getAddress());
        if (addresses != null && !addresses.isEmpty()) {
            fill(centerPlace, addresses.get(0));
        }
        result.add(centerPlace);
        if (addresses == null) {
            return result;
        }
        float[] distance = new float[1];
        for (Address a : addresses) {
            if (!a.hasLatitude() || !a.hasLongitude()) {
                continue;
            }
            LatLng onMap = fromDeviceCoordinates(a.getLatitude(), a.getLongitude());
            Location.distanceBetween(center.getLatitude(), center.getLongitude(), onMap.latitude, onMap.longitude, distance);
            if (distance[0] > poiSearchRadius) {
                continue;
            }
            LocationEx place = new LocationEx(onMap.latitude, onMap.longitude, "GCJ02", null, null);
            fill(place, a);
            if (!TextUtils.equals(place.getAddress(), centerPlace.getAddress()) || !TextUtils.equals(place.getName(), centerPlace.getName())) {
                result.add(place);
            }
        }
        return result;
    }

    /** The Geocoder works in device coordinates (WGS84); this shifts them to the map's GCJ02. */
    private LatLng fromDeviceCoordinates(double latitude, double longitude) {
        return new CoordinateConverter(this)
                .from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(latitude, longitude))
                .convert();
    }

    /** Approximate inverse of fromDeviceCoordinates: removes the local shift from a GCJ02 point. */
    private LatLng toDeviceCoordinates(double latitude, double longitude) {
        LatLng shifted = fromDeviceCoordinates(latitude, longitude);
        return new LatLng(2 * latitude - shifted.latitude, 2 * longitude - shifted.longitude);
    }

    private static void fill(LocationEx place, Address a) {
        place.setCountry(a.getCountryName());
        place.setProvince(a.getAdminArea());
        place.setCity(!TextUtils.isEmpty(a.getLocality()) ? a.getLocality() : a.getSubAdminArea());
        place.setDistrict(a.getSubLocality());
        place.setStreet(a.getThoroughfare());
        place.setName(a.getFeatureName());
        place.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName());
    }

    @Override
    public void onLocationSearchResultGot(int total, List<LocationEx> locations, ItemInfo suggestion) {
    }

    @Override
    public void onRegeocodeSearched(String address) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            // Nothing is sent until a place is known.
            if (selected < places.size()) {
                Intent data = new Intent();
                data.putExtra(EXTRA_LOCATION, places.get(selected));
                setResult(RESULT_OK, data);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapPresenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (locationProvider != null) {
            locationProvider.removeListener(this);
            locationProvider.stop();
        }
        geocoder.shutdownNow();
        mapPresenter.onDestroy();
        super.onDestroy();
    }

    /** One row a place: name, address below, a check on the chosen one. */
    private class PlaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public LocationEx getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(LocationSelectActivityV2.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), dp(10), dp(16), dp(10));
                LinearLayout texts = new LinearLayout(LocationSelectActivityV2.this);
                texts.setOrientation(LinearLayout.VERTICAL);
                TextView name = new TextView(LocationSelectActivityV2.this);
                name.setTextSize(16);
                name.setTextColor(0xFF222222);
                TextView address = new TextView(LocationSelectActivityV2.this);
                address.setTextSize(12);
                address.setTextColor(0xFF888888);
                texts.addView(name);
                texts.addView(address);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                ImageView check = new ImageView(LocationSelectActivityV2.this);
                check.setImageResource(R.drawable.navigation_check);
                row.addView(check, new LinearLayout.LayoutParams(dp(20), dp(20)));
            }
            LocationEx place = places.get(position);
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            String title = !TextUtils.isEmpty(place.getName()) ? place.getName() : place.getAddress();
            ((TextView) texts.getChildAt(0)).setText(title);
            ((TextView) texts.getChildAt(1)).setText(TextUtils.equals(title, place.getAddress()) ? "" : place.getAddress());
            row.getChildAt(1).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
