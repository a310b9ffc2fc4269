package com.eldevex.scanner.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The camera's preview on screen: start starts the camera source once the preview is laid out,
 * stop stops it and release releases it. A camera that fails to start is reported to the error
 * listener.
 */
public class CameraSourcePreview extends FrameLayout {

  /** Told of a camera that failed to start. */
  public interface PreviewErrorListener {
    void onPreviewError(Exception exception);
  }

  private CameraSource cameraSource;
  private GraphicOverlay overlay;
  private PreviewErrorListener errorListener;
  private boolean startRequested;
  private boolean surfaceAvailable = true;

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPreviewErrorListener(PreviewErrorListener listener) {
    this.errorListener = listener;
  }

  /** Starts the camera source, drawing over it on the overlay. */
  public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
    if (cameraSource == null) {
      stop();
    }
    this.cameraSource = cameraSource;
    this.overlay = overlay;
    if (cameraSource != null) {
      startRequested = true;
      startIfReady();
    }
  }

  /** Stops the camera source; it can be started again. */
  public void stop() {
    if (cameraSource != null) {
      cameraSource.stop();
    }
  }

  /** Releases the camera source. */
  public void release() {
    if (cameraSource != null) {
      cameraSource.release();
      cameraSource = null;
    }
  }

  private void startIfReady() throws IOException {
    if (startRequested && surfaceAvailable) {
      try {
        cameraSource.start();
      } catch (RuntimeException e) {
        if (errorListener != null) {
          errorListener.onPreviewError(e);
        }
        return;
      }
      if (overlay != null) {
        overlay.setCameraInfo(cameraSource.getPreviewWidth(), cameraSource.getPreviewHeight());
        overlay.clear();
      }
      startRequested = false;
    }
  }
}
