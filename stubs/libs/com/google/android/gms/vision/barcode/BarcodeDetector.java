// Stand-in for Google Mobile Vision's BarcodeDetector (com.google.android.gms:play-services-vision, not served by Maven Central): reads no pixels; it hands over the codes given to it with offer(...) (of its formats), as if seen in the next frame.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {
    private final int formats;
    private final List<Barcode> pending = new ArrayList<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private boolean released;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** The formats asked for in the builder (0: all). */
    public int getBarcodeFormats() { return formats; }

    /** Queues codes to be found in the next frame (not in the SDK: the stand-in reads no images). */
    public synchronized void offer(Barcode... codes) {
        pending.addAll(Arrays.asList(codes));
    }

    /** Queues the codes and runs one frame at once, so the processor gets them now (not in the SDK). */
    public void deliver(Barcode... codes) {
        offer(codes);
        receiveFrame(new Frame.Builder().setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)).build());
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) throw new IllegalArgumentException("No frame supplied.");
        SparseArray<Barcode> found = new SparseArray<>();
        for (Barcode code : pending) {
            if (formats != Barcode.ALL_FORMATS && (code.format & formats) == 0) continue;
            // The same code keeps its id from frame to frame, as a tracked code would.
            String key = code.format + ":" + code.rawValue;
            Integer id = ids.get(key);
            if (id == null) {
                id = ids.size();
                ids.put(key, id);
            }
            found.put(id, code);
        }
        pending.clear();
        return found;
    }

    @Override
    public boolean isOperational() { return !released; }

    @Override
    public void release() {
        super.release();
        released = true;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {}

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() { return new BarcodeDetector(formats); }
    }
}
