/*
 * Shows a fixed "delivery not available" screen with a back toolbar, a footer image, a title and
 * subtitle from string resources, and a button row in which only the container stays visible. All
 * setup runs in onActivityCreated, after onCreateView has inflated the layout.
 */
package app.dashboard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.image.ImageLoader
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class DeliveryAvailabilityFragment : Fragment() {

    companion object {
        private const val EXTRA_IS_ROOT_FRAGMENT = "EXTRA_IS_ROOT_FRAGMENT"

        fun newInstance(isRootFragment: Boolean): DeliveryAvailabilityFragment {
            val fragment = DeliveryAvailabilityFragment()
            val bundle = Bundle().apply {
                putBoolean(EXTRA_IS_ROOT_FRAGMENT, isRootFragment)
            }
            fragment.arguments = bundle
            return fragment
        }

        private fun navigateBack(appCompatActivity: AppCompatActivity, view: View) {
            appCompatActivity.onBackPressed()
        }
    }

    /**
     * The host is cast to AppCompatActivity so the toolbar's back arrow can call its
     * onBackPressed; any other host makes the cast throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.deliveryAvailabilityToolbar).navigationIcon =
            ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.deliveryAvailabilityToolbar).setNavigationOnClickListener { navigateBack(activity, it) }
        requireView().findViewById<Toolbar>(ViewIds.deliveryAvailabilityToolbar).title = getString(R.string.deliveryArrivedScreen_headername)

        // After loading, FIT_XY stretches the image to fill the view's bounds without keeping its
        // aspect ratio.
        ImageLoader.loadImage(requireView().findViewById(ViewIds.deliveryAvailabilityFooterImage), R.drawable.ic_oxxo_delivery_items)
        requireView().findViewById<ImageView>(ViewIds.deliveryAvailabilityFooterImage).scaleType = ImageView.ScaleType.FIT_XY

        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilityTitle).text = getString(R.string.deliveryNotAvailable_header)
        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilitySubTitle).text = getString(R.string.deliveryNotAvailable_text)

        // The blue button is INVISIBLE, so it still takes its space in the row. The white button
        // is GONE and takes none, while the button container stays VISIBLE.
        requireView().findViewById<AppCompatButton>(ViewIds.deliveryAvailabilityBlueButton).text = ""
        requireView().findViewById<AppCompatButton>(ViewIds.deliveryAvailabilityBlueButton).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.deliveryAvailabilityButtons).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilityWhiteButton).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delivery_availability, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
