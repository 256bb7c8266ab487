package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jaltabex.lxy.location.LocationEx;

/**
 * A map view with markers, driven by its host's lifecycle.
 */
public interface MapControl {

    View getView(Context context);

    void moveToLocation(LocationEx location);

    void moveToLocationAt(LocationEx location, long durationMs);

    void jumpToLocation(LocationEx location);

    void addMarker(int iconRes, LocationEx location, ResultCallback2 callback);

    void addMarkerWithAnchor(int iconRes, LocationEx location, float anchorU, float anchorV, float zIndex, ResultCallback2 callback);

    void updateMarkerPosition(MarkerTag markerTag, LocationEx location);

    void removeMarker(MarkerTag markerTag);

    void setOnMapClickListener(com.amap.api.maps.AMap.OnMapClickListener listener);

    void setGesturesEnabled(boolean enabled);

    void setLocationListener(LocationListener listener);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();
}
