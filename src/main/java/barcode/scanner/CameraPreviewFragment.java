package barcode.scanner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.eldevex.scanner.ui.camera.CameraSource;
import com.eldevex.scanner.ui.camera.CameraSourcePreview;
import com.eldevex.scanner.ui.camera.GraphicOverlay;

import com.lannenia.mioxxo.R;

import java.io.IOException;

/**
 * Hosts the camera preview and forwards detected barcode values and preview errors to the host,
 * which must implement BarcodeListener.
 */
public class CameraPreviewFragment extends Fragment implements
    BarcodeCallback,
    CameraSourcePreview.PreviewErrorListener {

  public BarcodeListener listener;

  public CameraSourcePreview cameraPreview;
  public CameraSource cameraSource;

  public GraphicOverlay<BarcodeGraphic> graphicOverlay;
  public BarcodeGraphic barcodeGraphic;

  public ScaleGestureDetector scaleDetector;

  public TextView statusView;
  public TextView infoView;

  /**
   * Initializes the UI and creates the detector pipeline.
   */
  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.barcode_capture, container, false);

    cameraPreview = view.findViewById(R.id.preview);
    graphicOverlay = view.findViewById(R.id.graphicOverlay);
    barcodeGraphic = new BarcodeGraphic(graphicOverlay);

    statusView = view.findViewById(R.id.status_view);
    infoView = view.findViewById(R.id.info_view);

    // Built here so the camera source exists before onResume calls startCameraSource, which skips
    // a null source; autofocus is on and flash is off.
    createCameraSource(true, false);

    scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());

    // Preview failures arrive in onPreviewError and are passed on through reportError.
    cameraPreview.setPreviewErrorListener(this);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The view may never have been created, so the preview can still be null here.
    if (cameraPreview != null) {
      cameraPreview.release();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (cameraPreview != null) {
      cameraPreview.stop();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    startCameraSource();
  }

  /**
   * Passes the value of a detected barcode to the listener.
   *
   * @param index   the id of the detected item
   * @param barcode the detected barcode
   */
  @Override
  public void onBarcodeDetected(int index, com.google.android.gms.vision.barcode.Barcode barcode) {
    // Only the display value is passed on; listener is always set here because onAttach throws
    // when the host does not implement BarcodeListener.
    listener.onBarcodeValue(barcode.displayValue);
  }

  /**
   * Reports a camera preview error.
   *
   * @param exception the error raised by the preview
   */
  @Override
  public void onPreviewError(Exception exception) {
    reportError(exception);
  }

  /**
   * Zoom is applied once, when the gesture ends. Because onScale returns false, the detector keeps
   * accumulating, so the factor spans the gesture.
   */
  public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Responds to scaling events for a gesture in progress.
     * Reported by pointer motion.
     *
     * @param detector The detector reporting the event - use this to
     *                 retrieve extended info about event state.
     * @return Whether or not the detector should consider this event
     * as handled. If an event was not handled, the detector
     * will continue to accumulate movement until an event is
     * handled. This can be useful if an application, for example,
     * only wants to update scaling factors if the change is
     * greater than 0.01.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      return false;
    }

    /**
     * Responds to the beginning of a scaling gesture. Reported by
     * new pointers going down.
     *
     * @param detector The detector reporting the event - use this to
     *                 retrieve extended info about event state.
     * @return Whether or not the detector should continue recognizing
     * this gesture. For example, if a gesture is beginning
     * with a focal point outside of a region where it makes
     * sense, onScaleBegin() may return false to ignore the gesture.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      return true;
    }

    /**
     * Responds to the end of a scale gesture. Reported by existing
     * pointers going up.
     * <p>
     * Once a scale has ended, {@link ScaleGestureDetector#getFocusX()}
     * and {@link ScaleGestureDetector#getFocusY()} will return focal point
     * of the pointers remaining on the screen.
     *
     * @param detector The detector reporting the event - use this to
     *                 retrieve extended info about event state.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      CameraPreviewFragment.this.cameraSource.setZoom(detector.getScaleFactor());
    }
  }

  public interface BarcodeListener {

    /**
     * Callback for when a barcode has been detected by the camera.
     *
     * @param barcodeValue    the value of the barcode
     */
    void onBarcodeValue(String barcodeValue);

    /**
     * Callback for when an error occurs with the camera.
     */
    void onScanError();
  }

  /**
   * Attaches the host context as {@link BarcodeListener}.
   * @param context   context that must implement {@link BarcodeListener}
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Failing at attach time lets later callbacks use listener without a null check.
    if (!(context instanceof BarcodeListener)) {
      throw new RuntimeException(context.toString()
          + " must implement BarcodeDetectedListener");
    }
    listener = (BarcodeListener) context;
  }

  @SuppressLint("InlinedApi")
  public final void createCameraSource(boolean autoFocus, boolean useFlash) {
    Context context = getActivity().getApplicationContext();

    // Formats come from the launching intent's INTENT_BARCODE_FORMATS extra and fall back to the
    // fixed default mask when the extra is absent.
    int formats = getActivity().getIntent()
        .getIntExtra("INTENT_BARCODE_FORMATS",
            129);

    BarcodeDetector barcodeDetector =
        new BarcodeDetector.Builder(context)
            .setBarcodeFormats(formats)
            .build();
    BarcodeProcessorFactory processorFactory = new
        BarcodeProcessorFactory(this);
    // MultiProcessor creates one tracker per distinct barcode, so each new barcode is reported
    // once through onNewItem rather than on every frame.
    barcodeDetector.setProcessor(
        new MultiProcessor.Builder<>(processorFactory).build());

    // Registering a null receiver only reads the sticky broadcast; a non-null result means storage
    // is low, and the user is told with a toast.
    if (!barcodeDetector.isOperational()) {
      IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
      boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

      if (hasLowStorage) {
        Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
      }
    }

    // Creates the camera source sized to the display.
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int height = metrics.heightPixels;
    int width = metrics.widthPixels;

    // The requested preview size is the display size in pixels, for example 1080 wide by 1920 high
    // on a portrait screen.
    CameraSource.Builder builder = new CameraSource.Builder(
        getActivity().getApplicationContext(), barcodeDetector)
        .setFacing(CameraSource.CAMERA_FACING_BACK)
        .setRequestedPreviewSize(width, height)
        .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
        .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null);

    cameraSource = builder.build();
  }

  /**
   * Notifies the listener of a scan error.
   *
   * @param exception the error that occurred
   */
  public final void reportError(Exception exception) {
    // Used both for preview errors and for failed camera starts; the host decides how to react.
    listener.onScanError();
  }

  /**
   * Starts or restarts the camera source, if it exists.
   *
   * @throws SecurityException if the camera permission has not been granted
   */
  public final void startCameraSource() throws SecurityException {
    // check that the device has play services available
    int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
        getActivity().getApplicationContext());
    // When Play Services is unavailable a resolution dialog is shown, but the method still goes on
    // to try starting the camera.
    if (code != ConnectionResult.SUCCESS) {
      Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(
          getActivity(), code, 9001);
      dlg.show();
    }

    // Null after an earlier start failed; nothing is started again until createCameraSource runs.
    if (cameraSource != null) {
      try {
        cameraPreview.start(cameraSource, graphicOverlay);
      } catch (IOException e) {
        // On an I/O failure the source is released and dropped so later resumes do not reuse it,
        // and the host is told.
        cameraSource.release();
        cameraSource = null;
        reportError(e);
      }
    }
  }
}
