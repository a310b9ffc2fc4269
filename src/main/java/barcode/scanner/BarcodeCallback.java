package barcode.scanner;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Receives each new barcode the camera's detector finds, with the id the detector gave it.
 */
public interface BarcodeCallback {

  void onBarcodeDetected(int index, Barcode barcode);
}
