/*
 * Number-picker listener with an empty onProductQuantityUpdated body, so quantity updates
 * delivered to it change nothing.
 */
package app.checkout2

import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.HorizontalNumberPicker

class ProductQuantityListener : HorizontalNumberPicker.HorizontalNumberPickerListener {
    override fun onProductQuantityUpdated(product: Product, categoryPosition: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean) {
    }
}
