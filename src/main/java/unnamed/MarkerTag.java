package unnamed;

/**
 * A handle to a marker put on the map by a MapControl, for moving or removing it later. marker is
 * the map SDK's own marker object (an AMap Marker for MapPresenter).
 */
public class MarkerTag {
    public Object marker;
}
