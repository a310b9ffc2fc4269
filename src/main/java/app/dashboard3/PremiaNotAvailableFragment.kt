/*
 * Shows a screen whose toolbar carries the premia header title and a back arrow that forwards to
 * the host activity's back press. newInstance stores the isRoot flag in the fragment arguments
 * under "EXTRA_IS_ROOT_FRAGMENT".
 */
package app.dashboard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R
import ui.ViewUtils

class PremiaNotAvailableFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_premia_not_available, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar is set up in onActivityCreated because the view must already exist for
        // requireView to succeed.
        requireView().findViewById<Toolbar>(ViewIds.noPremiaToolbar).title = getString(R.string.premiaScreen_header)
        ViewUtils.applyNavigationIcon(requireView().findViewById<Toolbar>(ViewIds.noPremiaToolbar),
            R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.noPremiaToolbar).setNavigationOnClickListener { onBackClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The flag is stored in arguments, so it is kept when the system recreates the fragment.
         */
        fun newInstance(isRoot: Boolean): PremiaNotAvailableFragment {
            val fragment = PremiaNotAvailableFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
            }
            return fragment
        }
    }

    private fun onBackClicked() {
        // activity is null-checked, so a click after the fragment is detached does nothing.
        activity?.onBackPressed()
    }
}
