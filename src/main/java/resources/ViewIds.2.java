package resources;

// Resource ids of views.
public final class ViewIds {
    /**
     * Each field with an initializer is a compile-time constant, so Java copies its value into
     * every class that reads it; changing a value here needs those classes recompiled too. Fields
     * with no initializer, like this one, are not compile-time constants: they are not inlined and
     * cannot be used as switch case labels.
     */
    public static final int imgAliasQrCode;
    public static final int imgAnimation;
    /**
     * Assigned values go up by exactly one per declared field, in declaration order, starting
     * here. A field without an initializer still takes its place in that count, which is why
     * values skip a number around it: imgCardPremia is 0x7f0a0556 and imgClamato, two fields
     * later, is 0x7f0a0558. Every id shares the same upper 16 bits, 0x7f0a, so only the low half
     * tells two fields apart.
     */
    public static final int imgBackgroundHeader = 0x7f0a0552;
    public static final int imgBrand = 0x7f0a0553;
    public static final int imgCacahuates = 0x7f0a0554;
    public static final int imgCancelationSuccess = 0x7f0a0555;
    public static final int imgCardPremia = 0x7f0a0556;
    public static final int imgCardPremiaBadge;
    public static final int imgClamato = 0x7f0a0558;
    public static final int imgCollapseTransactionDetail;
    public static final int imgCopyGuide = 0x7f0a055a;
    public static final int imgCustomDialogIcon;
    public static final int imgCvLockWargning = 0x7f0a055c;
    public static final int imgEditNameAccountIcon;
    public static final int imgHeaderBag = 0x7f0a055e;
    public static final int imgIconoCuadroDialogo = 0x7f0a055f;
    public static final int imgLockBrandroom;
    public static final int imgMidContentBg = 0x7f0a0561;
    public static final int imgOrderParcelIcon = 0x7f0a0562;
    public static final int imgOrderTypeIcon = 0x7f0a0563;
    public static final int imgOrderTypeIconSkeleton = 0x7f0a0564;
    public static final int imgPaketaxo = 0x7f0a0565;
    public static final int imgProduct;
    public static final int imgProductPartipating;
    public static final int imgQrSendMoney;
    public static final int imgLanreLixItem;
    public static final int imgLanreLixPlusItem = 0x7f0a056a;
    public static final int imgRedeemedAccessBarcode = 0x7f0a056b;
    /**
     * Names are sorted by character code, not by meaning, so the five star ids run Five, Four,
     * One, Three, Two (0x7f0a056c to 0x7f0a0570). Code that walks the stars in rating order cannot
     * compute them from the first id plus an offset; it has to name each field.
     */
    public static final int imgStarFive = 0x7f0a056c;
    public static final int imgStarFour = 0x7f0a056d;
    public static final int imgStarOne = 0x7f0a056e;
    public static final int imgStarThree = 0x7f0a056f;
    public static final int imgStarTwo = 0x7f0a0570;
    public static final int imgStepCompleteOne = 0x7f0a0571;
    public static final int imgStepCompleteThree = 0x7f0a0572;
    public static final int imgStepCompleteTwo = 0x7f0a0573;
    public static final int imgSuccessAccountSnackBar = 0x7f0a0574;
    public static final int imgTAECarrieCardView;
    public static final int imgVwBCParcelItem;
    public static final int imgVwBpoDashboardItem = 0x7f0a0577;
    public static final int imgVwDeleteRFCButton;
    public static final int imgVwEmptyStateHomeBanners = 0x7f0a0579;
    public static final int imgVwExceededIcon = 0x7f0a057a;
    public static final int imgVwExclusiveExperience = 0x7f0a057b;
    public static final int imgVwHomeBanner = 0x7f0a057c;
    public static final int imgVwHomeEmptyState;
    public static final int imgVwHomeFeature = 0x7f0a057e;
    public static final int imgVwIcRFCListItem = 0x7f0a057f;
    public static final int imgVwMigration;
    public static final int imgVwQRParcelItem;
    public static final int imgVwSelectedInstallment1;
    public static final int imgVwSelectedInstallment2;
    public static final int imgVwSelectedInstallment3;
    /**
     * Sorting by character code puts capitals before lowercase, so imgVwWhatsappIcon (0x7f0a0586)
     * comes before imgVwflParcelPaymentLogo (0x7f0a0587). Adding a field in the middle keeps this
     * one-per-field numbering only if every later value moves up by one.
     */
    public static final int imgVwSmsIcon = 0x7f0a0585;
    public static final int imgVwWhatsappIcon = 0x7f0a0586;
    public static final int imgVwflParcelPaymentLogo = 0x7f0a0587;
    public static final int imgWarningAlcohol = 0x7f0a0588;
    public static final int imgWarningExclamation = 0x7f0a0589;
    public static final int imgWinnersAwardsDetail;
    /**
     * An underscore sorts after every capital and before every lowercase letter. That is why
     * img_arrow_left sits after imgWinnersAwardsDetail and before immediateStop.
     */
    public static final int img_arrow_left = 0x7f0a058b;
    public static final int img_error_connection_account = 0x7f0a058c;
    public static final int immediateStop = 0x7f0a058d;
    public static final int imwarningAlcocholList;
    public static final int inValneRelContainer = 0x7f0a058f;
    public static final int inStorePromotionsCategoriesToolbar = 0x7f0a0590;
    public static final int inStorePromotionsToolbar = 0x7f0a0591;
    public static final int inapp_activity_content_container = 0x7f0a0592;
    public static final int inapp_activity_relative_layout = 0x7f0a0593;
    public static final int inapp_cover_frame_layout = 0x7f0a0594;
    public static final int inapp_cover_image_frame_layout = 0x7f0a0595;
    public static final int inapp_half_interstitial_frame_layout = 0x7f0a0596;
    public static final int inapp_half_interstitial_image_frame_layout = 0x7f0a0597;
    public static final int inapp_html_footer_frame_layout = 0x7f0a0598;
    public static final int inapp_html_full_relative_layout = 0x7f0a0599;
    public static final int inapp_html_header_frame_layout = 0x7f0a059a;
    public static final int inapp_interstitial_frame_layout = 0x7f0a059b;
    public static final int inapp_interstitial_image_frame_layout = 0x7f0a059c;
    public static final int inbox_linear_layout = 0x7f0a059d;
    public static final int include = 0x7f0a059e;
    public static final int included = 0x7f0a059f;
    public static final int ineSender;
    public static final int info = 0x7f0a05a1;
    public static final int infoCodeRetiro;
    public static final int infoCodeSend;
    public static final int infoComssion = 0x7f0a05a4;
    public static final int infoMaxAmount = 0x7f0a05a5;
    public static final int info_view = 0x7f0a05a6;
    public static final int inline = 0x7f0a05a7;
    public static final int inner_viewpager;
    public static final int inputCodeLayout = 0x7f0a05a9;
    public static final int inputCodeText;
    public static final int inputPhoneToolbar;
    /**
     * Numeric suffixes of a single digit do sort in number order. installment1 to installment3
     * here, layoutMecanica1 to layoutMecanica6 (0x7f0a0674 to 0x7f0a0679) and
     * layoutExperienceTitle1 to layoutExperienceTitle3 (0x7f0a066d to 0x7f0a066f) are each one
     * contiguous run. A tenth item would break this, since "10" sorts before "2".
     */
    public static final int installment1;
    public static final int installment2;
    public static final int installment3;
    public static final int interiorNumberInputLayout = 0x7f0a05af;
    public static final int interiorNumberLayout = 0x7f0a05b0;
    public static final int interiorNumberText;
    public static final int interstitial_button1 = 0x7f0a05b2;
    public static final int interstitial_button2 = 0x7f0a05b3;
    public static final int interstitial_image = 0x7f0a05b4;
    public static final int interstitial_image_relative_layout = 0x7f0a05b5;
    public static final int interstitial_linear_layout = 0x7f0a05b6;
    public static final int interstitial_message = 0x7f0a05b7;
    public static final int interstitial_relative_layout = 0x7f0a05b8;
    public static final int interstitial_title = 0x7f0a05b9;
    public static final int invisible = 0x7f0a05ba;
    public static final int invoiceContent;
    public static final int invoiceEmailInfoText;
    public static final int invoiceProgressBar;
    public static final int invoiceRequestButton;
    public static final int invoiceSection;
    public static final int invoiceToolbar;
    public static final int invoicesActivityContainer = 0x7f0a05c1;
    public static final int inward = 0x7f0a05c2;
    public static final int isFav;
    public static final int isFavBrandroom;
    public static final int italic = 0x7f0a05c5;
    public static final int itemHome;
    public static final int itemOffice;
    public static final int itemOther;
    public static final int item_touch_helper_previous_elevation = 0x7f0a05c9;
    public static final int iv = 0x7f0a05ca;
    public static final int ivAddress = 0x7f0a05cb;
    public static final int ivAddressType;
    public static final int ivAddresses = 0x7f0a05cd;
    public static final int ivAddressesListEmptyState = 0x7f0a05ce;
    public static final int ivBacFavkArrow;
    public static final int ivBackArrow;
    public static final int ivBackArrowProductsByCoupon;
    public static final int ivBackButton;
    public static final int ivBatchCustomAmountelected;
    public static final int ivBatchTotalAmountelected;
    public static final int ivBpoArrow = 0x7f0a05d5;
    public static final int ivCallCenter;
    public static final int ivCartIcon;
    public static final int ivChat = 0x7f0a05d8;
    public static final int ivClearText;
    public static final int ivClose;
    public static final int ivCloseIcon;
    public static final int ivContactProvidersWarning = 0x7f0a05dc;
    public static final int ivCoupon;
    public static final int ivCoupons = 0x7f0a05de;
    public static final int ivCustomAmountelected;
    public static final int ivDeleteAttachment;
    public static final int ivDeleteChips;
    public static final int ivExpeciences;
    public static final int ivExtraFeature = 0x7f0a05e3;
    public static final int ivHeader = 0x7f0a05e4;
    public static final int ivHeaderSkeleton = 0x7f0a05e5;
    public static final int ivHomeIcon = 0x7f0a05e6;
    public static final int ivHomeIconSkeleton = 0x7f0a05e7;
    public static final int ivIcon = 0x7f0a05e8;
    public static final int ivIconEmptyState;
    public static final int ivIconTransfer = 0x7f0a05ea;
    public static final int ivImagePunchcard;
    public static final int ivInValneRelSearchButton;
    public static final int ivInStoreInfo;
    public static final int ivInStorePromotionsCategoriesSearchButton;
    public static final int ivInStorePromotionsSearchButton;
    public static final int ivInfoButton;
    public static final int ivInformationInvoice;
    public static final int ivItemBanner = 0x7f0a05f2;
    public static final int ivLocationMark = 0x7f0a05f3;
    public static final int ivLogo = 0x7f0a05f4;
    public static final int ivLogoIcon = 0x7f0a05f5;
    public static final int ivLogoOxxopay = 0x7f0a05f6;
    public static final int ivMenu = 0x7f0a05f7;
    public static final int ivMessageIcon = 0x7f0a05f8;
    public static final int ivNavigationIcon;
    public static final int ivOptionPayments = 0x7f0a05fa;
    public static final int ivPayDeliveryWithPoints = 0x7f0a05fb;
    public static final int ivPaymentMethodsEmptyState = 0x7f0a05fc;
    public static final int ivPicture;
    public static final int ivPremiaLogo = 0x7f0a05fe;
    /**
     * The three preview ids are consecutive even where the low byte wraps: 0x7f0a05ff, 0x7f0a0600,
     * 0x7f0a0601. Any arithmetic on these ids has to carry across the byte.
     */
    public static final int ivPreview1 = 0x7f0a05ff;
    public static final int ivPreview2 = 0x7f0a0600;
    public static final int ivPreview3 = 0x7f0a0601;
    public static final int ivProductImage;
    public static final int ivPymentImage;
    public static final int ivReloadButton;
    public static final int ivRewardCatalogBackArrow;
    public static final int ivRewardCategorieDetail;
    public static final int ivRewardCategorieDetailClose;
    public static final int ivScanner = 0x7f0a0608;
    public static final int ivSearch = 0x7f0a0609;
    public static final int ivSearchButton;
    public static final int ivSearchFavButton;
    public static final int ivSearchIcon = 0x7f0a060c;
    public static final int ivSearchProdByCouponButton;
    public static final int ivSelected = 0x7f0a060e;
    public static final int ivShield;
    public static final int ivShoppingList;
    public static final int ivShoppingList2;
    /**
     * The spare slot names use ordinal words, so alphabetical order gives Eighth, Fifth, First,
     * Fourth, Nine, Plus, Second, Seventh, Sixth, Ten, Third. Each slot's icon field follows it
     * directly, for example ivSpareOneFifth then ivSpareOneFifthIcon at 0x7f0a0615. The slot order
     * on screen cannot be read from id order.
     */
    public static final int ivSpareOneEighth;
    public static final int ivSpareOneEighthIcon = 0x7f0a0613;
    public static final int ivSpareOneFifth;
    public static final int ivSpareOneFifthIcon = 0x7f0a0615;
    public static final int ivSpareOneFirst;
    public static final int ivSpareOneFirstIcon = 0x7f0a0617;
    public static final int ivSpareOneFourth;
    public static final int ivSpareOneFourthIcon = 0x7f0a0619;
    public static final int ivSpareOneNine;
    public static final int ivSpareOnePlus;
    public static final int ivSpareOneSecond;
    public static final int ivSpareOneSecondIcon = 0x7f0a061d;
    public static final int ivSpareOneSeventh;
    public static final int ivSpareOneSeventhIcon = 0x7f0a061f;
    public static final int ivSpareOneSixth;
    public static final int ivSpareOneSixthIcon = 0x7f0a0621;
    public static final int ivSpareOneTen;
    public static final int ivSpareOneThird;
    public static final int ivSpareOneThirdIcon = 0x7f0a0624;
    /**
     * The "Two" group repeats the "One" group name for name, with "One" swapped for "Two". Its
     * values start where the "One" group ends, so the icon for the same slot in each group is 19
     * apart: ivSpareOneEighthIcon is 0x7f0a0613 and ivSpareTwoEighthIcon is 0x7f0a0626.
     */
    public static final int ivSpareTwoEighth;
    public static final int ivSpareTwoEighthIcon = 0x7f0a0626;
    public static final int ivSpareTwoFifth;
    public static final int ivSpareTwoFifthIcon = 0x7f0a0628;
    public static final int ivSpareTwoFirst;
    public static final int ivSpareTwoFirstIcon = 0x7f0a062a;
    public static final int ivSpareTwoFourth;
    public static final int ivSpareTwoFourthIcon = 0x7f0a062c;
    public static final int ivSpareTwoNine;
    public static final int ivSpareTwoPlus;
    public static final int ivSpareTwoSecond;
    public static final int ivSpareTwoSecondIcon = 0x7f0a0630;
    public static final int ivSpareTwoSeventh;
    public static final int ivSpareTwoSeventhIcon = 0x7f0a0632;
    public static final int ivSpareTwoSixth;
    public static final int ivSpareTwoSixthIcon = 0x7f0a0634;
    public static final int ivSpareTwoTen;
    public static final int ivSpareTwoThird;
    public static final int ivSpareTwoThirdIcon = 0x7f0a0637;
    public static final int ivSpecialBrandroomBackArrow;
    public static final int ivSuperBackArrow;
    public static final int ivSuperCartIcon;
    public static final int ivSuperSearchButton;
    public static final int ivTotalAmountelected;
    public static final int ivTransactionHistory = 0x7f0a063d;
    public static final int ivTypeOrder;
    public static final int ivTypeProduct;
    public static final int ivUtilityLogoBatch;
    public static final int ivWarning = 0x7f0a0641;
    public static final int ivWarningPaymentError = 0x7f0a0642;
    public static final int iv_fragile_parcel;
    public static final int iv_not_available;
    public static final int ivarrowdown;
    public static final int ivbarcodeoxxopay;
    public static final int ivclosesuggestioncupons = 0x7f0a0647;
    public static final int ivphone = 0x7f0a0648;
    public static final int ivstarts = 0x7f0a0649;
    public static final int joinProgramButton;
    public static final int joinProgramFrame = 0x7f0a064b;
    public static final int joinProgramLayout;
    public static final int jumpToEnd = 0x7f0a064d;
    public static final int jumpToStart = 0x7f0a064e;
    public static final int lGenericErrorClient;
    public static final int laBatchPositiveBalance;
    public static final int labelBirthdayRegistration;
    public static final int labelEmailRegistration;
    public static final int labelFieldsRequiredRegistration;
    public static final int labelGenderRegistration;
    public static final int labelGroup = 0x7f0a0655;
    public static final int labelLastNameRegistration;
    public static final int labelNameRegistration;
    public static final int labeled = 0x7f0a0658;
    public static final int ladaInputLabel = 0x7f0a0659;
    public static final int large = 0x7f0a065a;
    public static final int largeLabel = 0x7f0a065b;
    public static final int lastBeneficiaryLayout = 0x7f0a065c;
    public static final int lastNameInputLayout;
    public static final int lastNameLayout = 0x7f0a065e;
    /**
     * Names that differ only by case or spelling are separate ids. lastNameText and lastNametxt
     * (0x7f0a0661) are two fields with two values, so a lookup has to use the exact field that
     * names the view.
     */
    public static final int lastNameProfileText;
    public static final int lastNameText;
    public static final int lastNametxt = 0x7f0a0661;
    public static final int layout = 0x7f0a0662;
    public static final int layoutAboveTextContainer = 0x7f0a0663;
    public static final int layoutBarcodeCouponDetail;
    public static final int layoutButtonArchiveButton = 0x7f0a0665;
    public static final int layoutButtonDownloadCoupon;
    public static final int layoutCheckingWinners;
    public static final int layoutCouponAboutToRunOut = 0x7f0a0668;
    public static final int layoutCouponRedeemSteps;
    public static final int layoutDentroCard = 0x7f0a066a;
    public static final int layoutEmptyStateRewards;
    public static final int layoutExperienceBackground = 0x7f0a066c;
    public static final int layoutExperienceTitle1 = 0x7f0a066d;
    public static final int layoutExperienceTitle2 = 0x7f0a066e;
    public static final int layoutExperienceTitle3 = 0x7f0a066f;
    public static final int layoutHomeContainer;
    public static final int layoutInstallmentsSelected;
    public static final int layoutMainConentNewUserOnboarding;
    public static final int layoutMecanica = 0x7f0a0673;
    public static final int layoutMecanica1 = 0x7f0a0674;
    public static final int layoutMecanica2 = 0x7f0a0675;
    public static final int layoutMecanica3 = 0x7f0a0676;
    public static final int layoutMecanica4 = 0x7f0a0677;
    public static final int layoutMecanica5 = 0x7f0a0678;
    public static final int layoutMecanica6 = 0x7f0a0679;
    public static final int layoutMonthlyInstallmentsToggle;
    public static final int layoutMonthsSelection = 0x7f0a067b;
    public static final int layoutNotResults;
    public static final int layoutShowWinners;
    public static final int layoutStarsCounter;
    public static final int layoutStarsCounterRoundCorner;
    public static final int layout_contenedor = 0x7f0a0680;
    public static final int left = 0x7f0a0681;
    /**
     * leftToRight (0x7f0a0682) and left_to_right (0x7f0a0683) are distinct values. One cannot
     * stand in for the other in a comparison.
     */
    public static final int leftToRight = 0x7f0a0682;
    public static final int left_to_right = 0x7f0a0683;
    public static final int legacy = 0x7f0a0684;
    public static final int legacyTextView;
    public static final int lgborderrectangle = 0x7f0a0686;
    public static final int lgbordershadow = 0x7f0a0687;
    public static final int lgtopclosesuggestion = 0x7f0a0688;
    public static final int lgtoprectangle = 0x7f0a0689;
    public static final int light = 0x7f0a068a;
    /**
     * There is a line1 and a line3 but no line2 between them, and their values are adjacent
     * (0x7f0a068b, 0x7f0a068c). A digit in a name says nothing about how many fields sit between
     * two ids.
     */
    public static final int line1 = 0x7f0a068b;
    public static final int line3 = 0x7f0a068c;
    public static final int lineDivider;
    public static final int lineDividerCartItem;
    public static final int lineIne = 0x7f0a068f;
    public static final int linear = 0x7f0a0690;
    public static final int linearLayout = 0x7f0a0691;
    public static final int linearLayout2 = 0x7f0a0692;
    public static final int linkCardButton;
    public static final int listHeaderLabel;
    public static final int listMode = 0x7f0a0695;
    public static final int list_item = 0x7f0a0696;
    public static final int list_view_fragment = 0x7f0a0697;
    public static final int list_view_linear_layout = 0x7f0a0698;
    public static final int list_view_no_message_view = 0x7f0a0699;
    public static final int list_view_recycler_view = 0x7f0a069a;
    public static final int liveViewProgressBar;
    public static final int livewidget_toolbar = 0x7f0a069c;
    public static final int llActiveOrderInfoFooter;
    public static final int llAddMyLocation;
    public static final int llAddOptionsContent = 0x7f0a069f;
    public static final int llAddressNumbers = 0x7f0a06a0;
    public static final int llAddressTypeContainer = 0x7f0a06a1;
    public static final int llAliasName;
    public static final int llAmexNotAccepted = 0x7f0a06a3;
    public static final int llAttachment;
    public static final int llAttachmentArea;
    public static final int llAttachmentButton;
    public static final int llAvailableGiftPoints;
    public static final int llBillingTicket;
    public static final int llBottomContent = 0x7f0a06a9;
    public static final int llBottomContentDescription = 0x7f0a06aa;
    public static final int llCardInfo = 0x7f0a06ab;
    public static final int llCardPriceContent = 0x7f0a06ac;
    public static final int llCategoriesContent = 0x7f0a06ad;
    public static final int llCategoryTicketArea;
    public static final int llCfdiUseInvoice;
    public static final int llChipsContent;
    public static final int llChipsTitleContent = 0x7f0a06b1;
    public static final int llCommentsSection = 0x7f0a06b2;
    public static final int llConfirmDeleteAccountDialogContent = 0x7f0a06b3;
    public static final int llConfirmDeleteRFCDialogContent = 0x7f0a06b4;
    public static final int llContainerState;
    public static final int llCostProduct;
    public static final int llCreateTicketSuccessDialogContent = 0x7f0a06b7;
    public static final int llDescriptionTicketArea;
    public static final int llDigitalReceiptContent;
    public static final int llDigitalReceiptContentExperiences;
    /**
     * Fields sharing a prefix sort one after another, so llDigitalReceiptContent,
     * llDigitalReceiptContentExperiences and llDigitalReceiptContentExperiencesC stay grouped.
     * Only the last of the three has a value here (0x7f0a06bb).
     */
    public static final int llDigitalReceiptContentExperiencesC = 0x7f0a06bb;
    public static final int llEcommerceData;
    public static final int llEditNameAccountIcon = 0x7f0a06bd;
    public static final int llEmail;
    public static final int llEmailInvioce;
    public static final int llEmptyMM = 0x7f0a06c0;
    public static final int llEmptyScreenLayout;
    public static final int llEstatusPendidgContent = 0x7f0a06c2;
    public static final int llEstimatedDateEcommerce = 0x7f0a06c3;
    public static final int llEvaluateParcelDialog = 0x7f0a06c4;
    public static final int llFilterButtonContent;
    public static final int llFilterButtonContentSearchProducts;
    public static final int llFirstStarSection = 0x7f0a06c7;
    public static final int llFolio = 0x7f0a06c8;
    public static final int llFormSkeletonContent = 0x7f0a06c9;
    public static final int llGanadores = 0x7f0a06ca;
    public static final int llGenericErrorClient = 0x7f0a06cb;
    public static final int llHeadContent;
    public static final int llHiddenContent;
    public static final int llImageMidContent = 0x7f0a06ce;
    public static final int llItemInboxMessage;
    public static final int llMargin;
    public static final int llMethodOxxopay = 0x7f0a06d1;
    public static final int llMethodOxxopayDescription = 0x7f0a06d2;
    public static final int llMethodOxxopayTitle = 0x7f0a06d3;
    public static final int llMidContent = 0x7f0a06d4;
    public static final int llMotiveTicketArea;
    public static final int llOrderInformation = 0x7f0a06d6;
    public static final int llOrderInformationSkeleton = 0x7f0a06d7;
    public static final int llOrderParcelInformation = 0x7f0a06d8;
    public static final int llOrderTicketArea;
    public static final int llPaymentMethodFailContainer;
    public static final int llPhoneNumber = 0x7f0a06db;
    public static final int llPhoneSegmentForm = 0x7f0a06dc;
    public static final int llPhoneSegmentFormSenderData = 0x7f0a06dd;
    public static final int llPlacesItemList;
    public static final int llPreauthorizationNotes;
    public static final int llPremiaPointsContainer;
    public static final int llPremiaPointsErrorContainer;
    public static final int llPresentationContent;
    public static final int llPrices = 0x7f0a06e3;
    public static final int llProductExpireDates;
    public static final int llProductExpireTimeout;
    public static final int llRFC = 0x7f0a06e6;
    public static final int llRankingMidContent = 0x7f0a06e7;
    public static final int llRankingNumberContent = 0x7f0a06e8;
    public static final int llRankingTopContent = 0x7f0a06e9;
    public static final int llRecyclerProducts;
    public static final int llRecyclerZallaVex;
    public static final int llReferences = 0x7f0a06ec;
    public static final int llSearchContainer;
    public static final int llShadowCarrousel;
    public static final int llStarSection = 0x7f0a06ef;
    public static final int llSteps = 0x7f0a06f0;
    public static final int llStreet = 0x7f0a06f1;
    public static final int llSuburb = 0x7f0a06f2;
    public static final int llSuperCategoriesContent = 0x7f0a06f3;
    public static final int llTermsConditionButton;
    public static final int llTextContent = 0x7f0a06f5;
    public static final int llTextSuggestion;
    public static final int llTicketArea = 0x7f0a06f7;
    public static final int llTitleContent;
    public static final int llTitleContentTxtFPhoneLabel;
    public static final int llTitles = 0x7f0a06fa;
    public static final int llTopicTicketArea = 0x7f0a06fb;
    public static final int llTopicTicketAreaSkeleton = 0x7f0a06fc;
    public static final int llType = 0x7f0a06fd;
    public static final int llUserInfo = 0x7f0a06fe;
    public static final int llVerticals = 0x7f0a06ff;
    public static final int llbtnRegistrarte = 0x7f0a0700;
    public static final int llbtnRegistrarteSkeleton = 0x7f0a0701;
    public static final int llchipsfirts;
    public static final int llchipssecond;
    public static final int llcopyGuideNumber;
    public static final int lldetail_ecommerce_order = 0x7f0a0705;
    public static final int llemptyCart;
    /**
     * This is the highest value set in this class: 0x7f0a0707, which is 0x1b5 (437) fields after
     * imgBackgroundHeader. That matches one id for every field declared between the two.
     */
    public static final int llline_diviser_title = 0x7f0a0707;
    public static final int llrecentrlySearch;


}
