/*
 * Parcelable delivery payment with a fee, optional payment method, amount, products and address
 * id.
 */
package com.lannenia.mioxxo.ui.payments.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.coupons.model.ServicePaymentProduct
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class DeliveryPayment(
    var deliveryFee: Long = 0,
    var paymentMethod: PaymentMethodInfo? = null,
    var amount: Int? = null,
    var products: List<ServicePaymentProduct>? = null,
    var addressId: String? = null
) : PaymentObject()
