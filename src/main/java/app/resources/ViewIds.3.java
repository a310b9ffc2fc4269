package app.resources;

// View resource identifier constants.
public final class ViewIds {
    /**
     * Every initialized field here is a compile-time constant, so javac copies the number into
     * each class that reads it. If a value changes and those classes are not recompiled, they keep
     * using the old number, and no error is reported.
     */
    public static final int llrewardDetailContentDescription = 2131363593;
    public static final int llrvDashvoard = 2131363594;
    public static final int llskeletonRewardDetailImage = 2131363595;
    public static final int llskeletonRewardDetailLine1 = 2131363596;
    public static final int llskeletonRewardDetailLine2 = 2131363597;
    public static final int llskeletonRewardDetailPoints = 2131363598;
    public static final int llskeletonRewardDetailTitle = 2131363599;
    public static final int loBatchContactProviders;
    public static final int loContactProviders;
    /**
     * Initialized values rise by exactly one per declaration in this file.
     * llrewardDetailContentDescription holds 2131363593, and loWarningProviders, nine declarations
     * later, holds 2131363602, which is 2131363593 + 9.
     */
    public static final int loWarningProviders = 2131363602;
    public static final int loadingProgress = 2131363603;
    public static final int locationContainer;
    public static final int locationContainerCheckout;
    public static final int locationProgressBar;
    public static final int location_delivery_frame_container = 2131363607;
    public static final int location_toolbar;
    public static final int loginButton;
    public static final int loginCountryCodeEditText;
    public static final int loginCountryCodeInputLayout;
    public static final int loginInvalidCredentialsText;
    public static final int loginPhoneEditText;
    public static final int loginPhoneInputLayout;
    public static final int loginProgressBar;
    public static final int loginScrollView;
    public static final int loginToolbar;
    public static final int login_title_text = 2131363618;
    public static final int lottie_layer_name = 2131363619;
    public static final int lyAddCuopons;
    public static final int lyContent = 2131363621;
    public static final int lyControls;
    public static final int lyEmpty;
    public static final int lyProductDetails = 2131363624;
    public static final int lySwitchOrders;
    public static final int lySwitchPromos;
    public static final int lyVerificationInfo;
    public static final int ly_copuon_not_available;
    public static final int ly_coupon_controls = 2131363629;
    public static final int main;
    public static final int mainCardView;
    public static final int mainCatalogCardView = 2131363632;
    public static final int mainContainer;
    public static final int mainContentLayout = 2131363634;
    public static final int mainFavoriteProductToolbar = 2131363635;
    public static final int mainLayoutHomeBannerItem = 2131363636;
    public static final int main_layout = 2131363637;
    public static final int manageCardCallButton;
    public static final int manageCardPhoneText;
    public static final int manageCardText;
    public static final int manageCardToolbar;
    public static final int manualScrollView;
    public static final int manualTypeToolbar;
    public static final int manual_title_text;
    public static final int mapContent = 2131363645;
    public static final int mapToolbar;
    public static final int mapView = 2131363647;
    public static final int masked = 2131363648;
    public static final int match_constraint = 2131363649;
    /**
     * Generic names such as match_parent, none, never and parent are plain int identifiers like
     * the rest. Each one holds a number distinct from every other literal in the file.
     */
    public static final int match_parent = 2131363650;
    public static final int materialCardView2 = 2131363651;
    public static final int materialCardView3 = 2131363652;
    public static final int materialCardView4 = 2131363653;
    /**
     * The material_clock_ and material_timepicker_ names run unbroken from 2131363654 to
     * 2131363672. Their order matches the alphabetical order of the names, and the values climb by
     * one each step.
     */
    public static final int material_clock_display = 2131363654;
    public static final int material_clock_face = 2131363655;
    public static final int material_clock_hand = 2131363656;
    public static final int material_clock_period_am_button = 2131363657;
    public static final int material_clock_period_pm_button = 2131363658;
    public static final int material_clock_period_toggle = 2131363659;
    public static final int material_hour_text_input = 2131363660;
    public static final int material_hour_tv = 2131363661;
    public static final int material_label = 2131363662;
    public static final int material_minute_text_input = 2131363663;
    public static final int material_minute_tv = 2131363664;
    public static final int material_textinput_timepicker = 2131363665;
    public static final int material_timepicker_cancel_button = 2131363666;
    public static final int material_timepicker_container = 2131363667;
    public static final int material_timepicker_edit_text = 2131363668;
    public static final int material_timepicker_mode_button = 2131363669;
    public static final int material_timepicker_ok_button = 2131363670;
    public static final int material_timepicker_view = 2131363671;
    public static final int material_value_index = 2131363672;
    /**
     * Because the field is a constant expression, it can be used as a case label in a switch over
     * a view id. Case labels in one switch must be distinct, and the literals here always differ
     * because they strictly increase.
     */
    public static final int mbAddToCart = 2131363673;
    /**
     * The mcsdk_iam_ names form an unbroken run of eleven values, from 2131363674 to 2131363684.
     * Any code that walks the range by arithmetic depends on that contiguity.
     */
    public static final int mcsdk_iam_body = 2131363674;
    public static final int mcsdk_iam_button_barrier = 2131363675;
    public static final int mcsdk_iam_buttons = 2131363676;
    public static final int mcsdk_iam_close = 2131363677;
    public static final int mcsdk_iam_container = 2131363678;
    public static final int mcsdk_iam_content_barrier = 2131363679;
    public static final int mcsdk_iam_media = 2131363680;
    public static final int mcsdk_iam_media_group = 2131363681;
    public static final int mcsdk_iam_parent = 2131363682;
    public static final int mcsdk_iam_space = 2131363683;
    public static final int mcsdk_iam_title = 2131363684;
    public static final int mechanicListItemView;
    public static final int mechanicListItemViewCardView;
    public static final int media_actions = 2131363687;
    public static final int media_image = 2131363688;
    public static final int media_layout = 2131363689;
    public static final int message = 2131363690;
    public static final int messageCheckoutPaymentMethodError;
    public static final int messageText = 2131363692;
    public static final int messageTitle = 2131363693;
    public static final int messagesRecyclerView;
    public static final int messagesSwipeRefresh;
    public static final int messagesTabs;
    public static final int messagesToolbar;
    public static final int messenger_send_button = 2131363698;
    public static final int method = 2131363699;
    public static final int middle = 2131363700;
    public static final int mini = 2131363701;
    public static final int month_grid = 2131363702;
    public static final int month_navigation_bar = 2131363703;
    public static final int month_navigation_fragment_toggle = 2131363704;
    public static final int month_navigation_next = 2131363705;
    public static final int month_navigation_previous = 2131363706;
    public static final int month_title = 2131363707;
    public static final int motherLastNameLayout = 2131363708;
    public static final int motion_base = 2131363709;
    public static final int msgError;
    public static final int mtrl_anchor_parent = 2131363711;
    /**
     * The mtrl_calendar_ and mtrl_picker_ names run from 2131363712 to 2131363732 without a gap.
     * The names are sorted within the run, so each value follows the alphabetical position of its
     * name.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131363712;
    public static final int mtrl_calendar_days_of_week = 2131363713;
    public static final int mtrl_calendar_frame = 2131363714;
    public static final int mtrl_calendar_main_pane = 2131363715;
    public static final int mtrl_calendar_months = 2131363716;
    public static final int mtrl_calendar_selection_frame = 2131363717;
    public static final int mtrl_calendar_text_input_frame = 2131363718;
    public static final int mtrl_calendar_year_selector_frame = 2131363719;
    public static final int mtrl_card_checked_layer_id = 2131363720;
    public static final int mtrl_child_content_container = 2131363721;
    public static final int mtrl_internal_children_alpha_tag = 2131363722;
    public static final int mtrl_motion_snapshot_view = 2131363723;
    public static final int mtrl_picker_fullscreen = 2131363724;
    public static final int mtrl_picker_header = 2131363725;
    public static final int mtrl_picker_header_selection_text = 2131363726;
    public static final int mtrl_picker_header_title_and_selection = 2131363727;
    public static final int mtrl_picker_header_toggle = 2131363728;
    public static final int mtrl_picker_text_input_date = 2131363729;
    public static final int mtrl_picker_text_input_range_end = 2131363730;
    public static final int mtrl_picker_text_input_range_start = 2131363731;
    public static final int mtrl_picker_title_text = 2131363732;
    public static final int mtrl_view_tag_bottom_padding = 2131363733;
    public static final int multiply = 2131363734;
    public static final int myBackArrowButton = 2131363735;
    public static final int myCardToolbar = 2131363736;
    public static final int myCartToolbar = 2131363737;
    public static final int myGeneratedInvoicesButton;
    public static final int myPremiaCardsAppBar = 2131363739;
    public static final int myPremiaCardsBackArrow;
    public static final int myPremiaCardsTabLayout;
    public static final int myPremiaCardsToolbar = 2131363742;
    public static final int myRFCErrorImage;
    public static final int myRFCErrorMessage;
    public static final int myRFCErrorRetryButton;
    public static final int myRFCErrorTitle;
    public static final int myRFCSProgressContainer;
    public static final int myRFCsItemAccount;
    public static final int nameBeneficiary;
    public static final int nameBeneficiaryLayout = 2131363750;
    public static final int nameEditText;
    public static final int nameInputLayout;
    public static final int nameLayout = 2131363753;
    public static final int namePlans = 2131363754;
    public static final int nameProductPartipating;
    public static final int nameSender;
    public static final int nav_controller_view_tag = 2131363757;
    /**
     * The navigation_ names run from 2131363758 to 2131363763 in alphabetical order. Code that
     * compares a selected item against these must use the constant, not the literal, to pick up
     * any change after recompilation.
     */
    public static final int navigation_account = 2131363758;
    public static final int navigation_card = 2131363759;
    public static final int navigation_coupon = 2131363760;
    public static final int navigation_header_container = 2131363761;
    public static final int navigation_home = 2131363762;
    public static final int navigation_notifications = 2131363763;
    public static final int ncDynamicContent;
    public static final int ncECommerceDynamicContent;
    public static final int never = 2131363766;
    public static final int neverCompleteToEnd = 2131363767;
    public static final int neverCompleteToStart = 2131363768;
    public static final int never_display = 2131363769;
    public static final int nextButtonContainer = 2131363770;
    public static final int nextToVerificationButton;
    public static final int noPremiaToolbar;
    public static final int noScroll = 2131363773;
    public static final int noState = 2131363774;
    public static final int no_message_view = 2131363775;
    public static final int none = 2131363776;
    public static final int normal = 2131363777;
    public static final int north = 2131363778;
    public static final int notification_background = 2131363779;
    public static final int notification_main_column = 2131363780;
    public static final int notification_main_column_container = 2131363781;
    public static final int notificationsItemAccount;
    public static final int notifications_badge = 2131363783;
    public static final int nowrap = 2131363784;
    public static final int np = 2131363785;
    public static final int nsAllListContainer;
    public static final int nsContainer = 2131363787;
    public static final int nsContainerLanreLix;
    public static final int nsContainerLanreLixAliasList;
    public static final int nsInStorePromoContainer;
    public static final int nsPaymentsGridContainer;
    public static final int nsPromCategContainer;
    public static final int nsValneRelContainer;
    public static final int nsvAccount;
    public static final int nsvAmounts = 2131363795;
    public static final int nsvBpoProductContent = 2131363796;
    public static final int nsvClientTicketsContent = 2131363797;
    public static final int nsvPBOProductListEmerging = 2131363798;
    public static final int numberAccessContent = 2131363799;
    public static final int numberLayout = 2131363800;
    public static final int occupationLayout = 2131363801;
    public static final int occupationProfileText;
    public static final int off = 2131363803;
    public static final int on = 2131363804;
    public static final int onInterceptTouchReturnSwipe = 2131363805;
    public static final int onboardingErrorView;
    public static final int onboardingLaunchToolbar;
    public static final int onboarding_container = 2131363808;
    public static final int onlineAmountSelectionNextButton;
    public static final int onlineAmountSelectionToolbar;
    public static final int onlineOxxoFeeContainer;
    public static final int open_graph = 2131363812;
    public static final int optPasswordEditText;
    public static final int optPasswordLoginButton;
    public static final int optionsBar = 2131363815;
    public static final int optionsPaymentsItemAccount;
    public static final int ordersIssuesContainer;
    public static final int original_price_text_view;
    public static final int otherComments = 2131363819;
    public static final int outline = 2131363820;
    public static final int outward = 2131363821;
    public static final int overshoot = 2131363822;
    public static final int overviewGuideline = 2131363823;
    public static final int ownerNameInputLayout = 2131363824;
    public static final int oxxoFeeLabel;
    public static final int oxxoFeeSubtotalLabel;
    public static final int oxxoFeeSubtotalTitle = 2131363827;
    public static final int oxxoFeeTitle = 2131363828;
    public static final int oxxoFeeTotalDivider = 2131363829;
    public static final int oxxoFeeTotalLabel;
    public static final int oxxoFeeTotalTitle = 2131363831;
    public static final int oxxoPremiaView = 2131363832;
    public static final int oxxoSplashLogo = 2131363833;
    public static final int packed = 2131363834;
    public static final int page = 2131363835;
    public static final int page_number;
    public static final int parallax = 2131363837;
    public static final int parcelActivityContainer = 2131363838;
    public static final int parcelAmountToPayContainer;
    public static final int parcelDetailActionBarTitle = 2131363840;
    public static final int parcelDetailContent;
    public static final int parcelDetailDateLabel;
    public static final int parcelDetailErrorView;
    public static final int parcelDetailNavigationIcon;
    public static final int parcelDetailOrderNumberLabel;
    public static final int parcelDetailProgressBar = 2131363846;
    public static final int parcelDetailScrollView;
    public static final int parcelDetailShareButton = 2131363848;
    public static final int parcelDetailToolbar = 2131363849;
    public static final int parcelItem = 2131363850;
    public static final int parcelRootView = 2131363851;
    public static final int parent = 2131363852;
    public static final int parentPanel = 2131363853;
    public static final int parentRelative = 2131363854;
    public static final int parent_matrix = 2131363855;
    public static final int passwordScrollView;
    public static final int password_title_text = 2131363857;
    public static final int password_toggle = 2131363858;
    public static final int path = 2131363859;
    public static final int pathRelative = 2131363860;
    public static final int payloadRecyclerView = 2131363861;
    public static final int paymentItemImage;
    public static final int paymentItemIsFast;
    public static final int paymentItemName;
    public static final int paymentMethodAddCardButton;
    public static final int paymentMethodAppBarLayout = 2131363866;
    public static final int paymentMethodCardList;
    public static final int paymentMethodCardStatus;
    public static final int paymentMethodErrorView;
    public static final int paymentMethodImageSelected;
    public static final int paymentMethodItemContainer = 2131363871;
    public static final int paymentMethodNextButton;
    public static final int paymentMethodNextButtonContainer;
    public static final int paymentMethodSelectionDetailContainer = 2131363874;
    public static final int paymentMethodSelectionProvidersImage;
    public static final int paymentMethodSelectionProvidersImageAlpha;
    public static final int paymentMethodSelectionToolbar;
    public static final int paymentMethodSwipeRefresh;
    public static final int paymentMethodTextCardExpiration;
    public static final int paymentMethodTextCardExpirationTile;
    public static final int paymentMethodTextCardNumber;
    public static final int paymentMethodTextCardTitle;
    public static final int paymentMethodsAppBarLayout = 2131363883;
    public static final int paymentMethodsCardList;
    public static final int paymentMethodsCashImage;
    public static final int paymentMethodsEmptyState;
    public static final int paymentMethodsErrorView;
    public static final int paymentMethodsItemContainer = 2131363888;
    public static final int paymentMethodsSelectionDetailContainer = 2131363889;
    public static final int paymentMethodsSelectionDetailContainerHeader = 2131363890;
    public static final int paymentMethodsSelectionProvidersImage;
    public static final int paymentMethodsSelectionProvidersImageAlpha;
    public static final int paymentMethodsSelectionProvidersImageAlphaPayments;
    public static final int paymentMethodsSelectionToolbar;
    public static final int paymentMethodsSwipeRefresh;
    public static final int paymentMethodsTerminalImage = 2131363896;
    public static final int paymentMethodsTextCardExpiration;
    public static final int paymentMethodsTextCardExpirationTile;
    public static final int paymentMethodsTextCardExpirationTitleHeader;
    public static final int paymentMethodsTextCardNumber;
    public static final int paymentMethodsTextCardTitle;
    public static final int paymentMethodsTextCardTitleHeader;
    public static final int paymentMethodsTextStatus;
    public static final int paymentMethodsTextTerminal = 2131363904;
    public static final int paymentMethodsTextTerminalTitleHeader = 2131363905;
    public static final int paymentOptionsContainer = 2131363906;
    public static final int paymentsErrorView;
    public static final int paymentsGridErrorView;
    public static final int paymentsItemCardView = 2131363909;
    public static final int paymentsList;
    public static final int paymentsProgressBar;
    public static final int paymentsSeeAllCardView = 2131363912;
    public static final int paymentsSeeAllText;
    public static final int paymentsServicesView;
    public static final int paymentsTitleText;
    public static final int paymentsToolbar;
    public static final int paymentsTopUpView;
    public static final int pb = 2131363918;
    public static final int pbActivateCouponButton;
    public static final int pbAddressesLoading;
    public static final int pbBillingFinal;
    public static final int pbBrandroom;
    public static final int pbBrandroomFull;
    public static final int pbCheckPaymentStatusButton;
    public static final int pbCitiesLoading;
    public static final int pbConfirmDeleteAccount;
    public static final int pbConfirmDeleteRFC;
    public static final int pbConfirmacion1 = 2131363928;
    public static final int pbConfirmarActivacion = 2131363929;
    public static final int pbCreateTicketButton;
    public static final int pbDeclinacion = 2131363931;
    public static final int pbDeleteAccountButton = 2131363932;
    public static final int pbDeleteProducts;
    public static final int pbLoadFieldsAddNewRFC;
    public static final int pbLoading;
    public static final int pbLoadingAccess;
    public static final int pbLoadingCouponDetail;
    public static final int pbLoadingDeleteAccount = 2131363938;
    public static final int pbLoadingPromotionDetail;
    public static final int pbLoadingPunchCard;
    public static final int pbLoadingWebView = 2131363941;
    public static final int pbLoadingWinnersAwards;
    public static final int pbParcelDetailScreen;
    public static final int pbPunchCard;
    public static final int pbScanTicket;
    public static final int pbStatesLoading;
    public static final int pbSubmitSurvey;
    public static final int pbSurvey;
    public static final int pbTimeEstimated;
    public static final int pbTypeorderProgressBar;
    public static final int peekHeight = 2131363951;
    public static final int percent = 2131363952;
    public static final int personalWelcomeTitle;
    public static final int personal_login_message = 2131363954;
    public static final int personal_welcome_message = 2131363955;
    public static final int personal_welcome_messageSkeleton = 2131363956;
    public static final int personal_welcome_title = 2131363957;
    public static final int personal_welcome_titleSkeleton = 2131363958;
    public static final int pgNewUserOnboarding;
    public static final int phoneEditText;
    public static final int phoneInputLabel;
    public static final int phoneInputLayout;
    public static final int phoneMaskLayout;
    public static final int phoneMaskText;
    public static final int phoneProfileText;
    public static final int pickNumber = 2131363966;
    public static final int pin = 2131363967;
    public static final int pinImage = 2131363968;
    public static final int placesSearch = 2131363969;
    public static final int placesSearchIcon = 2131363970;
    /**
     * The places_autocomplete_ names occupy eighteen consecutive values, from 2131363971 to
     * 2131363988. Reordering or inserting a declaration among them would shift that run.
     */
    public static final int places_autocomplete_back_button = 2131363971;
    public static final int places_autocomplete_clear_button = 2131363972;
    public static final int places_autocomplete_content = 2131363973;
    public static final int places_autocomplete_error_message = 2131363974;
    public static final int places_autocomplete_list = 2131363975;
    public static final int places_autocomplete_powered_by_google = 2131363976;
    public static final int places_autocomplete_powered_by_google_separator = 2131363977;
    public static final int places_autocomplete_prediction_primary_text = 2131363978;
    public static final int places_autocomplete_prediction_secondary_text = 2131363979;
    public static final int places_autocomplete_progress = 2131363980;
    public static final int places_autocomplete_sad_cloud = 2131363981;
    public static final int places_autocomplete_search_bar = 2131363982;
    public static final int places_autocomplete_search_bar_container = 2131363983;
    public static final int places_autocomplete_search_bar_separator = 2131363984;
    public static final int places_autocomplete_search_button = 2131363985;
    public static final int places_autocomplete_search_input = 2131363986;
    public static final int places_autocomplete_try_again = 2131363987;
    public static final int places_autocomplete_try_again_progress = 2131363988;
    public static final int pointsHeaderLayout;
    public static final int pointsTowin;
    public static final int popularSearchAndSuggestionsContent;
    public static final int popularSearchAndSuggestionsCoupons;
    public static final int popularSearchedWordPromo = 2131363993;
    public static final int position = 2131363994;
    public static final int postLayout = 2131363995;
    public static final int prPointsToWin;
    public static final int prPointsToWinTopUp;
    public static final int prZallavex;
    public static final int premiaArrivedAnonymousButtons;
    public static final int premiaArrivedAnonymousImage;
    public static final int premiaArrivedContinue;
    public static final int premiaArrivedLinkCard;
    public static final int premiaArrivedLoggedInButtons;
    public static final int premiaArrivedLogin;
    public static final int premiaArrivedRegister;
    public static final int premiaArrivedSubTitle = 2131364006;
    public static final int premiaArrivedToolbar;
    public static final int premiaCardButton;
    public static final int premiaCardButtonDelivery;
    public static final int premiaFlipCard = 2131364010;
    public static final int premiaTabLayout;
    public static final int premiaTabsContainer = 2131364012;
    public static final int premiaTabsToolbar;
    public static final int preview = 2131364014;
    public static final int priceView;
    public static final int priceViewCatalog = 2131364016;
    public static final int price_text_view;
    public static final int pricesGridErrorView;
    public static final int privacyPolicyErrorView;
    public static final int privacyPolicySwipeRefresh;
    public static final int privacyPolicyToolbar;
    public static final int prizeTitle = 2131364022;
    public static final int processedPaymentLabel;
    public static final int productCategoriesMainContainer = 2131364024;
    public static final int productCategoriesToolbar;
    public static final int productDetailProgressBar;
    public static final int productNotFoundButton;
    /**
     * This last value, 2131364028, is 435 above the first one, 2131363593. It also comes 435
     * declarations after the first, so the file spans 436 consecutive numbers from first to last.
     */
    public static final int productNotFoundImage = 2131364028;
}
