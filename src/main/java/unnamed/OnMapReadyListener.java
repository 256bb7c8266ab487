package unnamed;

import com.amap.api.maps.AMap;

/**
 * Work that needs the loaded map, queued by MapPresenter.runWhenMapReady until the AMap has
 * finished loading.
 */
public interface OnMapReadyListener {
    void onMapReady(AMap aMap);
}
