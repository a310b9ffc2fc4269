/*
 * Shows a static screen about bank aliases with two exits: a next button that hands control to the
 * injected AliasNavigator, and a toolbar back arrow that passes to the activity's back handling.
 * The layout is inflated directly. The button is wired in onViewCreated and the toolbar in
 * onActivityCreated, both by looking up views by id, so both depend on the view returned from
 * onCreateView.
 */
package app.lanrelix.alias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.lannenia.mioxxo.R
import app.analytics3.EventTracker
import app.ui.binding.FragmentPaymentsAliasTransfersMoneyBinding
import navigation.AliasNavigator
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * A fragment with basic information about bank alias users can setup.
 */
class PaymentsAliasTransfersFragment : Fragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigator: AliasNavigator
    @Inject lateinit var router: EventTracker

    private var binding: FragmentPaymentsAliasTransfersMoneyBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tells the host that this fragment adds options-menu items; this class overrides no menu
        // callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false keeps the inflated root detached from the container; the fragment manager
        // attaches it later.
        return inflater.inflate(R.layout.fragment_payments_alias_transfers_money, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()

    }

    private fun setupListeners() {
        // requireView throws if no view has been created yet, so this lookup has to run after
        // onCreateView returns.
        requireView().findViewById<MaterialButton>(app.resources.ViewIds.bankAliasNextButton).apply {
            setOnClickListener { view -> onNextClicked(view) }
        }
    }
    private fun onNextClicked(view: View) {
        // Navigate to a next fragment
        navigator.navigateNext()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(app.resources.ViewIds.lanreLixTransferToolBar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            title = getString(R.string.addTransfer_header)
            setNavigationOnClickListener { view -> onBackClicked(view) }

        }
    }

    private fun onBackClicked(view: View) {
        // Goes through the activity's back handling, so the result depends on the back stack;
        // nothing happens if the fragment is detached.
        activity?.onBackPressed()
    }


}
