/*
 * Shows a delete-account screen for the profile passed in by newInstance, which packs it into the
 * arguments that onViewCreated reads back. The toolbar's back arrow sends a back press to the host
 * activity. The body text gets the profile's username filled in. The delete button hands off to
 * the injected navigator's confirmation step, so the actual deletion happens elsewhere.
 */
package app.claims2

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
import tracking.ScreenTrackable
import app.moreabout.MoreAboutNavigator
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import javax.inject.Inject

class DeleteAccountFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: MoreAboutNavigator

    companion object {
        /**
         * The profile may be null; it is stored under "PROFILE_DATA", the same key onViewCreated
         * reads, and a null profile leaves the content text as the layout defines it.
         */
        fun newInstance(userProfile: UserProfile?) = DeleteAccountFragment().also {
            it.arguments = Bundle().also {
                it.putParcelable("PROFILE_DATA", userProfile)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profile = arguments?.getParcelable<UserProfile>("PROFILE_DATA")
        (activity as AppCompatActivity).run {
            view.findViewById<Toolbar>(ViewIds.deleteAccountToolbar).apply {
                navigationIcon = ContextCompat.getDrawable(this@run, R.drawable.icon_back_arrow)
                setNavigationOnClickListener(::goBack)
                title = this@DeleteAccountFragment.getString(R.string.title_deleteAccount)
            }
        }

        // The content text is set only when a profile arrived in the arguments.
        profile?.let {
            view.findViewById<TextView>(ViewIds.txtVwDeleteAccountContent).apply {
                // The username replaces the format placeholder in the string resource.
                text = java.lang.String.format(
                    getString(R.string.deleteAccount_text),
                    it.username
                )
            }
        }

        view.findViewById<AppCompatButton>(ViewIds.deleteAccountButton).setOnClickListener(::confirmDelete)
    }

    private fun goBack(v: View) {
        activity?.onBackPressed()
    }

    private fun confirmDelete(v: View) {
        // The navigator is lateinit, so injection must have run before the button can be tapped,
        // or this access throws.
        navigator.showDeleteAccountConfirm()
    }
}
