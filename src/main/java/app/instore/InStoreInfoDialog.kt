/*
 * Shows a cancelable dialog with one image and one message, both passed as fragment arguments
 * built by newInstance. onViewCreated calls bindArguments, which loads the image through Glide,
 * sets the message text and wires the continue button to dismiss. onResume makes the window
 * background transparent on every resume.
 */
package app.instore

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R

@Suppress("UNUSED_PARAMETER")
class InStoreInfoDialog : DialogFragment(), ScreenTrackable {

    companion object {
        /**
         * The keys imageResource and imageMessage must match the ones read in bindArguments.
         * Values stored in arguments are restored when the fragment is recreated.
         */
        fun newInstance(imageResource: Int, message: String): InStoreInfoDialog {
            val fragment =
                InStoreInfoDialog()
            val bundle = Bundle()
            bundle.putInt("imageResource", imageResource)
            bundle.putString("imageMessage", message)
            fragment.arguments = bundle
            return fragment
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_instore_info, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        val window = dialog?.window
        val size = Point()

        window?.windowManager?.defaultDisplay?.getSize(size)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps close this dialog, as well as the continue button.
        isCancelable = true
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindArguments()
    }

    fun bindArguments(){
        val args = this.arguments
        // If there are no arguments, the image and text are left as the layout defines them, but
        // the button is still wired below.
        args?.let {

            // getInt returns 0 when the key is absent.
            val imageResource = args.getInt("imageResource")
            // Falls back to empty text when the key is absent.
            val imageMessage = args.getString("imageMessage","")

            requireView()
                .findViewById<ImageView>(ViewIds.ivInStoreInfo)
                .let {
                    Glide.with(it).load(imageResource).into(it)
                }

            requireView()
                .findViewById<TextView>(ViewIds.tvInStoreInfoMessage)
                .apply {
                    text = imageMessage
                }
        }
        // Runs whether or not arguments exist.
        requireView()
            .findViewById<LinearLayout>(ViewIds.buttonContinue)
            .setOnClickListener {dismissDialog(this, it)}
    }

}




/**
 * Private to this file and reached only through the continue button's click listener.
 */
private fun dismissDialog(dialog: InStoreInfoDialog, view: View) {
    dialog.dismiss()
}
