package barcode.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory to create a {@link BarcodeTracker} class for every scanned item {@link Barcode}
 */
public class BarcodeProcessorFactory implements MultiProcessor.Factory<Barcode> {

  public BarcodeCallback listener;

  public BarcodeProcessorFactory(BarcodeCallback listener) {
    this.listener = listener;
  }

  /**
   * Constructs a tracker for each detected barcode.
   */
  @Override
  public Tracker<Barcode> create(Barcode barcode) {
    // Every tracker shares this factory's callback; the barcode argument is not used, so all
    // trackers behave the same.
    return new BarcodeTracker(listener);
  }
}
