/*
 * Tells the user that delivery is available and, on continue, makes sure at least one delivery
 * address exists before closing the host activity with RESULT_OK. The closable flag, set through
 * setClosable, picks a close or back icon and hides the continue buttons; the views are filled in
 * onActivityCreated. Continue loads stored addresses off the main thread. It then either finishes
 * at once or opens the location screen, whose OK result finishes the activity the same way.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.dao.AddressDao
import app.onboarding2.OnboardingNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import javax.inject.Inject

class DeliveryAvailabilityFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var onboardingNavigator: OnboardingNavigator

    @Inject
    lateinit var addressDao: AddressDao

    /**
     * Read only in onActivityCreated, so setClosable must be called before the view is set up to
     * take effect.
     */
    private var closable: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.delivery_availability, container, false)


    fun setClosable(asClosable: Boolean) {
        closable = asClosable
    }

    private fun onNavigationClick(context: AppCompatActivity, it: View?) {
        context.onBackPressed()
    }

    private fun onContinueClick(it: View?) {

        // The coroutine is not bound to this fragment's lifecycle; the result is dropped
        // if the fragment is no longer attached when the load finishes.
        GlobalScope.launch(Dispatchers.Main) {

            // Starts empty and is filled inside the IO block; await makes the main coroutine wait
            // for that assignment before the list is read.
            var addresses: List<Address> = emptyList()
            // Stored addresses are loaded on another dispatcher
            async(Dispatchers.IO) {
                addresses = addressDao.getAllAddresses()
            }.await()
            if (!isAdded) return@launch

            // For example, zero stored addresses open DeliveryLocationActivity with request code
            // 16, handled in onActivityResult, while one or more addresses end the flow at once.
            if (addresses.isEmpty()) {
                startActivityForResult(intents.IntentFactory.createIntent(requireActivity(), DeliveryLocationActivity::class.java, arrayOf<Pair<String, Any?>>()), 16)
            } else {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }


        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast fails if the fragment is not hosted by an AppCompatActivity; the activity is
        // kept for the icon lookup and back navigation.
        val context = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.deliveryAvailabilityToolbar).apply {

            setNavigationIcon(ContextCompat.getDrawable(context, if (closable) R.drawable.ic_close_icon else R.drawable.icon_back_arrow))
            title = getString(R.string.deliveryArrivedScreen_headername)
            setNavigationOnClickListener {
                onNavigationClick(context, it)
            }
        }

        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilityTitle).apply {
            text = getString(R.string.deliveryArrivedScreen_title)
        }

        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilitySubTitle).apply {
            text = getString(R.string.deliveryArrivedScreen_text)
        }

        requireView().findViewById<AppCompatButton>(ViewIds.deliveryAvailabilityBlueButton).apply {
            text = getString(R.string.core_continue_button)
            // When closable, the toolbar close icon is the only way out, since both the continue
            // button and its row are hidden.
            isVisible = !closable
            setOnClickListener {
                onContinueClick(it)
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.deliveryAvailabilityButtons).apply {
            isVisible = !closable
        }


        requireView().findViewById<TextView>(ViewIds.deliveryAvailabilityWhiteButton).apply {
            isVisible = false
        }

        // The first-time flag is cleared the first time this screen is set up and left unchanged
        // afterwards.
        if (session.isFirstTimeDeliveryOpened) session.isFirstTimeDeliveryOpened = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 16 from onContinueClick is handled; a cancelled or other result leaves this
        // screen open.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() = super.onDestroyView()

}
