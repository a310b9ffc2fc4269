// Stand-in for Google Mobile Vision's Barcode (com.google.android.gms:play-services-vision, not served by Maven Central): one read code with its format, raw and display value and corner points.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    public static final int ISBN = 3;
    public static final int PHONE = 4;
    public static final int PRODUCT = 5;
    public static final int SMS = 6;
    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int WIFI = 9;
    public static final int GEO = 10;
    public static final int CALENDAR_EVENT = 11;
    public static final int DRIVER_LICENSE = 12;

    public int format;
    public int valueFormat;
    public String rawValue;
    public String displayValue;
    public Point[] cornerPoints;

    public Barcode() {
        this.cornerPoints = new Point[0];
    }

    /** A text code of this format whose display value is its raw value, with no position. */
    public Barcode(int format, String value) {
        this(format, value, value, new Point[0]);
    }

    public Barcode(int format, String rawValue, String displayValue, Point[] cornerPoints) {
        this.format = format;
        this.valueFormat = TEXT;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.cornerPoints = cornerPoints == null ? new Point[0] : cornerPoints;
    }

    /** The smallest rect holding all corner points (empty when there are none). */
    public Rect getBoundingBox() {
        if (cornerPoints.length == 0) return new Rect();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (Point p : cornerPoints) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return "Barcode(format=" + format + ", rawValue=" + rawValue + ")";
    }
}
