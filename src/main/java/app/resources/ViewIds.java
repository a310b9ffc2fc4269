package app.resources;

/**
 * Identifiers of views and layout values.
 */
public final class ViewIds {
  /**
   * These are constants with literal values, so every class that reads one gets the number copied
   * in when that class is compiled. After a value changes here, each class that uses it must be
   * rebuilt or it keeps the old number. Because they are constants, they can also serve as switch
   * case labels.
   */
  public static final int ALT = 2131361792;

  /**
   * Values skip numbers between neighbours: ALT is 2131361792 and BOTTOM_END is 2131361796. A
   * constant's position in this list therefore does not give its value, so always refer to it by
   * name. Among the constants given a value here, each is larger than the one before it, so no two
   * share a value.
   */
  public static final int BOTTOM_END = 2131361796;

  public static final int BOTTOM_START = 2131361797;

  public static final int CTRL = 2131361798;

  /**
   * The order follows character codes, not case-insensitive alphabetical order. ClcontentSearch
   * (2131361801) comes after CTRL (2131361798) because 'T' has a lower code than 'l'.
   */
  public static final int ClcontentSearch = 2131361801;

  public static final int ColonyLanreLixLayout = 2131361802;

  public static final int FUNCTION = 2131361806;

  public static final int GeneratedInvoiceErrorTitle = 2131361810;

  public static final int GeneratedInvoiceLabel = 2131361811;

  public static final int GeneratedInvoiceProgressBar = 2131361812;

  public static final int GeneratedInvoiceScroll = 2131361813;

  public static final int IVATitle = 2131361815;

  public static final int META = 2131361817;

  public static final int NO_DEBUG = 2131361818;

  public static final int PlacesContainer = 2131361821;

  public static final int ReceiptEstatusPendingContent = 2131361830;

  public static final int SHIFT = 2131361831;

  public static final int SHOW_ALL = 2131361832;

  public static final int SHOW_PATH = 2131361833;

  public static final int SHOW_PROGRESS = 2131361834;

  public static final int SYM = 2131361835;

  public static final int SpecialBrandroomSkeletonShare = 2131361837;

  public static final int TOP_END = 2131361838;

  public static final int TOP_START = 2131361839;

  /**
   * accelerate is the first name starting with a lower-case letter. Its value, 2131361842, is
   * above every upper-case name, the last of which is TOP_START at 2131361839.
   */
  public static final int accelerate = 2131361842;

  public static final int accept_button = 2131361843;

  public static final int accessContent = 2131361844;

  public static final int accessDetailAppbarLayout = 2131361845;

  public static final int accessDetailRootContent = 2131361847;

  public static final int accessibility_action_clickable_span = 2131361851;

  /**
   * These values follow the order of the names as text, not the number in the suffix. _0 is
   * 2131361852 and _1 is 2131361853, but _10 is 2131361854 and _2 is 2131361864. Computing
   * accessibility_custom_action_0 + n gives the wrong constant for every n from 2 to 31, so select
   * each action by its name.
   */
  public static final int accessibility_custom_action_0 = 2131361852;

  public static final int accessibility_custom_action_1 = 2131361853;

  public static final int accessibility_custom_action_10 = 2131361854;

  public static final int accessibility_custom_action_11 = 2131361855;

  public static final int accessibility_custom_action_12 = 2131361856;

  public static final int accessibility_custom_action_13 = 2131361857;

  public static final int accessibility_custom_action_14 = 2131361858;

  public static final int accessibility_custom_action_15 = 2131361859;

  public static final int accessibility_custom_action_16 = 2131361860;

  public static final int accessibility_custom_action_17 = 2131361861;

  public static final int accessibility_custom_action_18 = 2131361862;

  public static final int accessibility_custom_action_19 = 2131361863;

  public static final int accessibility_custom_action_2 = 2131361864;

  public static final int accessibility_custom_action_20 = 2131361865;

  public static final int accessibility_custom_action_21 = 2131361866;

  public static final int accessibility_custom_action_22 = 2131361867;

  public static final int accessibility_custom_action_23 = 2131361868;

  public static final int accessibility_custom_action_24 = 2131361869;

  public static final int accessibility_custom_action_25 = 2131361870;

  public static final int accessibility_custom_action_26 = 2131361871;

  public static final int accessibility_custom_action_27 = 2131361872;

  public static final int accessibility_custom_action_28 = 2131361873;

  public static final int accessibility_custom_action_29 = 2131361874;

  /**
   * _3 (2131361875) comes directly after _29 (2131361874) because the text "3" sorts after "29".
   */
  public static final int accessibility_custom_action_3 = 2131361875;

  public static final int accessibility_custom_action_30 = 2131361876;

  public static final int accessibility_custom_action_31 = 2131361877;

  public static final int accessibility_custom_action_4 = 2131361878;

  public static final int accessibility_custom_action_5 = 2131361879;

  public static final int accessibility_custom_action_6 = 2131361880;

  public static final int accessibility_custom_action_7 = 2131361881;

  public static final int accessibility_custom_action_8 = 2131361882;

  public static final int accessibility_custom_action_9 = 2131361883;

  public static final int accountActiveOrdersText = 2131361885;

  public static final int accountManageCardText = 2131361893;

  public static final int accountPrivacyPolicyText = 2131361899;

  public static final int accountTermsAndConditionsText = 2131361901;

  public static final int actDelete = 2131361903;

  public static final int actEdit = 2131361904;

  public static final int actFilter = 2131361905;

  public static final int actShoppingList = 2131361906;

  public static final int action0 = 2131361907;

  public static final int actionDelete = 2131361908;

  public static final int actionDown = 2131361909;

  public static final int actionDownUp = 2131361910;

  public static final int actionRename = 2131361911;

  public static final int actionUp = 2131361912;

  public static final int action_bar = 2131361913;

  public static final int action_bar_activity_content = 2131361914;

  public static final int action_bar_container = 2131361915;

  public static final int action_bar_root = 2131361916;

  public static final int action_bar_spinner = 2131361917;

  public static final int action_bar_subtitle = 2131361918;

  public static final int action_bar_title = 2131361919;

  public static final int action_container = 2131361920;

  public static final int action_context_bar = 2131361921;

  public static final int action_divider = 2131361922;

  public static final int action_image = 2131361923;

  public static final int action_menu_divider = 2131361924;

  public static final int action_menu_presenter = 2131361925;

  public static final int action_mode_bar = 2131361926;

  public static final int action_mode_bar_stub = 2131361927;

  public static final int action_mode_close_button = 2131361928;

  public static final int action_text = 2131361929;

  public static final int actions = 2131361930;

  public static final int activateCouponFrame = 2131361932;

  public static final int activeOrdersImage = 2131361933;

  public static final int activity_chooser_view_content = 2131361937;

  public static final int add = 2131361938;

  public static final int addCardCountryCode = 2131361943;

  public static final int addNewRFCAppBarLayout = 2131361949;

  public static final int addNewRFCMainLayout = 2131361951;

  public static final int addNewRFCToolbar = 2131361952;

  public static final int addressInfoContainer = 2131361954;

  public static final int adjust_height = 2131361958;

  public static final int adjust_width = 2131361959;

  public static final int alertContentLayout = 2131361961;

  public static final int alertPointsTextView = 2131361962;

  public static final int alertTitle = 2131361963;

  public static final int aliasLayout = 2131361964;

  public static final int aligned = 2131361965;

  public static final int all = 2131361966;

  public static final int allExperiencesAppbar = 2131361967;

  public static final int allExperiencesCollapsingToolbar = 2131361968;

  public static final int allExperiencesNestedScroll = 2131361969;

  public static final int allExperiencesResultsLayout = 2131361970;

  public static final int allExperiencesToolbar = 2131361971;

  public static final int allStates = 2131361972;

  public static final int always = 2131361973;

  public static final int amountSelectionAppBar = 2131361978;

  public static final int amountSelectionIconCheck = 2131361979;

  public static final int amountSelectionTextDescription = 2131361980;

  public static final int amountSendCommission = 2131361982;

  public static final int amountSendLayout = 2131361983;

  public static final int amountselectionTextTitleExpire = 2131361985;

  public static final int andattiImg = 2131361986;

  public static final int animateToEnd = 2131361987;

  public static final int animateToStart = 2131361988;

  public static final int antiClockwise = 2131361989;

  public static final int anticipate = 2131361990;

  public static final int appBarLayout = 2131361991;

  public static final int appBarLayout2 = 2131361992;

  public static final int appBarUnsuscribe = 2131361994;

  public static final int applyCouponProgressBar = 2131361996;

  public static final int arrow_add_cuenta = 2131361999;

  public static final int arrow_add_number = 2131362000;

  public static final int arrow_payments_img = 2131362001;

  public static final int asConfigured = 2131362002;

  public static final int async = 2131362004;

  public static final int auto = 2131362005;

  public static final int autoComplete = 2131362006;

  public static final int autoCompleteToEnd = 2131362007;

  public static final int autoCompleteToStart = 2131362008;

  public static final int automatic = 2131362009;

  public static final int bVertical = 2131362010;

  public static final int backgroundImage = 2131362016;

  public static final int balloon = 2131362017;

  public static final int balloon_arrow = 2131362018;

  public static final int balloon_card = 2131362019;

  public static final int balloon_content = 2131362020;

  public static final int balloon_text = 2131362021;

  public static final int barcodeUser;

  public static final int barrier = 2131362032;

  public static final int barrierRequestSize = 2131362033;

  public static final int barrierRequestTime = 2131362034;

  public static final int barrierResponseSize = 2131362035;

  public static final int barrierResponseTime = 2131362036;

  public static final int baseline = 2131362037;

  public static final int batchAmountSelectionAppBar = 2131362038;

  public static final int beginOnFirstDraw = 2131362043;

  public static final int beginning = 2131362044;

  public static final int bestChoice = 2131362045;

  public static final int binaryData = 2131362046;

  public static final int birthInputLayout;

  public static final int birthdateInputLayout = 2131362049;

  public static final int blocking = 2131362052;

  public static final int bodyLine = 2131362053;

  public static final int body_linear_layout = 2131362054;

  public static final int bold = 2131362055;

  public static final int booster_content_block = 2131362062;

  public static final int bottom = 2131362063;

  public static final int bottomLayout = 2131362065;

  public static final int bottom_to_top = 2131362073;

  public static final int bounce = 2131362074;

  public static final int bounceBoth = 2131362075;

  public static final int bounceEnd = 2131362076;

  public static final int bounceStart = 2131362077;

  public static final int box_count = 2131362078;

  public static final int browser_actions_header_text = 2131362084;

  public static final int browser_actions_menu_item_icon = 2131362085;

  public static final int browser_actions_menu_item_text = 2131362086;

  public static final int browser_actions_menu_items = 2131362087;

  public static final int browser_actions_menu_view = 2131362088;

  /**
   * btn1 to btn6 happen to be consecutive, from 2131362090 to 2131362095. Other numbered groups in
   * this class are not, so this run is not a pattern to rely on elsewhere.
   */
  public static final int btn1 = 2131362090;

  public static final int btn2 = 2131362091;

  public static final int btn3 = 2131362092;

  public static final int btn4 = 2131362093;

  public static final int btn5 = 2131362094;

  public static final int btn6 = 2131362095;

  public static final int btnActivateCouponItem;

  public static final int btnActivateDashboardCouponItem;

  public static final int btnAddProduct;

  public static final int btnCancelActivacion = 2131362101;

  public static final int btnClose = 2131362105;

  public static final int btnConfirmarActivacion = 2131362110;

  public static final int btnConvertToCart = 2131362114;

  public static final int btnCreateNew = 2131362117;

  public static final int btnCreateTicketPositiveButtonSkeleton = 2131362119;

  public static final int btnDeclinacion = 2131362123;

  public static final int btnDismiss = 2131362124;

  public static final int btnEEParticipate = 2131362125;

  public static final int btnRegistrarte = 2131362141;

  public static final int btnRegistrarteSkeleton = 2131362142;

  public static final int btnSave = 2131362144;

  public static final int btnSendEvaluation = 2131362151;

  public static final int btnPelleTix = 2131362154;

  public static final int btnUseCouponItem;

  public static final int btn_less_products = 2131362158;

  public static final int btn_more_products = 2131362159;

  public static final int button = 2131362162;

  public static final int buttonDataSender = 2131362170;

  public static final int buttonPanel = 2131362174;

  public static final int buttonSeparetorView = 2131362182;

  public static final int buttonText1 = 2131362184;

  public static final int buttonText2 = 2131362185;

  public static final int button_close_window = 2131362187;

  public static final int button_onboarding_pay_fl = 2131362188;

  public static final int cCategoriesListFaqSkeleton = 2131362189;

  public static final int cHelpListFaqSkeleton = 2131362190;

  public static final int cache_measures = 2131362191;

  public static final int callMeasure = 2131362192;

  public static final int cancelCodeQr = 2131362195;

  public static final int cancel_action = 2131362197;

  public static final int cancel_button = 2131362198;

  public static final int cardComplete = 2131362203;

  public static final int cardContentData = 2131362204;

  public static final int cardCount = 2131362206;

  public static final int cardDayDate = 2131362207;

  public static final int cardDayTitle = 2131362208;

  public static final int cardHeaderContent = 2131362210;

  public static final int cardPointsToWin = 2131362216;

  public static final int cardTvListaGanadores = 2131362219;

  public static final int cardView = 2131362220;

  public static final int cardViewBpoDashboardItem = 2131362221;

  public static final int cardViewClaimOrderData = 2131362222;

  public static final int cardViewEmptyStateBposDashboard = 2131362224;

  public static final int cardViewEmptyStateCouponsDashboard = 2131362225;

  public static final int cardViewEmptyStatePromotionsDashboard = 2131362226;

  public static final int cardViewExclusiveExperience = 2131362227;

  public static final int cardViewHomeFeatureItem = 2131362228;

  public static final int cardViewPremia = 2131362232;

  public static final int cardsImagesView = 2131362239;

  public static final int carlosImg = 2131362240;

  public static final int carousel_coupons_progress_bar_2;

  public static final int AddressesErrorView;

  public static final int AliasNextButton;

  public static final int AliasLanreLixEditText;

  public static final int CardLanreLixEditText;

  public static final int CheckoutResumeMethodCashItemContainer;

  public static final int CvvInputLayout;

  public static final int DeliveryTimeText;

  public static final int DisabledButton;

  public static final int GeneratedInvoiceErrorImage;

  public static final int GeneratedInvoiceErrorMessage;

  public static final int GeneratedInvoiceErrorRetryButton;

  public static final int IVALabel;

  public static final int LocationItemAccount;

  public static final int PhoneLanreLixEditText;

  public static final int PlacesAddressTextView;

  public static final int PlacesNameTextView;

  public static final int ProvidersLanreLixEditText;

  public static final int ProvidersQuickTypeChange;

  public static final int RateStar1;

  public static final int RateStar2;

  public static final int RateStar3;

  public static final int RateStar4;

  public static final int RateStar5;

  public static final int SearchProductTextView;

  public static final int TermsToolBar;

  public static final int WinnersAwardsToolbar;

  public static final int accessDetailErrorView;

  public static final int accessDetailToolbar;

  public static final int accessInstruction;

  public static final int accessRulesTitle;

  public static final int accountActiveOrdersButton;

  public static final int accountActiveParcelButton;

  public static final int accountActiveParcelText;

  public static final int accountBottomSection;

  public static final int accountDeliverySection;

  public static final int accountFaqButton;

  public static final int accountImageBackground;

  public static final int accountManageCardButton;

  public static final int accountMargin;

  public static final int accountMoreAboutSection;

  public static final int accountParcelSection;

  public static final int accountPremiaSection;

  public static final int accountPrivacyPolicyButton;

  public static final int accountTermsAndConditionsButton;

  public static final int accountToolbar;

  public static final int activateCouponButton;

  public static final int activeOrdersToolbar;

  public static final int activeParcelImage;

  public static final int activeParcelOrdersToolbar;

  public static final int addAliasToolBar;

  public static final int addAmountProduct;

  public static final int addBankAliasToolBar;

  public static final int addBrandroomAmountProduct;

  public static final int addCardPhoneInputLayout;

  public static final int addCouponToolbar;

  public static final int addNewCardProgressBar;

  public static final int addNewCardTextValidation;

  public static final int addNewCardToolbar;

  public static final int addNewRFCButton;

  public static final int addRFCScrollView;

  public static final int addressesImageSelected;

  public static final int addressesItemAccount;

  public static final int addressesToolbar;

  public static final int alDynamicContent;

  public static final int amountBrandroomPickerProduct;

  public static final int amountPicker;

  public static final int amountPickerProduct;

  public static final int amountPointsTextView;

  public static final int amountSelectionTextPaymentDueDate;

  public static final int amountTransaction;

  public static final int appBarLayoutIxnoRio;

  public static final int applyCouponLoadindView;

  public static final int applyCouponSuccessView;

  public static final int archiveCouponButton;

  public static final int askForInvoiceScrollView;

  public static final int backBtnAllExperiences;

  public static final int backButtonGenerateInvoice;

  public static final int backButtonGeneratedInvoices;

  public static final int backButtonMyRFCs;

  public static final int backPressImage;

  public static final int bankAliasNextButton;

  public static final int bankAliasLanreLixEditText;

  public static final int bankNameLanreLixEditText;

  public static final int bankNextButtonTem;

  public static final int bannerCarrierOptios;

  public static final int bannerImageView;

  public static final int bannerSecondaryImageView;

  public static final int bannerSpinApp;

  public static final int barcodeNummer;

  public static final int batchAmountSelectionNextButton;

  public static final int batchAmountSelectionToolbar;

  public static final int batchButtonGoToSpin;

  public static final int batchOxxoFeeContainer;

  public static final int birthDateProfileText;

  public static final int blPosProgressBar;

  public static final int blockedUsersLoading;

  public static final int bonusPointsLabel;

  public static final int bonusPointsText;

  public static final int boosterCardView;

  public static final int boosterCollectTitle;

  public static final int boosterHeaderTitleText;

  public static final int boosterMechanicDesc;

  public static final int bottomContinueToCheckout;

  public static final int bottomNavView;

  public static final int bottomNavigation;

  public static final int bottomNavigationDynamicContent;

  public static final int bottomNavigationFav;

  public static final int bottomNavigationProductsByCoupon;

  public static final int bottomNavigationSearch;

  public static final int bottomSheetResendCode;

  public static final int bpo_toolbar;

  public static final int brandroom_original_price_text_view;

  public static final int brandroom_price_text_view;

  public static final int brandroom_product_image_head;

  public static final int brandroom_product_name_text_view;

  public static final int btevaluatedialogpositive;

  public static final int btnApplyFilter;

  public static final int btnApplyFilters;

  public static final int btnCancelDeleteAccountDialog;

  public static final int btnCancelDeleteRFCDialog;

  public static final int btnCleanFilter;

  public static final int btnCloseCamera;

  public static final int btnConfirm;

  public static final int btnConfirmDeleteAccountDialog;

  public static final int btnConfirmDeleteRFCDialog;

  public static final int btnContinuar;

  public static final int btnContinuarSuggestedProducts;

  public static final int btnContinue;

  public static final int btnCreateGiftPoint;

  public static final int btnCreateGiftPointContent;

  public static final int btnCreateTicketPositiveButton;

  public static final int btnCustomDialogNegativeButton;

  public static final int btnCustomDialogPositiveButton;

  public static final int btnCustomDialogPositiveButtonAlternative;

  public static final int btnEditAlias;

  public static final int btnEditInfoBank;

  public static final int btnEmptyState;

  public static final int btnEvaluateDialogNegativeButton;

  public static final int btnGoToDeleteAccount;

  public static final int btnGoToZallavexHistory;

  public static final int btnGotoCameraImageHelper;

  public static final int btnGotoGalleryImageHelper;

  public static final int btnMigration;

  public static final int btnOK;

  public static final int btnOkInvoiceDialog;

  public static final int btnOkParcelHelpDialog;

  public static final int btnPBOErrorRetry;

  public static final int btnParcelTroubleshooting;

  public static final int btnRefineLocation;

  public static final int btnResendInvoice;

  public static final int btnSaveCard;

  public static final int btnScanerTicket;

  public static final int btnSeeAllZallaVex;

  public static final int btnSeeAllRewards;

  public static final int btnSeeBPOProductsCompleteList;

  public static final int btnSendCancellationMotives;

  public static final int btnSendInvoice;

  public static final int btnSkip;

  public static final int btnTYCCouponsDialogPositiveButton;

  public static final int btn_error_connection_account;

  public static final int btn_show_more;

  public static final int btn_show_url;

  public static final int button2;

  public static final int buttonApplyFilter;

  public static final int buttonCloseInvoice;

  public static final int buttonConfirmAmount;

  public static final int buttonConfirmAmountSuggestedProducts;

  public static final int buttonConfirmChange;

  public static final int buttonContinue;

  public static final int buttonGetDataSender;

  public static final int buttonGoToSpin;

  public static final int buttonLogOutAccount;

  public static final int buttonResendCodeSMS;

  public static final int buttonResendCodeWhatsapp;

  public static final int buttonSaveAddress;

  public static final int buttonSaveEditProfile;

  public static final int buttonSaveInvoice;

  public static final int buttonSaveNewRFC;

  public static final int buttonSendFeedback;

  public static final int buttonShowCoverageZones;

  public static final int buttonTryAnotherLocation;

  public static final int cameraIcon;

  public static final int cancelButton;

  public static final int cancelGiftButton;

  public static final int cancel_toolbar;

  public static final int carFreeProduct;

  public static final int cardAppBar;

  public static final int cardBackImageView;

  public static final int cardContentProducPartipating;

  public static final int cardFrontImageView;

  public static final int cardLoggedInContent;

  public static final int cardLoggedOutContent;

  public static final int cardLoginButton;

  public static final int cardNestedScrollView;

  public static final int cardNumberInputLayout;

  public static final int cardRegisterButton;

  public static final int cardShort;

  public static final int cardViewCouponDetail;

  public static final int cardViewItemCoupon;

  public static final int cardViewItemExperinences;

  public static final int cardViewParcelPaymentSteps;

  public static final int cardViewPromoDetail;

  public static final int cardViewTicketData;

  public static final int cardViewWithIconFull;

  public static final int cardViewWithPackage;

  public static final int cardViewWithoutPackage;

  public static final int cardWelcomeSubTitle;

  public static final int carousel_coupons_progress_bar;
}
