// Stand-in for Google Maps SDK's PolygonOptions (play-services-maps is not served by Maven Central).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon to draw: its vertices and colours. */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }

    public PolygonOptions strokeWidth(float width) { this.strokeWidth = width; return this; }

    public PolygonOptions strokeColor(int color) { this.strokeColor = color; return this; }

    public PolygonOptions fillColor(int color) { this.fillColor = color; return this; }

    public List<LatLng> getPoints() { return points; }

    public float getStrokeWidth() { return strokeWidth; }

    public int getStrokeColor() { return strokeColor; }

    public int getFillColor() { return fillColor; }
}
