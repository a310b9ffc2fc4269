// Stand-in for Google Maps SDK's GoogleMap (play-services-maps is not served by Maven Central):
// no tiles are drawn; it keeps the camera, the markers and the polygons, and tells the idle
// listener each time the camera has moved.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2f, 0f, 0f);
    private float minZoom = 2f;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private OnCameraIdleListener idleListener;

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        if (cameraPosition.zoom < zoom) {
            cameraPosition = new CameraPosition(cameraPosition.target, zoom, cameraPosition.tilt, cameraPosition.bearing);
        }
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        cameraPosition = new CameraPosition(next.target, Math.max(next.zoom, minZoom), next.tilt, next.bearing);
        if (idleListener != null) idleListener.onCameraIdle();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
    }

    /** The markers on the map now (not in the SDK: lets a test see what the screen drew). */
    public List<Marker> getMarkers() { return markers; }

    /** The polygons on the map now (not in the SDK: lets a test see what the screen drew). */
    public List<Polygon> getPolygons() { return polygons; }
}
