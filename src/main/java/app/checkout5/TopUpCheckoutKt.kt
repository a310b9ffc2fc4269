/*
 * Builds the top-up checkout screen as extension functions on TopUpCheckoutFragment, and lets the
 * user pay part of the amount with Premia points. setupTopUpCheckout reads the payment argument,
 * fills the labels, sets pointsCount to the full amount and starts a points-to-earn request. The
 * switch listener moves between showPointsPayment and the full amount, and each change sends a new
 * request. The functions share fragment state: pointsCount is the amount sent in those requests,
 * and pageIndex is the points value sent with the order. Results from the view model come back
 * through observers on the view lifecycle.
 */
package app.checkout5

import android.graphics.Typeface
import android.icu.text.DecimalFormat
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import app.resources.ViewIds
import app.viewmodel.HomeScreenViewModel
import extensions.loadImage
import app.views.setSpacing
import com.eldevex.oxxo_core.payments.model.OrderRequest
import com.eldevex.oxxo_core.payments.model.TopUpAttributes
import com.eldevex.oxxo_core.stamps.model.Attributes
import com.eldevex.oxxo_core.stamps.model.Balance
import com.eldevex.oxxo_core.stamps.model.Products
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getDp
import com.lannenia.mioxxo.utils.visible
import errors.ApiError
import kotlin.math.min

/**
 * With integer math, for example pointsCount 75 and selectedStep 5: 75/10 = 7, so pageIndex is
 * min(7, 5) = 5. The paying value shows -50, the total shows 25, and pointsCount becomes 25.
 */
fun TopUpCheckoutFragment.showPointsPayment() {
    layoutPuntosPremia.premiaPointPayingTitle.visible()

    val clearedPointCount = (pointsCount * 100 / 100)

    pageIndex = min((clearedPointCount / 10), selectedStep)

    layoutPuntosPremia.premiaPointsToSpend.text = Html.fromHtml(formatPointsUsed(pageIndex))
    layoutPuntosPremia.premiaPointsToSpend.visible()

    layoutPuntosPremia.premiaPointPayingValue.applyDecimalFormat(-pageIndex * 10)
    layoutPuntosPremia.premiaPointPayingValue.visible()

    layoutPuntosPremia.totalLabel.applyDecimalFormat(clearedPointCount - pageIndex * 10)

    // pointsCount is lowered before requestPointsPremia, so the request carries the remaining
    // amount and not the full one.
    pointsCount = clearedPointCount - pageIndex * 10

    requestPointsPremia()
}

/**
 * Must run after the view exists, because every lookup uses view!!. Throws if the TOP_UP_PAYMENT
 * argument or its topUpAmount is null.
 */
fun TopUpCheckoutFragment.setupTopUpCheckout(activity: AppCompatActivity) {
    // Load arguments
    topUpPayment = arguments?.getParcelable<TopUpPayment?>("TOP_UP_PAYMENT")!!
    checkoutViewModel.loadMyStamps()

    // pointsCount starts at the full amount. showPointsPayment later lowers it, and turning the
    // switch off restores it.
    pointsCount = topUpPayment.topUpAmount!!

    // ToolBar
    view!!.findViewById<Toolbar>(ViewIds.topUpCheckoutToolbar).title =
        "Resumen de ${getTopUpTypeLabel(topUpPayment.type)}"

    // Carrier
    view!!.findViewById<View>(ViewIds.checkoutCarrierInfoCard)
        .findViewById<TextView>(ViewIds.topUpPhoneLabel).text = topUpPayment.phoneNumber

    view!!.findViewById<View>(ViewIds.checkoutCarrierInfoCard)
        .findViewById<TextView>(ViewIds.topUpProductSectionLabel).text =
        "Tipo ${getTopUpTypeLabel(topUpPayment.type)}"

    view!!.findViewById<View>(ViewIds.checkoutCarrierInfoCard)
        .findViewById<TextView>(ViewIds.topUpProductItemLabel).text = topUpPayment.itemName

    // Amounts
    layoutPuntosPremia.subtotalLabel.applyDecimalFormat(topUpPayment.topUpAmount!!)
    layoutPuntosPremia.feeLabel.applyDecimalFormat(0)
    layoutPuntosPremia.totalLabel.applyDecimalFormat(topUpPayment.topUpAmount!!)

    // Extras
    layoutPuntosPremia.addCouponsLayout.visibility = View.GONE
    layoutPuntosPremia.feeInfoLabel.visibility = View.GONE
    layoutPuntosPremia.premiaPointsDisclaimer.visibility = View.GONE

    // Images
    Glide.with(this).load(topUpPayment.carrierImage)
        .into(view!!.findViewById<View>(ViewIds.checkoutCarrierInfoCard)
            .findViewById<ImageView>(ViewIds.topUpCarrierImage))

    view!!.findViewById<ImageView>(ViewIds.topUpCheckoutPaymentImage).loadImage(
        PaymentMethodIcons.getIcon(topUpPayment.paymentMethod?.brand)
    )
    view!!.findViewById<TextView>(ViewIds.topUpCheckoutPaymentCardLabel).text =
        "**** **** **** ${topUpPayment.paymentMethod?.lastDigits}"

    view!!.findViewById<TextView>(ViewIds.topUpCheckoutPaymentExpirationLabel).text =
        topUpPayment.paymentMethod?.expiration

    view!!.findViewById<AppCompatButton>(ViewIds.topUpCheckoutPlaceOrderButton)
        .setOnClickListener {
            placeOrder(it)
        }

    // Buttons
    view!!.findViewById<TextView>(ViewIds.topUpCheckoutPaymentChangeButton)
        .setOnClickListener {
            activity.onBackPressed()
        }

    // pageIndex is reset before the switch listener is attached, so an order placed without
    // touching the switch sends 0.
    pageIndex = 0
    layoutPuntosPremia.premiaApplySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
        onPremiaSwitchChanged(compoundButton, isChecked)
    }

    // The observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
    // again on the next setup.
    observePointsToWin()
    observeBalance()

    requestPointsPremia()
}

/**
 * Throws NullPointerException if the payment method, its type or id, the item id or the phone
 * number is null. Spaces are removed from the phone number. The current pageIndex is passed as the
 * last argument.
 */
private fun TopUpCheckoutFragment.placeOrder(it: View) {
    viewModel.submitOrder(
        OrderRequest(
            "carrier",
            null,
            TopUpAttributes(
                topUpPayment.paymentMethod!!.type!!,
                topUpPayment.paymentMethod!!.id!!,
                topUpPayment.itemId!!,
                topUpPayment.phoneNumber!!.replace(" ", "")
            ),
            pageIndex
        )
    )
}

/**
 * The shared products list is emptied first, so each request holds exactly one entry built from
 * mainTaeViewModel.sku, whatever earlier calls added. pointsCount is read at call time.
 */
fun TopUpCheckoutFragment.requestPointsPremia() {
    products.clear()
    products.add(
        Products(
            1,
            mainTaeViewModel.sku
        )
    )

    val attributes = Attributes(
        products,
        "",
        "card",
        pointsCount
    )

    checkoutViewModel.requestPointsPremia(
        RequestPointsPremia(
            "", "", "carrier", attributes
        )
    )
}

/**
 * The points are formatted into the localized string in bold, then divided by 10 to give the money
 * value in parentheses. For example, 5 gives "$0.50" and 1234 gives "$123.40".
 */
fun TopUpCheckoutFragment.formatPointsUsed(points: Int): String {
    val total = points / 10.0

    return "<b>${
        getString(
            R.string.checkout_payingPoints_amount_used,
            points
        )
    }</b> (${
        DecimalFormat("$#,##0.00").format(total)
    })"
}

/**
 * Any type other than the three listed, including an empty one, falls back to the "recarga" label.
 */
fun TopUpCheckoutFragment.getTopUpTypeLabel(type: String) =
    when (type) {
        "prepaid" -> "recarga"
        "packages" -> "paquete"
        "internet" -> "internet"
        else -> "recarga"
    }

fun TopUpCheckoutFragment.observePointsToWin() {
    checkoutViewModel.premiaResult.observe(viewLifecycleOwner, Observer {
        handlePointsToWin(it)
    })
}

/**
 * Null models are ignored. A progress state hides the error container and shows the spinner. A
 * success event is skipped if its consumed flag is already set, so a re-delivered event is not
 * applied twice.
 */
private fun TopUpCheckoutFragment.handlePointsToWin(model: UiModel<ApiError, ResponsePointsPremia>?) {
    model ?: return

    if (model.showProgress) {
        view!!.findViewById<LinearLayout>(ViewIds.llPremiaPointsErrorContainer).visibility = View.GONE
        view!!.findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility = View.VISIBLE
    }

    model.showSuccess?.let { event ->
        if (!event.consumed) {
            showPointsEarned(event.consume())
        }
    }
}

fun TopUpCheckoutFragment.observeBalance() {
    checkoutViewModel.homeScreenUiState.observe(viewLifecycleOwner, Observer { model ->
        handleBalanceResult(model)
    })
}

private fun TopUpCheckoutFragment.handleBalanceResult(model: HomeScreenViewModel.HomeScreenUiModel?) {
    model ?: return

    model.showSuccess?.let { event ->
        if (!event.consumed) {
            // The return inside the elvis leaves handleBalanceResult when the balance is null, so
            // nothing is shown in that case.
            event.consume()?.let { showPremiaBalance(it.balance ?: return) }
        }
    }
}

/**
 * The switch starts hidden. It is shown only when premiaPointsEnabled is set, and enabled only for
 * a positive balance. With a positive selectedStep this shows the partial usage. Otherwise it
 * resets pageIndex and collapses the spending area.
 */
fun TopUpCheckoutFragment.showPremiaBalance(balance: Balance) {
    val displayPoints = balance.totalBalance

    with(layoutPuntosPremia) {
        totalBalance = balance.totalBalance

        payWithPremiaPointsLayout.visibility = View.VISIBLE

        premiaApplySwitch.visibility = View.GONE

        if (premiaPointsEnabled) {
            premiaApplySwitch.visibility = View.VISIBLE
            premiaApplySwitch.isEnabled = balance.totalBalance > 0
        }

        premiaPointsTitle.text =
            getString(R.string.checkout_totalPremiaPoints_title, displayPoints)

        if (premiaPointsEnabled && selectedStep > 0) {
            showPartialPointsUsage()
        } else {
            pageIndex = 0

            premiaPointsTitle.layoutParams =
                (premiaPointsTitle.layoutParams as ConstraintLayout.LayoutParams).also {
                    it.topMargin = 46
                    it.bottomMargin = getDp(0)
                }

            premiaPointsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            premiaPointsTitle.setSpacing(10)

            with(payWithPremiaPointsLayout) {
                layoutParams =
                    (layoutParams as ConstraintLayout.LayoutParams).also {
                        it.bottomMargin = getDp(-30)
                    }
            }

            // The coupons layout gets zero height and a -40dp top margin, which pulls the content
            // below it upward.
            layoutPuntosPremia.addCouponsLayout.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0).also {
                    it.topMargin = getDp(-40)
                    it.bottomMargin = 0
                }

            with(layoutPuntosPremia.addCouponsLayout) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                    it.height = 0
                    it.bottomMargin = 0
                }
            }


            // The text is left INVISIBLE and cleared, and its margins are zeroed, so no old
            // spending text stays visible.
            layoutPuntosPremia.premiaPointsToSpend.visibility = View.INVISIBLE
            layoutPuntosPremia.premiaPointsToSpend.text = ""
            with(layoutPuntosPremia.premiaPointsToSpend) {
                layoutParams =
                    (layoutParams as ConstraintLayout.LayoutParams).also {
                        it.topMargin = 0
                        it.bottomMargin = 0
                    }
            }
        }
    }
}

fun TopUpCheckoutFragment.showPointsEarned(response: ResponsePointsPremia?) {
    // If the response or its points value is null, the string template stores and shows the word
    // null. pointsToWinText falls back to an empty string instead.
    mainTaeViewModel.points = "${response?.data?.points}"

    layoutPuntosPremia.pointsToWinText.text = response?.data?.points?.let { "+$it" } ?: ""

    val text = "Esta compra te dará ${response?.data?.points} Puntos Premia"
    val spannableString = SpannableStringBuilder(text).apply {
        // Bold starts at index 20, the first character after "Esta compra te dará ", and runs to
        // the end of the text. With 150 points the bold run is "150 Puntos Premia". The text is
        // 34 characters plus the points value, so the span stays in range.
        setSpan(
            StyleSpan(Typeface.BOLD),
            20,
            text.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    layoutPuntosPremia.premiaPointsToEarn.text = spannableString
    layoutPuntosPremia.premiaPointsToEarn.visibility = View.VISIBLE
    layoutPuntosPremia.pointsToWinText.visibility = View.VISIBLE
    // The progress indicator is set to INVISIBLE rather than GONE, so the space it took is kept.
    layoutPuntosPremia.pointsToWinProgress.visibility = View.INVISIBLE
}

/**
 * Uses the same min(pointsCount / 10, selectedStep) as showPointsPayment but changes neither
 * pageIndex nor pointsCount, so it only previews the spend. Earned points are replaced by progress
 * while waiting.
 */
fun TopUpCheckoutFragment.showPartialPointsUsage() {
    layoutPuntosPremia.premiaPointsToEarn.visibility = View.GONE
    layoutPuntosPremia.pointsToWinText.visibility = View.GONE
    layoutPuntosPremia.pointsToWinProgress.visibility = View.VISIBLE

    val clearedPointCount = pointsCount * 100 / 100

    val points = min((clearedPointCount / 10), selectedStep)

    layoutPuntosPremia.premiaPointsToSpend.text = Html.fromHtml(formatPointsUsed(points))
    layoutPuntosPremia.premiaPointsToSpend.visible()
}

/**
 * The earned-points text is hidden behind progress because both branches send a new request that
 * refills it.
 */
fun TopUpCheckoutFragment.onPremiaSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    layoutPuntosPremia.premiaPointsToEarn.visibility = View.GONE
    layoutPuntosPremia.pointsToWinText.visibility = View.GONE
    layoutPuntosPremia.pointsToWinProgress.visibility = View.VISIBLE

    if (isChecked) {
        showPointsPayment()
    } else {
        // Unchecking undoes showPointsPayment. pageIndex goes back to 0 and pointsCount to the
        // full amount, the paying rows are hidden, and the total returns to the full amount before
        // the request.
        pageIndex = 0

        pointsCount = topUpPayment.topUpAmount!!

        layoutPuntosPremia.premiaPointPayingTitle.visibility = View.GONE
        layoutPuntosPremia.premiaPointsToSpend.visibility = View.GONE
        layoutPuntosPremia.premiaPointPayingValue.visibility = View.GONE

        layoutPuntosPremia.totalLabel.applyDecimalFormat(pointsCount)

        requestPointsPremia()
    }
}
