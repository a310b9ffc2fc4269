// Stand-in for Google Mobile Vision's Detector (com.google.android.gms:play-services-vision, not served by Maven Central): finds items in frames and hands each frame's items to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private final Object processorLock = new Object();
    private Processor<T> processor;

    /** The items found in the frame, keyed by an id that stays the same for the same item. */
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() { return true; }

    public boolean setFocus(int id) { return true; }

    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            if (this.processor != null && this.processor != processor) this.processor.release();
            this.processor = processor;
        }
    }

    /** Detects the frame's items and hands them to the processor, if one is set. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        Detections<T> detections = new Detections<>(items, frame.getMetadata(), isOperational());
        synchronized (processorLock) {
            if (processor == null) throw new IllegalStateException("Detector processor must first be set with setProcessor in order to receive detection results.");
            processor.receiveDetections(detections);
        }
    }

    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;
        private final Frame.Metadata metadata;
        private final boolean operational;

        public Detections(SparseArray<T> items, Frame.Metadata metadata, boolean operational) {
            this.items = items;
            this.metadata = metadata;
            this.operational = operational;
        }

        public SparseArray<T> getDetectedItems() { return items; }

        public Frame.Metadata getFrameMetadata() { return metadata; }

        public boolean detectorIsOperational() { return operational; }
    }
}
