/*
 * Wraps each coupon endpoint of OxxoApi in two suspend methods. The public get or validate method
 * passes a lambda that calls its fetch twin to ApiCallHelper.safeApiCall, along with a fixed
 * message. The fetch twin awaits the Deferred Retrofit response and maps it to an ApiResult. A
 * response counts as Success only when it is 2xx and has a non-null body; every other response
 * becomes ApiResult.Error, built by ErrorBuilder().parseError from the error body. The class holds
 * no state besides the injected stampsApi, so the methods may be called in any order, and calling
 * a fetch method directly skips safeApiCall.
 */
package app.coupons2

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.CouponValidationResponse
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam
import com.eldevex.oxxo_core.coupons.model.CouponsAvailablesResponse
import com.eldevex.oxxo_core.coupons.model.CouponsResponse
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponResponse
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import javax.inject.Inject

class CouponApiService @Inject constructor(val stampsApi: OxxoApi) {

    /**
     * Builds nothing itself; the HTTP outcome is decided inside fetchCouponValidation, and the
     * message is what safeApiCall receives for this call.
     */
    suspend fun validateCoupon(request: CouponValidationRequest): ApiResult<CouponValidationResponse> {
        return ApiCallHelper.safeApiCall({ fetchCouponValidation(request) }, "Cannot validate coupon")
    }

    suspend fun fetchCouponValidation(couponValidationRequest: CouponValidationRequest): ApiResult<CouponValidationResponse> {
        // The API call returns a Deferred, so the request is already started here and this method
        // only waits on it.
        val apiResponse: Deferred<Response<CouponValidationResponse>> = stampsApi.validateCoupon(couponValidationRequest)

        // Suspends this coroutine until the Retrofit response arrives, without blocking the
        // thread.
        val response = apiResponse.await()

        // A 2xx response with a null body falls to the Error branch, where Retrofit's errorBody()
        // is null, so parseError receives null in that case.
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.let {
                ApiResult.Success(it)
            }
        } else {
            // Any non-2xx status, such as 404 or 500, ends here; the error body is handed to a new
            // ErrorBuilder on each call.
            ApiResult.Error(ApiError(ErrorBuilder().parseError(response.errorBody())))
        }
    }

    suspend fun getCoupons(
        filter: String,
        coverageAreaId: String
    ): ApiResult<CouponsResponse> {
        // filter and coverageAreaId go through to OxxoApi.getCoupons unchanged.
        return ApiCallHelper.safeApiCall({ fetchCoupons(filter, coverageAreaId) }, "Cannot get coupons")
    }

    suspend fun fetchCoupons(
        filter: String,
        coverageAreaId: String
    ): ApiResult<CouponsResponse> {
        val apiResponse: Deferred<Response<CouponsResponse>> = stampsApi.getCoupons(filter, coverageAreaId)

        val response = apiResponse.await()

        // Same success rule as fetchCouponValidation: a status check plus a body check, both
        // required.
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.let {
                ApiResult.Success(it)
            }
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().parseError(response.errorBody())))
        }
    }

    suspend fun getAvailableCoupons(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: CouponsAvailableBodyParam
    ): ApiResult<CouponsAvailablesResponse> {
        // getCoupons and getIncentiveCoupon pass this same message, so the text alone does not
        // tell these three calls apart.
        return ApiCallHelper.safeApiCall(
            { fetchAvailableCoupons(coverageAreaId, recommended_delivery, params) },
            "Cannot get coupons"
        )
    }

    suspend fun fetchAvailableCoupons(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: CouponsAvailableBodyParam
    ): ApiResult<CouponsAvailablesResponse> {
        // recommended_delivery and the body params are forwarded as given, and nothing is
        // validated here.
        val apiResponse: Deferred<Response<CouponsAvailablesResponse>> =
            stampsApi.getAvailableCoupons(coverageAreaId, recommended_delivery, params)

        val response = apiResponse.await()

        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.let {
                ApiResult.Success(it)
            }
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().parseError(response.errorBody())))
        }
    }

    suspend fun getIncentiveCoupon(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: IncentiveCouponBodyParam
    ): ApiResult<IncentiveCouponResponse> {
        return ApiCallHelper.safeApiCall(
            { fetchIncentiveCoupon(coverageAreaId, recommended_delivery, params) },
            "Cannot get coupons"
        )
    }

    suspend fun fetchIncentiveCoupon(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: IncentiveCouponBodyParam
    ): ApiResult<IncentiveCouponResponse> {
        // Calls the plural getIncentiveCoupons endpoint, and one IncentiveCouponResponse is
        // expected back.
        val apiResponse: Deferred<Response<IncentiveCouponResponse>> =
            stampsApi.getIncentiveCoupons(coverageAreaId, recommended_delivery, params)

        val response = apiResponse.await()

        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.let {
                ApiResult.Success(it)
            }
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().parseError(response.errorBody())))
        }
    }

    /**
     * couponDeepId comes before coverageAreaId here and in the API call; both are Strings, so
     * swapping them would compile but query with the wrong ids.
     */
    suspend fun getProductsByCoupon(couponDeepId: String, coverageAreaId: String): ApiResult<ProductsByCouponResponse> {
        return ApiCallHelper.safeApiCall({ fetchProductsByCoupon(couponDeepId, coverageAreaId) }, "Cannot get products")
    }

    suspend fun fetchProductsByCoupon(couponDeepId: String, coverageAreaId: String): ApiResult<ProductsByCouponResponse> {
        val apiResponse: Deferred<Response<ProductsByCouponResponse>> =
            stampsApi.getCouponProducts(couponDeepId, coverageAreaId)

        val response = apiResponse.await()

        // A non-null body is wrapped as Success as it is; an empty product list inside it still
        // counts as Success.
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.let {
                ApiResult.Success(it)
            }
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().parseError(response.errorBody())))
        }
    }
}
