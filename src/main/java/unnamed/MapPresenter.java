/*
 * Wraps an AMap MapView behind the MapControl interface so callers can place markers, move the
 * camera and listen for clicks and camera moves before the map has loaded. getView creates the
 * view, and every map operation goes through runWhenMapReady. That method queues work until the
 * first load callback; then initMap configures the map and the queue is drained. The
 * cameraFinished flag, cleared by each programmatic camera move, decides which camera-finish
 * events reach the LocationListener. Activity lifecycle calls are forwarded to the view once it
 * exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jaltabex.lxy.location.LocationEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapPresenter implements MapControl {
    /**
     * Work waiting for the first map load; copy-on-write so it can be iterated while being
     * appended to.
     */
    public final List<OnMapReadyListener> mapReadyListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first load callback runs initMap; runWhenMapReady treats null as not yet
     * loaded.
     */
    public AMap aMap;
    /**
     * Volatile so the double-checked creation in getView publishes a fully built view to other
     * threads.
     */
    public volatile MapView mapView;
    /**
     * Receives the camera target after user-driven camera moves; cleared in onDestroy.
     */
    public LocationListener locationListener;
    // Cleared before programmatic camera moves so that only later camera changes reach the listener.
    public boolean cameraFinished = false;

    public static void setAllGesturesEnabled2(boolean enabled, AMap aMap) {
        aMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    public static void dispatchMapReady(AMap aMap, OnMapReadyListener onMapReadyListener) {
        onMapReadyListener.onMapReady(aMap);
    }

    /**
     * Only the marker's position changes; its icon, anchor and z-index stay as created.
     */
    public static void moveMarker(Marker marker, LocationEx locationEx, AMap aMap) {
        marker.setPosition(new LatLng(locationEx.getLatitude(), locationEx.getLongitude()));
    }

    public static void centerCamera(LocationEx locationEx, AMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationEx.getLatitude(), locationEx.getLongitude())));
    }

    public static void centerCameraOnFix(LocationEx locationEx, AMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationEx.getLatitude(), locationEx.getLongitude())));
    }

    public static void centerCameraOnTime(LocationEx locationEx, AMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationEx.getLatitude(), locationEx.getLongitude())));
    }

    public static void destroyMarker(Marker marker, AMap aMap) {
        // The marker is taken off the map before its resources are released.
        marker.remove();
        marker.destroy();
    }

    public static void setMapClickListener(AMap.OnMapClickListener onMapClickListener, AMap aMap) {
        aMap.setOnMapClickListener(onMapClickListener);
    }

    /**
     * Accessors used from inside the camera listener in initMap.
     */
    public static boolean isCameraFinished(MapPresenter mapPresenter) {
        return mapPresenter.cameraFinished;
    }

    public static LocationListener getLocationListener(MapPresenter mapPresenter) {
        return mapPresenter.locationListener;
    }

    public static void setCameraFinished(MapPresenter mapPresenter, boolean cameraFinished) {
        mapPresenter.cameraFinished = cameraFinished;
    }

    /**
     * Without a view, work is dropped silently, so getView must run first. Before load, the first
     * queued listener registers the load callback and later ones only append, so the callback is
     * set once. After load, work runs at once on the caller's thread.
     */
    public final void runWhenMapReady(OnMapReadyListener onMapReadyListener) {
        if (this.mapView != null) {
            if (this.aMap == null) {
                if (this.mapReadyListeners.isEmpty()) {
                    this.mapReadyListeners.add(onMapReadyListener);
                    // The map object is fetched now so the load callback can pass the same
                    // instance to onMapLoaded.
                    final AMap loadingMap = this.mapView.getMap();
                    loadingMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            MapPresenter.this.onMapLoaded(loadingMap);
                        }
                    });
                    return;
                }
                this.mapReadyListeners.add(onMapReadyListener);
                return;
            }
            if (onMapReadyListener != null) {
                onMapReadyListener.onMapReady(this.aMap);
            }
        }
    }

    public final void initMap(AMap aMap) {
        this.aMap = aMap;
        // The built-in my-location layer is turned off and the camera starts at zoom level 16.
        this.aMap.setMyLocationEnabled(false);
        this.aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override 
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override 
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A finish is reported only if the flag was already set, and the flag is set
                // afterwards, so the first finish after a cleared flag is swallowed. The zoom in
                // initMap and each moveToLocation, moveToLocationAt or jumpToLocation therefore
                // stay silent, while a following user pan reports its target.
                if (MapPresenter.isCameraFinished(MapPresenter.this) && MapPresenter.getLocationListener(MapPresenter.this) != null) {
                    // The camera target is wrapped with the "GCJ02" label and two empty strings.
                    MapPresenter.getLocationListener(MapPresenter.this).onLocationChanged(new LocationEx(cameraPosition.target.latitude, cameraPosition.target.longitude, "GCJ02", "", ""));
                }
                MapPresenter.setCameraFinished(MapPresenter.this, true);
            }
        });
    }

    public final void createMarker(LocationEx locationEx, final int iconRes, final float anchorU, final float anchorV, final float zIndex, final ResultCallback2 resultCallback, AMap aMap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false).position(new LatLng(locationEx.getLatitude(), locationEx.getLongitude())).icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(anchorU, anchorV).zIndex(zIndex);
        Marker marker = this.aMap.addMarker(markerOptions);
        // The marker is wrapped in a MarkerTag so callers can later pass it to
        // updateMarkerPosition or removeMarker; with no callback the marker stays on the map but
        // cannot be reached through this class.
        if (resultCallback != null) {
            MarkerTag markerTag = new MarkerTag();
            markerTag.marker = marker;
            resultCallback.onResult(markerTag);
        }
    }

    public final void onMapLoaded(final AMap aMap) {
        // initMap runs first so aMap is set before queued work executes; work requested during the
        // drain then runs immediately instead of joining a queue that is about to be cleared.
        initMap(aMap);
        this.mapReadyListeners.forEach(onMapReadyListener -> MapPresenter.dispatchMapReady(aMap, onMapReadyListener));
        this.mapReadyListeners.clear();
    }

    public final void fadeIn() {
        this.mapView.setAlpha(1.0f);
    }

    public final void scheduleFadeIn(AMap aMap) {
        // The view was created fully transparent; it becomes opaque 100 ms after load.
        this.mapView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MapPresenter.this.fadeIn();
            }
        }, 100L);
    }

    @Override
    public void moveToLocation(final LocationEx locationEx) {
        // Cleared before the null check, so even a null location silences the next camera-finish
        // event.
        this.cameraFinished = false;
        if (locationEx == null) {
            return;
        }
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.centerCameraOnFix(locationEx, aMap);
            }
        });
    }

    @Override
    public void addMarker(final int iconRes, LocationEx locationEx, ResultCallback2 resultCallback2) {
        // The default anchor centers the icon horizontally and puts the point 80% of the way down
        // it, at z-index 0.
        addMarkerWithAnchor(iconRes, locationEx, 0.5f, 0.8f, 0.0f, resultCallback2);
    }

    @Override
    public View getView(Context context) {
        // Double-checked locking: the unsynchronized check avoids locking once the view exists,
        // and the second check stops two threads from creating two views.
        if (this.mapView == null) {
            synchronized (this) {
                if (this.mapView == null) {
                    this.mapView = new MapView(context);
                    // The view starts invisible, and its fade-in is queued as the first ready
                    // task, which also triggers registration of the load listener.
                    this.mapView.setAlpha(0.0f);
                    runWhenMapReady(new OnMapReadyListener() {
                        @Override
                        public final void onMapReady(AMap aMap) {
                            MapPresenter.this.scheduleFadeIn(aMap);
                        }
                    });
                }
            }
        }
        return this.mapView;
    }

    @Override
    public void moveToLocationAt(final LocationEx locationEx, final long j) {
        this.cameraFinished = false;
        if (locationEx == null) {
            return;
        }
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.centerCameraOnTime(locationEx, aMap);
            }
        });
    }

    @Override
    public void updateMarkerPosition(MarkerTag markerTag, final LocationEx locationEx) {
        // Tags without an AMap Marker are ignored.
        if (markerTag == null || !(markerTag.marker instanceof Marker)) {
            return;
        }
        final Marker marker = (Marker) markerTag.marker;
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.moveMarker(marker, locationEx, aMap);
            }
        });
    }

    @Override
    public void setOnMapClickListener(final AMap.OnMapClickListener onMapClickListener) {
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.setMapClickListener(onMapClickListener, aMap);
            }
        });
    }

    @Override
    public void setGesturesEnabled(final boolean enabled) {
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.setAllGesturesEnabled2(enabled, aMap);
            }
        });
    }

    @Override
    public void setLocationListener(LocationListener locationListener) {
        // Takes effect for the next camera-finish event; no camera move is triggered.
        this.locationListener = locationListener;
    }

    @Override
    public void removeMarker(MarkerTag markerTag) {
        if (markerTag == null || !(markerTag.marker instanceof Marker)) {
            return;
        }
        final Marker marker = (Marker) markerTag.marker;
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.destroyMarker(marker, aMap);
            }
        });
    }

    @Override
    public void addMarkerWithAnchor(final int iconRes, final LocationEx locationEx, final float anchorU, final float anchorV, final float zIndex, final ResultCallback2 resultCallback2) {
        if (locationEx == null) {
            return;
        }
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.this.createMarker(locationEx, iconRes, anchorU, anchorV, zIndex, resultCallback2, aMap);
            }
        });
    }

    @Override
    public void jumpToLocation(final LocationEx locationEx) {
        this.cameraFinished = false;
        if (locationEx == null) {
            return;
        }
        runWhenMapReady(new OnMapReadyListener() {
            @Override
            public final void onMapReady(AMap aMap) {
                MapPresenter.centerCamera(locationEx, aMap);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Lifecycle calls made before getView has created the view are ignored.
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onCreate(bundle);
        }
    }

    @Override
    public void onDestroy() {
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Dropping the listener stops any late camera event from reaching the owner.
        if (this.locationListener != null) {
            this.locationListener = null;
        }
    }

    @Override
    public void onPause() {
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }
}
