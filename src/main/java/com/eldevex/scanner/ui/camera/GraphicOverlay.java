package com.eldevex.scanner.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview: it draws the graphics added to it (one a detected item),
 * scaled from the preview's size to the view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

  private final Object lock = new Object();
  private final Set<T> graphics = new HashSet<>();
  private int previewWidth;
  private int previewHeight;
  private float widthScaleFactor = 1.0f;
  private float heightScaleFactor = 1.0f;

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * One graphic of the overlay; draw draws it, scaleX and scaleY map preview coordinates to the
   * view's.
   */
  public abstract static class Graphic {
    private final GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);

    /** A horizontal position of the preview, in the view's coordinates. */
    public float scaleX(float x) {
      return x * overlay.widthScaleFactor;
    }

    /** A vertical position of the preview, in the view's coordinates. */
    public float scaleY(float y) {
      return y * overlay.heightScaleFactor;
    }

    public void postInvalidate() {
      overlay.postInvalidate();
    }
  }

  public void clear() {
    synchronized (lock) {
      graphics.clear();
    }
    postInvalidate();
  }

  public void add(T graphic) {
    synchronized (lock) {
      graphics.add(graphic);
    }
    postInvalidate();
  }

  public void remove(T graphic) {
    synchronized (lock) {
      graphics.remove(graphic);
    }
    postInvalidate();
  }

  /** The size of the camera's preview, which graphics' coordinates are given in. */
  public void setCameraInfo(int previewWidth, int previewHeight) {
    synchronized (lock) {
      this.previewWidth = previewWidth;
      this.previewHeight = previewHeight;
    }
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    synchronized (lock) {
      if (previewWidth != 0 && previewHeight != 0) {
        widthScaleFactor = (float) getWidth() / (float) previewWidth;
        heightScaleFactor = (float) getHeight() / (float) previewHeight;
      }
      for (T graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
