/*
 * Registers each activity and fragment that Dagger's Android injection can fill. Every
 * @ContributesAndroidInjector method makes a small subcomponent whose only job is to set one
 * class's @Inject fields. The top-level methods hang off the component that includes AppModule,
 * which lists this module, so they see app-wide bindings such as the ViewModelProvider.Factory. A
 * nested module takes effect only through an activity method's modules list. Its fragments become
 * children of that activity's subcomponent, so they are reached through the activity's injector,
 * which has to be injected first, and they see what it binds.
 */
package app.di

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The activities and fragments that BaseApplication injects when Android creates them. A fragment
 * that needs its activity's navigator is injected through that activity's own injector (the
 * activity's module); the others through the application's.
 */
@Module
abstract class ScreenBindings {

    /**
     * The return type alone picks the class to inject. The method is never called, and its name
     * only has to be unique within its module class.
     */
    @ContributesAndroidInjector
    abstract fun accessDetailActivity(): com.lannenia.mioxxo.ui.events.AccessDetailActivity

    @ContributesAndroidInjector
    abstract fun addCouponActivity(): com.lannenia.mioxxo.ui.payments.AddCouponActivity

    @ContributesAndroidInjector
    abstract fun addressesListActivity(): com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity

    @ContributesAndroidInjector
    abstract fun allExperiencesActivity(): com.lannenia.mioxxo.ui.tem.AllExperiencesActivity

    @ContributesAndroidInjector
    abstract fun changePaymentMethodActivity(): com.lannenia.mioxxo.ui.delivery.change_payment_method.ChangePaymentMethodActivity

    /**
     * The modules list adds CheckoutFlowActivityModule to this activity's subcomponent, and that
     * is what makes the fragments inside it injectable.
     */
    @ContributesAndroidInjector(modules = [CheckoutFlowActivityModule::class])
    abstract fun checkoutFlowActivity(): com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity

    @ContributesAndroidInjector
    abstract fun contestAwardsActivity(): com.lannenia.mioxxo.ui.events.ContestAwardsActivity

    @ContributesAndroidInjector
    abstract fun couponsActivity(): com.lannenia.mioxxo.ui.coupons.CouponsActivity

    @ContributesAndroidInjector(modules = [DeliveryLocationActivityModule::class])
    abstract fun deliveryLocationActivity(): com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity

    @ContributesAndroidInjector(modules = [EcommerceActivityModule::class])
    abstract fun ecommerceActivity(): com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity

    @ContributesAndroidInjector(modules = [FeaturedProductsActivityModule::class])
    abstract fun featuredProductsActivity(): com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity

    @ContributesAndroidInjector
    abstract fun forceUpdateActivity(): com.lannenia.mioxxo.ui.ForceUpdateActivity

    @ContributesAndroidInjector(modules = [GiftingActivityModule::class])
    abstract fun giftingActivity(): com.lannenia.mioxxo.ui.gifting.GiftingActivity

    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    abstract fun homeActivity(): com.lannenia.mioxxo.ui.home.HomeActivity

    @ContributesAndroidInjector
    abstract fun inStorePromotionDialogActivity(): com.lannenia.mioxxo.ui.in_store.promotions.InStorePromotionDialogActivity

    @ContributesAndroidInjector
    abstract fun inValneRelActivity(): com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity

    @ContributesAndroidInjector
    abstract fun inValneRelDialogActivity(): com.lannenia.mioxxo.ui.in_store.coupons.InValneRelDialogActivity

    @ContributesAndroidInjector(modules = [LanreLixActivityModule::class])
    abstract fun lanreLixActivity(): com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity

    @ContributesAndroidInjector(modules = [LocationFlowActivityModule::class])
    abstract fun locationFlowActivity(): com.lannenia.mioxxo.ui.location.LocationFlowActivity

    @ContributesAndroidInjector
    abstract fun loginActivity(): com.lannenia.mioxxo.ui.onboarding.LoginActivity

    /**
     * With no modules list, this activity's subcomponent adds no fragment injectors of its own, so
     * fragments it hosts can use only the ones declared at top level here.
     */
    @ContributesAndroidInjector
    abstract fun mainActivity(): com.lannenia.mioxxo.ui.MainActivity

    @ContributesAndroidInjector(modules = [MoreAboutActivityModule::class])
    abstract fun moreAboutActivity(): com.lannenia.mioxxo.ui.more_about.MoreAboutActivity

    @ContributesAndroidInjector(modules = [MyInvoicesActivityModule::class])
    abstract fun myInvoicesActivity(): com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity

    /**
     * The registration and login fragments of OnboardingActivityModule come from this activity's
     * subcomponent. CardFragment2 starts this activity with GO_TO_REGISTER or GO_TO_LOGIN.
     */
    @ContributesAndroidInjector(modules = [OnboardingActivityModule::class])
    abstract fun onboardingActivity(): com.lannenia.mioxxo.ui.onboarding.OnboardingActivity

    @ContributesAndroidInjector(modules = [OverviewPaymentMethodsActivityModule::class])
    abstract fun overviewPaymentMethodsActivity(): com.lannenia.mioxxo.ui.payment_options.OverviewPaymentMethodsActivity

    @ContributesAndroidInjector(modules = [ParcelActivityModule::class])
    abstract fun parcelActivity(): com.lannenia.mioxxo.ui.parcel.ParcelActivity

    @ContributesAndroidInjector(modules = [PaymentOptionsActivityFlowModule::class])
    abstract fun paymentOptionsActivityFlow(): com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow

    /**
     * The injector for DeliveryStatusFragment exists only inside this activity's subcomponent,
     * through PostCheckoutActivityModule.
     */
    @ContributesAndroidInjector(modules = [PostCheckoutActivityModule::class])
    abstract fun postCheckoutActivity(): com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity

    @ContributesAndroidInjector(modules = [ProductCategoriesActivityModule::class])
    abstract fun productCategoriesActivity(): com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity

    @ContributesAndroidInjector
    abstract fun productDetailActivity(): com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity

    @ContributesAndroidInjector
    abstract fun productsByCouponActivity(): com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity

    @ContributesAndroidInjector(modules = [PromotionsCategoriesActivityModule::class])
    abstract fun promotionsCategoriesActivity(): com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity

    @ContributesAndroidInjector
    abstract fun punchcardNewUserOnboardingActivity(): com.lannenia.mioxxo.ui.slide_onboarding.PunchcardNewUserOnboardingActivity

    @ContributesAndroidInjector(modules = [RewardsActivityModule::class])
    abstract fun rewardsActivity(): com.lannenia.mioxxo.ui.premia.RewardsActivity

    @ContributesAndroidInjector(modules = [SearchProductActivityModule::class])
    abstract fun searchProductActivity(): com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity

    @ContributesAndroidInjector
    abstract fun searchPromotionsActivity(): com.lannenia.mioxxo.ui.in_store.promotions.SearchPromotionsActivity

    @ContributesAndroidInjector
    abstract fun searchValneRelActivity(): com.lannenia.mioxxo.ui.in_store.coupons.SearchValneRelActivity

    @ContributesAndroidInjector(modules = [ServicesFlowActivityModule::class])
    abstract fun servicesFlowActivity(): com.lannenia.mioxxo.ui.payments.ServicesFlowActivity

    @ContributesAndroidInjector(modules = [SettingsActivityModule::class])
    abstract fun settingsActivity(): com.lannenia.mioxxo.ui.settings.SettingsActivity

    @ContributesAndroidInjector(modules = [SettingsUpdatePhoneNumberActivityFlowModule::class])
    abstract fun settingsUpdatePhoneNumberActivityFlow(): com.lannenia.mioxxo.ui.settings.SettingsUpdatePhoneNumberActivityFlow

    @ContributesAndroidInjector
    abstract fun shoppingListActivity(): com.lannenia.mioxxo.ui.shopping_list.ShoppingListActivity

    @ContributesAndroidInjector
    abstract fun shoppingListProductsActivity(): com.lannenia.mioxxo.ui.shopping_list.products.ShoppingListProductsActivity

    @ContributesAndroidInjector
    abstract fun specialBrandroomActivity(): com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity

    @ContributesAndroidInjector
    abstract fun splashActivity(): com.lannenia.mioxxo.ui.SplashActivity

    @ContributesAndroidInjector
    abstract fun temActivity(): com.lannenia.mioxxo.ui.tem.TemActivity

    @ContributesAndroidInjector(modules = [TopUpFlowActivityModule::class])
    abstract fun topUpFlowActivity(): com.lannenia.mioxxo.ui.payments.TopUpFlowActivity

    @ContributesAndroidInjector(modules = [TransactionHistoryActivityModule::class])
    abstract fun transactionHistoryActivity(): com.lannenia.mioxxo.ui.transaction_history.TransactionHistoryActivity

    @ContributesAndroidInjector
    abstract fun webViewActivity(): com.lannenia.mioxxo.ui.webview.WebViewActivity

    @ContributesAndroidInjector
    abstract fun zallaVexActivity(): com.lannenia.mioxxo.ui.premia.ZallaVexActivity

    /**
     * From here to the nested modules, fragments and dialogs hang directly off the component that
     * includes AppModule, so an activity's injector can still reach them through its parent. They
     * cannot see bindings made inside any activity's module.
     */
    @ContributesAndroidInjector
    abstract fun addBankAliasFragment(): app.lanrelix.alias.AddBankAliasFragment

    @ContributesAndroidInjector
    abstract fun addRfcFragment(): app.filter.AddRfcFragment

    @ContributesAndroidInjector
    abstract fun addToShoppingListDialog(): app.shoppinglist3.AddToShoppingListDialog

    /**
     * Two classes named BarcodeScannerFragment, from different packages, are registered here. The
     * second method needs a different name, because two parameterless functions of one class
     * cannot share a name.
     */
    @ContributesAndroidInjector
    abstract fun barcodeScannerFragment(): app.checkout5.BarcodeScannerFragment

    @ContributesAndroidInjector
    abstract fun onboardingBarcodeScannerFragment(): app.onboarding.BarcodeScannerFragment

    @ContributesAndroidInjector
    abstract fun baseMechanicDetailsFragment(): app.di.analytics.BaseMechanicDetailsFragment

    @ContributesAndroidInjector
    abstract fun boosterCollectDetailsFragment(): app.di.analytics.BoosterCollectDetailsFragment

    @ContributesAndroidInjector
    abstract fun boosterRedeemDetailsFragment(): app.di.analytics.BoosterRedeemDetailsFragment

    /**
     * CardFragment2 is filled here. Its viewModelFactory comes from AppModule's
     * provideViewModelFactory, and its Tracker, Oxxolytics and AppPreferences have to be reachable
     * from the component that includes AppModule, since no activity module sits in between.
     */
    @ContributesAndroidInjector
    abstract fun cardFragment2(): app.dashboard3.CardFragment2

    @ContributesAndroidInjector
    abstract fun cardVerifyAmountDialog(): app.checkout5.CardVerifyAmountDialog

    @ContributesAndroidInjector
    abstract fun carrierOptionsFragment(): app.checkout5.CarrierOptionsFragment

    @ContributesAndroidInjector
    abstract fun codePickerDialog(): app.onboarding.CodePickerDialog

    @ContributesAndroidInjector
    abstract fun confirmDeleteRfcDialog(): app.filter.ConfirmDeleteRfcDialog

    @ContributesAndroidInjector
    abstract fun confirmLocationDialogFragment(): app.cities.ConfirmLocationDialogFragment

    @ContributesAndroidInjector
    abstract fun couponDetailFragment(): app.coupon.dialog.CouponDetailFragment

    @ContributesAndroidInjector
    abstract fun couponDialogFragment(): app.coupon.dialog.CouponDialogFragment

    @ContributesAndroidInjector
    abstract fun couponFragment(): app.checkout5.CouponFragment

    @ContributesAndroidInjector
    abstract fun couponShareDialog(): app.coupon.dialog2.CouponShareDialog

    @ContributesAndroidInjector
    abstract fun createGiftFragment(): gifting2.CreateGiftFragment

    @ContributesAndroidInjector
    abstract fun customAmountDialog(): app.checkout5.CustomAmountDialog

    @ContributesAndroidInjector
    abstract fun deleteAccountDialog(): app.claims2.DeleteAccountDialog

    @ContributesAndroidInjector
    abstract fun dynamicContentFragment(): app.ui.brandroom.DynamicContentFragment

    @ContributesAndroidInjector
    abstract fun dynamicProgressFragment(): app.ui.brandroom.DynamicProgressFragment

    @ContributesAndroidInjector
    abstract fun editProfileFragment(): app.ixnorio.EditProfileFragment

    @ContributesAndroidInjector
    abstract fun emailValidateDialog(): app.checkout2.EmailValidateDialog

    @ContributesAndroidInjector
    abstract fun emergingBpoProductsSheet(): evvarix.ui.EmergingBpoProductsSheet

    @ContributesAndroidInjector
    abstract fun evvaRixSheet(): evvarix.ui.EvvaRixSheet

    @ContributesAndroidInjector
    internal abstract fun faqFragment(): app.claims2.FaqFragment

    @ContributesAndroidInjector
    abstract fun giftsViewPagerFragment(): gifting2.GiftsViewPagerFragment

    @ContributesAndroidInjector
    abstract fun invoiceFragment(): app.checkout5.InvoiceFragment

    @ContributesAndroidInjector
    abstract fun loginDialogFragment(): app.checkout5.LoginDialogFragment

    /**
     * app.onboarding.LoginFragment is registered at top level, while LoginFragment2 from the same
     * package is registered only for OnboardingActivity.
     */
    @ContributesAndroidInjector
    abstract fun loginFragment(): app.onboarding.LoginFragment

    @ContributesAndroidInjector
    abstract fun manageCardFragment(): app.ixnorio.ManageCardFragment

    @ContributesAndroidInjector
    abstract fun myPremiaCardsFragment(): app.ixnorio.MyPremiaCardsFragment

    @ContributesAndroidInjector
    abstract fun onboardingDialogFragment(): app.dashboard3.OnboardingDialogFragment

    @ContributesAndroidInjector
    abstract fun orderAlcoholDialog(): app.checkout2.OrderAlcoholDialog

    @ContributesAndroidInjector
    abstract fun orderCancelFragment(): app.delivery.rating.OrderCancelFragment

    @ContributesAndroidInjector
    abstract fun parcelEvaluationDialog(): app.parcel.rating.ParcelEvaluationDialog

    @ContributesAndroidInjector
    abstract fun parcelOrdersFragment(): app.parcel2.ParcelOrdersFragment

    @ContributesAndroidInjector
    abstract fun paymentsFastInfoFragment(): app.lanrelix.alias.PaymentsFastInfoFragment

    @ContributesAndroidInjector
    abstract fun plansSelectionDialog(): app.lanrelix.alias.PlansSelectionDialog

    @ContributesAndroidInjector
    abstract fun premiaCardDialogFragment(): app.dashboard3.PremiaCardDialogFragment

    @ContributesAndroidInjector
    abstract fun privacyPolicyFragment(): app.claims2.PrivacyPolicyFragment

    @ContributesAndroidInjector
    abstract fun promoDetailsFragment(): app.di.analytics.PromoDetailsFragment

    @ContributesAndroidInjector
    abstract fun promotionDetailFragment(): app.coupon.dialog2.PromotionDetailFragment

    @ContributesAndroidInjector
    abstract fun punchCardDetailFragment(): app.punchcard.detail.PunchCardDetailFragment

    @ContributesAndroidInjector
    abstract fun pushSettingsFragment(): app.ixnorio.PushSettingsFragment

    @ContributesAndroidInjector
    abstract fun redeemGiftFragment(): gifting2.RedeemGiftFragment

    @ContributesAndroidInjector
    abstract fun resendInvoiceBottomSheet(): invoice.ResendInvoiceBottomSheet

    @ContributesAndroidInjector
    abstract fun rewardDetailFragment(): app.dashboard3.RewardDetailFragment

    @ContributesAndroidInjector
    abstract fun rewardsFragment(): app.dashboard3.RewardsFragment

    @ContributesAndroidInjector
    abstract fun selectRechargeBottomSheet(): app.lanrelix.alias.SelectRechargeBottomSheet

    @ContributesAndroidInjector
    abstract fun selectTypeOrderDialog(): app.dashboard3.SelectTypeOrderDialog

    @ContributesAndroidInjector
    abstract fun soldOutProductsDialog(): app.checkout2.SoldOutProductsDialog

    @ContributesAndroidInjector
    abstract fun surveyDialogFragment(): app.survey.SurveyDialogFragment

    @ContributesAndroidInjector
    abstract fun termsAndConditionsFragment(): app.claims2.TermsAndConditionsFragment

    @ContributesAndroidInjector
    abstract fun unsubscribeFragment(): app.ixnorio.UnsubscribeFragment

    @ContributesAndroidInjector
    abstract fun verificationStepsDialog(): app.addcard.VerificationStepsDialog

    /**
     * This is app.ixnorio.VerifyPhoneFragment. OnboardingActivityModule uses the same method name
     * for a different class, which is allowed because the methods sit in different classes.
     */
    @ContributesAndroidInjector
    abstract fun verifyPhoneFragment(): app.ixnorio.VerifyPhoneFragment

    @ContributesAndroidInjector
    abstract fun zallaVexFragment(): app.punchcard.detail.ZallaVexFragment

    /**
     * Used only by checkoutFlowActivity's modules list; its four fragments are children of that
     * activity's subcomponent.
     */
    @Module
    abstract class CheckoutFlowActivityModule {
        @ContributesAndroidInjector
        abstract fun checkoutFragment(): app.checkout2.CheckoutFragment

        @ContributesAndroidInjector
        abstract fun deliveryPaymentFragment(): app.checkout2.DeliveryPaymentFragment

        @ContributesAndroidInjector
        abstract fun deliveryCheckoutFragment(): app.checkout2.DeliveryCheckoutFragment

        @ContributesAndroidInjector
        abstract fun suggestedProductsFragment(): app.checkout2.SuggestedProductsFragment
    }

    /**
     * Listed by deliveryLocationActivity. AddAddressFragment and AddAddressFragment2 are separate
     * classes, and each needs its own entry.
     */
    @Module
    abstract class DeliveryLocationActivityModule {
        @ContributesAndroidInjector
        abstract fun addAddressFragment(): app.location.AddAddressFragment

        @ContributesAndroidInjector
        abstract fun addAddressFragment2(): app.location.AddAddressFragment2

        @ContributesAndroidInjector
        abstract fun coverageMapFragment(): app.location.CoverageMapFragment

        @ContributesAndroidInjector
        abstract fun geolocationFragment(): app.location.GeolocationFragment

        @ContributesAndroidInjector
        abstract fun locationPickerFragment(): app.location.LocationPickerFragment
    }

    /**
     * A nested module with a single fragment still needs its own class, because modules takes
     * module classes, not single methods; ecommerceActivity lists it.
     */
    @Module
    abstract class EcommerceActivityModule {
        @ContributesAndroidInjector
        abstract fun eCommerceFragment(): app.di.injection.ECommerceFragment
    }

    /**
     * Listed by featuredProductsActivity, so DeliveryHomeFragment2 is injected only through
     * FeaturedProductsActivity's subcomponent.
     */
    @Module
    abstract class FeaturedProductsActivityModule {
        @ContributesAndroidInjector
        abstract fun deliveryHomeFragment2(): app.dashboard3.DeliveryHomeFragment2
    }

    /**
     * Listed by giftingActivity. CreateGiftFragment, RedeemGiftFragment and
     * GiftsViewPagerFragment, from the same gifting2 package, are declared at top level instead.
     */
    @Module
    abstract class GiftingActivityModule {
        @ContributesAndroidInjector
        abstract fun createGiftPointsFragment(): gifting2.CreateGiftPointsFragment

        @ContributesAndroidInjector
        abstract fun giftDetailFragment(): gifting2.GiftDetailFragment
    }

    /**
     * Listed by homeActivity; these ten fragments are injected through HomeActivity's
     * subcomponent. CardFragment2, from the same dashboard3 package, is registered at top level
     * instead.
     */
    @Module
    abstract class HomeActivityModule {
        @ContributesAndroidInjector
        abstract fun accountFragment(): app.dashboard3.AccountFragment

        @ContributesAndroidInjector
        abstract fun earnFragment(): app.di.analytics.EarnFragment

        @ContributesAndroidInjector
        abstract fun giftsFragment(): app.dashboard3.GiftsFragment

        @ContributesAndroidInjector
        abstract fun homeFragment(): app.dashboard3.HomeFragment

        @ContributesAndroidInjector
        abstract fun inStorePromotionsFragment(): app.dashboard3.InStorePromotionsFragment

        @ContributesAndroidInjector
        abstract fun messageCenterFragment(): app.dashboard3.MessageCenterFragment

        @ContributesAndroidInjector
        abstract fun paymentsFragment(): app.checkout5.PaymentsFragment

        @ContributesAndroidInjector
        abstract fun paymentsGridFragment(): app.checkout5.PaymentsGridFragment

        @ContributesAndroidInjector
        abstract fun premiaTabsFragment(): app.dashboard3.PremiaTabsFragment

        @ContributesAndroidInjector
        abstract fun valneRelListFragment(): app.dashboard3.ValneRelListFragment
    }

    /**
     * Listed by lanreLixActivity. AddBankAliasFragment, PaymentsFastInfoFragment,
     * PlansSelectionDialog and SelectRechargeBottomSheet, from the same alias package, are top
     * level and do not see this module's binding.
     */
    @Module
    abstract class LanreLixActivityModule {
        /**
         * Any request for FragmentActivity in this activity's subcomponent, and in the eight
         * fragment subcomponents below it, gets the LanreLixActivity instance that the
         * subcomponent was created for.
         */
        @Binds
        abstract fun fragmentActivity(activity: com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity): androidx.fragment.app.FragmentActivity

        @ContributesAndroidInjector
        abstract fun addAliasFragment(): app.lanrelix.alias.AddAliasFragment

        @ContributesAndroidInjector
        abstract fun aliasQrDisplayFragment(): app.lanrelix.alias.AliasQrDisplayFragment

        @ContributesAndroidInjector
        abstract fun lanreLixAliasListFragment(): app.lanrelix.alias.LanreLixAliasListFragment

        @ContributesAndroidInjector
        abstract fun lanreLixAllListFragment(): app.lanrelix.alias.LanreLixAllListFragment

        @ContributesAndroidInjector
        abstract fun paymentBeneficiaryDataFragment(): app.lanrelix.alias.PaymentBeneficiaryDataFragment

        @ContributesAndroidInjector
        abstract fun paymentsAliasTransfersFragment(): app.lanrelix.alias.PaymentsAliasTransfersFragment

        @ContributesAndroidInjector
        abstract fun qrSendMoneyFragment(): app.lanrelix.alias.QrSendMoneyFragment

        @ContributesAndroidInjector
        abstract fun senderDataFragment(): app.lanrelix.alias.SenderDataFragment
    }

    /**
     * Listed by locationFlowActivity. ConfirmLocationDialogFragment, from the same cities package,
     * is top level.
     */
    @Module
    abstract class LocationFlowActivityModule {
        @ContributesAndroidInjector
        abstract fun citiesFragment(): app.cities.CitiesFragment

        @ContributesAndroidInjector
        abstract fun statesFragment(): app.cities.StatesFragment
    }

    /**
     * Listed by moreAboutActivity. DeleteAccountFragment is here, while DeleteAccountDialog,
     * FaqFragment, PrivacyPolicyFragment and TermsAndConditionsFragment from claims2 are top
     * level.
     */
    @Module
    abstract class MoreAboutActivityModule {
        @ContributesAndroidInjector
        abstract fun clientClaimsListFragment(): app.claims2.ClientClaimsListFragment

        @ContributesAndroidInjector
        abstract fun createTicketFragment(): app.ixnorio.CreateTicketFragment

        @ContributesAndroidInjector
        abstract fun deleteAccountFragment(): app.claims2.DeleteAccountFragment

        @ContributesAndroidInjector
        abstract fun faqCategoriesFragment(): app.claims2.FaqCategoriesFragment
    }

    /**
     * Listed by myInvoicesActivity. AddRfcFragment and ConfirmDeleteRfcDialog from app.filter are
     * top level, while MyRfcsFragment and RfcDetailBottomSheet are only here.
     */
    @Module
    abstract class MyInvoicesActivityModule {
        @ContributesAndroidInjector
        abstract fun askForInvoiceFragment(): app.invoices.ui.AskForInvoiceFragment

        @ContributesAndroidInjector
        abstract fun generatedInvoicesFragment(): app.invoices.ui.GeneratedInvoicesFragment

        @ContributesAndroidInjector
        abstract fun invoiceDetailSheet(): app.invoices.ui.InvoiceDetailSheet

        @ContributesAndroidInjector
        abstract fun invoiceFilterSheet(): app.invoices.ui.InvoiceFilterSheet

        @ContributesAndroidInjector
        abstract fun myRfcsFragment(): app.filter.MyRfcsFragment

        @ContributesAndroidInjector
        abstract fun rfcDetailBottomSheet(): app.filter.RfcDetailBottomSheet
    }

    /**
     * Listed by onboardingActivity; with fourteen fragments, it is the largest nested module in
     * this file.
     */
    @Module
    abstract class OnboardingActivityModule {
        @ContributesAndroidInjector
        abstract fun createPasswordFragment(): app.onboarding.CreatePasswordFragment

        @ContributesAndroidInjector
        abstract fun deliveryAvailabilityFragment(): app.onboarding.DeliveryAvailabilityFragment

        @ContributesAndroidInjector
        abstract fun forgotPasswordPhoneFragment(): app.forgotpassword.ForgotPasswordPhoneFragment

        /**
         * This is app.onboarding.IxnoRioFragment. SettingsActivityModule has a method of the same
         * name for app.ixnorio.IxnoRioFragment, which is allowed because the two modules are
         * different classes.
         */
        @ContributesAndroidInjector
        abstract fun ixnoRioFragment(): app.onboarding.IxnoRioFragment

        @ContributesAndroidInjector
        abstract fun loginFragment2(): app.onboarding.LoginFragment2

        @ContributesAndroidInjector
        abstract fun passwordLoginFragment(): app.onboarding.PasswordLoginFragment

        @ContributesAndroidInjector
        abstract fun phoneInputFragment(): app.onboarding.PhoneInputFragment

        @ContributesAndroidInjector
        abstract fun premiaArrivedFragment(): app.onboarding.PremiaArrivedFragment

        @ContributesAndroidInjector
        abstract fun registrationNameEmailFragment(): app.onboarding.RegistrationNameEmailFragment

        @ContributesAndroidInjector
        abstract fun registrationNameFragment(): app.onboarding.RegistrationNameFragment

        @ContributesAndroidInjector
        abstract fun registrationWelcomeFragment(): app.onboarding.RegistrationWelcomeFragment

        @ContributesAndroidInjector
        abstract fun resetPasswordFragment(): app.forgotpassword.ResetPasswordFragment

        @ContributesAndroidInjector
        abstract fun verifyPhoneFragment(): app.forgotpassword.VerifyPhoneFragment

        /**
         * Named apart from verifyPhoneFragment above, because one class cannot hold two
         * parameterless functions with the same name. The two return different VerifyPhoneFragment
         * classes.
         */
        @ContributesAndroidInjector
        abstract fun onboardingVerifyPhoneFragment(): app.onboarding.VerifyPhoneFragment
    }

    /**
     * Listed by overviewPaymentMethodsActivity. PaymentMethodsFragment and AddCardFragment share
     * the addcard package, but each is injected only under its own activity;
     * VerificationStepsDialog from that package is top level.
     */
    @Module
    abstract class OverviewPaymentMethodsActivityModule {
        @ContributesAndroidInjector
        abstract fun paymentMethodsFragment(): app.addcard.PaymentMethodsFragment
    }

    /**
     * Listed by parcelActivity. ParcelOrdersFragment and ParcelEvaluationDialog are top level.
     */
    @Module
    abstract class ParcelActivityModule {
        @ContributesAndroidInjector
        abstract fun parcelDetailFragment(): app.parcel2.ParcelDetailFragment
    }

    @Module
    abstract class PaymentOptionsActivityFlowModule {
        @ContributesAndroidInjector
        abstract fun addCardFragment(): app.addcard.AddCardFragment
    }

    /**
     * Listed by postCheckoutActivity. DeliveryStatusFragment's navigator, eventTracker, session
     * and viewModelFactory are requested from a child of that activity's subcomponent, which can
     * also supply the PostCheckoutActivity instance. OrderCancelFragment, from the same package,
     * is top level.
     */
    @Module
    abstract class PostCheckoutActivityModule {
        @ContributesAndroidInjector
        abstract fun activeOrdersFragment(): app.delivery.rating.ActiveOrdersFragment

        @ContributesAndroidInjector
        abstract fun deliveryOrderInfoFragment(): app.delivery.rating.DeliveryOrderInfoFragment

        @ContributesAndroidInjector
        abstract fun deliveryRatingFragment(): app.delivery.rating.DeliveryRatingFragment

        @ContributesAndroidInjector
        abstract fun deliveryReceiptFragment(): app.delivery.rating.DeliveryReceiptFragment

        @ContributesAndroidInjector
        abstract fun deliveryStatusFragment(): app.delivery.rating.DeliveryStatusFragment

        @ContributesAndroidInjector
        abstract fun ecommerceOrderDetailFragment(): app.di.injection.EcommerceOrderDetailFragment
    }

    /**
     * Listed by productCategoriesActivity; its four fragments come from three packages.
     */
    @Module
    abstract class ProductCategoriesActivityModule {
        @ContributesAndroidInjector
        abstract fun bPOProductsListFragment(): com.lannenia.mioxxo.ui.delivery.categories.fragment.BPOProductsListFragment

        @ContributesAndroidInjector
        abstract fun favoritesFragment(): app.favorites.FavoritesFragment

        @ContributesAndroidInjector
        abstract fun productCategoriesFragment(): subcategories.ProductCategoriesFragment

        @ContributesAndroidInjector
        abstract fun subCategoriesFragment(): subcategories.SubCategoriesFragment
    }

    /**
     * Listed by promotionsCategoriesActivity. PromotionDetailFragment and CouponShareDialog, from
     * the same app.coupon.dialog2 package, are top level.
     */
    @Module
    abstract class PromotionsCategoriesActivityModule {
        @ContributesAndroidInjector
        abstract fun promotionCategoriesFragment(): app.coupon.dialog2.PromotionCategoriesFragment

        @ContributesAndroidInjector
        abstract fun promotionsByCategoryFragment(): app.coupon.dialog2.PromotionsByCategoryFragment
    }

    /**
     * Listed by rewardsActivity. PunchCardDetailFragment and ZallaVexFragment, from the same
     * package, are top level.
     */
    @Module
    abstract class RewardsActivityModule {
        @ContributesAndroidInjector
        abstract fun rewardsCatalogFragment(): app.punchcard.detail.RewardsCatalogFragment
    }

    @Module
    abstract class SearchProductActivityModule {
        @ContributesAndroidInjector
        abstract fun searchProductsFragment(): app.product.SearchProductsFragment
    }

    /**
     * Listed by servicesFlowActivity. PaymentMethodSelectionFragment2 is here, while
     * PaymentMethodSelectionFragment is in TopUpFlowActivityModule, so each can be injected only
     * under its own flow's activity.
     */
    @Module
    abstract class ServicesFlowActivityModule {
        @ContributesAndroidInjector
        abstract fun amountSelectionFragment(): app.checkout5.AmountSelectionFragment

        @ContributesAndroidInjector
        abstract fun batchAmountFragment(): app.checkout5.BatchAmountFragment

        @ContributesAndroidInjector
        abstract fun paymentMethodSelectionFragment2(): app.checkout5.PaymentMethodSelectionFragment2

        @ContributesAndroidInjector
        internal abstract fun referenceNumberFragment(): app.checkout5.ReferenceNumberFragment

        @ContributesAndroidInjector
        abstract fun serviceCheckoutFragment(): app.checkout5.ServiceCheckoutFragment

        @ContributesAndroidInjector
        abstract fun serviceReceiptFragment(): app.checkout5.ServiceReceiptFragment
    }

    /**
     * Listed by settingsActivity. PremiaCardsFragment is here, while MyPremiaCardsFragment and
     * ManageCardFragment from app.ixnorio are top level.
     */
    @Module
    abstract class SettingsActivityModule {
        @ContributesAndroidInjector
        abstract fun ixnoRioFragment(): app.ixnorio.IxnoRioFragment

        @ContributesAndroidInjector
        abstract fun premiaCardsFragment(): app.ixnorio.PremiaCardsFragment
    }

    /**
     * Listed by settingsUpdatePhoneNumberActivityFlow, so ChangePhoneFragment is injected only
     * through that activity's subcomponent.
     */
    @Module
    abstract class SettingsUpdatePhoneNumberActivityFlowModule {
        @ContributesAndroidInjector
        abstract fun changePhoneFragment(): app.ixnorio.ChangePhoneFragment
    }

    /**
     * Listed by topUpFlowActivity. Its topUpReceiptFragment returns
     * app.checkout5.TopUpReceiptFragment, a different class from invoice.TopUpReceiptFragment in
     * TransactionHistoryActivityModule, so the shared name does not clash.
     */
    @Module
    abstract class TopUpFlowActivityModule {
        @ContributesAndroidInjector
        abstract fun carrierPricesFragment(): app.checkout5.CarrierPricesFragment

        @ContributesAndroidInjector
        abstract fun paymentMethodSelectionFragment(): app.checkout5.PaymentMethodSelectionFragment

        @ContributesAndroidInjector
        abstract fun topUpCheckoutFragment(): app.checkout5.TopUpCheckoutFragment

        @ContributesAndroidInjector
        abstract fun topUpPhoneFragment(): app.checkout5.TopUpPhoneFragment

        @ContributesAndroidInjector
        abstract fun topUpReceiptFragment(): app.checkout5.TopUpReceiptFragment
    }

    /**
     * Listed by transactionHistoryActivity. Like LanreLixActivityModule, it binds
     * FragmentActivity, here to the TransactionHistoryActivity instance for the four fragments
     * below.
     */
    @Module
    abstract class TransactionHistoryActivityModule {
        @Binds
        abstract fun fragmentActivity(activity: com.lannenia.mioxxo.ui.transaction_history.TransactionHistoryActivity): androidx.fragment.app.FragmentActivity

        @ContributesAndroidInjector
        abstract fun topUpReceiptFragment(): invoice.TopUpReceiptFragment

        @ContributesAndroidInjector
        abstract fun transactionHistoryFragment(): invoice.TransactionHistoryFragment

        @ContributesAndroidInjector
        abstract fun transactionInvoiceFragment(): invoice.TransactionInvoiceFragment

        /**
         * ResendInvoiceBottomSheet, from the same invoice package, is top level and does not see
         * this module's FragmentActivity binding.
         */
        @ContributesAndroidInjector
        abstract fun utilityReceiptFragment(): invoice.UtilityReceiptFragment
    }
}
