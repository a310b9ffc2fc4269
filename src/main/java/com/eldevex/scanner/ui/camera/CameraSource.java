package com.eldevex.scanner.ui.camera;

import android.content.Context;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera of the barcode scanner. The device's camera is not driven here: what is put in front
 * of the lens is handed in with {@link #present(String)}, and while a source is started every
 * code presented reaches its detector, as a frame with that code would.
 */
public class CameraSource {

  public static final int CAMERA_FACING_BACK = 0;
  public static final int CAMERA_FACING_FRONT = 1;

  /** Codes presented while no source was started; the next source to start sees them. */
  private static final List<String> waiting = new ArrayList<>();
  private static CameraSource started;

  private final Detector<?> detector;
  private final int facing;
  private final int previewWidth;
  private final int previewHeight;
  private final String focusMode;
  private final String flashMode;
  private float zoom = 1f;

  private CameraSource(Builder builder) {
    this.detector = builder.detector;
    this.facing = builder.facing;
    this.previewWidth = builder.previewWidth;
    this.previewHeight = builder.previewHeight;
    this.focusMode = builder.focusMode;
    this.flashMode = builder.flashMode;
  }

  /**
   * Puts a code in front of the camera: the started source's detector sees it at once, or the
   * next source to start does.
   */
  public static void present(String code) {
    CameraSource source;
    synchronized (waiting) {
      source = started;
      if (source == null) {
        waiting.add(code);
        return;
      }
    }
    source.deliver(code);
  }

  /** The source now started, or null. */
  public static CameraSource getStarted() {
    synchronized (waiting) {
      return started;
    }
  }

  public CameraSource start() {
    List<String> codes;
    synchronized (waiting) {
      started = this;
      codes = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (String code : codes) {
      deliver(code);
    }
    return this;
  }

  public void stop() {
    synchronized (waiting) {
      if (started == this) {
        started = null;
      }
    }
  }

  public void release() {
    stop();
    detector.release();
  }

  /** Zooms by the given scale; returns the zoom level, in percent. */
  public int setZoom(float scale) {
    zoom = Math.max(1f, zoom * scale);
    return Math.round(zoom * 100);
  }

  public int getCameraFacing() {
    return facing;
  }

  public int getPreviewWidth() {
    return previewWidth;
  }

  public int getPreviewHeight() {
    return previewHeight;
  }

  public String getFocusMode() {
    return focusMode;
  }

  public String getFlashMode() {
    return flashMode;
  }

  private void deliver(String code) {
    if (detector instanceof BarcodeDetector) {
      ((BarcodeDetector) detector).deliver(new Barcode(Barcode.CODE_128, code));
    }
  }

  public static class Builder {
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private int previewWidth = 1024;
    private int previewHeight = 768;
    private String focusMode;
    private String flashMode;

    public Builder(Context context, Detector<?> detector) {
      if (context == null) {
        throw new IllegalArgumentException("No context supplied.");
      }
      if (detector == null) {
        throw new IllegalArgumentException("No detector supplied.");
      }
      this.detector = detector;
    }

    public Builder setFacing(int facing) {
      if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
        throw new IllegalArgumentException("Invalid camera: " + facing);
      }
      this.facing = facing;
      return this;
    }

    public Builder setRequestedPreviewSize(int width, int height) {
      if (width <= 0 || height <= 0) {
        throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
      }
      this.previewWidth = width;
      this.previewHeight = height;
      return this;
    }

    public Builder setFocusMode(String mode) {
      this.focusMode = mode;
      return this;
    }

    public Builder setFlashMode(String mode) {
      this.flashMode = mode;
      return this;
    }

    public CameraSource build() {
      return new CameraSource(this);
    }
  }
}
