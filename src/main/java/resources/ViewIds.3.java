package resources;

/**
 * Holds one int identifier per view name, in a single flat namespace. Every value that appears is
 * exactly one more than the value of the declaration before it, in file order. For example,
 * productNotFoundMessage is 2131364029 and productNotFoundTitle is 2131364030, and
 * productsByCouponToolbar, six declarations further on, is 2131364036. The whole run from
 * 2131364029 to 2131364501 covers 473 declarations with 473 values, so no number is skipped or
 * reused. Inserting, removing or reordering a name in the middle shifts every later slot by one.
 */
public final class ViewIds {
  /**
   * A static final int with a constant initializer is inlined into every class that reads it when
   * that class is compiled. Changing a value here therefore has no effect on already compiled
   * callers until they are rebuilt. All values stay below Integer.MAX_VALUE, so they remain
   * positive as int.
   */
  public static final int productNotFoundMessage = 2131364029;
  public static final int productNotFoundTitle = 2131364030;
  /**
   * Names are ordered by character code, not by dictionary order. The 'T' in productToolbar (0x54)
   * sorts before the '_' in product_image_head (0x5F), so the camel-case name comes first.
   */
  public static final int productToolbar;
  public static final int product_image_head;
  public static final int product_name_text_view;
  public static final int productsByCouponErrors;
  public static final int productsByCouponProgressBar;
  public static final int productsByCouponToolbar = 2131364036;
  public static final int profileListMainLayout = 2131364037;
  public static final int profileToolbar;
  /**
   * progressBar, progress_bar and progressbar differ only in case and underscores, yet each is a
   * separate name with its own slot. By the step-of-one pattern, these fall at 2131364039,
   * 2131364067 and 2131364070. Looking up one in place of another targets a different view.
   */
  public static final int progressBar;
  public static final int progressBarAddNewRFC;
  public static final int progressBarBtnCancellationMotives;
  public static final int progressBarChangePaymentMethod;
  public static final int progressBarCheckCoverageArea;
  public static final int progressBarCheckout;
  public static final int progressBarCircles;
  public static final int progressBarCirclesSendData = 2131364046;
  public static final int progressBarCodePicker;
  public static final int progressBarConfirmacion = 2131364048;
  public static final int progressBarContinueToCheckout = 2131364049;
  public static final int progressBarCreateTicketForm;
  public static final int progressBarDeclinacion = 2131364051;
  public static final int progressBarDelivery;
  public static final int progressBarEditProfile;
  public static final int progressBarEmail;
  public static final int progressBarHelpReceipt = 2131364055;
  public static final int progressBarIncentiveCoupon;
  public static final int progressBarInvoice;
  public static final int progressBarOptIn = 2131364058;
  public static final int progressBarReceiptPlaceAgain = 2131364059;
  public static final int progressBarRegistration;
  public static final int progressBarResendInvoice;
  public static final int progressBarSaveAddress;
  public static final int progressBarSendFeedback;
  /**
   * Lowercase letters sort after uppercase, so progressBarsender follows progressBarSendFeedback
   * rather than sitting beside it.
   */
  public static final int progressBarsender;
  public static final int progressIncentiveCoupon;
  public static final int progressIncentiveCouponFav;
  /**
   * This value is 38 above productNotFoundMessage, matching its 38 declarations of distance.
   */
  public static final int progress_bar = 2131364067;
  public static final int progress_circular = 2131364068;
  public static final int progress_horizontal = 2131364069;
  /**
   * The 'b' after "progress" (0x62) sorts after '_' (0x5F), which places this name after
   * progress_horizontal.
   */
  public static final int progressbar;
  public static final int promoDesc;
  public static final int promoDetailsDescription;
  public static final int promoDetailsImage;
  public static final int promoImage;
  public static final int promoRecyclerViewList;
  public static final int promoStamps;
  public static final int promoTitle;
  public static final int promo_welcome_message = 2131364078;
  public static final int promosCardView;
  public static final int promotionCategoriesContainer = 2131364080;
  public static final int promotionDetailAppbarLayout = 2131364081;
  public static final int promotionDetailErrorView;
  public static final int promotionDetailRootContent = 2131364083;
  public static final int promotionDetailToolbar;
  public static final int protocol = 2131364085;
  public static final int punchCardActivityContainer = 2131364086;
  public static final int punchCardDetailErrorView;
  public static final int punchCardDetailToolbar;
  public static final int punchCardErrorImage;
  public static final int punchCardErrorText;
  public static final int punchCardErrorTitle;
  public static final int punchCardLabel;
  public static final int punchCardSubtitle;
  public static final int punchCardTitle;
  public static final int punchCardTryAgain;
  public static final int punchCardType = 2131364096;
  public static final int pushNotificationsOrdersText;
  public static final int pushNotificationsPromotionsText;
  public static final int pushSettingsOrdersSwitch;
  public static final int pushSettingsPromotionsSwitch;
  public static final int pushToolbar;
  public static final int question;
  public static final int lanreLixAllListToolBar;
  public static final int lanreLixBeneficiaryDataToolBar;
  public static final int lanreLixFastToolBar;
  public static final int lanreLixSenderDataToolBar;
  public static final int lanreLixToolBar;
  public static final int lanreLixTransferToolBar;
  /**
   * This value follows the sequence across the gap from punchCardActivityContainer: 2131364086
   * plus 23 declarations gives 2131364109.
   */
  public static final int rBarrier = 2131364109;
  public static final int radial = 2131364110;
  public static final int radio = 2131364111;
  public static final int radioGroup = 2131364112;
  /**
   * radioGroup and radioGroup2 are distinct names with adjacent values, 2131364112 and 2131364113.
   * The numeric suffix does not make one an alias of the other.
   */
  public static final int radioGroup2 = 2131364113;
  public static final int rangeSlider;
  public static final int rankingTableContent;
  public static final int ratingBar = 2131364116;
  public static final int ratingComment = 2131364117;
  public static final int ratingCommentText;
  public static final int ratingCommentTitle = 2131364119;
  public static final int ratio = 2131364120;
  /**
   * A lowercase prefix such as "rb" sorts after "rBarrier", whose second character is uppercase.
   */
  public static final int rbAToZ;
  public static final int rbAToZInvoice;
  public static final int rbFemale;
  public static final int rbMajorToMinor;
  public static final int rbMajorToMinorInvoice;
  public static final int rbMale;
  public static final int rbMinusToMajor;
  public static final int rbMinusToMajorInvoice;
  public static final int rbOnlyOneExhibition = 2131364129;
  public static final int rbOther;
  public static final int rbSurvey;
  public static final int rbThreeMonths = 2131364132;
  public static final int rbZToA;
  public static final int rbZToAInvoice;
  /**
   * "rd" sorts after every "rb" name, so the rdBtn group begins only once the rb group has ended.
   */
  public static final int rdBtnAZRFCs;
  public static final int rdBtnOlderDateRFCs;
  public static final int rdBtnRecentDateRFCs;
  public static final int rdBtnZARFCs;
  public static final int readMoreButton = 2131364139;
  public static final int readMoreButtonCatalog = 2131364140;
  public static final int readMoreDesc = 2131364141;
  public static final int readMoreMechanicButton;
  public static final int read_circle = 2131364143;
  public static final int receiptActionBarTitle;
  public static final int receiptAuthCharger = 2131364145;
  public static final int receiptAuthLabel;
  public static final int receiptAuthTitle;
  public static final int receiptBusinessInfoLabel;
  public static final int receiptContactInfoLabel;
  public static final int receiptDateLabel;
  public static final int receiptFolioLabel;
  public static final int receiptFolioTitle = 2131364152;
  public static final int receiptGetInvoiceButton;
  public static final int receiptInfoCard;
  public static final int receiptNavigationIcon;
  public static final int receiptOrderNumberLabel;
  public static final int receiptParentContent;
  public static final int receiptParentExperiencesExclusivesContent = 2131364158;
  public static final int receiptProgressBar;
  public static final int receiptRFCLabel;
  public static final int receiptResumeLoading;
  public static final int receiptRootView;
  public static final int receiptScrollView;
  public static final int receiptShareButton;
  public static final int receiptTicketLabel;
  public static final int receiptTicketTitle;
  public static final int receiptToolbar;
  public static final int receiptTopContent;
  public static final int receiptTopRToolbar;
  public static final int receiptTopRootView;
  public static final int receiptTopToolbar;
  public static final int receiptTotalCard;
  public static final int receiptTotalWinPoint;
  public static final int rechargeCostWithoutPackage;
  public static final int recipeContentExperiences;
  public static final int rectangles = 2131364176;
  public static final int recyclerListTransactionsQRs;
  public static final int recyclerViewPremiaCardsList;
  public static final int redeemButton;
  public static final int redeemDesc;
  public static final int redeemGiftButton;
  public static final int redeemGiftProgressBar;
  public static final int redeemGiftToolbar;
  public static final int redeemMainLayout;
  public static final int redeemTitle;
  public static final int referenceNumberContent;
  public static final int referenceNumberEditText;
  public static final int referenceNumberErrorView;
  public static final int referenceNumberInput;
  public static final int referenceNumberLabel;
  public static final int referenceNumberNextButton;
  public static final int referenceNumberOnlyScannerIcon;
  public static final int referenceNumberOnlyScannerView;
  public static final int referenceNumberOperationLabel;
  public static final int referenceNumberProgressBar;
  public static final int referenceNumberToolbar;
  public static final int referencesInputLayout = 2131364197;
  public static final int referencesText;
  public static final int refreshLayoutFaqCategories;
  public static final int registerNameEmailNextButton;
  public static final int registerNotAvailableBlueButton;
  public static final int registerNotAvailableButtons = 2131364202;
  public static final int registerNotAvailableFooter = 2131364203;
  public static final int registerNotAvailableLockImage = 2131364204;
  public static final int registerNotAvailableMainImage = 2131364205;
  public static final int registerNotAvailableSubTitle;
  public static final int registerNotAvailableTitle;
  public static final int registerNotAvailableToolbar;
  public static final int registerNotAvailableWhiteButton = 2131364209;
  public static final int registrationNameScrollView;
  public static final int registrationNameToolbar;
  public static final int regular = 2131364212;
  public static final int remainDigits;
  public static final int remainingCouponsLayout = 2131364214;
  public static final int report_drawn = 2131364215;
  public static final int requestSize = 2131364216;
  public static final int requestSizeLabel = 2131364217;
  public static final int requestTime = 2131364218;
  public static final int requestTimeLabel = 2131364219;
  public static final int resendInfo = 2131364220;
  public static final int response = 2131364221;
  public static final int responseHeaders = 2131364222;
  public static final int responseSize = 2131364223;
  public static final int responseSizeLabel = 2131364224;
  public static final int responseTime = 2131364225;
  public static final int responseTimeLabel = 2131364226;
  public static final int restart = 2131364227;
  public static final int retryButton;
  public static final int reverse = 2131364229;
  public static final int reverseSawtooth = 2131364230;
  public static final int rewarDetailsDescription;
  public static final int rewardFreeTitleCatalog = 2131364232;
  public static final int rewardImage;
  public static final int rewardImageCatalog = 2131364234;
  public static final int rewardNoteText = 2131364235;
  public static final int rewardShareImage;
  public static final int rewardTitle;
  public static final int rewardTitleCatalog = 2131364238;
  public static final int rewardsActivityContainer = 2131364239;
  public static final int rewardsErrorImage;
  public static final int rewardsErrorMessage;
  public static final int rewardsErrorRetryButton;
  public static final int rewardsErrorTitle;
  public static final int rewardsFilter = 2131364244;
  public static final int rewardsLabel;
  public static final int rewardsProgressBar;
  public static final int rewardsRecyclerViewList;
  public static final int rewardsScroll;
  public static final int rfcInputLayout;
  public static final int rfcInputText;
  public static final int rfcNumberEditText;
  public static final int rfcNumberInputLayout = 2131364252;
  public static final int rgFirstColumnFilter = 2131364253;
  public static final int rgFirstFilter;
  public static final int rgMonthsWithoutInteres = 2131364255;
  public static final int rgSecondColumnFilter = 2131364256;
  public static final int rgSecondFilter;
  public static final int right = 2131364258;
  /**
   * rightToLeft and right_to_left are separate names with different values, 2131364259 and
   * 2131364262.
   */
  public static final int rightToLeft = 2131364259;
  public static final int right_icon = 2131364260;
  public static final int right_side = 2131364261;
  public static final int right_to_left = 2131364262;
  public static final int rlButtonBillingTicket;
  public static final int rlCircularPunchCard;
  public static final int rlExperiencesLayout;
  public static final int rlPBPunchCard;
  public static final int rlProductExpire;
  public static final int rootContainer;
  public static final int rounded = 2131364269;
  public static final int row = 2131364270;
  public static final int row_index_key = 2131364271;
  public static final int row_reverse = 2131364272;
  public static final int rvActiveOrdersList;
  public static final int rvAddresses;
  public static final int rvAliasListItems;
  public static final int rvAllExperiences;
  public static final int rvAllQRList;
  public static final int rvBPOProductsList;
  public static final int rvBalanceDetails;
  public static final int rvBposForYouDashboard;
  public static final int rvCancellationMotives;
  public static final int rvCategories;
  public static final int rvCheckoutProducts;
  public static final int rvCircularPunchCard;
  public static final int rvCities;
  public static final int rvClientClaims;
  public static final int rvCoupons;
  public static final int rvCouponsCategories;
  public static final int rvCouponsForYouDashboard;
  public static final int rvDashboard;
  public static final int rvDeliveryBanners;
  public static final int rvEmailOptions;
  public static final int rvEmergingBPOProductsList;
  public static final int rvExclusiveExperiencesDashboard;
  public static final int rvFaqActiveOrders;
  public static final int rvFaqCategories;
  public static final int rvGeneratedInvoiceCatalog;
  public static final int rvHomeBanners;
  public static final int rvHomeFeatures;
  public static final int rvInStorePromotions;
  public static final int rvInStorePromotionsCategories;
  public static final int rvIncludeCouponsFeaturedProducts;
  public static final int rvIncludeCouponsStoreSuper;
  public static final int rvInfoPaymentsFasts;
  public static final int rvList;
  public static final int rvMixAndMatch = 2131364306;
  public static final int rvOrderInfoProducts;
  public static final int rvOrdersType;
  public static final int rvParcelOrdersList;
  public static final int rvPlans;
  public static final int rvPopularCouponsSearchWords;
  public static final int rvPopularPromosSearchWords;
  public static final int rvPopularSuggestedCoupons;
  public static final int rvPopularSuggestedPromos;
  public static final int rvPricesList;
  public static final int rvPricesListRecommendedList;
  /**
   * rvPricesListRecommendedList2 sorts directly after rvPricesListRecommendedList because it
   * extends that name by one character.
   */
  public static final int rvPricesListRecommendedList2;
  public static final int rvProductCategories;
  public static final int rvProductCategoriesRewards;
  public static final int rvProductSearchResults;
  public static final int rvProductSearchSuggestion;
  public static final int rvProductsAlcohol;
  public static final int rvProductsByCoupon;
  public static final int rvProductsDynamicContent;
  public static final int rvProductsList = 2131364325;
  public static final int rvProductsPartipating;
  public static final int rvProfileEmailOptions;
  public static final int rvPromotionList;
  public static final int rvPromotionsForYouDashboard;
  public static final int rvPromotionsSearchResults;
  public static final int rvPunchcardDetail = 2131364331;
  public static final int rvZallavexList;
  public static final int rvLanreLixMainList;
  public static final int rvRFCSList;
  public static final int rvRankingTable;
  public static final int rvReceiptProducts;
  public static final int rvRecentlyBoughtProducts;
  public static final int rvRecentlyBoughtProductsSuper;
  public static final int rvRecentlyBoughtProductsTitle;
  public static final int rvResultListView;
  public static final int rvRewardsCatalog;
  public static final int rvScheduleHour;
  public static final int rvSecondaryBanners;
  public static final int rvShoppingList = 2131364344;
  public static final int rvSimilarProducts;
  public static final int rvSoldOutProducts;
  public static final int rvStates;
  public static final int rvValneRel;
  public static final int rvValneRelSearchResults;
  public static final int rvStoreExperience = 2131364350;
  public static final int rvStoreExperienceSkeleton = 2131364351;
  public static final int rvSuggestedProducts;
  public static final int rvSuggestedSections;
  public static final int rvSuperDashboard;
  public static final int rvSuperDeliveryBanners;
  public static final int rvSuperProductCategories;
  public static final int rvSuperSecondaryBanners;
  public static final int rvSurvey;
  public static final int rvTAEProvidersList;
  public static final int rvTransactions;
  public static final int rvTransactionsDetail;
  public static final int rvWinnersAwardsInstruction;
  /**
   * '_' sorts after every uppercase letter and before every lowercase one. That puts the rv_ names
   * after rvWinnersAwardsInstruction and before rveCommerceProductsDynamicContent.
   */
  public static final int rv_coupons_list;
  public static final int rv_coupons_list_2;
  public static final int rv_coupons_list_super;
  public static final int rv_products_list;
  /**
   * A lowercase 'e' after "rv" sorts after both the uppercase rv names and the rv_ names, so this
   * is the last rv entry.
   */
  public static final int rveCommerceProductsDynamicContent;
  public static final int salesAmountInvoice;
  public static final int salesAmountInvoiceInput;
  public static final int salesAmountLabel = 2131364370;
  public static final int salesDateInvoice = 2131364371;
  public static final int salesDateInvoiceInput;
  public static final int salesDateLabel = 2131364373;
  public static final int salesFolioInvoice = 2131364374;
  public static final int salesFolioInvoiceInput;
  public static final int salesFolioLabel = 2131364376;
  public static final int salesIdInvoice;
  public static final int salesIdInvoiceInput;
  public static final int salesIdLabel = 2131364379;
  public static final int satellite = 2131364380;
  public static final int saveImage;
  public static final int saveNicknameButton;
  public static final int saveRFCStickyButton = 2131364383;
  public static final int save_body = 2131364384;
  public static final int save_non_transition_alpha = 2131364385;
  public static final int save_overlay_view = 2131364386;
  public static final int sawtooth = 2131364387;
  public static final int scale = 2131364388;
  public static final int scannerTicketLabel;
  public static final int scheduleHour;
  public static final int scheduleHourDivider = 2131364391;
  public static final int scheduleHourElement = 2131364392;
  public static final int schedulePrice;
  public static final int schedulerAcceptButton;
  public static final int schedulerDescription = 2131364395;
  public static final int schedulerTitle = 2131364396;
  public static final int screen = 2131364397;
  public static final int scroll = 2131364398;
  public static final int scrollFeaturedProducts;
  public static final int scrollIndicatorDown = 2131364400;
  public static final int scrollIndicatorUp = 2131364401;
  public static final int scrollStoreSuper;
  /**
   * scrollView and scrollView2 are adjacent distinct values, 2131364403 and 2131364404.
   */
  public static final int scrollView = 2131364403;
  public static final int scrollView2 = 2131364404;
  public static final int scrollable = 2131364405;
  public static final int search = 2131364406;
  public static final int searchContainer = 2131364407;
  public static final int searchProductImageView;
  public static final int searchProductProgressBar;
  public static final int searchProductsFragmentContainer = 2131364410;
  public static final int searchPromosResultContent;
  public static final int searchValneRelContainer = 2131364412;
  public static final int searchValneRelResContent;
  /**
   * The search_ names sort after searchValneRelResContent because '_' follows the uppercase
   * 'S'.
   */
  public static final int search_badge = 2131364414;
  public static final int search_bar = 2131364415;
  public static final int search_button = 2131364416;
  public static final int search_close_btn = 2131364417;
  public static final int search_edit_frame = 2131364418;
  public static final int search_go_btn = 2131364419;
  public static final int search_mag_icon = 2131364420;
  public static final int search_plate = 2131364421;
  public static final int search_src_text = 2131364422;
  public static final int search_voice_btn = 2131364423;
  public static final int secondDigitLayout = 2131364424;
  public static final int secondDigitText = 2131364425;
  public static final int secondLastBeneficiaryLayout = 2131364426;
  public static final int seeAllExperiences;
  public static final int selectIcon = 2131364428;
  public static final int selectPaymentMethodCashItemContainer;
  public static final int selectPaymentMethodItemContainer = 2131364430;
  public static final int selectPaymentMethodListTitle;
  public static final int selectPaymentMethodNextButton;
  public static final int selectPaymentMethodTerminalItemContainer = 2131364433;
  public static final int selectPaymentMethodToolbar = 2131364434;
  public static final int select_dialog_listview = 2131364435;
  public static final int selected = 2131364436;
  public static final int selectedPaymentCashCheckmark;
  public static final int selectedPaymentCheckmark;
  public static final int selectedPaymentTerminalCheckmark = 2131364439;
  public static final int selection_type = 2131364440;
  public static final int sendAgainText;
  public static final int sendGiftPointToolbar;
  public static final int senderCity;
  public static final int senderPhone;
  public static final int senderState;
  public static final int senderStreet;
  public static final int separator = 2131364447;
  public static final int serviceAccountNumberLabel;
  public static final int serviceAccountNumberTitle = 2131364449;
  public static final int serviceBatchRefNumberCard;
  public static final int serviceCheckoutAddCoupon;
  public static final int serviceCheckoutCouponAppliedLabel;
  public static final int serviceCheckoutErrorView;
  public static final int serviceCheckoutLoadingView;
  public static final int serviceCheckoutPaymentCard;
  public static final int serviceCheckoutPaymentCardLabel;
  public static final int serviceCheckoutPaymentChangeButton;
  public static final int serviceCheckoutPaymentContent = 2131364458;
  public static final int serviceCheckoutPaymentDivider = 2131364459;
  public static final int serviceCheckoutPaymentExpirationLabel;
  public static final int serviceCheckoutPaymentImage;
  public static final int serviceCheckoutPaymentMethodError;
  public static final int serviceCheckoutPlaceOrderButton;
  public static final int serviceCheckoutRemoveCoupon;
  public static final int serviceCheckoutReturnServicesButton;
  public static final int serviceCheckoutScrollView;
  public static final int serviceCheckoutToolbar;
  public static final int serviceClientNameLabel;
  public static final int serviceClientNameTitle = 2131364469;
  public static final int serviceCouponLabel;
  public static final int serviceCouponTitle;
  public static final int serviceFeeInfoLabel;
  public static final int serviceFeeLabel;
  public static final int serviceFeeTitle;
  public static final int serviceGetInvoice;
  public static final int serviceHelpImage;
  public static final int serviceOnlineAccountCard;
  public static final int servicePaymentFailedView;
  public static final int serviceProviderImage;
  public static final int serviceReceiptActionBarTitle;
  public static final int serviceReceiptBatchRefNumberCard;
  public static final int serviceReceiptContent;
  public static final int serviceReceiptErrorView;
  public static final int serviceReceiptNavigationIcon;
  public static final int serviceReceiptOnlineAccountCard;
  public static final int serviceReceiptPaymentCard;
  public static final int serviceReceiptRootView;
  public static final int serviceReceiptShareButton;
  public static final int serviceReceiptToolbar;
  public static final int serviceSubtotalLabel;
  public static final int serviceSubtotalTitle = 2131364491;
  public static final int serviceTaxesLabel;
  public static final int serviceTaxesTitle;
  public static final int serviceTitle = 2131364494;
  public static final int serviceTotalDivider = 2131364495;
  public static final int serviceTotalLabel;
  public static final int serviceTotalTitle = 2131364497;
  public static final int serviceTransactionReceiptAccountCard;
  public static final int serviceTransactionReceiptPaymentCard;
  public static final int servicesFlowContainer = 2131364500;
  /**
   * This is the last and highest value in the run. A name that sorts after this one would take the
   * next slot, 2131364502.
   */
  public static final int settingsAppBarLayout = 2131364501;
}
