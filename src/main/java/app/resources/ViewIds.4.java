package app.resources;

// Holder of view resource id constants.
public final class ViewIds {

    /**
     * Every field in this class is a static final int set from a literal, so it is a compile-time
     * constant. Java copies the number into each class that reads it, so changing a value here has
     * no effect on already-compiled callers until they are rebuilt against this class.
     */
    public static final int txtNameBeneficiaryQuickSenderData = 2131365370;

    public static final int txtNameFullLanreLixAliasTransferMoney = 2131365371;

    public static final int txtNameQuickSenderData = 2131365372;

    public static final int txtNumberINEQuickSenderData = 2131365373;

    public static final int txtNumberQuickSenderData = 2131365374;

    /**
     * A name sorts before every longer name it prefixes, so txtNumberTransfer gets 2131365375 and
     * txtNumberTransferInfo the next value, 2131365376. Values rise in the same order as the
     * names.
     */
    public static final int txtNumberTransfer = 2131365375;

    public static final int txtNumberTransferInfo = 2131365376;

    public static final int txtOrderProductsQuantity = 2131365377;

    public static final int txtOrderProductsQuantityEcommerce = 2131365378;

    public static final int txtOriginalPriceTotal = 2131365379;

    public static final int txtOriginalPriceTotalLabel = 2131365380;

    public static final int txtOxxoPayMessage = 2131365381;

    public static final int txtOxxoPayMessageBold = 2131365382;

    public static final int txtPaymentMethodFailMessage = 2131365383;

    public static final int txtPaymentsFastInfo = 2131365384;

    public static final int txtPhoneCardView = 2131365385;

    public static final int txtPhoneLabelCardView = 2131365386;

    public static final int txtPhoneLabelForm = 2131365387;

    public static final int txtPhoneNumberQuickSenderData = 2131365388;

    public static final int txtPointsItem = 2131365389;

    public static final int txtPointsRankingItem = 2131365390;

    public static final int txtPointsRankingTitleItem = 2131365391;

    public static final int txtPointsUserRankingItem = 2131365392;

    public static final int txtPositionRankingItem = 2131365393;

    public static final int txtPositionRankingTitleItem = 2131365394;

    public static final int txtPositionUserRankingItem = 2131365395;

    public static final int txtPreChargeDescription = 2131365396;

    public static final int txtPriceLabel = 2131365397;

    public static final int txtProgressBarBrandroomTitle = 2131365398;

    public static final int txtProgressTableTitleLaps = 2131365399;

    public static final int txtProviderLabelForm = 2131365400;

    public static final int txtPunchCardApply = 2131365401;

    public static final int txtPunchCardNotApply = 2131365402;

    public static final int txtPunchCardRestrictions = 2131365403;

    public static final int txtLanreLixItemPlusTitle = 2131365404;

    public static final int txtLanreLixItemTitle = 2131365405;

    public static final int txtRankingCounter = 2131365406;

    public static final int txtRankingPlaceAwardLabel = 2131365407;

    public static final int txtRankingTotal = 2131365408;

    public static final int txtRecentlyBoughtProductsTitle = 2131365409;

    public static final int txtRetireCode = 2131365410;

    public static final int txtRewardDetailDisclaimer = 2131365411;

    public static final int txtRewardDetailTitle = 2131365412;

    public static final int txtSecondLastName = 2131365413;

    public static final int txtSectionTitle = 2131365414;

    public static final int txtShippingAlias = 2131365415;

    public static final int txtStateQuickSenderData = 2131365416;

    public static final int txtStatus = 2131365417;

    public static final int txtStatusInfo = 2131365418;

    public static final int txtStatusListShort = 2131365419;

    public static final int txtStreetQuickSenderData = 2131365420;

    public static final int txtSubTitleLanreLixAlias = 2131365421;

    public static final int txtSubTitleLanreLixAliasTransferMoney = 2131365422;

    public static final int txtSubTitleSenderDataMoney = 2131365423;

    public static final int txtSubtitleInfoPaymentFast = 2131365424;

    public static final int txtSubtitleLanreLixAllAlias = 2131365425;

    public static final int txtTAEProvidersTitle = 2131365426;

    public static final int txtTelephoneNumberLanreLixAliasTransferMoney = 2131365427;

    public static final int txtTextoListaG = 2131365428;

    public static final int txtTicket = 2131365429;

    public static final int txtTicketLabel = 2131365430;

    public static final int txtTitleConfirmDeleteAccountDialog = 2131365431;

    public static final int txtTitleConfirmDeleteRFCDialog = 2131365432;

    public static final int txtTitleInfoPaymentFast = 2131365433;

    public static final int txtTitleQuickPaymentesNewAlias = 2131365434;

    public static final int txtTotalOfPilots = 2131365435;

    public static final int txtTransactionDetailDate = 2131365436;

    public static final int txtTransactionDetailType = 2131365437;

    public static final int txtTypeChange = 2131365438;

    public static final int txtTypeRecharge = 2131365439;

    public static final int txtTypeRechargeValue = 2131365440;

    public static final int txtVWPremiaCardDialogBarcode = 2131365441;

    public static final int txtVWPremiaCardDialogButtonFooter = 2131365442;

    public static final int txtVWPremiaCardDialogFooter = 2131365443;

    public static final int txtVWPremiaCardsListBarcode = 2131365444;

    public static final int txtVWRFCCity = 2131365445;

    public static final int txtVWRFCCountry = 2131365446;

    public static final int txtVWRFCForeigner = 2131365447;

    public static final int txtVWRFCState = 2131365448;

    /**
     * Names are ordered by raw character code, not dictionary order, so capitals come before
     * lowercase. 'W' is 87 and 'e' is 101, so txtVWRFCState (2131365448) precedes txtVerMas
     * (2131365449).
     */
    public static final int txtVerMas = 2131365449;

    public static final int txtVersionNameAccount = 2131365450;

    public static final int txtViewClearFilters = 2131365451;

    /**
     * The txtVw run starts here, after txtVersionNameAccount and txtViewClearFilters, because
     * lowercase 'w' (119) is above 'e' (101) and 'i' (105). It is a different block from the txtVW
     * names before txtVerMas.
     */
    public static final int txtVwActivateCouponList = 2131365452;

    public static final int txtVwActivatedCouponList = 2131365453;

    public static final int txtVwAddressCaption = 2131365454;

    public static final int txtVwAddressContent = 2131365455;

    public static final int txtVwAllExperiencesResultsFound = 2131365456;

    public static final int txtVwBarcodeCouponDetail = 2131365457;

    public static final int txtVwBodyConfirmDeleteAccountDialog = 2131365458;

    public static final int txtVwBodyConfirmDeleteRFCDialog = 2131365459;

    public static final int txtVwBodyCoupon = 2131365460;

    public static final int txtVwBodyDynamicContent = 2131365461;

    public static final int txtVwBposDashboardItemDetail = 2131365462;

    public static final int txtVwBposDashboardItemGivenPoints = 2131365463;

    public static final int txtVwBposDashboardItemSubtitle = 2131365464;

    public static final int txtVwBposDashboardItemTitle = 2131365465;

    public static final int txtVwBposForYouButtonSeeAll = 2131365466;

    public static final int txtVwBposForYouSubtitle = 2131365467;

    public static final int txtVwBtnGetInvoice = 2131365468;

    public static final int txtVwButtonGoToLinkCard = 2131365469;

    public static final int txtVwClaimID = 2131365470;

    public static final int txtVwClaimListEmptyStateBody = 2131365471;

    public static final int txtVwClaimListEmptyStateTitle = 2131365472;

    public static final int txtVwClaimOrderAmount = 2131365473;

    public static final int txtVwClaimOrderDate = 2131365474;

    public static final int txtVwClaimOrderId = 2131365475;

    public static final int txtVwClaimTitleDesc = 2131365476;

    public static final int txtVwCodeInputRemainDigits = 2131365477;

    public static final int txtVwCodeOptsPickerDesc = 2131365478;

    public static final int txtVwCodeOptsPickerTitle = 2131365479;

    public static final int txtVwCouponDetailLegals = 2131365480;

    public static final int txtVwCouponTimerHeader = 2131365481;

    public static final int txtVwCouponsForYouButtonSeeMore = 2131365482;

    public static final int txtVwCouponsForYouSubtitle = 2131365483;

    public static final int txtVwCouponsForYouTitle = 2131365484;

    public static final int txtVwCreateGiftPointsSingPlur = 2131365485;

    public static final int txtVwDeleteAccountContent = 2131365486;

    public static final int txtVwDistancePrice = 2131365487;

    public static final int txtVwEEItemDescription = 2131365488;

    public static final int txtVwEditInstallments = 2131365489;

    public static final int txtVwEmailCaption = 2131365490;

    public static final int txtVwEmailContent = 2131365491;

    public static final int txtVwEmptyCaptionPremiaCardsListItem = 2131365492;

    public static final int txtVwEmptyStateHomeBanners = 2131365493;

    public static final int txtVwEmptyStateSuggestedItems = 2131365494;

    public static final int txtVwExclusiveExperiencesButtonSeeMore = 2131365495;

    public static final int txtVwExclusiveExperiencesTitle = 2131365496;

    public static final int txtVwExperienceCheckingWinners = 2131365497;

    public static final int txtVwExperiencePublishingWinners = 2131365498;

    public static final int txtVwExteriorNumberLabel = 2131365499;

    public static final int txtVwFilterTitle = 2131365500;

    /**
     * The first-digit ids for hours, minutes and seconds are 2131365501–2131365503. The matching
     * second-digit ids are 2131365586–2131365588, 85 positions later, because placement follows
     * names, not layout. One of these ids cannot be reached from another by adding a fixed offset.
     */
    public static final int txtVwFirstDigitHourTimerCoupon = 2131365501;

    public static final int txtVwFirstDigitMinutesCoupon = 2131365502;

    public static final int txtVwFirstDigitSecondsCoupon = 2131365503;

    public static final int txtVwFiscalName = 2131365504;

    public static final int txtVwFiscalNameLabel = 2131365505;

    public static final int txtVwForeignerRFCCityLabel = 2131365506;

    public static final int txtVwHeaderCoupon = 2131365507;

    public static final int txtVwHeaderDynamicContent = 2131365508;

    public static final int txtVwHomeFeatureItem = 2131365509;

    public static final int txtVwHomeFeaturesTitle = 2131365510;

    public static final int txtVwHoursLeftCoupon = 2131365511;

    public static final int txtVwHoursMinutesSeparator = 2131365512;

    public static final int txtVwInstallmentsSelected = 2131365513;

    public static final int txtVwInteriorNumberLabel = 2131365514;

    public static final int txtVwLegalsCoupon = 2131365515;

    public static final int txtVwLegalsDynamicContent = 2131365516;

    public static final int txtVwLockerPrice = 2131365517;

    public static final int txtVwLockerSizeLabel = 2131365518;

    public static final int txtVwMinutesLeftCoupon = 2131365519;

    public static final int txtVwMinutesSecondsSeparator = 2131365520;

    public static final int txtVwMonthlyInstallmentLabel = 2131365521;

    public static final int txtVwMonthlyInstallmentValue = 2131365522;

    /**
     * txtVwMonthlyInstallmentValue, Value1, Value2 and Value3 are four separate ids, 2131365522
     * through 2131365525. The unsuffixed name is its own value, not another name for Value1.
     */
    public static final int txtVwMonthlyInstallmentValue1 = 2131365523;

    public static final int txtVwMonthlyInstallmentValue2 = 2131365524;

    public static final int txtVwMonthlyInstallmentValue3 = 2131365525;

    public static final int txtVwMonthlyInstallments = 2131365526;

    public static final int txtVwMonthlyInstallmentsTitle = 2131365527;

    public static final int txtVwMyPremiaCardsCaption = 2131365528;

    public static final int txtVwMyPremiaCardsWindowTitle = 2131365529;

    public static final int txtVwNameRFCListItem = 2131365530;

    public static final int txtVwParcelAmountDue = 2131365531;

    public static final int txtVwParcelBarcodeValue = 2131365532;

    public static final int txtVwParcelDescription = 2131365533;

    public static final int txtVwParcelDetailDestination = 2131365534;

    public static final int txtVwParcelDetailDestinationLabel = 2131365535;

    public static final int txtVwParcelDetailOrigin = 2131365536;

    public static final int txtVwParcelDetailOriginLabel = 2131365537;

    public static final int txtVwParcelDetailReceiver = 2131365538;

    public static final int txtVwParcelFragileLabel = 2131365539;

    public static final int txtVwParcelHelpText = 2131365540;

    public static final int txtVwParcelHelpTitle = 2131365541;

    public static final int txtVwParcelInvoiceLegals = 2131365542;

    public static final int txtVwParcelInvoiceTitle = 2131365543;

    public static final int txtVwParcelNoRateYet = 2131365544;

    public static final int txtVwParcelNotes = 2131365545;

    public static final int txtVwParcelProtectionFee = 2131365546;

    public static final int txtVwParcelProtectionFeeDesc = 2131365547;

    public static final int txtVwParcelProtectionFeeLabel = 2131365548;

    /**
     * Rules1–3 (2131365549–2131365551) and RulesDot1–3 (2131365552–2131365554) are six distinct
     * ids. The three Rules names come first because '1' (49) sorts before 'D' (68).
     */
    public static final int txtVwParcelRules1 = 2131365549;

    public static final int txtVwParcelRules2 = 2131365550;

    public static final int txtVwParcelRules3 = 2131365551;

    public static final int txtVwParcelRulesDot1 = 2131365552;

    public static final int txtVwParcelRulesDot2 = 2131365553;

    public static final int txtVwParcelRulesDot3 = 2131365554;

    public static final int txtVwParcelSubtotal = 2131365555;

    public static final int txtVwParcelTotal = 2131365556;

    public static final int txtVwParcelTravelDistance = 2131365557;

    public static final int txtVwPasswordCheckTitle = 2131365558;

    public static final int txtVwPhoneInputRemainDigits = 2131365559;

    public static final int txtVwPopularSuggestedPromosHeader = 2131365560;

    public static final int txtVwPopularWordsHeader = 2131365561;

    public static final int txtVwPremiaCardDialogAmountOfPoints = 2131365562;

    public static final int txtVwPremiaCardDialogCardCaption2 = 2131365563;

    public static final int txtVwPremiaCardDialogPointsCaption = 2131365564;

    public static final int txtVwPremiaCardDialogSubtitle = 2131365565;

    public static final int txtVwPremiaCardDialogTitle = 2131365566;

    public static final int txtVwPremiaCardsListCardCaption1 = 2131365567;

    public static final int txtVwPricePerDistanceLabel = 2131365568;

    public static final int txtVwPromotionDetailLegals = 2131365569;

    public static final int txtVwPromotionsForYouButtonSeeAll = 2131365570;

    public static final int txtVwPromotionsForYouSubtitle = 2131365571;

    public static final int txtVwRFCCaption = 2131365572;

    public static final int txtVwRFCCityLabel = 2131365573;

    public static final int txtVwRFCContent = 2131365574;

    public static final int txtVwRFCCountryLabel = 2131365575;

    public static final int txtVwRFCEmailLabel = 2131365576;

    public static final int txtVwRFCFilterByDateTitle = 2131365577;

    public static final int txtVwRFCForeignerCountryLabel = 2131365578;

    public static final int txtVwRFCLabel = 2131365579;

    public static final int txtVwRFCListItem = 2131365580;

    public static final int txtVwRFCNeighborhoodLabel = 2131365581;

    public static final int txtVwRFCStateLabel = 2131365582;

    public static final int txtVwRFCStreetLabel = 2131365583;

    public static final int txtVwRedeemCouponStepsTitle = 2131365584;

    public static final int txtVwRemainingCoupons = 2131365585;

    /**
     * Second-digit timer ids, 2131365586–2131365588, pair by name with the first-digit ids at
     * 2131365501–2131365503.
     */
    public static final int txtVwSecondDigitHourTimerCoupon = 2131365586;

    public static final int txtVwSecondDigitMinutesCoupon = 2131365587;

    public static final int txtVwSecondDigitSecondsCoupon = 2131365588;

    public static final int txtVwSecondsLeftCoupon = 2131365589;

    public static final int txtVwPelleTixCouponList = 2131365590;

    public static final int txtVwSpnTaxRegimeError = 2131365591;

    public static final int txtVwSpnTypesOfTaxpayersError = 2131365592;

    public static final int txtVwStarsCounter = 2131365593;

    public static final int txtVwTaxRegimeCaption = 2131365594;

    public static final int txtVwTaxRegimeContent = 2131365595;

    public static final int txtVwTaxRegimeLabel = 2131365596;

    public static final int txtVwTicketClaimHeader = 2131365597;

    public static final int txtVwTicketDataHeader = 2131365598;

    public static final int txtVwTicketNumber = 2131365599;

    public static final int txtVwTitleAddNewRFC = 2131365600;

    public static final int txtVwTitleAllExperiences = 2131365601;

    public static final int txtVwTitleCancelParcel = 2131365602;

    public static final int txtVwTitleOnBoardingRegisterPhoneInput = 2131365603;

    public static final int txtVwTypeOfTaxpayerCaption = 2131365604;

    public static final int txtVwTypeOfTaxpayerContent = 2131365605;

    public static final int txtVwTypeTaxpayerLabel = 2131365606;

    public static final int txtVwWarning = 2131365607;

    public static final int txtVwZipCodeRFCLabel = 2131365608;

    public static final int txtWarningErrorLabel = 2131365609;

    public static final int txtWinnersAwardsDescription = 2131365610;

    public static final int txtWinnersAwardsTitle = 2131365611;

    public static final int txtZonasCobertura = 2131365612;

    public static final int txtZonasCoberturaEmpty = 2131365613;

    /**
     * Underscore is code 95, above 'Z' at 90, so the snake_case txt_ names follow
     * txtZonasCoberturaEmpty (2131365613). The first of them takes 2131365614.
     */
    public static final int txt_see_all_carousel_coupons_products = 2131365614;

    /**
     * A trailing _2 makes a separate id, 2131365615, one above
     * txt_see_all_carousel_coupons_products at 2131365614.
     */
    public static final int txt_see_all_carousel_coupons_products_2 = 2131365615;

    public static final int txt_see_all_carousel_products = 2131365616;

    public static final int txt_title_carousel_coupons_products = 2131365617;

    public static final int txt_title_carousel_coupons_products_2 = 2131365618;

    /**
     * txt_title_carousel_coupons_products, its _2 form and its _super form hold 2131365617,
     * 2131365618 and 2131365619. '2' (50) sorts before 's' (115).
     */
    public static final int txt_title_carousel_coupons_products_super = 2131365619;

    public static final int txt_title_carousel_products = 2131365620;

    public static final int txt_title_error_connection_account = 2131365621;

    /**
     * From here names no longer share the txt prefix. The sequence continues unbroken at
     * 2131365622, one past txt_title_error_connection_account at 2131365621.
     */
    public static final int unchecked = 2131365622;

    public static final int uniform = 2131365623;

    public static final int unknown = 2131365624;

    public static final int unlabeled = 2131365625;

    public static final int unsuscribePremiaButton = 2131365626;

    public static final int unsuscribePremiaText = 2131365627;

    public static final int unsuscribeToolbar = 2131365628;

    public static final int up = 2131365629;

    public static final int updateNowButton = 2131365630;

    public static final int url = 2131365631;

    public static final int useLogo = 2131365632;

    public static final int utilitiesReceiptErrorView = 2131365633;

    public static final int utilityReceiptContent = 2131365634;

    public static final int uvPointsCreateGiftSkeleton = 2131365635;

    public static final int vContentHelp = 2131365636;

    public static final int vDisableUI = 2131365637;

    public static final int vDiv = 2131365638;

    public static final int vECommerceLimits = 2131365639;

    public static final int vImageHelpDivider = 2131365640;

    public static final int vLimits = 2131365641;

    public static final int vMMbackground = 2131365642;

    public static final int vTitleFaqSkeleton = 2131365643;

    public static final int vTitleHelpFaqSkeleton = 2131365644;

    public static final int vTitleImageHelpDivider = 2131365645;

    public static final int verMenos = 2131365646;

    public static final int verificationSlideOneText = 2131365647;

    public static final int verificationSlideThreeText = 2131365648;

    public static final int verifyButton = 2131365649;

    public static final int verifyPasswordButton = 2131365650;

    public static final int vertical_only = 2131365651;

    public static final int video_frame = 2131365652;

    public static final int view = 2131365653;

    /**
     * view, view2 and view3 hold 2131365653, 2131365654 and 2131365655. There is no view1, and the
     * unsuffixed name is the first of the three.
     */
    public static final int view2 = 2131365654;

    public static final int view3 = 2131365655;

    public static final int viewActiveCouponButton = 2131365656;

    public static final int viewAddRFCButton = 2131365657;

    public static final int viewAnonymousComponent = 2131365658;

    public static final int viewBackgroundSmoke = 2131365659;

    public static final int viewBarcodeContainer = 2131365660;

    public static final int viewButtonNext = 2131365661;

    public static final int viewCheckPaymentStatusButton = 2131365662;

    public static final int viewClientErrorComponent = 2131365663;

    public static final int viewClip = 2131365664;

    public static final int viewContainerHomeBanners = 2131365665;

    public static final int viewCreateTicketButton = 2131365666;

    public static final int viewCreateTicketButtonSkeleton = 2131365667;

    public static final int viewDeleteAccountButton = 2131365668;

    public static final int viewDeleteAccountButtonContainer = 2131365669;

    public static final int viewDeleteAccountButtonContainerFooter = 2131365670;

    public static final int viewDivider = 2131365671;

    /**
     * viewDivider, viewDivider1 and viewDivider2 are three values, 2131365671–2131365673. Dropping
     * the digit does not refer to viewDivider1.
     */
    public static final int viewDivider1 = 2131365672;

    public static final int viewDivider2 = 2131365673;

    public static final int viewEmptyStateHomeBanners = 2131365674;

    public static final int viewHiredServicesDiv = 2131365675;

    /**
     * The hired-services dividers, from viewHiredServicesDiv through Div5, take five consecutive
     * values, 2131365675–2131365679. The unsuffixed name is the lowest.
     */
    public static final int viewHiredServicesDiv2 = 2131365676;

    public static final int viewHiredServicesDiv3 = 2131365677;

    public static final int viewHiredServicesDiv4 = 2131365678;

    public static final int viewHiredServicesDiv5 = 2131365679;

    public static final int viewHistoryParcelRatingBar = 2131365680;

    public static final int viewIconFull = 2131365681;

    public static final int viewLineDivider = 2131365682;

    public static final int viewLineDivider2 = 2131365683;

    public static final int viewLineDividerVertical = 2131365684;

    public static final int viewLoggedInComponent = 2131365685;

    public static final int viewNextToVerificationButton = 2131365686;

    public static final int viewOnlineProgressBarTotalamount = 2131365687;

    public static final int viewOriginDestinationData = 2131365688;

    public static final int viewOriginDestinationDiv = 2131365689;

    public static final int viewPager = 2131365690;

    public static final int viewPagerMyPremiaCards = 2131365691;

    public static final int viewPagerText = 2131365692;

    public static final int viewPitsColorRankingItem = 2131365693;

    public static final int viewPitsColorUserRankingItem = 2131365694;

    public static final int viewProgressBarTotalamount = 2131365695;

    public static final int viewQRCodeContainer = 2131365696;

    public static final int viewSeparator = 2131365697;

    public static final int viewShipmentRules = 2131365698;

    public static final int viewTopPrice = 2131365699;

    public static final int viewTopShadow = 2131365700;

    public static final int viewUnreadMessageLine = 2131365701;

    public static final int viewVerifyButton = 2131365702;

    /**
     * Underscore names after viewVerifyButton keep the single-step sequence: view_offset_helper is
     * 2131365703, one past viewVerifyButton at 2131365702. '_' (95) sorts below 'a' but above
     * every capital.
     */
    public static final int view_offset_helper = 2131365703;

    public static final int view_pager = 2131365704;

    public static final int view_transition = 2131365705;

    /**
     * The four view_tree_*_owner ids, 2131365706–2131365709, are plain unique ints like the rest.
     * Each one differs from every other id declared in this class.
     */
    public static final int view_tree_lifecycle_owner = 2131365706;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131365707;

    public static final int view_tree_saved_state_registry_owner = 2131365708;

    public static final int view_tree_view_model_store_owner = 2131365709;

    public static final int visible = 2131365710;

    /**
     * visible_removing_fragment_view_tag follows visible (2131365710) with 2131365711, because a
     * name sorts right after any shorter name it extends.
     */
    public static final int visible_removing_fragment_view_tag = 2131365711;

    public static final int vpCarousel = 2131365712;

    public static final int vpSlides = 2131365713;

    public static final int vpSpecialBrandroom = 2131365714;

    public static final int vp_coupons = 2131365715;

    public static final int wPelleTixBanner = 2131365716;

    public static final int waterImg = 2131365717;

    public static final int web_view_test_nue = 2131365718;

    public static final int webview = 2131365719;

    public static final int west = 2131365720;

    public static final int wide = 2131365721;

    public static final int winnersAwardsAppbarLayout = 2131365722;

    public static final int winnersAwardsErrorView = 2131365723;

    public static final int winnersAwardsRulesTitle = 2131365724;

    public static final int withText = 2131365725;

    public static final int withdrawalCode = 2131365726;

    public static final int withinBounds = 2131365727;

    public static final int wrap = 2131365728;

    /**
     * wrap, wrap_content, wrap_content_constrained and wrap_reverse are four distinct values,
     * 2131365728–2131365731. They are separate ids even where names share a stem.
     */
    public static final int wrap_content = 2131365729;

    public static final int wrap_content_constrained = 2131365730;

    public static final int wrap_reverse = 2131365731;

    public static final int wvFrame = 2131365732;

    public static final int x_left = 2131365733;

    public static final int x_right = 2131365734;

    public static final int yellow_circle = 2131365735;

    public static final int zero_corner_chip = 2131365736;

    public static final int zipCodeRFCInputLayout = 2131365737;

    public static final int zipCodeRFCText = 2131365738;

    public static final int zipCodeText = 2131365739;

    /**
     * The zxing_ names close the list because 'z' is the highest leading letter present. Their
     * thirteen values run 2131365740 to 2131365752.
     */
    public static final int zxing_back_button = 2131365740;

    public static final int zxing_barcode_scanner = 2131365741;

    public static final int zxing_barcode_surface = 2131365742;

    public static final int zxing_camera_closed = 2131365743;

    public static final int zxing_camera_error = 2131365744;

    /**
     * zxing_decode, zxing_decode_failed and zxing_decode_succeeded are three distinct values,
     * 2131365745–2131365747. An equality test on one of them never matches another.
     */
    public static final int zxing_decode = 2131365745;

    public static final int zxing_decode_failed = 2131365746;

    public static final int zxing_decode_succeeded = 2131365747;

    public static final int zxing_possible_result_points = 2131365748;

    public static final int zxing_preview_failed = 2131365749;

    /**
     * The constant is named zxing_prewiew_size_ready exactly as written, and its value is
     * 2131365750. Any reference must use that exact spelling.
     */
    public static final int zxing_prewiew_size_ready = 2131365750;

    public static final int zxing_status_view = 2131365751;

    /**
     * This is the last and highest id, 2131365752. It is 16117895 below Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int, and adding one more field at the end
     * gives 2131365753 with no overflow.
     */
    public static final int zxing_viewfinder_view = 2131365752;
}
