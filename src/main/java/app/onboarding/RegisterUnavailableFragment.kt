/*
 * Shows a screen saying that registration is unavailable and sends the user to the app's store
 * listing. onCreateView inflates the layout. onActivityCreated then sets the toolbar, title,
 * subtitle and button text from string resources and attaches two click handlers. The close icon
 * runs the activity's back handling, and the button opens the listing with a store intent,
 * switching to a web intent if that fails.
 */
package app.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.openAnyUrlControlledException

class RegisterUnavailableFragment : Fragment() {

    /**
     * This runs after onCreateView has returned the layout, so requireView() succeeds here. The
     * cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).let { appCompatActivity ->
            // Toolbar

            requireView().findViewById<Toolbar>(ViewIds.registerNotAvailableToolbar)!!.apply {
                navigationIcon = ContextCompat.getDrawable(
                    appCompatActivity,
                    R.drawable.ic_close_icon
                )
                title = this@RegisterUnavailableFragment.getString(R.string.register_unavailable_header)
                // The clicked view is passed along but not used, so closing acts the same as the
                // system back action.
                setNavigationOnClickListener { navigateBack(appCompatActivity, it) }

            }

            requireView().findViewById<TextView>(ViewIds.registerNotAvailableTitle)!!.apply {
                text = this@RegisterUnavailableFragment.getString(R.string.register_unavailable_title)
            }

            requireView().findViewById<TextView>(ViewIds.registerNotAvailableSubTitle)!!.apply {
                text = this@RegisterUnavailableFragment.getString(R.string.register_unavailable_text)
            }

            requireView().findViewById<AppCompatButton>(ViewIds.registerNotAvailableBlueButton)!!.apply {
                text =
                    this@RegisterUnavailableFragment.getString(R.string.register_unavailable_button)
                setOnClickListener { openStoreListing(this@RegisterUnavailableFragment,it) }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.register_not_available_fragment, container,false)
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Delegates to the activity's back-press handling, which pops the back stack or finishes the
     * activity.
     */
    private fun navigateBack(appCompatActivity: AppCompatActivity, view: View) {
        appCompatActivity.onBackPressed()
    }


    // Opens the store app; falls back to the web listing when no store app is installed
    private fun openStoreListing(fragment: RegisterUnavailableFragment,view: View) {
        try {
            // Only an installed store app resolves the market scheme. When nothing resolves it,
            // startActivity throws ActivityNotFoundException, which the catch below handles.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.lannenia.mioxxo")
                )
            )
        } catch (activityNotFound: ActivityNotFoundException) {
            // The fallback builds an https intent for the same listing and passes it to the
            // activity's extension helper rather than calling startActivity directly.
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.lannenia.mioxxo")
            ).also { intent ->
                fragment.requireActivity().openAnyUrlControlledException(intent)
            }
        }

    }
}
