/*
 * A dialog that lists the liquor products passed in its arguments and lets the user remove them
 * from a scheduled order. onViewCreated reads the coverage id, the schedule index and the product
 * list from the arguments, registers observers on two view models and fills a RecyclerView. The
 * delete button clears isDeleteProducts and sends the products to productsViewModel. The products
 * observer then either submits the emitted list for schedule validation or, if that list is empty,
 * cancels and finishes the host activity. The validation observer compares the minimum amount with
 * the total, then reopens checkout or reports the chosen schedule to the parent fragment manager,
 * and every path dismisses all dialogs in the activity.
 */
package app.checkout2

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.ScreenTrackable
import app.checkout.ProductCheckoutAdapter
import app.gifting.ui.GiftProductViewModel
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.ItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.orders.model.ProductsLiquor
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.decodeHtmlFormat
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import favorites.ProductsViewModel
import javax.inject.Inject

class OrderAlcoholDialog : DialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var configCatManager: ConfigCatManager

    /**
     * Lazily created and scoped to this fragment, so viewModelFactory must already be injected
     * when it is first touched, or the lateinit access throws.
     */
    val productsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ProductsViewModel::class.java)
    }

    val checkoutViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(GiftProductViewModel::class.java)
    }

    private lateinit var productListAdapter: ProductCheckoutAdapter

    private lateinit var coverageId: String

    /**
     * The index handed in through newInstance as setScheduledList, returned unchanged under
     * "selectedSchedule" when the schedule passes validation.
     */
    private var selectionDateDialog: Int = 0

    private var productsLiquor = arrayListOf<ProductsLiquor>()

    private val products = arrayListOf<Product>()

    /**
     * Starts true so the products observer ignores every emission until the delete button sets it
     * to false.
     */
    private var isDeleteProducts: Boolean = true
    private var updateProducts: List<Product> = emptyList()

    fun observeViewModels() {

        productsViewModel.products.observe(this) {
            if (isDeleteProducts.not()) {
                updateProducts = it

                // A non-empty list is copied into a fresh ArrayList because sendScheduleRequest
                // takes that type, and it then goes to schedule validation.
                if (updateProducts.isNotEmpty()) {
                    sendScheduleRequest(arrayListOf<Product>().apply {
                        updateProducts.forEach {
                            add(it)
                        }
                    })
                } else {
                    // The toast is shown only while the fragment is attached to an activity.
                    if (activity != null)
                        requireActivity().showSuccessToast(
                            message = getString(R.string.snackbar_deleteProducts), BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                        )

                    // With no products left, the caller gets RESULT_CANCELED and the host activity
                    // is finished.
                    val callingActivity = activity as AppCompatActivity
                    callingActivity.setResult(Activity.RESULT_CANCELED)
                    callingActivity.finish()

                    dismissFragments()

                    val pbDelete: ProgressBar = requireView().findViewById(ViewIds.pbDeleteProducts)
                    pbDelete.gone()
                }
            }
        }

        checkoutViewModel.scheduledLiveData.observe(viewLifecycleOwner) { uiModel ->
            if (uiModel == null) return@observe

            // Checking consumed before calling consume() makes each success event take effect
            // once, even if the LiveData delivers it again to a new observer.
            if (uiModel.showSuccess != null && uiModel.showSuccess?.consumed == false) {
                val scheduled = uiModel.showSuccess?.consume()
                // Both amounts are parsed to Double, and the !! throws if either is missing. For
                // example, minimumAmount 150 and total 120 take the back-to-checkout branch; 100
                // and 120 take the else branch.
                val minimumAmount = scheduled?.data?.minimumAmount?.toDouble()!!
                val total = scheduled?.data?.total?.toDouble()!!

                // Remaining order is below the minimum amount: go back to checkout
                if (minimumAmount > total) {
                    if (activity != null)
                        requireActivity().showSuccessToast(
                            message = getString(R.string.snackbar_deleteProducts), BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                        )

                    // Checkout is restarted from this fragment with request code 19 and a slide-up
                    // animation, and the current activity is finished.
                    startActivityForResult(Intent(activity, CheckoutFlowActivity::class.java), 19)
                    activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
                    activity?.finish()

                    dismissFragments()

                } else {
                    // The listener registered for the "schedulerRequest" key on the parent
                    // fragment manager receives the original selection index.
                    parentFragmentManager.setFragmentResult(
                        "schedulerRequest",
                        bundleOf("selectedSchedule" to selectionDateDialog)
                    )

                    if (activity != null)
                        requireActivity().showSuccessToast(
                            message = getString(R.string.snackbar_deleteProductsChangeDate),
                            BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                        )

                    dismissFragments()
                }
                // Hides the progress bar that bindDeleteButton showed; requireView throws if the
                // view is already gone.
                val pbDelete: ProgressBar = requireView().findViewById(ViewIds.pbDeleteProducts)
                pbDelete.gone()
            }
        }
    }

    /**
     * Each product becomes an item holding only its sku and quantity, and list order is kept.
     */
    fun sendScheduleRequest(productList: ArrayList<Product>) {
        val items = arrayListOf<ItemsOrderScheduled>().apply {
            productList.forEach { product ->
                add(ItemsOrderScheduled(sku = product.sku, quantity = product.quantity))
            }
        }

        val data = AttributesItemsOrderScheduled(coverage_area = coverageId, products = items)

        checkoutViewModel.validateScheduledOrder(data)
    }

    /**
     * The adapter is built with the value of the "mix_match" flag.
     */
    fun setupProductList() {
        productListAdapter = ProductCheckoutAdapter(
            configCatManager.getFlagValue("mix_match")
        )

        requireView().findViewById<RecyclerView>(ViewIds.rvProductsAlcohol).run {
            layoutManager = LinearLayoutManager(this@OrderAlcoholDialog.context, RecyclerView.VERTICAL, false)
            adapter = productListAdapter
        }

        // Unchecked cast of the serialized list; the !! throws if the argument is absent.
        productsLiquor = (arguments?.getSerializable(ALCOHOL_KEY)!! as ArrayList<ProductsLiquor>)

        // Back presses and outside touches no longer dismiss the dialog, so it closes only through
        // the close button or dismissFragments.
        isCancelable = false
        // Each liquor item becomes a Product that carries only sku, name and image, with quantity
        // 1 and statusProduct "ALCOHOL". Every other field is filled with empty or zero values.
        productsLiquor.forEach { product ->
            val productMap = Product().apply {
                sku = product.sku.toString()
                id = ""
                name = product.name.toString()
                price = 0
                short_description = ""
                image = product.image.toString()
                images = emptyList()
                age_restriction = false
                restricted = false
                inStock = false
                priceOffer = 0
                discount = 0
                isFavorite = false
                quantity = 1
                max_per_order = 0
                image_cart = product.image.toString()
                variant = ""
                loyaltyProgram = null
                badgeTitle = ""
                htmlName = ""
                lowStock = false
                car_selected = ""
                statusProduct = "ALCOHOL"
            }
            // products is not cleared in this method, so each call appends to what is already
            // there.
            products.add(productMap)
        }

        with(requireView()) {

            findViewById<TextView>(ViewIds.tvMsgProducts).text =
                decodeHtmlFormat(getString(R.string.alcoholSaleRestriction_text))

            // The adapter receives a copy, so later changes to products do not change the list it
            // holds.
            productListAdapter.updateProducts(ArrayList(products))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_order_alcohol_after_hours, container, false)
    }

    /**
     * Before super.onResume, the window is stretched to the full display width, sized to its
     * content height and centered vertically.
     */
    override fun onResume() {
        val window = dialog?.window
        val size = Point()

        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        val width = size.x
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER_VERTICAL)
        super.onResume()

        // The listeners are set again on every resume, and each new one replaces the one before
        // it.
        bindCloseButton()
        bindDeleteButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to "" when the key is absent; the !! throws only when there are no arguments
        // at all.
        coverageId = arguments?.getString(COVERAGE_KEY, "")!!

        selectionDateDialog = arguments?.getInt(SELECTION_DIALOG_KEY, 0)!!

        // The observers are registered before the list is built, and viewLifecycleOwner is valid
        // here because the view already exists.
        observeViewModels()
        setupProductList()
    }

    companion object {
        private const val ALCOHOL_KEY = "productsLiquor"
        private const val COVERAGE_KEY = "coverageId"
        private const val SELECTION_DIALOG_KEY = "selectionDateDialog"

        /**
         * Packs the liquor list, coverage id and schedule index into the arguments that
         * onViewCreated and setupProductList read back.
         */
        fun newInstance(
            dataProductsLiquor: ArrayList<ProductsLiquor>,
            coverage_id: String,
            setScheduledList: Int
        ): OrderAlcoholDialog {
            val myDialog = OrderAlcoholDialog()
            myDialog.arguments = Bundle().apply {
                putSerializable(ALCOHOL_KEY, dataProductsLiquor)
                putString(COVERAGE_KEY, coverage_id)
                putInt(SELECTION_DIALOG_KEY, setScheduledList)
            }
            return myDialog
        }
    }

    /**
     * The flag is cleared before updateProducts is called, so the emission that follows is handled
     * by the products observer rather than ignored.
     */
    fun bindDeleteButton() {
        requireView().findViewById<TextView>(ViewIds.tvDeleteProducts).setOnClickListener { view ->
            val pbDelete: ProgressBar = requireView().findViewById(ViewIds.pbDeleteProducts)
            pbDelete.visible()

            isDeleteProducts = false
            productsViewModel.updateProducts(products.map { ProductsViewModel.UpdatedProduct(it) })
        }
    }

    fun bindCloseButton() {
        requireView().findViewById<TextView>(ViewIds.tvCloseDialog).setOnClickListener { _ ->
            dismiss()
        }
    }

    /**
     * Dismisses every DialogFragment in the activity's fragment manager, this one included; the !!
     * throws if the fragment is detached, and an empty list returns at once.
     */
    fun dismissFragments() {
        val fragmentList = activity?.supportFragmentManager?.fragments!!
        if (fragmentList.isEmpty()) return

        for (dialogFragment in fragmentList) {
            (dialogFragment as? DialogFragment)?.dismiss()
        }
    }
}
