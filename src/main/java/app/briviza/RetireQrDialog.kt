/*
 * Drives the QR send-money screen. It asks the view model for a transaction by QR id, builds a
 * withdrawal request body from a TransactionByIdQr, and switches the screen between its send-code
 * and withdrawal-code arrangements. A dialog offers to save a screenshot through
 * captureScreenshot. That function either shares the rendered screen through a chooser, or stores
 * it in the gallery by calling createImageValues, saveBitmapToGallery and markImageNotPending in
 * that order. Errors are caught inside the capture and recorded in the file-level screenshotFailed
 * flag, which the save handler reads right after the call.
 */
package app.briviza

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsKeys
import app.analytics3.FastPayEvents
import app.lanrelix.alias.QrSendMoneyFragment
import extensions.applyTextColor
import com.lannenia.mioxxo.R
import topup.TransactionByIdQr
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * Only starts the request. The transaction comes back through the view model, not from this call.
 */
fun QrSendMoneyFragment.requestTransactionByIdQr(idQr: String) {
    viewModel.getTransactionByIdQr(idQr)
}

/**
 * Names are escaped; other values go in as they are, and a null senderData writes the text null into telefono.
 */
fun QrSendMoneyFragment.buildRetireJson(dataQrInfo: TransactionByIdQr): String =
"""{"prefijo":"0009","servicio":"RET","IDQR":"${dataQrInfo.idQr}","SKU":"101524946","datos":{"beneficiario":{"nombre":"${jsonEscape(dataQrInfo.recipientName)}","apellidopaterno":"${jsonEscape(dataQrInfo.paternalSurname)}","apellidomaterno":"${jsonEscape(dataQrInfo.maternalSurname)}","telefono":"${senderData?.numberTelephone}","noReferencia":"${dataQrInfo.idFolio}"}}}"""

/** Escapes a value for a JSON string; null becomes the text null. */
internal fun jsonEscape(value: Any?): String =
    value.toString().replace("\\", "\\\\").replace("\"", "\\\"")

/**
 * Each call builds a fresh dialog and replaces rootView and infoDialog, so the handlers below
 * always dismiss the most recently built dialog.
 */
fun QrSendMoneyFragment.initDialogRetireView() {

    rootView = LayoutInflater.from(requireContext()).inflate(R.layout.alert_status_retire_qr_message, null)
    infoDialog = Dialog(requireContext())
    infoDialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_radius_ine))
    infoDialog?.window?.setGravity(Gravity.CENTER)
    // The cast to a non-null type throws if the inflated layout lacks this id, so a missing button
    // fails here instead of being left without a listener.
    val saveButton = rootView?.findViewById<FrameLayout>(R.id.continueSave) as FrameLayout
    val cancelButton = rootView?.findViewById<TextView>(R.id.cancelCodeQr) as TextView
    saveButton.setOnClickListener { onSaveImageClicked(it) }
    cancelButton.setOnClickListener { onDialogCancelClicked(it) }
    rootView?.let {
        infoDialog?.setContentView(it)
        infoDialog?.show()
    }
}


private fun QrSendMoneyFragment.onSaveImageClicked(view:View) {
    // captureScreenshot catches its own errors, so a failure is read from screenshotFailed.
    captureScreenshot(false)
    // On failure the dialog stays open and no success message appears, because captureScreenshot
    // has already shown the error.
    if (screenshotFailed) return
    Toast.makeText(requireContext(), "Se guardo la imagen correctamente", Toast.LENGTH_LONG).show()

    val bundle = Bundle()
    bundle.putString(AnalyticsKeys.eventKey(), AnalyticsKeys.fastPayValue())
    // The alias is null when detailsResponse or its infoQr is null, and the event is still sent.
    bundle.putString(AnalyticsKeys.aliasKey(), detailsResponse?.infoQr?.alias)
    oxxolytics.setEventDetails(FastPayEvents.fastPaySaveImage, bundle).sendToProviders(secondProvider = true, thirdProvider = true)

    // Dismissed only after the image was saved and the event was sent.
    infoDialog?.dismiss()
}

/**
 * Cancel closes the dialog without saving anything or sending an event.
 */
private fun QrSendMoneyFragment.onDialogCancelClicked(view:View) { infoDialog?.dismiss() }


/**
 * Hides the intro text, its button and the sender-code block, and gives infoCodeSend the
 * color_code_retiro colour and infoCodeRetiro the other one. It is the only layout that sets
 * isLoaded to true, and it leaves the title and withdrawalCode as they were.
 */
fun QrSendMoneyFragment.showSendCodeLayout() {

    view!!.findViewById<TextView>(app.resources.ViewIds.textView4).visibility = View.GONE
    view!!.findViewById<Button>(app.resources.ViewIds.button2).visibility = View.GONE
    view!!.findViewById<ConstraintLayout>(app.resources.ViewIds.codeSender).visibility = View.GONE
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeSend).applyTextColor(ContextCompat.getColor(requireContext(), R.color.color_code_retiro))
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeRetiro).applyTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
    this.isLoaded = true
}

/**
 * Shows the sender-code block with its text and button, hides the withdrawalCode block and the
 * share button, and sets the send title. The label colours are the reverse of showSendCodeLayout.
 */
fun QrSendMoneyFragment.showWithdrawalCodeLayout() {
    view!!.findViewById<TextView>(app.resources.ViewIds.textView4).visibility = View.VISIBLE
    view!!.findViewById<Button>(app.resources.ViewIds.button2).visibility = View.VISIBLE
    view!!.findViewById<ConstraintLayout>(app.resources.ViewIds.codeSender).visibility = View.VISIBLE
    view!!.findViewById<ConstraintLayout>(app.resources.ViewIds.withdrawalCode).visibility = View.GONE
    view!!.findViewById<ImageButton>(app.resources.ViewIds.sharedQr).visibility = View.GONE
    view!!.findViewById<TextView>(app.resources.ViewIds.titleDetailsQrSenModey).apply { text = "CODIGO PARA HACER EL ENVÍO" }
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeRetiro).applyTextColor(ContextCompat.getColor(requireContext(), R.color.color_code_retiro))
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeSend).applyTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
    this.isLoaded = false
}

/**
 * The mirror of showWithdrawalCodeLayout: the sender-code block is hidden and withdrawalCode is
 * shown, while the label colours match showSendCodeLayout.
 */
fun QrSendMoneyFragment.showRetireCodeLayout() {
    view!!.findViewById<TextView>(app.resources.ViewIds.titleDetailsQrSenModey).apply { text = "CODIGO PARA HACER EL RETIRO" }
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeSend).applyTextColor(ContextCompat.getColor(requireContext(), R.color.color_code_retiro))
    view!!.findViewById<TextView>(app.resources.ViewIds.infoCodeRetiro).applyTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
    view!!.findViewById<TextView>(app.resources.ViewIds.textView4).visibility = View.GONE
    view!!.findViewById<Button>(app.resources.ViewIds.button2).visibility = View.GONE
    view!!.findViewById<ConstraintLayout>(app.resources.ViewIds.codeSender).visibility = View.GONE
    view!!.findViewById<ConstraintLayout>(app.resources.ViewIds.withdrawalCode).visibility = View.VISIBLE
    this.isLoaded = false
}

fun QrSendMoneyFragment.saveBitmapToGallery(contentValues: ContentValues, bitmap: Bitmap?): Uri {
    val contentResolver = requireActivity().application.contentResolver
    // A null Uri from insert throws here, before anything is written.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
    val stream = contentResolver.openOutputStream(uri)
    stream.use {
        // When the stream or the bitmap is null, the gallery entry is still created, just without
        // image data, and its Uri is returned.
        if (it != null && bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
    }
    stream?.flush()
    stream?.close()

    return uri
}

fun QrSendMoneyFragment.saveQrImage(bitmap: Bitmap?) {
    val values = createImageValues()
    // The entry is inserted as pending, then written, and only then marked not pending, which is
    // when MediaStore lets other apps see it.
    val uri = saveBitmapToGallery(values, bitmap)
    markImageNotPending(values, uri)
}

fun QrSendMoneyFragment.createImageValues(): ContentValues = ContentValues().apply {
    // The name joins the zero-based month, the weekday, the hour, the minute and the second with
    // no separators, each read from a new Date. For example, March on a Tuesday at 14:05:09 gives
    // 2, 2, 14, 5 and 9, so the name is 221459.jpg.
    put(MediaStore.Images.Media.DISPLAY_NAME, "" + Date().month + Date().day + Date().hours + Date().minutes + Date().seconds + ".jpg")
    put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    put(MediaStore.Images.Media.IS_PENDING, 1)
}

fun QrSendMoneyFragment.markImageNotPending(contentValues: ContentValues, uri: Uri) {
    // Clearing first means the update sends only IS_PENDING = 0, not the insert columns again.
    contentValues.clear()
    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
    requireActivity().contentResolver.update(uri, contentValues, null, null)
}

/**
 * Declared at top level, so one flag is shared by every QrSendMoneyFragment, and each capture
 * resets it before running.
 */
private var screenshotFailed = false

fun QrSendMoneyFragment.captureScreenshot(isShared: Boolean) {
    screenshotFailed = false
    try {
        // The window's root view is captured, so the bitmap covers the whole screen, not just this
        // fragment. With no view, nothing happens and the flag stays false.
        val screen = view?.rootView
        screen?.isDrawingCacheEnabled = true
        screen?.let { view ->
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false

            if (isShared) {
                ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // insertImage gives null when it cannot store the image; that null throws on
                // assignment to String and lands in the catch below.
                val path: String = MediaStore.Images.Media.insertImage(context!!.contentResolver, bitmap, "Ticket", "Ticket")
                val uri = Uri.parse(path)
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the app picked in the chooser read the shared image.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    type = "image/jpeg"
                }
                startActivity(Intent.createChooser(shareIntent, "Compartir"))

                val bundle = Bundle()
                bundle.putString(AnalyticsKeys.eventKey(), AnalyticsKeys.fastPayValue())
                bundle.putString(AnalyticsKeys.aliasKey(), detailsResponse?.infoQr?.alias)
                // Sent once the chooser opens, whatever the user then picks.
                oxxolytics.setEventDetails(FastPayEvents.fastPaySharesReference, bundle).sendToProviders(secondProvider = true, thirdProvider = true)
            } else {
                // The save path sends no event here, because onSaveImageClicked sends its own
                // after success.
                saveQrImage(bitmap)
            }
        }
    } catch (e: Exception) {
        // Any exception ends the capture, marks the failure and shows the exception's message.
        screenshotFailed = true
        Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
        e.printStackTrace()
    }
}
