// Stand-in for Google Maps SDK's Marker (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps.model;

/** A marker shown on the map. */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) { this.position = options.getPosition(); }

    public LatLng getPosition() { return position; }
}
