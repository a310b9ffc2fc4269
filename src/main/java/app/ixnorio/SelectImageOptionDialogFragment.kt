/*
 * Shows a bottom sheet with gallery and camera choices, opened fully expanded, that forwards the
 * tap to a listener and then closes. The caller must pass the listener through setOptionListener
 * before the user taps either option.
 */
package app.ixnorio

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.SelectImageOptionDialogInterface

class SelectImageOptionDialogFragment : BottomSheetDialogFragment() {


    /**
     * Uninitialized until setOptionListener runs; a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var optionListener: SelectImageOptionDialogInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Expanding on show makes the sheet open at full height instead of its default peek
        // height.
        dialog.setOnShowListener { di -> expandBottomSheet(di) }


        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.select_image_option_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside or pressing back closes the sheet without calling the listener.
        setCancelable(true)

        requireView().findViewById<TextView>(ViewIds.btnGotoGalleryImageHelper)
            .setOnClickListener { onGalleryClicked(it) }

        requireView().findViewById<TextView>(ViewIds.btnGotoCameraImageHelper)
            .setOnClickListener { onCameraClicked(it) }
    }

    fun setOptionListener(selectImageOptionDialogInterface: SelectImageOptionDialogInterface) {
        optionListener = selectImageOptionDialogInterface
    }

    private fun expandBottomSheet(di: DialogInterface) {
        // R.id.design_bottom_sheet is the Material container of the sheet content; the !! below
        // throws if it is not found.
        val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Notifies the listener first, then dismisses; the camera handler follows the same order.
     */
    private fun onGalleryClicked(view: View) {
        optionListener.selectFromGallery()
        dismiss()
    }


    private fun onCameraClicked(view: View) {
        optionListener.takePicture()
        dismiss()
    }
}
