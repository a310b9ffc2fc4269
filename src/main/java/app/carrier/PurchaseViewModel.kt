/*
 * Holds purchase screen values; clear empties data, sku and points but leaves hasPackages
 * unchanged.
 */
package app.carrier

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PurchaseViewModel @Inject constructor(): ViewModel() {

    var hasPackages = false
    var data = hashMapOf<String, Any>()
    var sku = ""
    lateinit var points: String

    fun clear() {
        data.clear()
        sku = ""
        points = ""
    }
}
