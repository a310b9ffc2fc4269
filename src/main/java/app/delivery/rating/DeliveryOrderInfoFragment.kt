/*
 * Shows the details of one delivery order: newInstance stores the order as a serialized argument,
 * onActivityCreated reads it back and then fills the product list, price breakdown, address,
 * payment method and loyalty views from it. The two lateinit fields are set only in loadOrderInfo,
 * so it must run before setupViews, and onResume also reads orderInfo for analytics. The help
 * button opens the dialer with one of two support numbers chosen by the order's age. Detaching the
 * fragment pops the injected navigator.
 */
package app.delivery.rating

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.delivery.navigation2.CheckoutProductAdapter
import app.delivery.navigation2.PostCheckoutNavigator
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.minutesPassedSinceThisStringDate
import tracking.ScreenTrackable
import extensions.load
import javax.inject.Inject

@ExcludeGenerated
class DeliveryOrderInfoFragment : Fragment(), ScreenTrackable {

    /**
     * Created in loadOrderInfo and attached to the RecyclerView in setupViews; reading it earlier
     * throws an uninitialized-property exception.
     */
    private lateinit var productListAdapter: CheckoutProductAdapter
    /**
     * Holds the order read from the fragment arguments; every view in setupViews and the onResume
     * analytics event read from it.
     */
    private lateinit var orderInfo: OrderDetailData

    /**
     * Both injected fields must be set before onResume or onDetach runs, since those use them and
     * a lateinit read before assignment throws.
     */
    @Inject lateinit var navigator: PostCheckoutNavigator
    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Picks a phone number by order age and hands it to the dialer. An order 45 minutes old gets
     * the call-center number; one exactly 30 minutes old gets the support number, because the
     * check is a strict greater-than. Any exception from the age check or from starting the
     * activity is printed and otherwise ignored, so the tap does nothing.
     */
    private fun onHelpButtonClick(view: View) {
        try {
            // Orders older than 30 minutes are routed to the call center
            val phone = if (orderInfo.timestamp.minutesPassedSinceThisStringDate() > 30) {
                getString(R.string.delivery_callCenter_phoneNumber)
            } else {
                getString(R.string.contactsupportDelivery_dialog_numberphone)
            }

            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone")))
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    private fun onBackButtonClick(view: View) {
        // The safe call makes this a no-op when the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    /**
     * The order matters: setupViews reads both productListAdapter and orderInfo, which
     * loadOrderInfo assigns. This callback runs after onCreateView, so requireView already has a
     * view here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadOrderInfo()
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_delivery_order_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

        // Runs on every detach, whatever caused it, so the navigator's stack is popped once per
        // detach.
        navigator.popNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Generic screen_view event naming this screen and class, sent through sendFirebaseUserId.
        oxxolytics.event("screen_view", Bundle().apply {
            putString("screen_name", "deliveryOrderInfo")
            putString("screen_class", DeliveryOrderInfoFragment::class.java.name)
        }).sendFirebaseUserId()
        // Logged again on every resume, keyed by the order's short_id, so returning to this screen
        // records another view.
        oxxolytics.event(OrderEvents.viewOrderInfo, Bundle().apply {
            putString(AnalyticsKeys.shortId, orderInfo.short_id)
        }).sendToProviders(secondProvider = true, thirdProvider = true)
    }

    private fun loadOrderInfo() {
        productListAdapter = CheckoutProductAdapter()
        // The fragment must be built through newInstance; if the key is missing, casting null to
        // the non-null OrderDetailData type throws.
        orderInfo = arguments?.getSerializable("DELIVERY_STATUS_ORDER_INFO") as OrderDetailData
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        requireView().findViewById<TextView>(ViewIds.deliveryOrderInfoHelpButton).setOnClickListener { onHelpButtonClick(it) }
        requireView().findViewById<Toolbar>(ViewIds.deliveryOrderInfoToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            setNavigationOnClickListener { onBackButtonClick(it) }
            title = getString(R.string.status_order_header)
        }

        requireView().findViewById<RecyclerView>(ViewIds.rvOrderInfoProducts).apply {
            layoutManager = LinearLayoutManager(this@DeliveryOrderInfoFragment.context, RecyclerView.VERTICAL, false)
            adapter = productListAdapter
        }

        // Hands the adapter its own list copy built from the order's line items.
        productListAdapter.products = ArrayList(orderInfo.attributes.line_items)

        // The fee info and add-coupon views are always hidden on this screen.
        requireView().findViewById<TextView>(ViewIds.serviceFeeInfoLabel).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.serviceCheckoutAddCoupon).visibility = View.GONE

        // The coupon row is shown only for a positive discount. For discounts of 15 the label is
        // formatted from -15, so it reads as a deduction; zero leaves both views at their layout
        // visibility.
        if (orderInfo.attributes.discounts > 0) {
            requireView().findViewById<TextView>(ViewIds.serviceCouponTitle).apply {
                text = getString(R.string.balanceDetails_appliedCoupon_label, "")
            }
            requireView().findViewById<TextView>(ViewIds.serviceCouponLabel).apply {
                applyDecimalFormat(-(orderInfo.attributes.discounts))
            }
            requireView().findViewById<TextView>(ViewIds.serviceCouponTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.serviceCouponLabel).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(ViewIds.serviceSubtotalLabel).apply {
            applyDecimalFormat(orderInfo.attributes.subtotal)
        }
        requireView().findViewById<TextView>(ViewIds.serviceFeeTitle).apply {
            text = getString(R.string.checkout_resume_tax)
        }
        requireView().findViewById<TextView>(ViewIds.serviceFeeLabel).apply {
            applyDecimalFormat(orderInfo.attributes.delivery_fee)
        }
        requireView().findViewById<TextView>(ViewIds.serviceTotalLabel).apply {
            applyDecimalFormat(orderInfo.attributes.grand_total)
        }
        requireView().findViewById<TextView>(ViewIds.checkoutAddress).apply {
            this.text = orderInfo.attributes.address.full_line
        }

        // Only the exact lowercase string "cash" selects the cash container; any other value is
        // treated as a card and shows the masked last digits.
        if (orderInfo.attributes.payment_method == "cash") {
            requireView().findViewById<ConstraintLayout>(ViewIds.clDeliveryOrderInfoCardData).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.deliveryOrderInfoCashItemContainer).visibility = View.VISIBLE

        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.clDeliveryOrderInfoCardData).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.deliveryOrderInfoCashItemContainer).visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.deliveryOrderInfoCardLabel).apply {
                text = "**** **** **** " + orderInfo.attributes.card.last_digits
            }
            requireView().findViewById<ImageView>(ViewIds.serviceCheckoutPaymentImage).apply {
                // The icon comes from the brand of the first transaction entry; a null list, a
                // null brand or an unmatched brand all fall through to the generic bank icon.
                this.load(
                    when (orderInfo.attributes.transactionList.orderDetail?.get(0)?.brand) {
                        "AMERICAN_EXPRESS" -> PaymentMethodIcons.AMEX.iconDrawable
                        "MC" -> PaymentMethodIcons.MC.iconDrawable
                        "VISA" -> PaymentMethodIcons.VISA.iconDrawable
                        "CARNET" -> PaymentMethodIcons.CARNET.iconDrawable
                        else -> R.drawable.icon_64_pt_bank
                    }
                )
            }
        }

        // The points progress bar is always hidden on this screen.
        requireView().findViewById<ProgressBar>(ViewIds.prPointsToWin).visibility = View.GONE
        // With no loyalty data nothing changes; the points views are shown only when
        // collected_points is exactly zero, otherwise they keep their layout state.
        orderInfo.attributes.loyalty?.let { loyaltyInfo ->
            if (loyaltyInfo.collected_points == 0) {
                requireView().findViewById<TextView>(ViewIds.tvPointsToWin).apply {
                    visibility = View.VISIBLE
                    text = "      "
                }
                requireView().findViewById<TextView>(ViewIds.tvPremiaPointsToEarn).apply {
                    this.text = getString(R.string.widget_orderInfo_points)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * Stores the order under the same key loadOrderInfo reads, so this is the only shown way
         * to give the fragment its data.
         */
        fun newInstance(orderInfo: OrderDetailData): DeliveryOrderInfoFragment {
            val fragment = DeliveryOrderInfoFragment()
            val arguments = Bundle()
            arguments.putSerializable("DELIVERY_STATUS_ORDER_INFO", orderInfo)
            fragment.arguments = arguments
            return fragment
        }
    }
}
