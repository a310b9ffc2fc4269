/*
 * Shows a bottom sheet that lists recharge amounts for one operator and plan and passes the tapped
 * item to a RechargeSelectionInterface before closing. The caller must call setOperatorAndPlan and
 * setRechargeSelectionListener before the activity is created: onActivityCreated goes straight to
 * loadPrices, which reads the operator and plan, and every tap reads the listener. loadPrices
 * builds two adapters with near-identical click handlers, attaches them to two single-column
 * lists, starts observing the view model's uiState and then requests the prices. The observer
 * fills both lists and the title views from the returned section. Each tap also writes the item's
 * perk details into the sharedPreItem preferences through one editor that both handlers share.
 */
package app.lanrelix.alias

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldevex.oxxo_core.quick_payments.model.Operator
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.RechargeSelectionInterface
import app.carrier.CarrierPricesViewModel
import app.carrier.PurchaseViewModel
import app.payment.amount.AmountPaymentAdapter
import app.payment.amount.ItemAdapter
import app.payment.amount.TitleListener
import app.resources.ViewIds
import topup.Recharges
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * Also acts as the TitleListener for ItemAdapter, because loadPrices passes this fragment to that
 * adapter's constructor.
 */
class  SelectRechargeBottomSheet  : BottomSheetDialogFragment(), TitleListener, ScreenTrackable {


    /**
     * Set only through setRechargeSelectionListener. A tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rechargeSelectionInterface: RechargeSelectionInterface

    /**
     * Must be injected before viewModel is first read. That first read happens in
     * observeViewModel, during loadPrices.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built lazily, so the injected factory is used only on first access. The view model is scoped
     * to this fragment.
     */
    private val viewModel : CarrierPricesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CarrierPricesViewModel::class.java)
    }

    /**
     * operator and namePlan are set only by setOperatorAndPlan, and loadPrices reads both without
     * a check.
     */
    private lateinit var operator: Operator
    private lateinit var namePlan: String
    /**
     * Created in onActivityCreated with the default factory. The observer reads its hasPackages
     * value for both adapters.
     */
    private lateinit var mainTaeViewModel : PurchaseViewModel


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A sheet the system recreated has lost its operator, plan and listener, so it closes at
        // once.
        if (savedInstanceState != null) return dismiss()
        // This runs only for a fresh sheet, and it must run before loadPrices, whose observer
        // reads mainTaeViewModel.
        mainTaeViewModel = ViewModelProvider(this).get(PurchaseViewModel::class.java)
        loadPrices()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The sheet container exists only once the dialog is shown, so its peek height is set from the
     * show listener and not here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { setupBottomSheet(it) }
        return dialog
    }

    private fun setupBottomSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material container inside BottomSheetDialog. The !! throws if
        // that view is missing.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        // setPeekHeight takes pixels, so the collapsed height is the same pixel count on every
        // screen density.
        bottomSheetBehavior.setPeekHeight(850)
    }

    /**
     * The inflated layout must contain every ViewIds view that loadPrices, observeViewModel and
     * onRecommendedPerk look up, or requireView().findViewById returns null and the property
     * access fails.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_recharge, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadPrices(){
        // Gets the preferences through the Facebook SDK's application context, not the fragment's.
        // Both click handlers below capture the single editor created here.
        val sharedPre: SharedPreferences = FacebookSdk.getApplicationContext()
                .getSharedPreferences("sharedPreItem", Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor = sharedPre.edit()

        // Handles taps in the main price list. The selection is reported first and the perk
        // details are stored afterwards.
        val adapter = AmountPaymentAdapter {mItem ->

           if(mItem.has_perks== true) {
                // has_perks must equal true and perks must be non-null before the first perk is
                // used. For example, perks = [A] gives Recharges(A.title, title, "", name) and a
                // third argument of A.title. An empty perks list throws at index 0.
                if (mItem.perks != null) {
                    rechargeSelectionInterface.rechargeSelected(Recharges(mItem.perks!![0].title,mItem.title,"",mItem.name,), mItem.sku, mItem.perks!![0].title)
                } else {
                    // In both fallbacks the first Recharges field is empty and the item's own
                    // title becomes the third argument.
                    rechargeSelectionInterface.rechargeSelected(Recharges("" ,mItem.title,"",mItem.name),mItem.sku,mItem.title)
                }
            }else {
                rechargeSelectionInterface.rechargeSelected(Recharges("" ,mItem.title,"",mItem.name),mItem.sku,mItem.title)
            }

            // dismiss() does not end this lambda. The preference writes below still run, using the
            // editor captured above.
            dismiss()


            // Store the selected item's perks and their apps in shared preferences
            mItem.perks?.map { perk ->

                edit.putString("tile", perk.title)
                edit.putBoolean("recommended", perk.recommended)

                // Every info entry overwrites title_info. Only orders 1 and 2 write titles, orders
                // and app keys, and any other order writes nothing more.
                perk.info_perk.map { info ->

                    edit.putString("title_info", info.title)
                    when (info.order) {

                        1 -> {
                            edit.putString("titleOne", info.title)
                            edit.putInt("orderOne", info.order)

                            // Names must match exactly, including case and the spelling
                            // "Instragram". Apps that match no branch are skipped, and keys saved
                            // by earlier taps are never removed.
                            info.apps_perk.forEach { apps ->

                                when (apps.name) {

                                    "Free Fire" -> {
                                        edit.putString("FreeFireOne", apps.image)
                                        edit.putString("FreeFireOneName", apps.name)
                                    }

                                    "Instragram" -> {
                                        edit.putString("InstragramOne", apps.image)
                                        edit.putString("InstragramOneName", apps.name)
                                    }

                                    "Netflix" -> {
                                        edit.putString("NetflixOne", apps.image)
                                        edit.putString("NetflixOneName", apps.name)
                                    }

                                    "Snapchat" -> {
                                        edit.putString("SnapchatOne", apps.image)
                                        edit.putString("SnapchatOneName", apps.name)
                                    }

                                    "Facebook" -> {
                                        edit.putString("FacebookOne", apps.image)
                                        edit.putString("FacebookOneName", apps.name)
                                    }

                                    "Messenger" -> {
                                        edit.putString("MessengerOne", apps.image)
                                        edit.putString("MessengerOneName", apps.name)
                                    }

                                    "Youtube" -> {
                                        edit.putString("YoutubeOne", apps.image)
                                        edit.putString("YoutubeOneName", apps.name)
                                    }

                                    "Twitter" -> {
                                        edit.putString("TwitterOne", apps.image)
                                        edit.putString("TwitterOneName", apps.name)
                                    }


                                    "Whatsapp" -> {
                                        edit.putString("WhatsappOne", apps.image)
                                        edit.putString("WhatsappOneName", apps.name)
                                    }
                                }
                            }
                        }

                        // Order 2 writes the same apps under keys ending in "Two". Unlike order 1
                        // in this handler, it has no "Free Fire" branch.
                        2 -> {
                            edit.putInt("orderTwo", info.order)
                            edit.putString("titleTwo", info.title)

                            info.apps_perk.forEach { apps ->

                                when (apps.name) {

                                    "Instragram" -> {
                                        edit.putString("InstragramTwo", apps.image)
                                        edit.putString("InstragramTwoName", apps.name)
                                    }

                                    "Netflix" -> {
                                        edit.putString("NetflixTwo", apps.image)
                                        edit.putString("NetflixTwoName", apps.name)
                                    }

                                    "Snapchat" -> {
                                        edit.putString("SnapchatTwo", apps.image)
                                        edit.putString("SnapchatTwoName", apps.name)
                                    }

                                    "Facebook" -> {
                                        edit.putString("FacebookTwo", apps.image)
                                        edit.putString("FacebookTwoName", apps.name)
                                    }

                                    "Messenger" -> {
                                        edit.putString("MessengerTwo", apps.image)
                                        edit.putString("MessengerTwoName", apps.name)
                                    }

                                    "Youtube" -> {
                                        edit.putString("YoutubeTwo", apps.image)
                                        edit.putString("YoutubeTwoName", apps.name)
                                    }

                                    "Twitter" -> {
                                        edit.putString("TwitterTwo", apps.image)
                                        edit.putString("TwitterTwoName", apps.name)
                                    }


                                    "Whatsapp" -> {
                                        edit.putString("WhatsappTwo", apps.image)
                                        edit.putString("WhatsappTwoName", apps.name)
                                    }
                                }
                            }


                        }
                    }

                    // apply() commits every pending put so far, asynchronously, once per info
                    // entry. Puts from a perk with no info entries stay pending until a later
                    // entry reaches this line.
                    edit.apply()
                }
            }
        }

        // Handles taps in the recommended list. It reports the selection the same way as the main
        // handler and receives this fragment as its TitleListener.
        val adapterRecomended = ItemAdapter(this) { mItem ->

            if(mItem.has_perks== true) {

                if (mItem.perks != null) {


                    rechargeSelectionInterface.rechargeSelected(Recharges(mItem.perks!![0].title,mItem.title,"",mItem.name,), mItem.sku, mItem.perks!![0].title)
                } else {
                    rechargeSelectionInterface.rechargeSelected(Recharges("" ,mItem.title,"",mItem.name), mItem.sku, mItem.title)
                }
            }else {
                rechargeSelectionInterface.rechargeSelected(Recharges("" ,mItem.title,"",mItem.name), mItem.sku, mItem.title)
            }

            dismiss()



            // Stores the same keys as the main handler, but converts the titles with toString().
            // Its order-1 branch has no "Free Fire" case, so that app is stored only through the
            // main list.
            mItem.perks?.map { perk ->

                edit.putString("tile", perk.title.toString())
                edit.putBoolean("recommended", perk.recommended)

                perk.info_perk.map { info ->

                    edit.putString("title_info", info.title.toString())
                    when (info.order) {

                        1 -> {
                            edit.putString("titleOne", info.title)
                            edit.putInt("orderOne", info.order)

                            info.apps_perk.forEach { apps ->

                                when (apps.name) {

                                    "Instragram" -> {
                                        edit.putString("InstragramOne", apps.image)
                                        edit.putString("InstragramOneName", apps.name)
                                    }

                                    "Netflix" -> {
                                        edit.putString("NetflixOne", apps.image)
                                        edit.putString("NetflixOneName", apps.name)
                                    }

                                    "Snapchat" -> {
                                        edit.putString("SnapchatOne", apps.image)
                                        edit.putString("SnapchatOneName", apps.name)
                                    }

                                    "Facebook" -> {
                                        edit.putString("FacebookOne", apps.image)
                                        edit.putString("FacebookOneName", apps.name)
                                    }

                                    "Messenger" -> {
                                        edit.putString("MessengerOne", apps.image)
                                        edit.putString("MessengerOneName", apps.name)
                                    }

                                    "Youtube" -> {
                                        edit.putString("YoutubeOne", apps.image)
                                        edit.putString("YoutubeOneName", apps.name)
                                    }

                                    "Twitter" -> {
                                        edit.putString("TwitterOne", apps.image)
                                        edit.putString("TwitterOneName", apps.name)
                                    }


                                    "Whatsapp" -> {
                                        edit.putString("WhatsappOne", apps.image)
                                        edit.putString("WhatsappOneName", apps.name)
                                    }
                                }
                            }
                        }

                        2 -> {
                            edit.putInt("orderTwo", info.order)
                            edit.putString("titleTwo", info.title)

                            info.apps_perk.forEach { apps ->

                                when (apps.name) {

                                    "Instragram" -> {
                                        edit.putString("InstragramTwo", apps.image)
                                        edit.putString("InstragramTwoName", apps.name)
                                    }

                                    "Netflix" -> {
                                        edit.putString("NetflixTwo", apps.image)
                                        edit.putString("NetflixTwoName", apps.name)
                                    }

                                    "Snapchat" -> {
                                        edit.putString("SnapchatTwo", apps.image)
                                        edit.putString("SnapchatTwoName", apps.name)
                                    }

                                    "Facebook" -> {
                                        edit.putString("FacebookTwo", apps.image)
                                        edit.putString("FacebookTwoName", apps.name)
                                    }

                                    "Messenger" -> {
                                        edit.putString("MessengerTwo", apps.image)
                                        edit.putString("MessengerTwoName", apps.name)
                                    }

                                    "Youtube" -> {
                                        edit.putString("YoutubeTwo", apps.image)
                                        edit.putString("YoutubeTwoName", apps.name)
                                    }

                                    "Twitter" -> {
                                        edit.putString("TwitterTwo", apps.image)
                                        edit.putString("TwitterTwoName", apps.name)
                                    }


                                    "Whatsapp" -> {
                                        edit.putString("WhatsappTwo", apps.image)
                                        edit.putString("WhatsappTwoName", apps.name)
                                    }
                                }
                            }

                        }
                    }

                    // Same commit rule as in the main handler: one asynchronous apply() for each
                    // info entry.
                    edit.apply()
                }
            }


        }

        // Both lists use a one-column grid, so items stack vertically as in a linear list.
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList2).layoutManager = GridLayoutManager(
                context, 1)
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList2).adapter = adapterRecomended


        requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).layoutManager = GridLayoutManager(
                context, 1)




        requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).adapter = adapter


        // The observer is attached to viewLifecycleOwner before loading starts, so results stop
        // being handled once the view is destroyed.
        observeViewModel(adapterRecomended, adapter)



        // Throws if setOperatorAndPlan was not called before the activity was created.
        viewModel.loadPrice(operator.id, namePlan)



    }


    /**
     * Must be called before the user can tap an item, since both click handlers call this listener
     * without a check.
     */
    fun setRechargeSelectionListener(rechargeSelectionInterface: RechargeSelectionInterface) {
        this.rechargeSelectionInterface = rechargeSelectionInterface
    }

    /**
     * Must be called before the sheet's activity is created. A sheet restored from saved state
     * closes instead of reading these values.
     */
    fun setOperatorAndPlan(operator: Operator, namePlan: String) {
        this.operator = operator
        this.namePlan = namePlan
    }

    private fun observeViewModel(adapterRecomended: ItemAdapter?, adapter: AmountPaymentAdapter) {

        val resultLiveData = viewModel.uiState

        // Each event is consumed once, so a state that is delivered again does not repopulate the
        // lists.
        resultLiveData.observe(viewLifecycleOwner) { uiModel ->
            uiModel.showSuccess?.let {
                if (!it.consumed) {
                    it.consume()?.let { result ->

                        adapter.updateItems(result.section.items,mainTaeViewModel.hasPackages)

                        adapterRecomended?.setItems(
                                requireActivity(),
                                result.section.items,
                                mainTaeViewModel.hasPackages)

                        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList2).visibility = RecyclerView.VISIBLE

                        // isBlank treats an empty or whitespace-only title as missing and hides
                        // the view instead of showing an empty line.
                        if (result.section.title.isBlank()) {
                            requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility = TextView.GONE

                        } else {
                            requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility = TextView.VISIBLE
                            requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).text = result.section.title
                        }


                        // All three known types set the subtitle to section.name. Any other type
                        // leaves the subtitle as it was.
                        when (result.section.type) {

                            "prepaid" -> {
                                requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text = result.section.name
                            }

                            "packages" -> {
                                requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text = result.section.name

                            }

                            "internet" -> {
                                requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text = result.section.name
                            }

                        }
                    }
                }
            }

            // Client and server errors are consumed without changing the view, so they only stop
            // the event from being handled again.
            uiModel.showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                }
            }
            uiModel.showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                }
            }

        }
    }

    /**
     * Called through TitleListener. It shows the recommended heading and list, and requireView()
     * throws if the view is gone.
     */
    override fun onRecommendedPerk() {
        requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = TextView.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList2).visibility = RecyclerView.VISIBLE
        requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = TextView.VISIBLE

    }

    /**
     * Leaves the views unchanged when there are no perks.
     */
    override fun onNoPerks() {


    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): SelectRechargeBottomSheet {
            val fragment = SelectRechargeBottomSheet()
            val bundle = Bundle()
            bundle.putSerializable("Calve", "variable a recibir")
            fragment.arguments = bundle
            return fragment
        }
    }


}
