/*
 * Shows a centered dialog with one help image and a message, closed by its own button. Each
 * factory fills the arguments with the message and either a drawable resource id or an image URL.
 * onViewCreated reads them and loads whichever applies into the image view through Glide. onResume
 * sizes the window to nearly the full screen width over a transparent background, so only the
 * layout's own shape shows.
 */
package app.checkout5

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import app.resources.ViewIds

import com.lannenia.mioxxo.R

import kotlin.math.roundToInt

class ServiceHelpDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.service_help_dialog_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // If the window is null, point stays at 0,0 and no layout is set. For example, a
        // 1080px-wide screen at density 3 turns 24dp into 72px, so width = 1080 - 72*2 = 936.
        with(dialog?.window) {
            val point = Point()
            this?.windowManager?.defaultDisplay?.getSize(point)

            // Screen width minus a 24dp margin on each side
            val width = point.x - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    resources.displayMetrics
            ).roundToInt() * 2

            this?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            this?.setGravity(Gravity.CENTER)
        }

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! calls need arguments, which both factories set. The empty default for HELP_IMAGE
        // is what sends a dialog built with a drawable down the resource path.
        val imageUrl = arguments?.getString(
                "HELP_IMAGE",
                ""
        )!!

        // When the dialog is built with an image URL, HELP_DRAWABLE is absent and getInt returns
        // 0. That 0 is not loaded as long as the URL is non-empty.
        val imageDrawable = arguments?.getInt(
                "HELP_DRAWABLE"
        )!!

        val help = arguments?.getString(
                "HELP_MESSAGE"
        )!!

        // An image URL takes precedence over the drawable resource
        Glide.with(this)
                .load(
                        if (imageUrl.isNotEmpty()) imageUrl else imageDrawable
                )
                .into(requireView().findViewById<ImageView>(ViewIds.serviceHelpImage))

        with(requireView().findViewById<TextView>(ViewIds.helpImageCloseButton)) {
            setOnClickListener(::onCloseClick)
        }

        requireView().findViewById<TextView>(ViewIds.tvServiceHelpMessage).text = help
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.dismiss()
    }

    companion object {
        fun newInstanceWithDrawable(@DrawableRes drawable: Int, message: String) = ServiceHelpDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("HELP_DRAWABLE", drawable)
                putString("HELP_MESSAGE", message)
            }
        }

        fun newInstanceWithImageUrl(imageUrl: String, message: String) = ServiceHelpDialogFragment().apply {
            arguments = Bundle().apply {
                putString("HELP_IMAGE", imageUrl)
                putString("HELP_MESSAGE", message)
            }
        }
    }
}
