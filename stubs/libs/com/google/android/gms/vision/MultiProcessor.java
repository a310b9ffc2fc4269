// Stand-in for Google Mobile Vision's MultiProcessor (com.google.android.gms:play-services-vision, not served by Maven Central): one tracker per detected item id, made by a factory, told when its item is new, seen again, missing and gone.
package com.google.android.gms.vision;

import android.util.SparseArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one tracker per item id, made by the factory on first sight. With the default maxGapFrames
 * of 3, an item absent for three frames in a row gets onMissing each time, and on the fourth it
 * gets onDone and is dropped. A null tracker from the factory skips the item until a later frame.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private static final class Tracked<T> {
        final Tracker<T> tracker;
        int missedFrames;

        Tracked(Tracker<T> tracker) { this.tracker = tracker; }
    }

    private final Factory<T> factory;
    private final int maxGapFrames;
    private final Map<Integer, Tracked<T>> tracked = new HashMap<>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            seen.add(id);
            Tracked<T> entry = tracked.get(id);
            if (entry == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) continue;
                entry = new Tracked<>(tracker);
                tracked.put(id, entry);
                tracker.onNewItem(id, item);
            }
            entry.missedFrames = 0;
            entry.tracker.onUpdate(detections, item);
        }
        for (Integer id : new ArrayList<>(tracked.keySet())) {
            if (seen.contains(id)) continue;
            Tracked<T> entry = tracked.get(id);
            entry.missedFrames++;
            if (entry.missedFrames > maxGapFrames) {
                tracked.remove(id);
                entry.tracker.onDone();
            } else {
                entry.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public synchronized void release() {
        for (Tracked<T> entry : tracked.values()) entry.tracker.onDone();
        tracked.clear();
    }

    public static class Builder<T> {
        private final Factory<T> factory;
        private int maxGapFrames = 3;

        public Builder(Factory<T> factory) {
            if (factory == null) throw new IllegalArgumentException("No factory supplied.");
            this.factory = factory;
        }

        public Builder<T> setMaxGapFrames(int maxGapFrames) {
            if (maxGapFrames < 0) throw new IllegalArgumentException("Invalid max gap: " + maxGapFrames);
            this.maxGapFrames = maxGapFrames;
            return this;
        }

        public MultiProcessor<T> build() { return new MultiProcessor<>(factory, maxGapFrames); }
    }
}
