// Stand-in for Google Maps SDK's Polygon (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon drawn on the map. */
public final class Polygon {
    private final List<LatLng> points;

    public Polygon(PolygonOptions options) { this.points = new ArrayList<>(options.getPoints()); }

    public List<LatLng> getPoints() { return points; }
}
