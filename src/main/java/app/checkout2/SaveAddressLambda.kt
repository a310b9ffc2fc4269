/*
 * Reads the stored address from the DAO on the calling coroutine and saves it as the fragment's
 * billingAddress.
 */
package app.checkout2

import kotlinx.coroutines.CoroutineScope

class SaveAddressLambda(val `fragment`: app.checkout2.DeliveryCheckoutFragment): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.billingAddress = fragment.addressDao.getAddress();
  }
}
