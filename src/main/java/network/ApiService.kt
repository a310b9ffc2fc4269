/*
 * Declares the app's HTTP contract for Retrofit. Each method binds one endpoint's verb and path to
 * the path segments, query parameters, headers and JSON or multipart body it sends, and to the
 * type its response body is converted into. Retrofit builds a runtime proxy for the interface. The
 * converter and call adapter registered on that Retrofit instance decide how bodies are serialized
 * and how the Deferred return values are produced. Most methods return Deferred<Response<T>>,
 * which the caller awaits; the shopping-list, points-balance and similar-products methods are
 * suspend functions that return Response<T> directly. Because every result is wrapped in Response,
 * a non-2xx status arrives as a value to check with isSuccessful or code instead of as a thrown
 * exception.
 */
package network

import app.shoppinglist.AddShoppingListProductsBody
import app.shoppinglist.ChangeShoppingListBody
import app.shoppinglist.CreateShoppingListBody
import app.shoppinglist.ShoppingListResponse
import app.shoppinglist.ShoppingListsResponse

import com.eldevex.oxxo_core.analytics.model.AnalyticalModel;
import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse;
import com.eldevex.oxxo_core.claims.model.ClientClaimsModel;
import com.eldevex.oxxo_core.claims.model.CreateClaimResponse;
import com.eldevex.oxxo_core.coming_soon.model.SurveyAnswerBodyRequest;
import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse;
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse;
import com.eldevex.oxxo_core.core.database.Address;
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest;
import com.eldevex.oxxo_core.coupons.model.CouponValidationResponse;
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam;
import com.eldevex.oxxo_core.coupons.model.CouponsAvailablesResponse;
import com.eldevex.oxxo_core.coupons.model.CouponsResponse;
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam;
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponResponse;
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse;
import com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse;
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse;
import com.eldevex.oxxo_core.dashboard.model.SuggestedSectionsResponse;
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse;
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageAreaCheckResponseData;
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageResponseData;
import com.eldevex.oxxo_core.delivery.addresses.model.DeleteAddressResponse;
import com.eldevex.oxxo_core.delivery.addresses.model.DeliveryFeeModelResponse;
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse;
import com.eldevex.oxxo_core.delivery.addresses.model.GetAddressResultModel;
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse;
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel;
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled;
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams;
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderResponse;
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled;
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest;
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderModelResponse;
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBannersResponse;
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse;
import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel;
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody;
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse;
import com.eldevex.oxxo_core.delivery.orders.model.CancelOrderResponse;
import com.eldevex.oxxo_core.delivery.orders.model.CancellationMotivesResponse;
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodRequestBody;
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodResponse;
import com.eldevex.oxxo_core.delivery.orders.model.DynamicShippingCost;
import com.eldevex.oxxo_core.delivery.orders.model.EcommerceEstimatedArrivalTimeResponse;
import com.eldevex.oxxo_core.delivery.orders.model.LiveWidgetResponse;
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel;
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotiveResponse;
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotivesRequestBody;
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersEstimatedTimeResponse;
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeAttributes;
import com.eldevex.oxxo_core.delivery.premia_points_delivery.model.PointsToWin;
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts;
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse;
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel;
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse;
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductBodyRequest;
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse;
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse;
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse;
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse;
import com.eldevex.oxxo_core.delivery.products.model.ProductByCategoryResponse;
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse;
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse;
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse;
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse;
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionResponse;
import com.eldevex.oxxo_core.delivery.search_products.model.SearchProductResponse;
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse;
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModel;
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModelBodyParam;
import com.eldevex.oxxo_core.events.model.AccessDetailResponse;
import com.eldevex.oxxo_core.events.model.AliasRequestData;
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse;
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse;
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse;
import com.eldevex.oxxo_core.events.model.EventRankingResponse;
import com.eldevex.oxxo_core.gifting.model.CreateGiftRequest;
import com.eldevex.oxxo_core.gifting.model.CreateGiftResponse;
import com.eldevex.oxxo_core.gifting.model.GiftHistoryResponse;
import com.eldevex.oxxo_core.gifting.model.GiftProductModel;
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse;
import com.eldevex.oxxo_core.gifting.model.RedeemGiftRequest;
import com.eldevex.oxxo_core.gifting.model.RedeemGiftResponse;
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse;
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.DeleteInStoreCouponResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.PopularSearchedWordsForCouponsResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponBodyRequest;
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.SearchValneRelResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCouponResponse;
import com.eldevex.oxxo_core.in_store.coupons.model.ValneRelListResponse;
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse;
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel;
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel;
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse;
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationResponse;
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse;
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse;
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel;
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse;
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest;
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelResponse;
import com.eldevex.oxxo_core.invoices.model.GenretedInvoiceResponse;
import com.eldevex.oxxo_core.invoices.model.InvoiceModel;
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse;
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse;
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest;
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse;
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse;
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse;
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse;
import com.eldevex.oxxo_core.location.model.CitiesResponse;
import com.eldevex.oxxo_core.location.model.LocationStateResponse;
import com.eldevex.oxxo_core.login.model.LoginRequestModel;
import com.eldevex.oxxo_core.login.model.LoginResponseModel;
import com.eldevex.oxxo_core.login.model.RefreshRequestModel;
import com.eldevex.oxxo_core.login.model.RefreshResponseModel;
import com.eldevex.oxxo_core.login.model.ResetPassword;
import com.eldevex.oxxo_core.more_about.faq.model.FaqResponse;
import com.eldevex.oxxo_core.more_about.model.PrivacyPolicyResponse;
import com.eldevex.oxxo_core.more_about.model.TermsAndConditionsResponse;
import com.eldevex.oxxo_core.otp.model.PhoneOtpRequestModel;
import com.eldevex.oxxo_core.otp.model.PhoneOtpResponseModel;
import com.eldevex.oxxo_core.otp.model.VerifyPhoneRequestModel;
import com.eldevex.oxxo_core.otp.model.VerifyPhoneResponse;
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModelResponse;
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse;
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse;
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse;
import com.eldevex.oxxo_core.participation.model.ParticipationRequest;
import com.eldevex.oxxo_core.participation.model.ParticipationResponse;
import com.eldevex.oxxo_core.payment_options.model.AddCardRequestBody;
import com.eldevex.oxxo_core.payment_options.model.AddCardResponse;
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountRequest;
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse;
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse;
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse;
import com.eldevex.oxxo_core.payments.model.CardAvailableEcommerceResponse;
import com.eldevex.oxxo_core.payments.model.CarrierOptionsResponse;
import com.eldevex.oxxo_core.payments.model.InvoiceRequest;
import com.eldevex.oxxo_core.payments.model.InvoiceResponse;
import com.eldevex.oxxo_core.payments.model.OnlineAmountSelectionResponse;
import com.eldevex.oxxo_core.payments.model.OrderRequest;
import com.eldevex.oxxo_core.payments.model.OrderResponse;
import com.eldevex.oxxo_core.payments.model.OxxoFeeBodyRequest;
import com.eldevex.oxxo_core.payments.model.OxxoFeeResponse;
import com.eldevex.oxxo_core.payments.model.PaymentMethodResponse;
import com.eldevex.oxxo_core.payments.model.ReceiptResponse;
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard;
import com.eldevex.oxxo_core.payments.model.ServiceDetailsResponse;
import com.eldevex.oxxo_core.payments.model.ServicesResponse;
import com.eldevex.oxxo_core.payments.model.TopUpsResponse;
import com.eldevex.oxxo_core.payments.model.UtilityBody;
import com.eldevex.oxxo_core.posting.PostDetailResponse;
import com.eldevex.oxxo_core.posting.ShipmentStatusRequest;
import com.eldevex.oxxo_core.posting.StatusPostResponse;
import com.eldevex.oxxo_core.premia.zallavex.model.PunchCardDetailResponse;
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse;
import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse;
import com.eldevex.oxxo_core.profile.CardUnBlockRequest;
import com.eldevex.oxxo_core.profile.model.AccountIdsModel;
import com.eldevex.oxxo_core.profile.model.AddingCardRequest;
import com.eldevex.oxxo_core.profile.model.CardAcceptDeclineModel;
import com.eldevex.oxxo_core.profile.model.CardsListModel;
import com.eldevex.oxxo_core.profile.model.PasswordModel;
import com.eldevex.oxxo_core.profile.model.RegisterProfileRequest;
import com.eldevex.oxxo_core.profile.model.UserCards;
import com.eldevex.oxxo_core.profile.model.UserProfileModel;
import com.eldevex.oxxo_core.profile.model.UserProfileParams;
import com.eldevex.oxxo_core.profile.model.UserProfileUpdateResponse;
import com.eldevex.oxxo_core.profile.model.ValidEmailModel;
import com.eldevex.oxxo_core.quick_payments.model.AllQrAliasResponse;
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpBodyParam;
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpResponse;
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEBodyRequest;
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse;
import com.eldevex.oxxo_core.quick_payments.model.DataResponse;
import com.eldevex.oxxo_core.quick_payments.model.DataResponsePaymentFast;
import com.eldevex.oxxo_core.quick_payments.model.DataResponsePaymentSender;
import com.eldevex.oxxo_core.quick_payments.model.EditAliasTAEBodyRequest;
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponse;
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData;
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast;
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr;
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest;
import com.eldevex.oxxo_core.quick_payments.model.LanreLixAliasListResponse;
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest;
import com.eldevex.oxxo_core.quick_payments.model.ResponseDataSendsOxxo;
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney;
import com.eldevex.oxxo_core.quick_payments.model.ResponseInfoItemsFastPayments;
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs;
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender;
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse;
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse;
import com.eldevex.oxxo_core.stamps.model.PromotionResponse;
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia;
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia;
import com.eldevex.oxxo_core.stamps.model.Reward;
import com.eldevex.oxxo_core.stamps.model.RewardsResponse;
import com.eldevex.oxxo_core.transaction_history.model.HistoryTransactionMoneySend;
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistoryResponse;
import com.eldevex.oxxo_core.transaction_history.model.TransactionHistoryModel;

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import app.productdetail.SimilarProductResponse

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import order.cancel.CancelOrderRequest

/**
 * Keeps Kotlin from writing wildcard generics such as ? extends Object into the Java signatures
 * that Retrofit reads by reflection. Types like Map<String, Any>, Map<String, RequestBody> and
 * DataResponsePaymentFast<DataResponse<List<InfoPaymentsFast>>> therefore reach Retrofit and its
 * converter exactly as declared.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * The OTP token travels in the otp-authorization header, separate from the credentials in the
     * body. The leading slash makes Retrofit resolve the path from the host root, replacing any
     * path the base URL carries.
     */
    @POST("/api/v2/auth/login")
    fun login(@Body loginRequestModel: LoginRequestModel, @Header("otp-authorization") token: String):
            Deferred<Response<LoginResponseModel>>

    /**
     * Without a leading slash, this path is resolved relative to the base URL's path. It reaches
     * the same endpoint as a slash-prefixed path only when the base URL has no path of its own
     * beyond the root. The same holds for every path here written without a slash.
     */
    @POST("api/v1/refresh")
    fun refreshToken(@Body refresh: RefreshRequestModel): Deferred<Response<RefreshResponseModel>>

    /**
     * With encoded = true, Retrofit inserts each value as already percent-encoded, so an existing
     * escape such as %20 is kept instead of being escaped again to %2520. For the Double and Int
     * values here, e.g. lat 19.43 and near 5, the toString text needs no escaping. The Kotlin
     * parameter type_order is sent under the key type_store.
     */
    @GET("/api/v1/deliveries/coverages/check/")
    fun checkCoverage(@Query("lat", encoded = true) lat: Double, @Query("lng", encoded = true) lng: Double, @Query("near", encoded = true) near: Int,
                      @Query("type_store", encoded = true) type_order: String): Deferred<Response<CoverageAreaCheckResponseData>>

    /**
     * Sends the same lat, lng and near values as checkCoverage but no type_store. The body is
     * converted to CoverageResponseData instead of the single check result.
     */
    @GET("/api/v1/deliveries/coverages")
    fun getCoverageList(
        @Query("lat", encoded = true) lat: Double,
        @Query("lng", encoded = true) lng: Double,
        @Query("near", encoded = true) near: Int
    ): Deferred<Response<CoverageResponseData>>


    /**
     * The coverage area id goes in the query, not the path. Like every encoded = true value, any
     * percent escapes it contains are passed through unchanged.
     */
    @GET("/api/v1/deliveries/prices")
    fun getDeliveryFees(@Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<DeliveryFeeModelResponse>>

    /**
     * Body-only POST with no per-call header, unlike login.
     */
    @POST("/api/loyalty/v2/phone/verify")
    fun requestPhoneOtp(@Body phoneOtpRequest: PhoneOtpRequestModel): Deferred<Response<PhoneOtpResponseModel>>

    /**
     * Takes a VerifyPhoneRequestModel even though its parameter is named phoneOtpRequest like
     * requestPhoneOtp's. Only the type decides what the converter writes.
     */
    @POST("/api/loyalty/v2/phone/token")
    fun verifyPhoneToken(@Body phoneOtpRequest: VerifyPhoneRequestModel): Deferred<Response<VerifyPhoneResponse>>

    /**
     * Relative path, as in addAddress and editAddress, while deleteAddress reaches the same
     * resource through a slash-prefixed path.
     */
    @GET("api/v1/customers/addresses")
    fun getAddresses(): Deferred<Response<GetAddressResultModel>>

    /**
     * The body is the Address from the core database package, whereas editAddress sends the
     * Address class from the delivery addresses model package. They are distinct types, and each
     * is serialized by its own fields.
     */
    @POST("api/v1/customers/addresses")
    fun addAddress(@Body address: Address): Deferred<Response<AddressResponse>>

    /**
     * encoded = true on a path value means a slash inside addressId is not escaped and adds a path
     * segment, e.g. "12/34" yields .../addresses/12/34.
     */
    @DELETE("/api/v1/customers/addresses/{addressId}")
    fun deleteAddress(@Path(value = "addressId", encoded = true) addressId: String): Deferred<Response<DeleteAddressResponse>>

    /**
     * The id rides in the path and the edited fields in the body. The result is converted to
     * EditAddressModelResponse, not the AddressResponse that addAddress uses.
     */
    @PUT("api/v1/customers/addresses/{addressId}")
    fun editAddress(@Path(value = "addressId", encoded = true) addressId: String, @Body address: com.eldevex.oxxo_core.delivery.addresses.model.Address): Deferred<Response<EditAddressModelResponse>>

    /**
     * getMigration and getRegistrationMigration read two different landing paths into the same
     * MigrationModelResponse type, so a change to that model affects both calls.
     */
    @GET("api/v2/sections/landings/migration")
    fun getMigration(): Deferred<Response<MigrationModelResponse>>

    @GET("api/v2/sections/landings/registration")
    fun getRegistrationMigration(): Deferred<Response<MigrationModelResponse>>

    /**
     * city_id is a raw path value, so the caller's string is placed after dashboards/ without
     * escaping slashes or percent signs.
     */
    @GET("/api/v2/sections/landings/dashboards/{city_id}")
    fun getDashboardBanners(@Path(value = "city_id", encoded = true) cityID: String): Deferred<Response<BannersDashboardModelResponse>>

    /**
     * Store types come from the v3 delivery group, while the neighbouring landing calls are v2.
     */
    @GET("api/v3/delivery/types/stores")
    fun getOrderTypes(): Deferred<Response<OrderTypeModelResponse>>

    /**
     * Shares the landings prefix with getMigration but returns DashboardModelResponse.
     */
    @GET("api/v2/sections/landings/home")
    fun getDashboard(): Deferred<Response<DashboardModelResponse>>

    /**
     * order is sent as a request header, not as a query parameter. getValneRel does the same.
     */
    @GET("/api/v2/sections/landings/sections")
    fun getSuggestedSections(@Header("order") order: String): Deferred<Response<SuggestedSectionsResponse>>

    /**
     * Banners, categories and the catalog calls below all scope their results by coverage_area_id
     * in the query.
     */
    @GET("api/v3/sections/landings/banners")
    fun getDeliveryBanners(@Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<DeliveryBannersResponse>>

    @GET("api/v3/catalogs/categories")
    fun getProductCategories(@Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<ProductCategoriesResponse>>

    /**
     * The category id selects the path and the coverage area filters by query. Neither value is
     * re-escaped.
     */
    @GET("api/v3/catalogs/categories/{category_id}")
    fun getSubCategories(@Path(value = "category_id", encoded = true) categoryId: String, @Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<SubCategoriesResponse>>

    /**
     * All ten parameters are required and always sent. orderPriority goes out as field_order and
     * filterByPromotion as discount_title. Prices are Int here, so a price of 15 is sent as
     * price_min=15 and no fractional bound can be expressed, unlike getProductSearch, which takes
     * price_min and price_max as String.
     */
    @GET("/api/v3/catalogs/products")
    fun getProductsByCategory(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("category_id", encoded = true) category_id: String,
        @Query("limit", encoded = true) limit: Int,
        @Query("offset", encoded = true) offset: Int,
        @Query("price_min", encoded = true) price_min: Int,
        @Query("price_max", encoded = true) price_max: Int,
        @Query("type_order", encoded = true) type_order: String,
        @Query("field_order", encoded = true) orderPriority: String,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean,
        @Query("discount_title", encoded = true) filterByPromotion: String
    ): Deferred<Response<ProductByCategoryResponse>>

    /**
     * Looks a category up by name under the v1 catalog, while the other catalog calls use v3.
     * Because the path value is encoded = true, a name holding a slash would split into extra
     * segments.
     */
    @GET("/api/v1/catalogs/categories/category/{categoryName}")
    fun getCategoryByName(@Path(value = "categoryName", encoded = true) categoryName: String, @Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<CategoryByNameResponse>>

    /**
     * premia_beta defaults to true through Kotlin's default argument, so callers that omit it
     * still send premia_beta=true. The cart is passed as a single string query value.
     */
    @GET("api/v3/catalogs/sections/featured")
    fun getFeaturedProducts(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("cart", encoded = true) cart: String,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean = true
    ): Deferred<Response<FeaturedProductsResponse>>

    /**
     * Returns the same DetailProductResponse as getProductBySKU, so both lookups feed one detail
     * model. This one has no premia_beta parameter.
     */
    @GET("api/v3/catalogs/products/{productId}")
    fun getProductDetail(
        @Path(
            value = "productId",
            encoded = true
        ) productId: String, @Query("coverage_area_id", encoded = true) coverageAreaId: String
    ): Deferred<Response<DetailProductResponse>>

    /**
     * Looks a product up by SKU, with premia_beta defaulting to true and the SKU inserted as a raw
     * path segment.
     */
    @GET("/api/v3/catalogs/products/product/{sku}")
    fun getProductBySKU(
        @Path(value = "sku", encoded = true) sku: String,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean = true
    ): Deferred<Response<DetailProductResponse>>

    /**
     * Reads stock through POST, with the request carried in the ProductsStockModel JSON body
     * instead of the query.
     */
    @POST("/api/v3/catalogs/products/stock")
    fun getProductsStock(@Body bodyRequest: ProductsStockModel): Deferred<Response<ProductsStockModelResponse>>

    /**
     * As a suspend function, this call runs when the coroutine invokes it and returns the Response
     * directly. There is no Deferred to await, and the caller must be inside a coroutine.
     */
    @GET("/api/v3/customers/shoppinglists")
    suspend fun getShoppingLists(): Response<ShoppingListsResponse>

    /**
     * The body is converted to Unit, so success is read only from the status, e.g. isSuccessful
     * for a 201.
     */
    @POST("/api/v3/customers/shoppinglists")
    suspend fun createShoppingList(@Body body: CreateShoppingListBody): Response<Unit>

    /**
     * coverageAreaId is nullable, and Retrofit leaves a null query value out of the URL, so null
     * gives .../shoppinglists/{id} with no query. Neither value uses encoded = true, so Retrofit
     * escapes them, turning a slash in id into %2F.
     */
    @GET("/api/v3/customers/shoppinglists/{shopListId}")
    suspend fun getShoppingList(
        @Path("shopListId") id: String,
        @Query("coverage_area_id") coverageAreaId: String?
    ): Response<ShoppingListResponse>

    @DELETE("/api/v3/customers/shoppinglists/{shoppingListId}")
    suspend fun deleteShoppingList(@Path("shoppingListId") id: String): Response<Unit>

    /**
     * PUT with a ChangeShoppingListBody. Like the other write calls in this group, only the status
     * comes back.
     */
    @PUT("/api/v3/customers/shoppinglists/{shopListId}")
    suspend fun updateShoppingList(@Path("shopListId") shoppingListId: String, @Body body: ChangeShoppingListBody): Response<Unit>

    /**
     * Adds products to the list named in the path. The AddShoppingListProductsBody type decides
     * the JSON the converter writes.
     */
    @POST("/api/v3/customers/shoppinglists/{shopListId}/products")
    suspend fun addShoppingListProducts(@Path("shopListId") shoppingListId: String, @Body body: AddShoppingListProductsBody): Response<Unit>

    /**
     * getPointsBalance hits this same path with a member-id header and a different response type.
     */
    @GET("/api/loyalty/v2/my/stamps")
    fun getStamps(@Query("fields", encoded = true) fields: String): Deferred<Response<MyStampsResponse>>

    /**
     * The medium code is not marked encoded, so Retrofit percent-escapes it. The response type is
     * shared with participateInStamps.
     */
    @GET("/api/loyalty/v2/loyalties/stamps/programs/current/participations/{loyaltyMediumCode}")
    fun getParticipation(@Path("loyaltyMediumCode") loyaltyMediumCode: String): Deferred<Response<ParticipationResponse>>

    /**
     * Reads utility details by name under a utility/ segment. getServiceDetails reads the same
     * ServiceDetailsResponse type by id without that segment.
     */
    @GET("/services/v1/catalogs/utilities/utility/{serviceName}")
    fun getUtilityDetails(@Path(value = "serviceName", encoded = true) serviceName: String): Deferred<Response<ServiceDetailsResponse>>

    /**
     * The limit is fixed in the path string, so every call asks for limit=1000 and no other value
     * can be passed.
     */
    @GET("/api/loyalty/v2/promotions?limit=1000")
    fun getPromotions(): Deferred<Response<PromotionResponse>>

    /**
     * Same path as getStamps, but it sends the member id as a header, runs as a suspend function
     * and converts the body to PointsBalanceResponse. The Kotlin name stamps is sent under the
     * fields query key.
     */
    @GET("/api/loyalty/v2/my/stamps")
    suspend fun getPointsBalance(
        @Query("fields", encoded = true) stamps: String,
        @Header("member-id") memberId: String
    ): Response<PointsBalanceResponse>

    /**
     * History comes back as ZallaVexHistoryResponse, while the punch-card list below uses
     * ZallaVexResponse.
     */
    @GET("/api/loyalty/v2/punchCardHistory")
    fun getPunchCardHistory(): Deferred<Response<ZallaVexHistoryResponse>>

    /**
     * limit is the only paging control; there is no offset parameter.
     */
    @GET("/api/loyalty/v2/punch-cards")
    fun getZallaVex(@Query("limit", encoded = true) limit: Int): Deferred<Response<ZallaVexResponse>>

    /**
     * The punch card id fills the {punchcard} placeholder raw, so slashes in it are not escaped.
     */
    @GET("/api/loyalty/v2/punch-cards/{punchcard}")
    fun getPunchCardDetail(@Path(value = "punchcard", encoded = true) punchCardId: String): Deferred<Response<PunchCardDetailResponse>>

    /**
     * Relative path, although the other loyalty calls nearby are slash-prefixed.
     */
    @GET("api/loyalty/v2/categories/rewards")
    fun getRewardsCategories(): Deferred<Response<RewardsCategoriesResponse>>

    /**
     * Converts the body straight to a single Reward instead of a wrapper response.
     */
    @GET("/api/loyalty/v2/my/one-stamp/{rewardId}")
    fun getStampReward(@Path(value = "rewardId", encoded = true) rewardId: String): Deferred<Response<Reward>>

    /**
     * Each map entry becomes one query parameter built from the value's toString, in the map's
     * iteration order. For example, mapOf("limit" to 10, "beta" to true) adds limit=10&beta=true.
     * The non-null Any value type rules out null values, which Retrofit rejects in a query map.
     */
    @GET("api/loyalty/v2/my/filterStamps/")
    fun getFilteredRewards(@QueryMap(encoded = true) query: Map<String, Any>): Deferred<Response<RewardsResponse>>

    /**
     * Creates a participation from the body and reads back the same ParticipationResponse that
     * getParticipation returns.
     */
    @POST("/api/loyalty/v2/loyalties/stamps/programs/current/participations")
    fun participateInStamps(@Body participationRequest: ParticipationRequest): Deferred<Response<ParticipationResponse>>

    /**
     * Feedback content takes no parameters and is parsed as FeedbackModel.
     */
    @GET("/api/v1/contents/feedback")
    fun getFeedbackContent(): Deferred<Response<FeedbackModel>>

    /**
     * Carrier point calculation sits under /services, while calculatePointsToWin posts a different
     * body to a path under /api/v3.
     */
    @POST("/services/v1/loyalty/carriers/calculate-points")
    fun calculatePremiaPoints(@Body pointsPremiaRequest: RequestPointsPremia): Deferred<Response<ResponsePointsPremia>>

    /**
     * The notification body is parsed as a full OrderDetailModel, the same type getOrderDetail
     * returns.
     */
    @GET("/api/v3/orders/feedback/notification")
    fun getOrderFeedbackNotification(): Deferred<Response<OrderDetailModel>>

    /**
     * The order id goes in the path raw, and the rating details go in the RatingBody.
     */
    @POST("/api/v1/orders/{orderId}/feedback")
    fun rateOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body ratingBody: RatingBody): Deferred<Response<RatingResponse>>

    /**
     * The fps calls below mix relative and slash-prefixed paths, so with a base URL that carries a
     * path they do not share one root.
     */
    @GET("api/v1/fps/sections/detail")
    fun getFpsSectionDetail(): Deferred<Response<ResponseInfoItemsFastPayments>>

    /**
     * Relative path under prepayments, parsed into ResponseDataSendsOxxo.
     */
    @GET("api/v1/fps/prepayments/alias")
    fun getFpsAliases(): Deferred<Response<ResponseDataSendsOxxo>>

    /**
     * Like getPromotions, the limit of 6 is fixed in the path string.
     */
    @GET("/api/v1/fps/sections/accounts?limit=6")
    fun getFpsAliasList(): Deferred<Response<LanreLixAliasListResponse>>

    /**
     * Reads one account with a raw id. updateFpsAlias and deleteFpsAccount use the same path
     * without encoded = true, so an id holding a slash or percent sign is written differently when
     * reading it than when changing it.
     */
    @GET("/api/v1/fps/accounts/{account_id}")
    fun getFpsAccountDetail(@Path(value = "account_id", encoded = true) id: String): Deferred<Response<FastPaymentsAliasDetailResponse>>

    /**
     * The PUT response converts to FastPaymentsAliasDetailResponseData, not the wrapper that
     * getFpsAccountDetail returns.
     */
    @PUT("/api/v1/fps/accounts/{account_id}")
    fun updateFpsAlias(@Path("account_id") id: String, @Body bodyParams: EditAliasTAEBodyRequest): Deferred<Response<FastPaymentsAliasDetailResponseData>>

    /**
     * History takes no paging parameters.
     */
    @GET("/api/v1/fps/prepayments/historical")
    fun getFpsHistory(): Deferred<Response<HistoryTransactionMoneySend>>

    /**
     * type filters the accounts through a raw query value.
     */
    @GET("/api/v1/fps/accounts")
    fun getFpsAccounts(@Query(value = "type", encoded = true) type: String): Deferred<Response<AllQrAliasResponse>>

    /**
     * idQr is escaped by Retrofit here, as in getFpsPrepaymentDetail.
     */
    @GET("/api/v1/fps/prepayments/listTransactionQR/{idQr}")
    fun getFpsTransactionQrs(@Path("idQr") idQr: String): Deferred<Response<ResponseListTransactionQrs>>

    /**
     * Returns the raw ResponseBody. An OkHttp body must be closed or fully read to release its
     * connection, even when its content is not used.
     */
    @DELETE("/api/v1/fps/accounts/{account_id}")
    fun deleteFpsAccount(@Path("account_id") id: String): Deferred<Response<ResponseBody>>

    /**
     * Uses PUT despite the deleteDetail path, with the QR code carried in the body. Its generic
     * response type is shared with updateFpsSenderData.
     */
    @PUT("api/v1/fps/prepayments/deleteDetail")
    fun deleteFpsDetail(@Body setIdQrCode: QuickPaymentCodeQr): Deferred<Response<DataResponsePaymentSender<ResponseUpdateSuccessSender>>>

    /**
     * Sender data is updated through PUT with a QuickPaymentUpdateSenderRequest body.
     */
    @PUT("api/v1/fps/prepayments/prepaymentDetail")
    fun updateFpsSenderData(@Body setSenderDataInfo: QuickPaymentUpdateSenderRequest): Deferred<Response<DataResponsePaymentSender<ResponseUpdateSuccessSender>>>

    /**
     * Returns CreateAliasTAEResponse, the same type createFpsAlias returns, though the body type
     * differs.
     */
    @POST("api/v1/fps/prepayments/details")
    fun createFpsSenderDetails(@Body setSenderDataInfo: LanreLixSenderDataRequest): Deferred<Response<CreateAliasTAEResponse>>

    /**
     * Creates an account alias from the CreateAliasTAEBodyRequest body.
     */
    @POST("/api/v1/fps/accounts")
    fun createFpsAlias(@Body params: CreateAliasTAEBodyRequest): Deferred<Response<CreateAliasTAEResponse>>

    /**
     * The BinLookUpBodyParam travels in the body, not the query.
     */
    @POST("/api/v1/fps/providers/banks/lookup")
    fun lookUpBank(@Body params: BinLookUpBodyParam): Deferred<Response<BinLookUpResponse>>

    /**
     * The QR id is escaped by Retrofit before it is placed in the path.
     */
    @GET("/api/v1/fps/prepayments/detail/{idQr}")
    fun getFpsPrepaymentDetail(@Path("idQr") idQr: String): Deferred<Response<ResponseDetailsQrSendMoney>>

    @GET("api/v1/fps/prepayments/texts")
    fun getFpsPrepaymentTexts(): Deferred<Response<DataResponsePaymentFast<DataResponse<List<InfoPaymentsFast>>>>>

    /**
     * Suspend lookup whose SKU and coverage area are escaped by Retrofit, unlike the raw SKU in
     * getProductBySKU.
     */
    @GET("/api/v3/catalogs/products/similar/{sku}")
    suspend fun getSimilarProducts(
        @Path("sku") sku: String,
        @Query("coverage_area_id") coverageAreaId: String
    ): Response<SimilarProductResponse>

    /**
     * The utility id selects the path, and the UtilityBody carries the reference being queried.
     */
    @POST("services/v1/catalogs/utilities/{utilityId}/query")
    fun queryUtilityAmount(@Path(value = "utilityId", encoded = true) utilityId: String, @Body reference: UtilityBody): Deferred<Response<OnlineAmountSelectionResponse>>

    /**
     * Commission request with everything in the OxxoFeeBodyRequest body.
     */
    @POST("services/v1/commissions/utilities")
    fun getUtilityCommission(@Body bodyRequest: OxxoFeeBodyRequest): Deferred<Response<OxxoFeeResponse>>

    /**
     * Relative path under api/v3/super; the items to check travel in the body.
     */
    @POST("api/v3/super/minimum-amount")
    fun getMinimumAmountScheduled(@Body items: AttributesItemsOrderScheduled): Deferred<Response<MinimunAmountOrderScheduled>>

    /**
     * The parameter name odyScheduledOrders has no effect on the request; only its
     * ScheduledOrdersTimeAttributes type matters to the converter.
     */
    @POST("api/v3/super/slots-availability")
    fun getScheduledSlotsAvailability(@Body odyScheduledOrders: ScheduledOrdersTimeAttributes): Deferred<Response<ScheduledOrdersEstimatedTimeResponse>>

    /**
     * The body is declared before the path argument. Retrofit binds by annotation, not position,
     * so the order has no effect on the URL.
     */
    @POST("/api/v1/orders/{orderID}/payment-method")
    fun changePaymentMethod(@Body bodyRequest: ChangePaymentMethodRequestBody, @Path("orderID") orderId: String): Deferred<Response<ChangePaymentMethodResponse>>

    /**
     * The order id is inserted raw, and the cancellation details go in a CancelOrderRequest body.
     */
    @POST("/api/v3/orders/{orderId}/cancel")
    fun cancelOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body request: CancelOrderRequest): Deferred<Response<CancelOrderResponse>>

    /**
     * Mixes all four parameter kinds: a JSON body, the x-new-checkout header, coverage_area_id in
     * the query, and premia_beta defaulting to true. The Boolean header is sent as its text. For
     * example, newCheckout = true and coverage area "A1" with no premia_beta send
     * api/v3/orders?coverage_area_id=A1&premia_beta=true with header x-new-checkout: true.
     */
    @POST("api/v3/orders")
    fun processOrder(
        @Body bodyRequest: ProcessOrderBodyRequest,
        @Header("x-new-checkout") newCheckout: Boolean,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean = true
    ): Deferred<Response<ProcessOrderModelResponse>>

    /**
     * Order creation under services/v1, separate from processOrder under api/v3.
     */
    @POST("services/v1/orders")
    fun createOrder(@Body orderRequest: OrderRequest): Deferred<Response<OrderResponse>>

    /**
     * Receipts are read from services/v2, with the order id as a raw segment.
     */
    @GET("services/v2/orders/{orderId}")
    fun getReceipt(@Path(value = "orderId", encoded = true) orderId: String): Deferred<Response<ReceiptResponse>>

    /**
     * Card calls mix slash-prefixed customers/cards paths with the relative customers/card path of
     * validateCard.
     */
    @POST("/api/v1/customers/cards")
    fun addCard(@Body bodyRequest: AddCardRequestBody): Deferred<Response<AddCardResponse>>

    /**
     * Posts the verification amount for the card named by the raw path value.
     */
    @POST("/api/v1/customers/cards/{cardId}/confirm")
    fun confirmCardVerification(@Path("cardId", encoded = true) cardId: String, @Body body: CardVerificationAmountRequest): Deferred<Response<CardVerificationAmountResponse>>

    @POST("/api/v1/customers/cards/{cardId}/verify")
    fun verifyCard(@Path("cardId", encoded = true) cardId: String): Deferred<Response<CardVerificationResponse>>

    /**
     * The card id here is escaped by Retrofit, while the other card calls insert it raw.
     */
    @GET("api/v1/customers/card/validated/{idCard}")
    fun validateCard(@Path("idCard") idCard: String): Deferred<Response<ResponseValidateCard>>

    /**
     * Returns a raw ResponseBody, with the same close rule as deleteFpsAccount.
     */
    @DELETE("/api/v1/customers/cards/{cardId}")
    fun deleteCard(@Path("cardId", encoded = true) cardId: String): Deferred<Response<ResponseBody>>

    /**
     * The saved cards are parsed into PaymentMethodResponse.
     */
    @GET("api/v1/customers/cards")
    fun getPaymentMethods(): Deferred<Response<PaymentMethodResponse>>

    /**
     * Takes no parameters and reports card availability for ecommerce.
     */
    @GET("api/v3/ecommerce/customer/card_available")
    fun getCardAvailableEcommerce(): Deferred<Response<CardAvailableEcommerceResponse>>

    /**
     * The order id is a raw segment, and InvoiceRequest carries the billing data.
     */
    @POST("api/v1/orders/{orderId}/invoice")
    fun requestInvoice(@Path(value = "orderId", encoded = true) orderId: String, @Body invoiceRequest: InvoiceRequest):
            Deferred<Response<InvoiceResponse>>

    /**
     * The zip code is a raw path segment under billing/rfc.
     */
    @GET("/api/v2/billing/rfc/{zipcode}")
    fun getAddressByZipcode(@Path(value = "zipcode", encoded = true) zipcode: String): Deferred<Response<AddressDataModelResponse>>


    /**
     * Takes no parameters and is parsed into TypeOfTaxpayerModelResponse.
     */
    @GET("/api/v2/billing/rfc/taxpayer")
    fun getTaxpayerType(): Deferred<Response<TypeOfTaxpayerModelResponse>>

    /**
     * taxpayer is a raw path segment after taxregime/.
     */
    @GET("/api/v2/billing/rfc/taxregime/{taxpayer}")
    fun getTaxRegime(@Path(value = "taxpayer", encoded = true) taxpayer: String): Deferred<Response<TaxRegimeModelResponse>>

    /**
     * The new record travels in the CreateRFCRequestModel body.
     */
    @POST("/api/v2/billing/rfc/newRFC")
    fun createRfc(@Body createRFCRequestModel: CreateRFCRequestModel): Deferred<Response<CreateRFCModelResponse>>

    /**
     * Removal is requested with PUT to a delete/ path, not with DELETE. The RFC value is escaped
     * by Retrofit.
     */
    @PUT("/api/v2/billing/rfc/delete/{RFC}")
    fun deleteRfc(@Path("RFC") rfc: String): Deferred<Response<DeleteRFCModelResponse>>

    /**
     * The {RFC} placeholder is filled from the parameter named id, and origen is a raw query
     * value.
     */
    @GET("/api/v2/billing/ticket/cfdi/{RFC}")
    fun getCfdi(@Path(value = "RFC", encoded = true) id: String, @Query("origen", encoded = true) origen: String): Deferred<Response<CFDIModelResponse>>

    /**
     * resend is a String path segment, so the caller supplies its text form.
     */
    @POST("api/v2/billing/ticket/billTicket/{resend}")
    fun billInvoice(@Path(value = "resend", encoded = true) resend: String, @Body bodyRequest: InvoiceModel): Deferred<Response<InvoiceModelResponse>>

    /**
     * No parameters name the account in the request. The raw ResponseBody must be closed like the
     * other ResponseBody results.
     */
    @DELETE("api/v2/user/account")
    fun deleteAccount(): Deferred<Response<ResponseBody>>

    @Multipart
    @POST("api/v2/billing/ticket/scan")
    fun scanTicket(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>, @Part images: MultipartBody.Part?): Deferred<Response<ScanTicketResponse>>

    /**
     * The order id is escaped by Retrofit in all three TAE billing calls.
     */
    @GET("/api/v2/billing/tae/detail/{order_id}")
    fun getTaeBillingInfo(@Path("order_id") orderId: String): Deferred<Response<BillingTAEInformationResponse>>

    /**
     * Generation and resend share the order-id path shape and differ by new/ versus resend/ and by
     * body type.
     */
    @POST("/api/v2/billing/cfdi/tae/new/{order_id}")
    fun generateTaeInvoice(@Path("order_id") orderId: String, @Body body: GenerateTAEInvoiceModelRequest): Deferred<Response<GenerateTAEInvoiceModelResponse>>

    /**
     * ResendTAEInvoiceRequest carries what the resend needs.
     */
    @POST("/api/v2/billing/cfdi/tae/resend/{order_id}")
    fun resendTaeInvoice(@Path("order_id") orderId: String, @Body body: ResendTAEInvoiceRequest): Deferred<Response<ResendTAEInvoiceResponse>>

    /**
     * The email goes into the path without encoded = true, so Retrofit escapes characters not
     * allowed in a path segment. getParcelHistory and getFinishedPostDetail do the same.
     */
    @GET("/api/v1/parcel/user/status/{email}")
    fun getParcelStatus(@Path("email") email: String): Deferred<Response<StatusPostResponse>>

    /**
     * The service id is escaped before insertion.
     */
    @GET("/api/v1/parcel/detail/{id_service}")
    fun getParcelDetail(@Path("id_service") id_service: String): Deferred<Response<ParcelDetailResponse>>

    /**
     * History is read per email into ParcelItemsModelResponse.
     */
    @GET("/api/v1/parcel/historic/{email}")
    fun getParcelHistory(@Path("email") email: String): Deferred<Response<ParcelItemsModelResponse>>

    /**
     * A fixed FINISH segment follows the email, and the body converts to PostDetailResponse, the
     * same type createShipment returns.
     */
    @GET("/api/v1/parcel/historic/{email}/FINISH")
    fun getFinishedPostDetail(@Path("email") email: String): Deferred<Response<PostDetailResponse>>

    /**
     * Posts a ShipmentStatusRequest and reads a PostDetailResponse.
     */
    @POST("/api/v1/parcel/shipment")
    fun createShipment(@Body request: ShipmentStatusRequest): Deferred<Response<PostDetailResponse>>

    /**
     * Profile read with no parameters.
     */
    @GET("/api/v2/user/profile")
    fun getUserProfile(): Deferred<Response<UserProfileModel>>

    /**
     * Same path as getUserProfile, with PUT and a UserProfileParams body.
     */
    @PUT("/api/v2/user/profile")
    fun updateUserProfile(@Body userProfileParams: UserProfileParams): Deferred<Response<UserProfileUpdateResponse>>

    /**
     * The password data travels in the PasswordModel body.
     */
    @POST("/api/v2/auth/reset-password")
    fun resetPassword(@Body profileModel: PasswordModel): Deferred<Response<ResetPassword>>

    /**
     * Takes no parameters and is parsed into AccountIdsModel.
     */
    @GET("/api/loyalty/v2/identity/accountIds")
    fun getAccountIds(): Deferred<Response<AccountIdsModel>>

    /**
     * Unlike the parcel calls, the email here is a raw path value, so a percent sign in it is
     * passed through unchanged instead of being escaped.
     */
    @GET("/api/v2/user/validmail/{email}")
    fun validateEmail(@Path(value = "email", encoded = true) email: String): Deferred<Response<ValidEmailModel>>

    /**
     * Registration returns LoginResponseModel, the same type login returns.
     */
    @POST("/api/v2/auth/register")
    fun registerProfile(@Body profileModel: RegisterProfileRequest): Deferred<Response<LoginResponseModel>>

    /**
     * Creates an ecommerce order from the CreateEcommerceOrderBodyParams body.
     */
    @POST("/api/v3/ecommerce/orders")
    fun createEcommerceOrder(@Body bodyRequest: CreateEcommerceOrderBodyParams): Deferred<Response<EcommerceOrderResponse>>

    /**
     * Reads an order detail through POST, with the lookup keys in the body.
     */
    @POST("api/v3/ecommerce/orders/detail")
    fun getEcommerceOrderDetail(@Body params: OrderDetailEcommerceModelBodyParam): Deferred<Response<OrderDetailEcommerceModel>>


    /**
     * Relative path, while the shipping price call beside it is slash-prefixed.
     */
    @GET("api/v3/ecommerce/catalogs/product")
    fun getEcommerceCatalog(): Deferred<Response<EcommerceResponse>>

    /**
     * The final path segment is fixed text, so this call always reads one fixed shipping price,
     * parsed as EcommerceEstimatedArrivalTimeResponse.
     */
    @GET("/api/v3/ecommerce/catalogs/product/price/shipping/PANINI")
    fun getEcommerceShippingPrice(): Deferred<Response<EcommerceEstimatedArrivalTimeResponse>>

    /**
     * Takes no parameters and is parsed into ClaimsThemesResponse.
     */
    @GET("/api/v3/claims/themes")
    fun getClaimThemes(): Deferred<Response<ClaimsThemesResponse>>

    /**
     * Same multipart shape as scanTicket: keyed text parts plus an optional image part that is
     * left out when null.
     */
    @Multipart
    @POST("/api/v3/claims")
    fun createClaim(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>, @Part images: MultipartBody.Part?): Deferred<Response<CreateClaimResponse>>

    /**
     * Same path as createClaim, read with GET.
     */
    @GET("/api/v3/claims")
    fun getClaims(): Deferred<Response<ClientClaimsModel>>

    /**
     * Same v3 orders root as getTransactionHistory and getActiveOrders, with the id as a raw extra
     * segment.
     */
    @GET("api/v3/orders/{orderId}")
    fun getOrderDetail(@Path(value = "orderId", encoded = true) orderId: String): Deferred<Response<OrderDetailModel>>

    /**
     * None of these values is encoded, so Retrofit escapes them. limit and offset are Int, whereas
     * getActiveOrders sends its limit as a String to a relative form of the same path.
     */
    @GET("/api/v3/orders")
    fun getTransactionHistory(
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Deferred<Response<TransactionHistoryModel>>

    /**
     * The Kotlin parameter page is sent as offset and per_page as limit, so page 2 with per_page
     * 10 gives offset=2&limit=10.
     */
    @GET("/api/v1/catalogs/promotions")
    fun getInStorePromotions(
        @Query("place_id", encoded = true) placeId: String,
        @Query("offset", encoded = true) page: Int,
        @Query("limit", encoded = true) per_page: Int,
        @Query("category_id", encoded = true) promotionCategoryID: String
    ): Deferred<Response<InStorePromotionListResponse>>

    /**
     * Takes no parameters and is parsed into PromotionsCategoriesModel.
     */
    @GET("/api/v1/catalogs/promotions/categories")
    fun getPromotionCategories(): Deferred<Response<PromotionsCategoriesModel>>

    /**
     * The category id is a raw path segment.
     */
    @GET("/api/v1/catalogs/promotions/categories/{category_id}")
    fun getPromotionSubCategories(@Path(value = "category_id", encoded = true) categoryId: String): Deferred<Response<PromotionsSubCategoriesModel>>

    /**
     * promoId and place_id are escaped by Retrofit, unlike the raw values in the other promotion
     * calls.
     */
    @GET("/api/v1/catalogs/promotions/{promoId}")
    fun getInStorePromotion(@Path("promoId") promoId: String, @Query("place_id") placeId: String): Deferred<Response<InStorePromotionResponse>>

    /**
     * limit is a raw Int query value.
     */
    @GET("/api/v1/catalogs/promotions/popularWords")
    fun getPopularPromoWords(@Query("limit", encoded = true) limit: Int): Deferred<Response<PopularWordsSearchedPromosResponse>>

    /**
     * Same path as searchPromotions; this call sends the tag under the key f, while
     * searchPromotions sends its text under query.
     */
    @GET("/api/v1/catalogs/promotions/search")
    fun searchPromotionsByTag(
        @Query("f", encoded = true) popularTag: String,
        @Query("place_id", encoded = true) placeId: String
    ): Deferred<Response<InStorePromotionListResponse>>

    /**
     * Ten parameters, with premia_beta defaulting to true. Prices are String here, unlike the Int
     * prices of getProductsByCategory. The typed search text in query is inserted without
     * re-escaping existing percent sequences.
     */
    @GET("api/v3/catalogs/search/results")
    fun getProductSearch(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("query", encoded = true) query: String,
        @Query("price_min", encoded = true) priceMin: String,
        @Query("price_max", encoded = true) priceMax: String,
        @Query("field_order", encoded = true) fieldOrder: String,
        @Query("type_order", encoded = true) typeOrder: String,
        @Query("discount_title", encoded = true) discountTitle: String,
        @Query("limit", encoded = true) limit: Int,
        @Query("offset", encoded = true) offset: Int,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean = true
    ): Deferred<Response<SearchProductResponse>>

    /**
     * wordsearch and limit are nullable, and a null value drops that key from the URL, e.g. both
     * null leaves only coverage_area_id.
     */
    @GET("api/v3/catalogs/search/suggestions")
    fun searchProductSuggestions(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("query", encoded = true) wordsearch: String?,
        @Query("limit", encoded = true) limit: String?
    ): Deferred<Response<ProductsSuggestionResponse>>

    /**
     * Recommendations are scoped only by coverage area.
     */
    @GET("/api/v3/catalogs/products/recommendations")
    fun getSuggestedProducts(@Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<SuggestedProductsResponse>>

    /**
     * premia_beta defaults to true, as in the catalog calls.
     */
    @GET("api/v3/customers/favorites/products")
    fun getFavoriteProducts(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query("premia_beta", encoded = true) premiaBeta: Boolean = true
    ): Deferred<Response<FavoriteProductsModelResponse>>

    /**
     * Adds favorites from the AddFavoriteProductBodyRequest body.
     */
    @POST("api/v3/customers/favorites/products")
    fun addFavoriteProducts(@Body bodyRequest: AddFavoriteProductBodyRequest): Deferred<Response<AddFavoriteProductsResponse>>

    /**
     * Removal takes both the SKU and the coverage area as raw path segments instead of a body, and
     * the result reuses AddFavoriteProductsResponse.
     */
    @DELETE("api/v3/customers/favorites/{sku}/{coverageAreaId}")
    fun deleteFavoriteProduct(@Path(value = "sku", encoded = true) sku: String, @Path(value = "coverageAreaId", encoded = true) coverageAreaId: String): Deferred<Response<AddFavoriteProductsResponse>>

    /**
     * Bought products are scoped by a raw coverage_area_id.
     */
    @GET("/api/v3/catalogs/products/bought")
    fun getBoughtProducts(@Query("coverage_area_id", encoded = true) coverageAreaId: String): Deferred<Response<ProductBoughtResponse>>

    /**
     * Live view for one order, with the id as a raw path value.
     */
    @GET("api/v1/orders/{orderId}/liveview")
    fun getLiveOrderWidget(@Path(value = "orderId", encoded = true) orderId: String): Deferred<Response<LiveWidgetResponse>>

    /**
     * Same path as createGift, read with GET.
     */
    @GET("/api/loyalty/v2/loyalties/stamps/programs/current/gifts")
    fun getGiftHistory(): Deferred<Response<GiftHistoryResponse>>

    /**
     * The member id is sent as a header, as in getPointsBalance.
     */
    @GET("/api/loyalty/v2/user/cards")
    fun getUserCards(@Header("member-id") memberId: String): Deferred<Response<CardsListModel>>

    /**
     * The medium code is posted in an AddingCardRequest body, and the response is a UserCards
     * value.
     */
    @POST("/api/loyalty/v2/mediums/link")
    fun linkCard(@Body mediumCode: AddingCardRequest): Deferred<Response<UserCards>>

    /**
     * Relative path, while linkCard's path in the same mediums group is slash-prefixed.
     */
    @POST("api/loyalty/v2/mediums/unblock")
    fun unblockCard(@Body cardUnBlockRequest: CardUnBlockRequest): Deferred<Response<CardAcceptDeclineModel>>

    /**
     * Creates a gift on the same gifts path that getGiftHistory reads.
     */
    @POST("/api/loyalty/v2/loyalties/stamps/programs/current/gifts")
    fun createGift(@Body createGiftRequest: CreateGiftRequest): Deferred<Response<CreateGiftResponse>>

    /**
     * Redeeming posts to a redeem child of the gifts path.
     */
    @POST("/api/loyalty/v2/loyalties/stamps/programs/current/gifts/redeem")
    fun redeemGift(@Body redeemGiftRequest: RedeemGiftRequest): Deferred<Response<RedeemGiftResponse>>

    /**
     * Static terms with no parameters.
     */
    @GET("/api/v1/statics/terms")
    fun getTermsAndConditions(): Deferred<Response<TermsAndConditionsResponse>>

    /**
     * Static privacy text with no parameters.
     */
    @GET("/api/v1/statics/privacy")
    fun getPrivacyPolicy(): Deferred<Response<PrivacyPolicyResponse>>

    //TAE
    @GET("services/v1/catalogs/carriers")
    fun getCarriers(
        @Query("per_page", encoded = true) itemsPerPage: Int,
        @Query("page", encoded = true) page: Int
    ): Deferred<Response<TAEOperatorsResponse>>

    /**
     * Carrier options by raw id. getCarrierOptionsByName reads the same CarrierOptionsResponse
     * type by name under a carrier/ segment.
     */
    @GET("services/v1/catalogs/carriers/{carrierId}")
    fun getCarrierOptions(@Path(value = "carrierId", encoded = true) carrierId: String):
            Deferred<Response<CarrierOptionsResponse>>

    /**
     * The name value is raw, so a slash in it adds a segment.
     */
    @GET("/services/v1/catalogs/carriers/carrier/{carrierName}")
    fun getCarrierOptionsByName(@Path(value = "carrierName", encoded = true) serviceName: String):
            Deferred<Response<CarrierOptionsResponse>>

    /**
     * Page-based paging with per_page and page, unlike the offset and limit used by the catalog
     * calls.
     */
    @GET("services/v1/catalogs/utilities")
    fun getUtilities(
        @Query("per_page", encoded = true) itemsPerPage: Int,
        @Query("page", encoded = true) page: Int
    ): Deferred<Response<ServicesResponse>>

    /**
     * The utility id is a raw segment, and the response type is shared with getUtilityDetails.
     */
    @GET("services/v1/catalogs/utilities/{utilitiesId}")
    fun getServiceDetails(@Path(value = "utilitiesId", encoded = true) utilitiesId: String):
            Deferred<Response<ServiceDetailsResponse>>

    /**
     * Same path, per_page and page as getCarriers; only the response type differs, so one endpoint
     * is read into two models.
     */
    @GET("services/v1/catalogs/carriers")
    fun getTopUps(
        @Query("per_page", encoded = true) itemsPerPage: Int,
        @Query("page", encoded = true) page: Int
    ): Deferred<Response<TopUpsResponse>>


    /**
     * Relative path, while getCities under the same states root is slash-prefixed.
     */
    @GET("api/v1/states")
    fun getStates(): Deferred<Response<LocationStateResponse>>

    /**
     * stateId is a raw path value.
     */
    @GET("/api/v1/states/{stateId}/cities")
    fun getCities(@Path(value = "stateId", encoded = true) stateId: String):
            Deferred<Response<CitiesResponse>>

    /**
     * Takes no parameters and is parsed into PopularSearchedWordsForCouponsResponse.
     */
    @GET("/api/v1/coupons/popularWords")
    fun getPopularCouponWords(): Deferred<Response<PopularSearchedWordsForCouponsResponse>>

    /**
     * searchValneRel and searchCoupons call the same path with different keys; this one sends
     * query.
     */
    @GET("/api/v1/coupons/search")
    fun searchValneRel(
        @Query("place_id", encoded = true) place_id: String,
        @Query("query", encoded = true) query: String
    ): Deferred<Response<SearchValneRelResponse>>

    /**
     * The coupon id is raw, and place_id scopes it.
     */
    @GET("/api/v1/coupons/{couponId}")
    fun getStoreCoupon(
        @Path(value = "couponId", encoded = true) couponId: String,
        @Query("place_id", encoded = true) place_id: String
    ): Deferred<Response<StoreCouponResponse>>

    /**
     * Same path as searchValneRel. This call filters by filter, while searchValneRel
     * searches by query.
     */
    @GET("/api/v1/coupons/search")
    fun searchCoupons(
        @Query("filter", encoded = true) filter: String,
        @Query("place_id", encoded = true) place_id: String
    ): Deferred<Response<SearchValneRelResponse>>

    /**
     * Four query values plus the order header. offset and limit are Int, e.g. offset 0 and limit
     * 20 give offset=0&limit=20.
     */
    @GET("/api/v1/coupons/oxxo")
    fun getValneRel(
        @Query("place_id", encoded = true) place_id: String,
        @Query("filters", encoded = true) filters: String,
        @Query("offset", encoded = true) offset: Int,
        @Query("limit", encoded = true) limit: Int,
        @Header("order") order: String
    ): Deferred<Response<ValneRelListResponse>>

    /**
     * filter and coverage_area_id are both raw query values.
     */
    @GET("/api/v3/coupons")
    fun getCoupons(
        @Query("filter", encoded = true) filter: String,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String
    ): Deferred<Response<CouponsResponse>>

    /**
     * The coupon id in the path and the coverage area in the query are both raw.
     */
    @GET("/api/v3/coupons/products/{couponId}")
    fun getCouponProducts(
        @Path(value = "couponId", encoded = true) couponId: String,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String
    ): Deferred<Response<ProductsByCouponResponse>>

    /**
     * validateCoupon, getOrderCommission and calculatePointsToWin all post a
     * CouponValidationRequest, so a change to that type affects all three requests.
     */
    @POST("/api/v3/coupons/validation")
    fun validateCoupon(@Body couponValidationRequest: CouponValidationRequest): Deferred<Response<CouponValidationResponse>>

    /**
     * The coupon id is escaped by Retrofit here, while getStoreCoupon inserts it raw.
     */
    @POST("api/v1/coupons/{couponID}/redeem")
    fun redeemInStoreCoupon(
        @Path("couponID") coupon_id: String,
        @Body bodyRequest: RedeemInStoreCouponBodyRequest
    ): Deferred<Response<RedeemInStoreCouponResponse>>

    /**
     * DELETE with no body; the place is passed in the query.
     */
    @DELETE("api/v1/coupons/{couponID}")
    fun deleteInStoreCoupon(
        @Path("couponID") coupon_id: String,
        @Query("place_id", encoded = true) place_id: String
    ): Deferred<Response<DeleteInStoreCouponResponse>>

    /**
     * getAvailableCoupons and getIncentiveCoupons post to the same path with the same two query
     * values and differ only in body and response types. recommended_delivery is sent as true or
     * false.
     */
    @POST("api/v3/coupons/availables")
    fun getAvailableCoupons(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query(
            "recommended_delivery", encoded = true
        ) recommended_delivery: Boolean,
        @Body params: CouponsAvailableBodyParam
    ): Deferred<Response<CouponsAvailablesResponse>>

    /**
     * Same endpoint as getAvailableCoupons, read into IncentiveCouponResponse from an
     * IncentiveCouponBodyParam body.
     */
    @POST("api/v3/coupons/availables")
    fun getIncentiveCoupons(
        @Query("coverage_area_id", encoded = true) coverageAreaId: String,
        @Query(
            "recommended_delivery", encoded = true
        ) recommended_delivery: Boolean,
        @Body params: IncentiveCouponBodyParam
    ): Deferred<Response<IncentiveCouponResponse>>

    /**
     * The GiftProductModel items travel in the body.
     */
    @POST("api/v3/coupons/promotion/gift")
    fun getGiftProducts(@Body items: GiftProductModel): Deferred<Response<GiftProductResponse>>

    /**
     * Carrier banner for a raw city id, under a slash-prefixed services path, while the other
     * carrier catalog calls are relative.
     */
    @GET("/services/v1/catalogs/carriers/banner/{city_id}")
    fun getCarrierBanner(
        @Path(value = "city_id", encoded = true) cityID: String
    ): Deferred<Response<BannerTaeModelResponse>>

    /**
     * Text search under the query key on the promotions search path.
     */
    @GET("/api/v1/catalogs/promotions/search")
    fun searchPromotions(
        @Query("query", encoded = true) query: String,
        @Query("place_id", encoded = true) placeId: String
    ): Deferred<Response<InStorePromotionListResponse>>

    /**
     * orderBy is a raw query value; getRfcList takes the same key.
     */
    @GET("/api/v2/billing/rfc/listTickets")
    fun getInvoicedTickets(
        @Query(
            "orderBy",
            encoded = true
        ) order: String
    ): Deferred<Response<GenretedInvoiceResponse>>

    /**
     * Static questions with no parameters.
     */
    @GET("/api/v1/statics/questions")
    fun getFaq(): Deferred<Response<FaqResponse>>


    /**
     * orderBy is sent raw, as in getInvoicedTickets.
     */
    @GET("/api/v2/billing/rfc/list")
    fun getRfcList(@Query("orderBy", encoded = true) orderBy: String): Deferred<Response<MyRFCSModelResponse>>

    /**
     * Takes no parameters and is parsed into SurveyModelResponse.
     */
    @GET("/api/v1/statics/featuresoptions")
    fun getSurveyOptions(): Deferred<Response<SurveyModelResponse>>

    /**
     * The answer travels in the SurveyAnswerBodyRequest body.
     */
    @POST("/api/v1/customers/extrafeatures/vote")
    fun sendSurveyAnswer(@Body bodyRequest: SurveyAnswerBodyRequest): Deferred<Response<SurveySendAnswerResponse>>

    /**
     * All three values are raw Strings, including limit. The path is relative, while
     * getTransactionHistory's is slash-prefixed.
     */
    @GET("api/v3/orders")
    fun getActiveOrders(
        @Query("type", encoded = true) type: String,
        @Query("status", encoded = true) status: String,
        @Query("limit", encoded = true) limit: String
    ): Deferred<Response<ActiveOrdersResponseModel>>

    /**
     * Posts the shared CouponValidationRequest body and reads a DynamicShippingCost.
     */
    @POST("api/v3/orders/commission")
    fun getOrderCommission(@Body pointsToWinBody: CouponValidationRequest): Deferred<Response<DynamicShippingCost>>

    /**
     * Posts the same request type as getOrderCommission but reads a PointsToWin result.
     */
    @POST("/api/v3/loyalty/delivery/calculate-points")
    fun calculatePointsToWin(@Body pointsToWinBody: CouponValidationRequest): Deferred<Response<PointsToWin>>

    /**
     * The response body type is Any, so its shape depends entirely on the converter.
     */
    @POST("/api/loyalty/v2/stamps/programs/current/analytics")
    fun sendAnalytics(@Body analyticsEvent: AnalyticalModel): Deferred<Response<Any>>

    /**
     * Reading and saving motives share one path: GET with order_id in the query, and POST with the
     * selection in the body.
     */
    @GET("api/v1/customer/motives")
    fun getCancellationMotives(@Query("order_id", encoded = true) orderId: String): Deferred<Response<CancellationMotivesResponse>>

    /**
     * Relative GET and slash-prefixed POST resolve alike only when the base URL has no path.
     */
    @POST("/api/v1/customer/motives")
    fun saveCancellationMotives(@Body bodyRequest: SaveCancellationMotivesRequestBody): Deferred<Response<SaveCancellationMotiveResponse>>

    /**
     * Takes coordinates and type_store like checkCoverage, but no near value.
     */
    @GET("api/v1/deliveries/schedules")
    fun getDeliverySchedules(
        @Query("lat", encoded = true) lat: Double,
        @Query(
            "lng", encoded = true
        ) lng: Double,
        @Query("type_store", encoded = true) typeStore: String
    ): Deferred<Response<DeliveryHoursResponse>>

    /**
     * sku and coverage_area_id are raw query values, and the result is a BPOProducts value.
     */
    @GET("/api/v3/loyalty/delivery/promotions")
    fun getDeliveryPromotions(
        @Query(
            "sku", encoded = true
        ) sku: String,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String
    ): Deferred<Response<BPOProducts>>

    /**
     * The showroom id fills a raw {showRoomID} placeholder under events. getShowroom,
     * getAccessDetail and createEventAlias insert it raw in their own paths.
     */
    @GET("/api/v3/events/{showRoomID}/ranking")
    fun getEventRanking(@Path(value = "showRoomID", encoded = true) showRoomId: String):
            Deferred<Response<EventRankingResponse>>

    /**
     * The contest value is a raw path segment.
     */
    @GET("/api/v3/events/{contest}/reward")
    fun getContestAwards(@Path(value = "contest", encoded = true) contest: String):
            Deferred<Response<ContestAwardsResponse>>

    /**
     * Showroom content is scoped by coverage area in the query.
     */
    @GET("api/v3/showroom/{showRoomID}")
    fun getShowroom(
        @Path(value = "showRoomID", encoded = true) showRoomId: String,
        @Query("coverage_area_id", encoded = true) coverageAreaId: String
    ): Deferred<Response<EventBrandroomResponse>>

    /**
     * Two raw path segments, showroom id then order id, in that order.
     */
    @GET("api/v1/tikets/showroom/{showRoomID}/{orderID}")
    fun getAccessDetail(
        @Path(value = "showRoomID", encoded = true) showRoomId: String,
        @Path(value = "orderID", encoded = true) orderId: String
    ): Deferred<Response<AccessDetailResponse>>

    /**
     * Posts the alias body for the showroom named in the path.
     */
    @POST("/api/v3/events/{showRoomID}/alias")
    fun createEventAlias(
        @Path(value = "showRoomID", encoded = true) showRoomId: String,
        @Body aliasRequestData: AliasRequestData
    ): Deferred<Response<CreateEventAliasResponse>>

}
