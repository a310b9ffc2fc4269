/*
 * Shows the signed-in user's cards in two tabs, and asks the user to accept or decline cards that
 * wait for linking or replacement. On view creation it observes two view-model states and requests
 * the cards for session.loyaltyId. The cards state flattens every sponsor's cards into cards; if
 * the "premia" sponsor is Active, the first card in status "pending" or "new_to_replace" opens the
 * activation dialog. The dialog buttons send an unblock request, and the unblock state closes the
 * dialog, shows a snackbar and rebuilds the pager. setupPager runs after each result and builds a
 * fresh adapter from cards.
 */
package app.ixnorio

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.profile.CardUnBlockRequest
import com.eldevex.oxxo_core.profile.model.SponsorsCardsModel
import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel
import com.lannenia.mioxxo.utils.ActivacionDialogoFragment
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.addTabDivision
import app.profile3.toUserCardList
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * **MyPremiaCardsFragment** shows the list of the user's Premia cards.
 */

class MyPremiaCardsFragment : Fragment(), ScreenTrackable {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first use, so viewModelFactory must be injected before onViewCreated reads it.
     */
    private val cardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CardViewModel::class.java]
    }

    @Inject
    lateinit var session: AppPreferences

    private var cardsUpdated:Boolean = false

    private var actionCode: Int = 0
    private lateinit var activationDialog: ActivacionDialogoFragment

    private lateinit var progressBar: ProgressBar

    /**
     * Every card of every sponsor, flattened in sponsor order; setupPager derives both tab lists
     * from it.
     */
    private var cards = emptyList<UserCards>()
    private var digitalCards = arrayListOf<UserCards>()
    /**
     * Displayable cards that wait for a decision; only element 0 opens a dialog per load.
     */
    private var physicalUnblockCards = arrayListOf<UserCards>()
    private var customerStatus:String = ""
    private var customerInactive:Boolean = false

    /**
     * Holds the status of the card in the dialog ("pending" or "new_to_replace"), and decision
     * holds "accept" or "decline"; together they pick the dialog and snackbar texts.
     */
    private var operation:String = ""
    private var decision:String = ""

    private val activationErrorMessage: String
        get() {
            return getString(R.string.activationCard_error_body)
        }

    private val successMessage:String
        get() {
            // Four cases, for example operation "new_to_replace" with decision "decline" gives
            // premiaCardRejection_text_success; any operation other than "pending" is treated as a
            // replacement.
            return if(operation == "pending"){
                if(decision == "accept"){
                    getString(R.string.premiaCardLinking_text_success)
                }
                else{
                    getString(R.string.premiaCardRejectionLinking_text_success)
                }
            }
            else{
                if(decision == "accept"){
                    getString(R.string.premiaCardReplacement_text_success)
                }
                else{
                    getString(R.string.premiaCardRejection_text_success)
                }
            }
        }

    private val operationText:String
        get() {
            return if(operation == "pending"){
                getString(R.string.premiaCardLinking_text)
            }
            else{
                getString(R.string.premiaCardReplacement_text)
            }
        }

    private val operationTitle:String
        get() {
            return if(operation == "pending"){
                getString(R.string.premiaCardLinking_title)
            }
            else{
                getString(R.string.premiaCardReplacement_title)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_premia_cards, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setProgressVisible, because progressBar is lateinit and is only created
        // here.
        addProgressBar()
        digitalCards = arrayListOf<UserCards>()
        cards = arrayListOf<UserCards>()
        setProgressVisible(true)
        // Observers are registered before the fetch so the resulting states reach onCardsResult
        // and onCardActionResult.
        observeViewModel()
        cardViewModel.fetchCardsIfIdle(session.loyaltyId)
        requireView().findViewById<ImageView>(ViewIds.myPremiaCardsBackArrow).setOnClickListener { onBackClicked(it) }
        requireView().findViewById<TextView>(ViewIds.txtVwMyPremiaCardsWindowTitle).text = requireContext().getString(R.string.myPremiaCards_header)
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.myPremiaCardsTabLayout)

        tabLayout.addTab(tabLayout.newTab().setText("TARJETAS DIGITALES"))
        tabLayout.addTab(tabLayout.newTab().setText("TARJETAS FISICAS"))
        tabLayout.addTabDivision(requireContext().getColor(R.color.sub_categories_divider_grid))

        // Actualiza la posición del ViewPager2 cuando se selecciona una pestaña
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Cambia a la página correspondiente cuando se selecciona una pestaña
                val viewPager = requireView().findViewById<ViewPager2>(ViewIds.viewPagerMyPremiaCards)
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Example: one sponsor with 2 cards and "premia" with 3 gives cards 5 entries. first throws
     * NoSuchElementException if no sponsor is "premia"; a null customerStatus counts as "Active".
     */
    fun loadSponsorCards(sponsorList:List<SponsorsCardsModel>) {
        var newCards = arrayListOf<UserCards>()
        sponsorList.forEach { sponsorCards ->
            newCards.addAll(sponsorCards.toUserCardList())
        }
        this@MyPremiaCardsFragment.cards = newCards

        val sponsorCard = sponsorList.first { it.sponsor == "premia" }
        customerStatus = sponsorCard.customerStatus ?: "Active"
        if(customerStatus == "Active"){
            // The pending list is rebuilt from the displayable cards on each load, so a card
            // settled earlier does not reopen the dialog.
            digitalCards = cardViewModel.filterDisplayableCards(newCards)
            physicalUnblockCards.clear()
            digitalCards.forEach {
                if(it.status == "pending" || it.status == "new_to_replace"){
                    physicalUnblockCards.add(it)
                }
            }
            // setupPager runs in both branches, so the tabs show behind the dialog.
            if(physicalUnblockCards.size > 0) {
                val cardFisicaUnBlock = physicalUnblockCards[0]
                setupPager()
                showActivationDialog(cardFisicaUnBlock)
            }
            else{
                setupPager()
            }
        }
        else{
            // An inactive customer gets the pager but never the dialog.
            customerInactive = true
            setupPager()
            return
        }
    }

    private fun observeViewModel() {
        // A null state is ignored rather than clearing the screen.
        cardViewModel.cardScreenState.observe(viewLifecycleOwner) { state ->
            onCardsResult(state ?: return@observe)
        }
        cardViewModel.cardUnBlockScreenState.observe(viewLifecycleOwner) { state ->
            onCardActionResult(state ?: return@observe)
        }
    }

    private fun onCardsResult(uiState: CardViewModel.CardScreenModelResponse) {
        // Guards against states delivered when the fragment has no view, since the handlers below
        // look up views.
        if (view == null) {
            return
        }
        if (uiState.showProgress) {
            setProgressVisible(true)
        } else {
            setProgressVisible(false)
        }

        uiState.showSuccess?.let { event: Event<CardViewModel.CardScreenResultUiModel> ->
            when (event.consumed) {
                true -> null
                false -> {
                    val value = event.consume()
                    value?.cardsModel?.data?.let { sponsors ->
                        loadSponsorCards(sponsors)
                    }
                }
            }
        }
    }

    /**
     * States that arrive before showActivationDialog has created activationDialog are ignored.
     */
    private fun onCardActionResult(uiState: CardViewModel.CardScreenModelResponseUnBlock) {
        // The progress calls and dismiss below all need the dialog, so this guard comes first.
        if (view == null || !::activationDialog.isInitialized) {
            return
        }
        if (uiState.showProgress) {
            setActivationProgressVisible(true)
        } else {
            setActivationProgressVisible(false)
        }

        uiState.showSuccess?.let { event: Event<CardViewModel.CardScreenResultUiModelUnBlock> ->
            when (event.consumed) {
                true -> null
                false -> {
                    val result = event.consume()
                    // "success" rebuilds cards from the response and rebuilds the pager; a null
                    // status, including a null result, counts as a failure; any other status
                    // leaves the dialog open and changes nothing.
                    when (result?.cardsUnBlock?.status) {
                        "success" -> {
                            cardsUpdated = true
                            val accepted = result?.cardsUnBlock
                            var newCards = arrayListOf<UserCards>()
                            // The dialog is dismissed before the snackbar so the message shows
                            // over the fragment's own view.
                            activationDialog.dismiss()
                            showSnackbar(successMessage, true)
                            accepted?.data?.forEach { sponsorCards ->
                                newCards.addAll(sponsorCards.toUserCardList())
                            }
                            cards = newCards
                            setupPager()
                        }
                        null -> {
                            activationDialog.dismiss()
                            showSnackbar(activationErrorMessage, false)
                            setupPager()
                        }
                        else -> {}
                    }
                }
            }
        } ?: run {
            if (uiState.showError != null) {
                activationDialog.dismiss()
                showSnackbar(activationErrorMessage, false)
                setupPager()
            }
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun addProgressBar() {
        // Created in code and added as the last child of rootContainer, hidden until
        // setProgressVisible(true).
        progressBar = ProgressBar(requireContext())
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        progressBar.layoutParams = params
        progressBar.isIndeterminate = true

        val rootContainer = requireView().findViewById<ViewGroup>(ViewIds.rootContainer)
        rootContainer.addView(progressBar)
        progressBar.visibility = View.GONE
    }

    private fun showSnackbar(mensaje: String, exito: Boolean) {
        // Failure shows a close icon on the primary colour and success a checkmark on green, both
        // tinted white; icon!! throws if the drawable cannot be loaded.
        val snackbar = Snackbar.make(requireView(), mensaje, Snackbar.LENGTH_SHORT)
        val icon = when {
            !exito -> ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_close_icon
            )
            else ->
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.success_checkmark
                )

        }
        val iconTint = ContextCompat.getColor(requireContext(), R.color.white) // Cambia el color según lo necesites
        val star = styleSnackbarAction(snackbar, icon!!, iconTint)
        star.setBackgroundTint(
            ContextCompat.getColor(requireContext(),
                if (exito == false) R.color.colorPrimary else R.color.circular_progress_green)
        )
        snackbar.show()
    }

    //Esta parte del código es para colocarle la imagen el Action del snackbar
    private fun styleSnackbarAction(
        snackbar: Snackbar,
        drawableRes: Drawable,
        @ColorInt colorTint: Int
    ): Snackbar {
        // The action text must not be empty, because Snackbar hides the action view when the text
        // is empty; the text is cleared just after so that only the icon shows.
        snackbar.setAction(" ") { onSnackbarActionClicked(it) }
        val snackbarView = snackbar.view
        val textView =
            snackbarView.findViewById<TextView>(com.lannenia.mioxxo.R.id.snackbar_action)
        textView.text = ""
        // The icon is tinted with SRC_ATOP so its shape keeps the same colour on both backgrounds.
        drawableRes.setTint(colorTint)
        drawableRes.setTintMode(PorterDuff.Mode.SRC_ATOP)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            drawableRes, null, null, null
        )

        return snackbar
    }

    /**
     * The icon action has no behaviour; tapping it does nothing here, and the snackbar still times
     * out after LENGTH_SHORT.
     */
    private fun onSnackbarActionClicked(view: View) {

    }

    private fun showActivationDialog(cardFisicaUnBlock: UserCards){
        // status!! throws if the card has no status; the dialog texts read operation, so it is set
        // before they are built.
        operation = cardFisicaUnBlock.status!!
        val mediumCode:String = cardFisicaUnBlock.mediumCode
        // takeLast(4) gives the whole code when it has fewer than 4 characters, e.g. "123".
        val lastDigits = mediumCode?.takeLast(4)
        // The last digits are formatted into the linking or replacement text that operationText
        // picks.
        val mensaje1 = String.format(operationText, lastDigits)
        activationDialog = ActivacionDialogoFragment.newInstance(
            operationTitle,
            mensaje1,
            getString(R.string.emptyKey),
            "alerta",
            getString(R.string.activateCard_button),
            getString(R.string.noRecognizedOperation_button),
            true
        )
        activationDialog.setListener(object : ActivacionDialogoFragment.CustomDialogListener {
            override fun botonNegativoClickListener() {
                // Both buttons check the status again and do nothing for a card in any other
                // state.
                if(cardFisicaUnBlock.status == "pending" || cardFisicaUnBlock.status == "new_to_replace") {
                    decision = "decline"
                    var category = CardUnBlockRequest(
                        cardFisicaUnBlock.mediumCode, decision
                    )
                    // actionCode is 2 for decline and 1 for accept; setActivationProgressVisible
                    // passes it on so the dialog gets the code of the button that was pressed.
                    actionCode = 2
                    setActivationProgressVisible(true)
                    cardViewModel.unBlockCardIfIdle(
                        category
                    )
                }
            }

            override fun botonPositivoClickListener() {
                if(cardFisicaUnBlock.status == "pending" || cardFisicaUnBlock.status == "new_to_replace") {
                    decision = "accept"
                    val category = CardUnBlockRequest(
                        cardFisicaUnBlock.mediumCode, decision
                    )
                    actionCode = 1
                    setActivationProgressVisible(true)
                    cardViewModel.unBlockCardIfIdle(
                        category
                    )
                }
            }
        })
        // Shown on the activity's fragment manager, so its lifetime is not tied to this fragment's
        // child manager.
        activationDialog.show(requireActivity().supportFragmentManager, "DIALOGOPREGUNTAR")
    }

    /**
     * Needs activationDialog to be set; onCardActionResult checks this, and the button listeners
     * run only after the dialog exists.
     */
    private fun setActivationProgressVisible(bandera: Boolean) {
        if (bandera) {
            activationDialog.mostrarProgressBar(actionCode)
        } else {
            activationDialog.ocultarProgressBar(actionCode)
        }
    }

    private fun setProgressVisible(bandera: Boolean) {
        if (bandera) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun setupPager(){
        // The digital list leaves out cards waiting for a decision, including
        // "pending_to_replace", which never opens a dialog.
        val digital = ArrayList(cardViewModel.filterDisplayableCards(cards).filterNot {
                val status = it.status
                status == "pending" || status == "new_to_replace" || status == "pending_to_replace"
        })
        val fisical = cardViewModel.filterSpecialCards(cards)

        // The 924/925 special cards are the digital ones (stored with type "digital"), so they fill
        // the digital tab despite the local names.
        val adapter = PremiaCardsPagerAdapter(requireActivity(), fisical, digital)
        // Each call builds a new adapter from the current cards, so the tabs always show the
        // latest list and no old adapter is reused.
        adapter.notifyDataSetChanged()
        val viewPager = requireView().findViewById<ViewPager2>(ViewIds.viewPagerMyPremiaCards)
        viewPager.adapter = adapter
        viewPager.invalidate()
        viewPager.isUserInputEnabled = false

        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.myPremiaCardsTabLayout)
        // Selecting tab 0 and then tab 1 makes onTabSelected fire for tab 1 even if it was already
        // selected, so the pager always ends on page 1 after a rebuild.
        tabLayout.selectTab(tabLayout.getTabAt(0))
        tabLayout.selectTab(tabLayout.getTabAt(1))
    }

    /**
     * Always two pages; page 0 gets the first list given to the constructor and page 1 the second,
     * whatever their names.
     */
    class PremiaCardsPagerAdapter(activity: FragmentActivity, private val digitalCards: List<UserCards>, private val physicalCards: List<UserCards>): FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 2 // Número de pestañas

        override fun createFragment(position: Int): Fragment {
            return if(position == 0){ // Digital tab
                PremiaCardsFragment.newInstance(digitalCards)
            }
            else{ // Physical tab
                PremiaCardsFragment.newInstance(physicalCards)
            }
        }
    }
}
