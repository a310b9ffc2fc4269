/*
 * Registers the app's ViewModel classes with Dagger. Each one goes into a multibound map keyed by
 * its own Class. One plain interface-to-implementation binding for the shopping list data source
 * sits at the end. Dagger reads these abstract declarations at compile time and generates the code
 * that fills the map, so no method here is called or given a body. At run time a request for a
 * view model class is answered by looking up that exact class in the map, after which Dagger
 * builds the bound type with its own dependencies. The entries don't depend on each other, so
 * their order has no effect.
 */
package app.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Every view model of the app in the map that viewmodel.ViewModelFactory builds from: the screens
 * ask the injected ViewModelProvider.Factory for them by class.
 */
@Module
abstract class ViewModelBindings {

    @Binds @IntoMap @ViewModelKey(viewmodel.AccessBlockingViewModel::class)
    abstract fun bindAccessBlockingViewModel(viewModel: viewmodel.AccessBlockingViewModel): ViewModel

    /**
     * The key and the parameter should name the same class. The map yields whatever the parameter
     * type is, so a mismatch would hand a caller asking for one class an instance of another.
     */
    @Binds @IntoMap @ViewModelKey(app.delivery.viewmodel.ActiveOrdersViewModel::class)
    abstract fun bindActiveOrdersViewModel(viewModel: app.delivery.viewmodel.ActiveOrdersViewModel): ViewModel

    /**
     * The method name plays no part in lookup; only the key class does. Names just have to stay
     * distinct within this class.
     */
    @Binds @IntoMap @ViewModelKey(app.profile.AddCardViewModel::class)
    abstract fun bindAddCardViewModel(viewModel: app.profile.AddCardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.AddFavoriteViewModel::class)
    abstract fun bindAddFavoriteViewModel(viewModel: favorites.AddFavoriteViewModel): ViewModel

    /**
     * Entries are sorted by the view model's simple name, which makes a repeated key easy to spot.
     * Dagger rejects two contributions under the same key at compile time, so a copied line fails
     * the build instead of replacing an entry.
     */
    @Binds @IntoMap @ViewModelKey(app.cards.viewmodel.AddNewCardViewModel::class)
    abstract fun bindAddNewCardViewModel(viewModel: app.cards.viewmodel.AddNewCardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.AddressViewModel::class)
    abstract fun bindAddressViewModel(viewModel: addresses.viewmodel.AddressViewModel): ViewModel

    /**
     * A suffixed name is a separate class with its own key, so this entry and the one above live
     * side by side. A screen gets one or the other only by asking for that exact class.
     */
    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.AddressViewModel2::class)
    abstract fun bindAddressViewModel2(viewModel: addresses.viewmodel.AddressViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.AddressesViewModel::class)
    abstract fun bindAddressesViewModel(viewModel: addresses.AddressesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.AliasDetailViewModel::class)
    abstract fun bindAliasDetailViewModel(viewModel: alias.viewmodels.AliasDetailViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.AliasViewModel::class)
    abstract fun bindAliasViewModel(viewModel: alias.viewmodels.AliasViewModel): ViewModel

    /**
     * The key and the parameter refer to the class directly. Removing or renaming a bound class
     * without editing its line here therefore fails compilation instead of leaving a stale entry.
     */
    @Binds @IntoMap @ViewModelKey(app.viewmodel.BannersViewModel::class)
    abstract fun bindBannersViewModel(viewModel: app.viewmodel.BannersViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.delivery.viewmodel.CancelOrderViewModel::class)
    abstract fun bindCancelOrderViewModel(viewModel: app.delivery.viewmodel.CancelOrderViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.delivery.viewmodel.CancellationMotivesViewModel::class)
    abstract fun bindCancellationMotivesViewModel(viewModel: app.delivery.viewmodel.CancellationMotivesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.cards.viewmodel.CardVerificationViewModel::class)
    abstract fun bindCardVerificationViewModel(viewModel: app.cards.viewmodel.CardVerificationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.cards.viewmodel.CardVerificationViewModel2::class)
    abstract fun bindCardVerificationViewModel2(viewModel: app.cards.viewmodel.CardVerificationViewModel2): ViewModel

    /**
     * Classes from any package can be bound here as long as they extend ViewModel and are visible
     * from this module. The package matters to the key only as part of the class's identity.
     */
    @Binds @IntoMap @ViewModelKey(com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel::class)
    abstract fun bindCardViewModel(viewModel: com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.CarrierOptionsViewModel::class)
    abstract fun bindCarrierOptionsViewModel(viewModel: app.carrier.CarrierOptionsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.CarrierOptionsViewModel2::class)
    abstract fun bindCarrierOptionsViewModel2(viewModel: app.carrier.CarrierOptionsViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.CarrierPricesViewModel::class)
    abstract fun bindCarrierPricesViewModel(viewModel: app.carrier.CarrierPricesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.promotions.viewmodels.CategoryByNameViewModel::class)
    abstract fun bindCategoryByNameViewModel(viewModel: app.promotions.viewmodels.CategoryByNameViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.billing.CfdiViewModel::class)
    abstract fun bindCfdiViewModel(viewModel: app.billing.CfdiViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(changepayment.ui.ChangePaymentMethodViewModel::class)
    abstract fun bindChangePaymentMethodViewModel(viewModel: changepayment.ui.ChangePaymentMethodViewModel): ViewModel

    /**
     * Each view model's own constructor dependencies come from the component that includes this
     * module. A missing dependency of any class listed here is reported when the component is
     * generated, not when the screen opens.
     */
    @Binds @IntoMap @ViewModelKey(app.checkout3.CheckoutViewModel::class)
    abstract fun bindCheckoutViewModel(viewModel: app.checkout3.CheckoutViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(di.factories.four.CitiesLocationViewModel::class)
    abstract fun bindCitiesLocationViewModel(viewModel: di.factories.four.CitiesLocationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.profile.ClaimViewModel::class)
    abstract fun bindClaimViewModel(viewModel: app.profile.ClaimViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.claims.viewmodel.ClientClaimsViewModel::class)
    abstract fun bindClientClaimsViewModel(viewModel: app.claims.viewmodel.ClientClaimsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.contest.ContestAwardsViewModel::class)
    abstract fun bindContestAwardsViewModel(viewModel: app.contest.ContestAwardsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.checkout3.CounterViewModel::class)
    abstract fun bindCounterViewModel(viewModel: app.checkout3.CounterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.checkout3.CouponPointsViewModel::class)
    abstract fun bindCouponPointsViewModel(viewModel: app.checkout3.CouponPointsViewModel): ViewModel

    /**
     * The simple name CouponsViewModel occurs twice, in app.coupons and in app.viewmodel. The keys
     * differ because they are different classes, so both entries coexist, and the method names
     * carry the package words to tell the two declarations apart.
     */
    @Binds @IntoMap @ViewModelKey(app.coupons.CouponsViewModel::class)
    abstract fun bindAppCouponsCouponsViewModel(viewModel: app.coupons.CouponsViewModel): ViewModel

    /**
     * Asking for app.coupons.CouponsViewModel never returns this class, nor the reverse. The keys
     * are the Class objects themselves, not their simple names.
     */
    @Binds @IntoMap @ViewModelKey(app.viewmodel.CouponsViewModel::class)
    abstract fun bindAppViewmodelCouponsViewModel(viewModel: app.viewmodel.CouponsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.CoverageAreaViewModel::class)
    abstract fun bindCoverageAreaViewModel(viewModel: addresses.viewmodel.CoverageAreaViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.CoverageAreaViewModel2::class)
    abstract fun bindCoverageAreaViewModel2(viewModel: addresses.viewmodel.CoverageAreaViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.CoverageViewModel::class)
    abstract fun bindCoverageViewModel(viewModel: favorites.CoverageViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.CreateAliasViewModel::class)
    abstract fun bindCreateAliasViewModel(viewModel: alias.viewmodels.CreateAliasViewModel): ViewModel

    /**
     * Screens that request the same class from the same ViewModelProvider share one instance. Two
     * different classes, such as this one and the suffixed one below, never share an instance
     * through this map.
     */
    @Binds @IntoMap @ViewModelKey(app.viewmodel.DashboardViewModel::class)
    abstract fun bindDashboardViewModel(viewModel: app.viewmodel.DashboardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.DashboardViewModel2::class)
    abstract fun bindDashboardViewModel2(viewModel: app.viewmodel.DashboardViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(app.claims.viewmodel.DeleteAccountViewModel::class)
    abstract fun bindDeleteAccountViewModel(viewModel: app.claims.viewmodel.DeleteAccountViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.DeliveryHoursViewModel::class)
    abstract fun bindDeliveryHoursViewModel(viewModel: favorites.DeliveryHoursViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.ecommerce.EcommerceViewModel::class)
    abstract fun bindEcommerceViewModel(viewModel: app.ecommerce.EcommerceViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.EditAddressViewModel::class)
    abstract fun bindEditAddressViewModel(viewModel: addresses.viewmodel.EditAddressViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.EditAliasViewModel::class)
    abstract fun bindEditAliasViewModel(viewModel: alias.viewmodels.EditAliasViewModel): ViewModel

    /**
     * A view model missing from this list is absent from the map, so looking it up by class finds
     * no entry. Adding a new screen's view model therefore needs a line here as well as a way for
     * Dagger to construct it.
     */
    @Binds @IntoMap @ViewModelKey(experiencias.ExperiencesViewModel::class)
    abstract fun bindExperiencesViewModel(viewModel: experiencias.ExperiencesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.claims.viewmodel.FaqViewModel::class)
    abstract fun bindFaqViewModel(viewModel: app.claims.viewmodel.FaqViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.FavoriteProductsViewModel::class)
    abstract fun bindFavoriteProductsViewModel(viewModel: favorites.FavoriteProductsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.FeaturedProductsViewModel::class)
    abstract fun bindFeaturedProductsViewModel(viewModel: favorites.FeaturedProductsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.delivery.viewmodel.FeedbackViewModel::class)
    abstract fun bindFeedbackViewModel(viewModel: app.delivery.viewmodel.FeedbackViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.GeographicLocationViewModel::class)
    abstract fun bindGeographicLocationViewModel(viewModel: addresses.viewmodel.GeographicLocationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.GiftHistoryViewModel::class)
    abstract fun bindGiftHistoryViewModel(viewModel: app.viewmodel.GiftHistoryViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.gifting.ui.GiftProductViewModel::class)
    abstract fun bindGiftProductViewModel(viewModel: app.gifting.ui.GiftProductViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.gifting.ui.GiftViewModel::class)
    abstract fun bindGiftViewModel(viewModel: app.gifting.ui.GiftViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.HomeScreenViewModel::class)
    abstract fun bindHomeScreenViewModel(viewModel: app.viewmodel.HomeScreenViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.HomeViewModel::class)
    abstract fun bindHomeViewModel(viewModel: app.viewmodel.HomeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.billing.InvoiceRfcViewModel::class)
    abstract fun bindInvoiceRfcViewModel(viewModel: app.billing.InvoiceRfcViewModel): ViewModel

    /**
     * Another simple name that occurs twice, here in app.billing and in app.carrier. As with the
     * coupon pair, the method names carry the package while the keys alone decide lookup.
     */
    @Binds @IntoMap @ViewModelKey(app.billing.InvoiceViewModel::class)
    abstract fun bindAppBillingInvoiceViewModel(viewModel: app.billing.InvoiceViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.InvoiceViewModel::class)
    abstract fun bindAppCarrierInvoiceViewModel(viewModel: app.carrier.InvoiceViewModel): ViewModel

    /**
     * The suffixed class is keyed separately from both InvoiceViewModel entries above, so adding
     * or removing it leaves them untouched.
     */
    @Binds @IntoMap @ViewModelKey(app.billing.InvoiceViewModel2::class)
    abstract fun bindInvoiceViewModel2(viewModel: app.billing.InvoiceViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.LanreLixViewModel::class)
    abstract fun bindLanreLixViewModel(viewModel: alias.viewmodels.LanreLixViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.LoadingViewModel::class)
    abstract fun bindLoadingViewModel(viewModel: alias.viewmodels.LoadingViewModel): ViewModel

    /**
     * The internal modifier only narrows the Kotlin visibility of this declaration. The key and
     * parameter still put LoginViewModel into the same map as every other entry.
     */
    @Binds @IntoMap @ViewModelKey(app.di.factory.LoginViewModel::class)
    internal abstract fun bindLoginViewModel(viewModel: app.di.factory.LoginViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.MessageCenterViewModel::class)
    abstract fun bindMessageCenterViewModel(viewModel: app.viewmodel.MessageCenterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.gifting.ui.MyStampsViewModel::class)
    abstract fun bindMyStampsViewModel(viewModel: app.gifting.ui.MyStampsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.delivery.viewmodel.OrderActionsViewModel::class)
    abstract fun bindOrderActionsViewModel(viewModel: app.delivery.viewmodel.OrderActionsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.shoppinglist2.OrderListViewModel::class)
    abstract fun bindOrderListViewModel(viewModel: app.shoppinglist2.OrderListViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.OrderViewModel::class)
    abstract fun bindOrderViewModel(viewModel: app.carrier.OrderViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.OxxoFeeViewModel::class)
    abstract fun bindOxxoFeeViewModel(viewModel: app.carrier.OxxoFeeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(combined.providers.ParcelViewModel::class)
    abstract fun bindParcelViewModel(viewModel: combined.providers.ParcelViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.di.factory.ParticipationViewModel::class)
    abstract fun bindParticipationViewModel(viewModel: app.di.factory.ParticipationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.PaymentMethodsViewModel::class)
    abstract fun bindPaymentMethodsViewModel(viewModel: app.carrier.PaymentMethodsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.PaymentsViewModel::class)
    abstract fun bindPaymentsViewModel(viewModel: app.carrier.PaymentsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.PhoneFormatViewModel::class)
    abstract fun bindPhoneFormatViewModel(viewModel: app.carrier.PhoneFormatViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.di.factory.PhoneVerificationViewModel::class)
    abstract fun bindPhoneVerificationViewModel(viewModel: app.di.factory.PhoneVerificationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.checkout3.PointsBalanceViewModel::class)
    abstract fun bindPointsBalanceViewModel(viewModel: app.checkout3.PointsBalanceViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.parcel.rating.PostViewModel::class)
    abstract fun bindPostViewModel(viewModel: app.parcel.rating.PostViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.claims.viewmodel.PrivacyPolicyViewModel::class)
    abstract fun bindPrivacyPolicyViewModel(viewModel: app.claims.viewmodel.PrivacyPolicyViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.ProductByCategoryViewModel::class)
    abstract fun bindProductByCategoryViewModel(viewModel: favorites.ProductByCategoryViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.ProductCategoriesViewModel::class)
    abstract fun bindProductCategoriesViewModel(viewModel: favorites.ProductCategoriesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.ProductDetailViewModel::class)
    abstract fun bindProductDetailViewModel(viewModel: favorites.ProductDetailViewModel): ViewModel

    /**
     * The plain, 2 and 3 product detail classes are three separate keys. Each screen must ask for
     * the one whose state it expects, because none of them stands in for another.
     */
    @Binds @IntoMap @ViewModelKey(favorites.ProductDetailViewModel2::class)
    abstract fun bindProductDetailViewModel2(viewModel: favorites.ProductDetailViewModel2): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.ProductDetailViewModel3::class)
    abstract fun bindProductDetailViewModel3(viewModel: favorites.ProductDetailViewModel3): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.ProductsViewModel::class)
    abstract fun bindProductsViewModel(viewModel: favorites.ProductsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.ProgressViewModel::class)
    abstract fun bindProgressViewModel(viewModel: app.viewmodel.ProgressViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.promotions.viewmodels.PromotionFilterViewModel::class)
    abstract fun bindPromotionFilterViewModel(viewModel: app.promotions.viewmodels.PromotionFilterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.promotions2.PromotionSearchViewModel::class)
    abstract fun bindPromotionSearchViewModel(viewModel: app.promotions2.PromotionSearchViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.promotions2.PromotionsCategoriesViewModel::class)
    abstract fun bindPromotionsCategoriesViewModel(viewModel: app.promotions2.PromotionsCategoriesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.promotions2.PromotionsSubCategoriesViewModel::class)
    abstract fun bindPromotionsSubCategoriesViewModel(viewModel: app.promotions2.PromotionsSubCategoriesViewModel): ViewModel

    /**
     * The third pair sharing a simple name, PromotionsViewModel in app.promotions2 and in
     * app.viewmodel. The package words in the method names keep these two declarations distinct.
     */
    @Binds @IntoMap @ViewModelKey(app.promotions2.PromotionsViewModel::class)
    abstract fun bindAppPromotions2PromotionsViewModel(viewModel: app.promotions2.PromotionsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.PromotionsViewModel::class)
    abstract fun bindAppViewmodelPromotionsViewModel(viewModel: app.viewmodel.PromotionsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.PunchCardViewModel::class)
    abstract fun bindPunchCardViewModel(viewModel: app.viewmodel.PunchCardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.PurchaseViewModel::class)
    abstract fun bindPurchaseViewModel(viewModel: app.carrier.PurchaseViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.QrAliasListViewModel::class)
    abstract fun bindQrAliasListViewModel(viewModel: alias.viewmodels.QrAliasListViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.QuickPaymentSenderViewModel::class)
    abstract fun bindQuickPaymentSenderViewModel(viewModel: alias.viewmodels.QuickPaymentSenderViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.QuickPaymentViewModel::class)
    abstract fun bindQuickPaymentViewModel(viewModel: alias.viewmodels.QuickPaymentViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.ReceiptViewModel::class)
    abstract fun bindReceiptViewModel(viewModel: app.carrier.ReceiptViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.ReferredViewModel::class)
    abstract fun bindReferredViewModel(viewModel: app.viewmodel.ReferredViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.di.factory.RegisterViewModel::class)
    abstract fun bindRegisterViewModel(viewModel: app.di.factory.RegisterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.RewardViewModel::class)
    abstract fun bindRewardViewModel(viewModel: app.viewmodel.RewardViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.RewardsViewModel::class)
    abstract fun bindRewardsViewModel(viewModel: app.viewmodel.RewardsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(addresses.viewmodel.SearchPlacesViewModel::class)
    abstract fun bindSearchPlacesViewModel(viewModel: addresses.viewmodel.SearchPlacesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.search.viewmodel.SearchProductViewModel::class)
    abstract fun bindSearchProductViewModel(viewModel: app.search.viewmodel.SearchProductViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.ServiceDetailsViewModel::class)
    abstract fun bindServiceDetailsViewModel(viewModel: app.carrier.ServiceDetailsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.carrier.ServiceReferenceNumberViewModel::class)
    abstract fun bindServiceReferenceNumberViewModel(viewModel: app.carrier.ServiceReferenceNumberViewModel): ViewModel

    /**
     * Shopping list view models from different packages are bound independently. Their shared data
     * source is supplied through the interface binding at the end of this class, not through the
     * map.
     */
    @Binds @IntoMap @ViewModelKey(app.shoppinglist3.ShoppingListSelectorViewModel::class)
    abstract fun bindShoppingListSelectorViewModel(viewModel: app.shoppinglist3.ShoppingListSelectorViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.shoppinglist4.ShoppingListViewModel::class)
    abstract fun bindShoppingListViewModel(viewModel: app.shoppinglist4.ShoppingListViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.contest.ShowRoomViewModel::class)
    abstract fun bindShowRoomViewModel(viewModel: app.contest.ShowRoomViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(di.factories.four.StatesLocationViewModel::class)
    abstract fun bindStatesLocationViewModel(viewModel: di.factories.four.StatesLocationViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(favorites.SubCategoriesViewModel::class)
    abstract fun bindSubCategoriesViewModel(viewModel: favorites.SubCategoriesViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.checkout3.SuggestedProductsViewModel::class)
    abstract fun bindSuggestedProductsViewModel(viewModel: app.checkout3.SuggestedProductsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.survey2.SurveyViewModel::class)
    abstract fun bindSurveyViewModel(viewModel: app.survey2.SurveyViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(alias.viewmodels.TaeOperatorsViewModel::class)
    abstract fun bindTaeOperatorsViewModel(viewModel: alias.viewmodels.TaeOperatorsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.claims.viewmodel.TermsAndConditionsViewModel::class)
    abstract fun bindTermsAndConditionsViewModel(viewModel: app.claims.viewmodel.TermsAndConditionsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.inject.factory.TransactionHistoryViewModel::class)
    abstract fun bindTransactionHistoryViewModel(viewModel: app.inject.factory.TransactionHistoryViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.profile.UserProfileEditViewModel::class)
    abstract fun bindUserProfileEditViewModel(viewModel: app.profile.UserProfileEditViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(app.viewmodel.UserProfileViewModel::class)
    abstract fun bindUserProfileViewModel(viewModel: app.viewmodel.UserProfileViewModel): ViewModel

    @Binds
    abstract fun bindShoppingListDataSource(
        dataSource: app.shoppinglist.data.ShoppingListRemoteDataSource
    ): app.shoppinglist.data.ShoppingListDataSource
}
