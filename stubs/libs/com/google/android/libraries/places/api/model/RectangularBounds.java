// Stand-in for the Places SDK's RectangularBounds (the Places SDK is not served by Maven Central).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** The box two corners span; used to bias a search towards places inside it. */
public final class RectangularBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(southwest, northeast);
    }

    public LatLng getSouthwest() { return southwest; }

    public LatLng getNortheast() { return northeast; }

    /** Whether a point lies inside the box (the corners may come in either order). */
    public boolean contains(LatLng point) {
        double minLat = Math.min(southwest.latitude, northeast.latitude);
        double maxLat = Math.max(southwest.latitude, northeast.latitude);
        double minLng = Math.min(southwest.longitude, northeast.longitude);
        double maxLng = Math.max(southwest.longitude, northeast.longitude);
        return point.latitude >= minLat && point.latitude <= maxLat
            && point.longitude >= minLng && point.longitude <= maxLng;
    }
}
