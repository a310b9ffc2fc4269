// Stand-in for Google Mobile Vision's Tracker (com.google.android.gms:play-services-vision, not served by Maven Central): follows one detected item from frame to frame; every step does nothing unless overridden.
package com.google.android.gms.vision;

public class Tracker<T> {
    /** The item was seen for the first time, under this id. */
    public void onNewItem(int id, T item) {}

    /** The item was seen again in a frame. */
    public void onUpdate(Detector.Detections<T> detections, T item) {}

    /** The item was not in the last frame (it may come back). */
    public void onMissing(Detector.Detections<T> detections) {}

    /** The item is gone for good; the tracker is not called again. */
    public void onDone() {}
}
