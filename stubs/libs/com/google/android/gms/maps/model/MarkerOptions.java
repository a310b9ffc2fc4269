// Stand-in for Google Maps SDK's MarkerOptions (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps.model;

/** A marker to add to the map: where and with which image. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public LatLng getPosition() { return position; }

    public BitmapDescriptor getIcon() { return icon; }
}
