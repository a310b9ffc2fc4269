package barcode.scanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.eldevex.scanner.ui.camera.GraphicOverlay;

/**
 * Graphic instance for rendering barcode position and size within an associated graphic
 * overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

  public static final int[] COLORS = new int[]{
      Color.BLUE,
      Color.CYAN,
      Color.GREEN
  };

  public static int colorIndex = 0;

  public Paint strokePaint;
  public Paint textPaint;

  public volatile Barcode barcode;

  public BarcodeGraphic(GraphicOverlay overlay) {
    super(overlay);

    // colorIndex is static and pre-incremented, so successive graphics cycle the palette: the
    // first gets CYAN (index 1), then GREEN, then BLUE (3 % 3 = 0).
    int selectedColor = COLORS[
        colorIndex = ++colorIndex % COLORS.length];

    strokePaint = new Paint();
    strokePaint.setColor(selectedColor);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(4.0f);

    textPaint = new Paint();
    textPaint.setColor(selectedColor);
    textPaint.setTextSize(36.0f);
  }

  /**
   * Draws the outline of the barcode on the supplied canvas.
   */
  @Override
  public void draw(Canvas canvas) {
    // The volatile field is read once into a local so a concurrent update cannot change it between
    // the null check and drawing.
    Barcode barcode = this.barcode;
    if (barcode == null) {
      return;
    }

    // Draws the bounding box around the barcode.
    RectF rect = new RectF(barcode.getBoundingBox());
    rect.left = scaleX(rect.left);
    rect.top = scaleY(rect.top);
    rect.right = scaleX(rect.right);
    rect.bottom = scaleY(rect.bottom);
    canvas.drawRect(rect, strokePaint);
  }
}
