// Stand-in for Google Maps SDK's CameraUpdateFactory (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng latLng) { return new CameraUpdate(latLng, null); }

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(null, position); }
}
