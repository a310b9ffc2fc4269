// Stand-in for Google Maps SDK's CameraUpdate (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move: to a new target (keeping zoom, tilt and bearing) or to a whole position. */
public final class CameraUpdate {
    final LatLng target;
    final CameraPosition position;

    CameraUpdate(LatLng target, CameraPosition position) {
        this.target = target;
        this.position = position;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
    }
}
