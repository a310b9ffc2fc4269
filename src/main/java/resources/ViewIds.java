package resources;

/*
 * Identifiers of views and layout elements.
 */
public final class ViewIds {
    /**
     * Entries are sorted by name in plain character-code order, so capitals come before
     * underscores and underscores come before lowercase letters. Each numbered value is one more
     * than the entry above it. This first value is the base, so an entry's value is 2131362687
     * plus its position in the list, counting this entry as zero.
     */
    public static final int determinateLinearIndicator = 2131362687;
    /**
     * A field with no initializer here is not a compile-time constant. Unlike the numbered fields,
     * it cannot be used as a switch case label or an annotation value, and code that uses it reads
     * the value at run time.
     */
    public static final int dialogCancelButton;
    public static final int dialogContinueButton;
    public static final int dialogJoinButton;
    public static final int dialogLoginButton;
    public static final int dialogLogin_subtitleLabel;
    /**
     * This comes after the dialogL entries because an underscore sorts after capital letters. It
     * is six positions after the base, so 2131362687 + 6 = 2131362693. Numbered fields are
     * compile-time constants, so any class that uses one keeps its own copy of the number from
     * when it was compiled. Changing a number here only takes effect in classes that are
     * recompiled.
     */
    public static final int dialog_button = 2131362693;
    public static final int dimensions = 2131362694;
    public static final int direct = 2131362695;
    public static final int disableHome = 2131362696;
    public static final int disableIntraAutoTransition = 2131362697;
    public static final int disablePostScroll = 2131362698;
    public static final int disableScroll = 2131362699;
    public static final int disabledShadow;
    /**
     * The sequence strictly rises, so no two numbered entries share a value. Adding a name in the
     * middle breaks the base-plus-position rule for every numbered entry below it unless all of
     * them are renumbered.
     */
    public static final int disjoint = 2131362701;
    public static final int display_always = 2131362702;
    public static final int div_view = 2131362703;
    public static final int divider = 2131362704;
    public static final int divider2 = 2131362705;
    public static final int divider3 = 2131362706;
    public static final int dividerBpoDashboardItem = 2131362707;
    public static final int dividerStepFour = 2131362708;
    public static final int dividerStepOne = 2131362709;
    public static final int dividerStepThree = 2131362710;
    public static final int dividerStepTwo = 2131362711;
    public static final int downloadCouponButton;
    public static final int dragAnticlockwise = 2131362713;
    public static final int dragClockwise = 2131362714;
    public static final int dragDown = 2131362715;
    public static final int dragEnd = 2131362716;
    public static final int dragLeft = 2131362717;
    public static final int dragRight = 2131362718;
    public static final int dragStart = 2131362719;
    public static final int dragUp = 2131362720;
    public static final int dropdown_menu = 2131362721;
    public static final int duration = 2131362722;
    public static final int dynamicContentErrors;
    public static final int dynamicContentInstruction;
    public static final int dynamicContentProgressBar;
    public static final int dynamicContentRoot = 2131362726;
    public static final int dynamicContentRulesTitle;
    public static final int dynamicProgressAppBar;
    public static final int dynamicProgressHeader;
    public static final int dynamicProgressHeaderContent = 2131362730;
    public static final int dynamicProgressHeaderImage;
    public static final int dynamicProgressNestedScrollView;
    public static final int dynamicProgressProgressBar;
    public static final int dynamicProgressToolbar = 2131362734;
    public static final int eComEstimatedArrivalMessage;
    /**
     * This sorts before the eCommerce entries because capital E has a lower code than lowercase m.
     */
    public static final int eComEstimatedArrivalTitle = 2131362736;
    public static final int eCommerceBottomNavigationDynamicContent;
    public static final int eCommerceDynamicContentErrors;
    public static final int eCommerceDynamicContentProgressBar;
    public static final int eCommerceDynamicContentRoot = 2131362740;
    public static final int earnMechanicDesc;
    public static final int earnMechanicTitle;
    /**
     * This follows the eCommerce and ecommerce-free e entries because capital C sorts before
     * lowercase a. Its position is 56, and 2131362687 + 56 = 2131362743.
     */
    public static final int easeIn = 2131362743;
    public static final int easeInOut = 2131362744;
    public static final int easeOut = 2131362745;
    public static final int east = 2131362746;
    public static final int ecommerceMethodPaid = 2131362747;
    public static final int ecommerceMethodPaidCard = 2131362748;
    public static final int ecommerceMethodPaidOxxo = 2131362749;
    public static final int ecommerceResumeLoading;
    public static final int ecommerce_error_generic_products_by_coupon_view;
    public static final int ecommerce_frame_container = 2131362752;
    public static final int edMessage = 2131362753;
    public static final int edName = 2131362754;
    public static final int edTxtUserNickname;
    public static final int edit_query = 2131362756;
    public static final int edit_text_id = 2131362757;
    public static final int elastic = 2131362758;
    public static final int emailInputLayout;
    public static final int emailProfileText;
    public static final int emailRFCEditText;
    public static final int emailRFCInputLayout;
    public static final int emailRfcInvoice;
    public static final int emailRfcInvoiceInput;
    public static final int emptyPayloadImage = 2131362765;
    public static final int emptyPayloadTextView = 2131362766;
    public static final int emptyScreenLayout;
    public static final int emptyStateButtonText;
    public static final int emptyStateButtonTextView;
    public static final int emptyStateGroup = 2131362770;
    public static final int emptyStateImageView;
    public static final int emptyStateText;
    public static final int emptyStateTextViewSubTitle;
    public static final int emptyStateTextViewTitle;
    public static final int emptyStateTitle;
    public static final int empty_state_view;
    public static final int empty_state_view_search_products;
    public static final int encode_url = 2131362778;
    public static final int end = 2131362779;
    public static final int endToStart = 2131362780;
    public static final int end_padder = 2131362781;
    public static final int enterAlways = 2131362782;
    public static final int enterAlwaysCollapsed = 2131362783;
    public static final int enterBarcodeInputLayout;
    public static final int enterBarcodeText;
    public static final int enterBirthdateText;
    public static final int enterEmailText;
    public static final int enterGiftInputLayout;
    public static final int enterGiftText;
    public static final int enterNameText;
    public static final int enterPasswordProgressBar;
    public static final int enterPasswordToolbar;
    public static final int enterPhoneText;
    public static final int errorCodePhone;
    public static final int errorCodePhone2;
    public static final int errorImage;
    public static final int errorMessage;
    public static final int errorMessageText;
    public static final int errorRetryButton;
    public static final int errorTitle;
    public static final int errorViewOTPVerificationLoginFragment;
    public static final int errorViewOTPVerificationPhoneFragment;
    public static final int errorViewOTPVerificationPhoneInputFragment;
    public static final int error_generic_active_orders_view;
    public static final int error_generic_create_gift_points;
    public static final int error_generic_delivery_location_view;
    public static final int error_generic_delivery_view;
    public static final int error_generic_delivery_view_super;
    public static final int error_generic_deliveryrating_view;
    public static final int error_generic_dynamic_progress_view;
    public static final int error_generic_favorite_view;
    public static final int error_generic_mycart_view;
    /**
     * This has position 126, so 2131362687 + 126 = 2131362813. The unnumbered names around it
     * still hold positions in the count, which is why the numbered values jump by more than one
     * between nearby numbered lines.
     */
    public static final int error_generic_parcel_orders_view = 2131362813;
    public static final int error_generic_postcheckout_view;
    public static final int error_generic_products_by_coupon_view;
    public static final int error_generic_promotions_categories_view;
    public static final int error_generic_quick_payments_alias_detail_view;
    public static final int error_generic_quick_payments_all_list_view;
    public static final int error_generic_quick_payments_view;
    public static final int error_generic_reward_detail;
    public static final int error_generic_search_product_view;
    public static final int error_generic_search_promotions_view;
    public static final int error_generic_search_store_coupons_view;
    public static final int error_generic_subcategories_view;
    public static final int error_not_found_delivery_location_view;
    public static final int error_points_empty;
    public static final int error_product_not_found;
    public static final int error_promotion_categories_view;
    public static final int error_punchCard_view;
    public static final int error_view;
    /**
     * Worked check at position 144: 2131362687 + 144 = 2131362831. Adding or removing any entry
     * above this line shifts this number and every later one by one.
     */
    public static final int errorsRecyclerView = 2131362831;
    public static final int estatusEcommerce;
    public static final int estatusPendingEcommerce;
    public static final int estimatedTimeContainer = 2131362834;
    public static final int etAddCardCountryCode = 2131362835;
    public static final int etAddCardEmail;
    public static final int etAddCardPhoneNumber;
    public static final int etAlias;
    public static final int etCardExpDate;
    public static final int etCardNumber;
    public static final int etConfirmAmount;
    public static final int etCustomAmount;
    public static final int etCvv;
    public static final int etGiftPoints;
    public static final int etOwnerName;
    public static final int etSearch;
    public static final int etSurvey;
    public static final int etTicketDescription;
    public static final int evergage_in_app_message = 2131362849;
    public static final int exceedMaxAmountErrorView;
    public static final int exclusiveExperienceItemContent;
    public static final int exitUntilCollapsed = 2131362852;
    public static final int expDateInputLayout;
    public static final int expand_activities_button = 2131362854;
    public static final int expanded_menu = 2131362855;
    public static final int export = 2131362856;
    public static final int exteriorNumberInputLayout = 2131362857;
    public static final int exteriorNumberText;
    /**
     * This precedes fabMyLocation because capital S sorts before lowercase a. Its position is 172,
     * so the value is 2131362687 + 172 = 2131362859.
     */
    public static final int fPelleTixBanner = 2131362859;
    public static final int fabMyLocation;
    public static final int fabPaymentMethod;
    public static final int fabShareContestAwards;
    public static final int fade = 2131362863;
    public static final int fakeFAB = 2131362864;
    public static final int faqAnswerText;
    public static final int faqAppbarLayout = 2131362866;
    public static final int faqCategoriesErrorView;
    public static final int faqCategoriesToolbar;
    public static final int faqHelpDivider;
    public static final int faqQuestionText;
    public static final int faqRecyclerView;
    public static final int faqToolbar;
    public static final int favoriteProductErrors;
    public static final int favoriteProductsList;
    public static final int favoriteProductsProgressBar;
    public static final int fbAddToShoppingList = 2131362876;
    public static final int fbFavoriteProductDetail;
    public static final int fbShareProductDetail;
    public static final int fbShareecommercePorduct;
    public static final int featuredProductsFragmentContainer = 2131362880;
    public static final int featuredProductsMainContainer = 2131362881;
    public static final int featuredProductsToolbar = 2131362882;
    public static final int fill = 2131362883;
    public static final int fill_horizontal = 2131362884;
    public static final int fill_vertical = 2131362885;
    public static final int filled = 2131362886;
    public static final int firstDigitLayout = 2131362887;
    public static final int firstDigitTextText = 2131362888;
    public static final int firstNameProfileText;
    public static final int fitCenter = 2131362890;
    public static final int fitToContents = 2131362891;
    public static final int fitXY = 2131362892;
    public static final int fixed = 2131362893;
    public static final int fixedContainer = 2131362894;
    public static final int flBadgeContainer = 2131362895;
    public static final int flBottomContent;
    public static final int flButtonCreateTicketFooter;
    public static final int flButtonShape = 2131362898;
    public static final int flButtonShapeDisabled;
    public static final int flCitiesContainer = 2131362900;
    public static final int flContent;
    public static final int flEmptyState;
    public static final int flEmptyStateSearchProducts;
    public static final int flErrors;
    public static final int flGeneratedInvoiceCatalogErrors;
    public static final int flImageBrandroomProducts = 2131362906;
    public static final int flImageContainer = 2131362907;
    public static final int flImageProducts = 2131362908;
    public static final int flInStorePromotions = 2131362909;
    public static final int flInStorePromotionsCategories = 2131362910;
    public static final int flLogo = 2131362911;
    public static final int flMidContent = 2131362912;
    public static final int flMoreAboutContainer = 2131362913;
    public static final int flParcelPaymentLogo = 2131362914;
    public static final int flLanreLixAliasDetailErrors;
    public static final int flLanreLixAllListErrors;
    public static final int flLanreLixErrors;
    public static final int flRewardCatalogErrors;
    public static final int flSlider = 2131362919;
    public static final int flStatesContainer = 2131362920;
    public static final int flStickyButton;
    public static final int flSubCategories = 2131362922;
    public static final int flSuperBadgeContainer;
    public static final int flTabsPeopleType;
    public static final int flThemesFilter = 2131362925;
    public static final int flTransactionTypes = 2131362926;
    public static final int flTransactionsContainer = 2131362927;
    public static final int flValidateEmailButtonContainer = 2131362928;
    public static final int flex_end = 2131362929;
    public static final int flex_start = 2131362930;
    public static final int flip = 2131362931;
    public static final int flmargin;
    /**
     * Position 925 minus the base gives 246 in the index: 2131362687 + 246 = 2131362933. The
     * entries from flex_end to floating stay in character order because lowercase e, i and m come
     * before o.
     */
    public static final int floating = 2131362933;
    public static final int footer = 2131362934;
    public static final int footer_button_1 = 2131362935;
    public static final int footer_button_2 = 2131362936;
    public static final int footer_frame_layout = 2131362937;
    public static final int footer_icon = 2131362938;
    public static final int footer_linear_layout_1 = 2131362939;
    public static final int footer_linear_layout_2 = 2131362940;
    public static final int footer_linear_layout_3 = 2131362941;
    public static final int footer_message = 2131362942;
    public static final int footer_relative_layout = 2131362943;
    public static final int footer_title = 2131362944;
    public static final int forceUpdateButtonLayout;
    public static final int forceUpdateDescription;
    public static final int foreignerCountryRFCInputLayout = 2131362947;
    public static final int foreignerCountryRFCText;
    public static final int forever = 2131362949;
    public static final int forgotPasswordButton;
    public static final int fourthDigitLayout = 2131362951;
    public static final int fourthDigitText = 2131362952;
    public static final int frButtonContainer = 2131362953;
    public static final int frCollapsingContent;
    public static final int frHeaderCreateGiftSkeleton = 2131362955;
    public static final int frImage = 2131362956;
    public static final int frSpecialBrandroomheaderSkeleton = 2131362957;
    public static final int frTabs;
    public static final int fragmentContainer = 2131362959;
    public static final int fragment_container_view_tag = 2131362960;
    public static final int frameLayout = 2131362961;
    public static final int frameLayout2 = 2131362962;
    public static final int frameLayout4 = 2131362963;
    public static final int frame_container;
    public static final int freeProductImage;
    public static final int frmly;
    public static final int frost = 2131362967;
    public static final int gMM = 2131362968;
    public static final int genderLayout = 2131362969;
    public static final int genderProfileText;
    public static final int generatedInvioceFilter = 2131362971;
    public static final int getCardButton;
    public static final int ghost_view = 2131362973;
    public static final int ghost_view_holder = 2131362974;
    public static final int gifImage = 2131362975;
    public static final int giftCardView;
    public static final int giftCodeTextView;
    public static final int giftContentView;
    public static final int giftDateTextView;
    public static final int giftDisclaimerCardView;
    public static final int giftEmptyLayout;
    public static final int giftFragmentContainer = 2131362982;
    public static final int giftPointsTextView;
    public static final int giftTitleTextView;
    public static final int giftViewPager;
    public static final int giftViewPagerEmptyDesc = 2131362986;
    public static final int giftViewPagerEmptyImage = 2131362987;
    public static final int giftViewPagerText;
    public static final int giftablePointstv;
    public static final int giftingTitle;
    public static final int giftsHistoryRecyclerViewList;
    public static final int glDetailInvoice = 2131362992;
    public static final int gone = 2131362993;
    public static final int gotItButton = 2131362994;
    public static final int graph = 2131362995;
    public static final int graph_wrap = 2131362996;
    public static final int graphicOverlay = 2131362997;
    public static final int group_divider = 2131362998;
    public static final int grouping = 2131362999;
    /**
     * This and the guideline entries below continue the one-per-position rule. For example,
     * guideline at position 316 is 2131362687 + 316 = 2131363003.
     */
    public static final int groups = 2131363000;
    public static final int guaranteedPaymentButton;
    public static final int guideHeader = 2131363002;
    public static final int guideline = 2131363003;
    public static final int guideline1 = 2131363004;
    public static final int guideline2 = 2131363005;
    public static final int guideline3 = 2131363006;
    public static final int guideline4 = 2131363007;
    public static final int guideline5 = 2131363008;
    public static final int guidelineDetailInvoice = 2131363009;
    public static final int guidelineDetailRFC = 2131363010;
    public static final int guidelineFilterListOfRFC = 2131363011;
    public static final int guidelineVerticalCenter = 2131363012;
    public static final int guidelineVerticalCenterAddress = 2131363013;
    public static final int guidelineVerticalRFCFilter = 2131363014;
    public static final int hack;
    public static final int half_interstitial_button1 = 2131363016;
    public static final int half_interstitial_button2 = 2131363017;
    public static final int half_interstitial_image = 2131363018;
    public static final int half_interstitial_image_relative_layout = 2131363019;
    public static final int half_interstitial_linear_layout = 2131363020;
    public static final int half_interstitial_message = 2131363021;
    public static final int half_interstitial_relative_layout = 2131363022;
    public static final int half_interstitial_title = 2131363023;
    public static final int handle;
    public static final int hardware = 2131363025;
    public static final int headerCoupon;
    public static final int headerLayout = 2131363027;
    public static final int headerRvGanadores1 = 2131363028;
    public static final int headerRvGanadores2 = 2131363029;
    public static final int headerRvGanadores3 = 2131363030;
    public static final int headerTitleText;
    public static final int header_button_1 = 2131363032;
    public static final int header_button_2 = 2131363033;
    public static final int header_frame_layout = 2131363034;
    public static final int header_icon = 2131363035;
    public static final int header_linear_layout_1 = 2131363036;
    public static final int header_linear_layout_2 = 2131363037;
    public static final int header_linear_layout_3 = 2131363038;
    public static final int header_message = 2131363039;
    public static final int header_relative_layout = 2131363040;
    public static final int header_title = 2131363041;
    public static final int helpHeaderFaqs;
    public static final int helpImageCloseButton;
    public static final int helpOpenPhone;
    public static final int helpSendTicket;
    public static final int hfpersonal_welcome_title;
    public static final int hide_ime_id = 2131363047;
    public static final int hideable = 2131363048;
    public static final int hnp = 2131363049;
    public static final int home = 2131363050;
    public static final int homeAppbar;
    public static final int homeAsUp = 2131363052;
    public static final int homeCollapsing_toolbar = 2131363053;
    public static final int homeDashboardAppbar;
    public static final int homeDashboardAppbarAccount;
    public static final int homeLoginButton;
    public static final int homeLoginButtonSkeleton = 2131363057;
    public static final int homeLoginButtonsLayout;
    public static final int homeLoginButtonsLayoutSkeleton = 2131363059;
    public static final int homeRegButtonsLayout = 2131363060;
    public static final int homeRegisterButton;
    public static final int homeRegisterButtonSkeleton = 2131363062;
    public static final int homeToolbar = 2131363063;
    public static final int honorRequest = 2131363064;
    public static final int horizontalListView;
    public static final int horizontalPunchcardListView;
    public static final int horizontalRewardsList;
    public static final int horizontal_only = 2131363068;
    public static final int host = 2131363069;
    public static final int howToEarnDescription = 2131363070;
    public static final int howToEarnTitle;
    public static final int hsvChipsScrollContent = 2131363072;
    public static final int hybrid = 2131363073;
    /**
     * The i entries with a capital second letter, from iError through iTerminalPayment, sort ahead
     * of ibSalesAmount for the same capitals-first reason. This one is at position 387, which
     * gives 2131363074.
     */
    public static final int iError = 2131363074;
    public static final int iSearchBox;
    public static final int iShoppingList = 2131363076;
    public static final int iSuperSearchBox;
    public static final int iTerminalPayment = 2131363078;
    public static final int ibSalesAmount;
    public static final int ibSalesDate;
    public static final int ibSalesFolio;
    public static final int ibSalesId;
    public static final int ibSpinBanner;
    public static final int ibSpinBannerHist;
    public static final int icCapsCharCheck;
    public static final int icCloseAddNewRFC;
    public static final int icLocationIcon = 2131363087;
    public static final int icLowerCharCheck;
    public static final int icNoEmptyCharCheck;
    public static final int icNumCharCheck;
    public static final int icPassLengthCheck;
    public static final int icSelectLocationArrow = 2131363092;
    public static final int icSpecialCharCheck;
    public static final int ic_close_iv;
    public static final int ic_completed_reward;
    public static final int ic_dialog_close;
    public static final int ic_dialog_share;
    public static final int ic_giftIcon = 2131363098;
    public static final int icon = 2131363099;
    public static final int iconTagLocationAccount = 2131363100;
    public static final int icon_contact = 2131363101;
    public static final int icon_group = 2131363102;
    public static final int icon_message_frame_layout = 2131363103;
    public static final int icon_message_relative_layout = 2131363104;
    public static final int icon_only = 2131363105;
    public static final int icon_progress_frame_layout = 2131363106;
    public static final int icon_share = 2131363107;
    public static final int ifRoom = 2131363108;
    public static final int ignore = 2131363109;
    public static final int ignoreRequest = 2131363110;
    public static final int imECommerceParallaxContent;
    public static final int imParallaxContent;
    public static final int imVwActivatedIconButton;
    public static final int imWarningAlcohol = 2131363114;
    /**
     * The image entries follow imWarningAlcohol because lowercase a sorts after capital W. This
     * one is at position 428, which gives 2131363115.
     */
    public static final int image = 2131363115;
    public static final int imageBarcodeCouponDetail;
    public static final int imageCategoriesCarousel;
    public static final int imageCategoriesCarousel_grid;
    public static final int imageCategoriesCarousel_top;
    public static final int imageCouponDetail;
    public static final int imageGenericErrorServer = 2131363121;
    public static final int imagePopularPromotionsItem = 2131363122;
    public static final int imageProductCartItem;
    public static final int imageProductCheckoutItem;
    public static final int imagePromotionDetail;
    public static final int imagePromotionsItem;
    public static final int imageRedeemBonus;
    public static final int imageView = 2131363128;
    public static final int imageView2 = 2131363129;
    public static final int imageView3 = 2131363130;
    public static final int imageView4 = 2131363131;
    public static final int imageView5;
    public static final int imageViewPremiaCardDialog;
    public static final int imageViewPremiaCardDialogBarcode;
    public static final int imageViewPremiaCardsListBarcode = 2131363135;
    public static final int imageViewPremiaCardsListItem = 2131363136;
    /**
     * Worked check near the end: position 450 gives 2131362687 + 450 = 2131363137. The values are
     * kept in int. Integer.MAX_VALUE is 2147483647, so the sequence has 2147483647 − 2131362687 =
     * 16120960 more values before it would overflow.
     */
    public static final int imageViewPremiaCardsListItemWrapper = 2131363137;
    public static final int imageViewRedGradientBackground;
    public static final int imageViewWrapperPremiaCardDialog;
    /**
     * An underscore sorts before lowercase letters but after capitals, so image_carousel_viewpager
     * follows imageViewWrapperPremiaCardDialog and the other camel-case image names.
     */
    public static final int image_carousel_viewpager = 2131363140;
    public static final int image_icon = 2131363141;
    public static final int image_placesholder_brandroom_products;
    public static final int image_placesholder_featured_products;
    public static final int image_view_asset1 = 2131363144;
    public static final int image_view_asset2 = 2131363145;
    public static final int image_view_asset3 = 2131363146;
    public static final int image_view_phone_content = 2131363147;
    public static final int image_view_phone_frame = 2131363148;
    /**
     * This sorts after image_view_phone_frame because lowercase b comes after lowercase a in imag.
     * The img entries follow it because g comes after b.
     */
    public static final int imbrandEcommerce;
    public static final int imgAccessDetail;
    public static final int imgAliasQrBankCode;
}
