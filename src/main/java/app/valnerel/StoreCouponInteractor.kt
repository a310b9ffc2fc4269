/*
 * Offers in-store coupon operations as suspend calls that forward their arguments unchanged to
 * InValneRelRepository: fetch one coupon, paged and ordered listing, search by popular tag or free
 * query, popular search words, redeem and delete. It adds no validation, mapping or state, so
 * results and failures come straight from the repository.
 */
package app.valnerel

import app.coupons3.InValneRelRepository
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponBodyRequest
import javax.inject.Inject

class StoreCouponInteractor @Inject constructor(private val storeCouponRepo: InValneRelRepository) {
    suspend fun getCoupon(placeId: String, couponId :String) = storeCouponRepo.getCoupon(placeId, couponId)
    suspend fun getCouponsList(placeId: String, filters: String, offset: Int, limit: Int, order: String) = storeCouponRepo.listCoupons(placeId, filters, offset, limit, order)
    suspend fun searchPopularCoupons(popularTag: String, placeId: String) = storeCouponRepo.searchCouponsByPopularTag(popularTag, placeId)
    suspend fun searchCoupons(placeId: String, query :String) = storeCouponRepo.searchCoupons(placeId, query)
    suspend fun getPopularSearchedWords() = storeCouponRepo.getPopularSearchedWords()
    suspend fun redeemCoupon(bodyRequest: RedeemInStoreCouponBodyRequest, couponId: String) = storeCouponRepo.redeemCoupon(bodyRequest, couponId)
    suspend fun deleteCoupon(placeId: String, couponId : String) = storeCouponRepo.deleteCoupon(placeId, couponId)
}
