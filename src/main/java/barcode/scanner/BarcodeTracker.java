/*
 * Relays each newly detected barcode to a BarcodeCallback.
 */
package barcode.scanner;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTracker extends Tracker<Barcode> {

  public BarcodeCallback listener;

  public BarcodeTracker(BarcodeCallback listener) {
    this.listener = listener;
  }

  /**
   * Forwards each newly detected barcode to the callback.
   */
  @Override
  public void onNewItem(int index,
      Barcode item) {
    // The field is read once so the null check and the call see the same reference, and with no
    // listener the detection is silently dropped.
    BarcodeCallback listener = this.listener;
    if (listener != null) {
      listener.onBarcodeDetected(index, item);
    }
  }
}
