package resources;

/**
 * View identifier constants.
 */
public final class ViewIds {
    /**
     * Fields are sorted by code point, so uppercase letters come before lowercase ones and '_'
     * falls between them. Every explicit value equals the previous explicit value plus the number
     * of declarations between them, so each field corresponds to one step of 1 in declaration
     * order. For example, tvChips on 2131364960 and txtMotherLastNameQuickSenderData on 2131365368
     * are 408 declarations and 408 apart. Adding, removing or reordering a field breaks that
     * spacing for every explicit value after it.
     */
    public static final int tvCarrierPricesSubtitle;
    public static final int tvCarrierPricesTitle;
    public static final int tvCategory;
    public static final int tvChangePaymentMethodSubtitle;
    public static final int tvChangeTimeOrder;
    public static final int tvChat;
    /**
     * tvChipGo and tvChipSuper sort before tvChips because 'G' and 'S' come before lowercase 's'.
     * The spacing therefore puts tvChips one step after tvChipSuper.
     */
    public static final int tvChipGo;
    public static final int tvChipSuper;
    /**
     * A static final int with a constant initializer is a compile-time constant. javac copies the
     * number into every class that reads it. Changing the value here has no effect on already
     * compiled callers until they are recompiled too. Such fields can also serve as case labels in
     * a switch.
     */
    public static final int tvChips = 2131364960;
    /**
     * A static final field with no initializer is a blank final. It is not a constant expression,
     * so callers read it at run time and it cannot be used as a switch case label. Java requires
     * it to be assigned exactly once before class initialization completes.
     */
    public static final int tvCityName;
    public static final int tvClearFilters;
    public static final int tvCloseDialog;
    public static final int tvColor;
    /**
     * This is five declarations after tvChips and five higher: 2131364960 + 5 = 2131364965.
     */
    public static final int tvCompleteAddress = 2131364965;
    public static final int tvConcept;
    public static final int tvConceptPrice;
    /**
     * This is three declarations after tvCompleteAddress and three higher: 2131364965 + 3 =
     * 2131364968.
     */
    public static final int tvConfirm = 2131364968;
    public static final int tvConfirmAmount;
    public static final int tvContactInfoSubHeader = 2131364970;
    public static final int tvContactUsMessage;
    public static final int tvContactUsTitle;
    public static final int tvContentSoldOut = 2131364973;
    public static final int tvCorreo = 2131364974;
    public static final int tvCorreoMonto;
    public static final int tvCoverageLabel;
    public static final int tvCoverageRefineLocationDialogTitle = 2131364977;
    public static final int tvCreateNewList = 2131364978;
    public static final int tvCurrentLocation;
    public static final int tvCustomAmount;
    public static final int tvCustomDialogMessage;
    public static final int tvCustomDialogTitle;
    public static final int tvCvcLabel;
    public static final int tvDateEstimatedEcommerce;
    public static final int tvDateSheduled;
    public static final int tvDateclosedorder;
    public static final int tvDeleteAddress;
    public static final int tvDeletePaymentMethod;
    public static final int tvDeleteProducts;
    public static final int tvDeliveryOrder = 2131364990;
    public static final int tvDescriptionEcommerce;
    public static final int tvDescriptionImageHelper = 2131364992;
    public static final int tvDescriptionLabel;
    public static final int tvDialogError;
    public static final int tvDiscount = 2131364995;
    public static final int tvDiscountPrice;
    public static final int tvEmail = 2131364997;
    public static final int tvEmailLabel = 2131364998;
    public static final int tvEmailValidatePlaceButton;
    public static final int tvEmailValue;
    /**
     * tvEmptyGoToMixAndMatch, tvEmptyMMDescription and tvEmptyMMTitle are consecutive, 2131365001
     * to 2131365003. Inserting a field between them would push the later ones out of step with
     * their position.
     */
    public static final int tvEmptyGoToMixAndMatch = 2131365001;
    public static final int tvEmptyMMDescription = 2131365002;
    public static final int tvEmptyMMTitle = 2131365003;
    public static final int tvEmptyStateAddAddress;
    public static final int tvEmptyStateAddNewCard;
    public static final int tvEmptyStateMessage;
    public static final int tvEmptyStateTitle;
    public static final int tvEquivalenceValue;
    public static final int tvErrorMessage;
    public static final int tvEstatusOrder;
    public static final int tvEstatusOxxoPay = 2131365011;
    public static final int tvEstimatedHrs = 2131365012;
    public static final int tvEstimatedTime = 2131365013;
    public static final int tvEstraData;
    public static final int tvEstraFull = 2131365015;
    public static final int tvEvaluateDialogMessage;
    public static final int tvEvaluateDialogTitle;
    public static final int tvEvaluateParcelDialogQuestion = 2131365018;
    public static final int tvEvaluateParcelDialogTitle = 2131365019;
    public static final int tvExpDateLabel = 2131365020;
    public static final int tvExtraFeatureTitle = 2131365021;
    public static final int tvFaqTitle;
    public static final int tvFeaturedProductsStockout;
    public static final int tvFecha = 2131365024;
    public static final int tvFechaInvoice;
    public static final int tvFilterByMessage;
    public static final int tvFilterByText = 2131365027;
    public static final int tvFilterItem = 2131365028;
    public static final int tvFirstColumnFilter = 2131365029;
    public static final int tvFirstFilter;
    public static final int tvFolio = 2131365031;
    public static final int tvFolioInvoice;
    public static final int tvFolioValue;
    public static final int tvFormattedTime;
    public static final int tvFromGiftPoints;
    public static final int tvFromPoints;
    public static final int tvFullAddress;
    public static final int tvGeneratedInvoiceFilter;
    public static final int tvGoToMixAndMatch = 2131365039;
    public static final int tvGoToPromotions;
    public static final int tvGuideEcommerce;
    public static final int tvGuideNumberEcommerce;
    public static final int tvHeader = 2131365043;
    public static final int tvHomeMessage = 2131365044;
    public static final int tvHomeMessageSkeleton = 2131365045;
    public static final int tvHomeTitle = 2131365046;
    public static final int tvHomeTitleSkeleton = 2131365047;
    public static final int tvHours;
    public static final int tvInStoreInfoMessage;
    public static final int tvInboxMessageContent = 2131365050;
    public static final int tvInboxMessageTitle = 2131365051;
    public static final int tvInfo = 2131365052;
    public static final int tvInfoInvoice;
    public static final int tvInstruction = 2131365054;
    public static final int tvInvoiceAmount = 2131365055;
    public static final int tvInvoiceDate = 2131365056;
    public static final int tvInvoiceFolio = 2131365057;
    public static final int tvInvoiceHeader = 2131365058;
    public static final int tvInvoiceName = 2131365059;
    public static final int tvIssuesLastOrders;
    public static final int tvItemFaqCategory;
    public static final int tvLabelAddYourAmountToPay = 2131365062;
    public static final int tvLabelAmountChangeText;
    public static final int tvLabelAmountToPay;
    public static final int tvLabelBalanceDetails;
    public static final int tvLabelBatchAmountToPay;
    public static final int tvLabelBody = 2131365067;
    public static final int tvLabelCurrencySymbol = 2131365068;
    public static final int tvLabelDate;
    public static final int tvLabelReferenceTitleBatch;
    public static final int tvLabelTitle = 2131365071;
    public static final int tvLabelTotalAmount = 2131365072;
    public static final int tvLabelTypeAmount = 2131365073;
    public static final int tvLabelTypeBatchAmount = 2131365074;
    public static final int tvLastPiece = 2131365075;
    public static final int tvLimitLegend;
    public static final int tvLocationItemName;
    public static final int tvLocationNotFound = 2131365078;
    public static final int tvLoginMessageLabel = 2131365079;
    public static final int tvMMDescription = 2131365080;
    public static final int tvMMTitle = 2131365081;
    public static final int tvMensajeCard;
    /**
     * tvMensajeCard2 is a separate field from tvMensajeCard on the previous line. It sits one step
     * later, so the two never share a value.
     */
    public static final int tvMensajeCard2 = 2131365083;
    public static final int tvMensajeMigration;
    public static final int tvMessage;
    /**
     * The name is kept exactly as written. Renaming it changes its sort position and so the
     * spacing of every explicit value after it.
     */
    public static final int tvMessagelimitorderwithcardecommerce = 2131365086;
    public static final int tvMessagesGroupDate = 2131365087;
    public static final int tvMixAndMatchBadge;
    public static final int tvMonto = 2131365089;
    public static final int tvMontoInvoice;
    public static final int tvMoreItemCount = 2131365091;
    public static final int tvMsgProducts;
    public static final int tvName = 2131365093;
    public static final int tvNormalPrice;
    public static final int tvNotAvailable = 2131365095;
    public static final int tvNotToprintText = 2131365096;
    /**
     * The four tvNumberInstruction fields sort as plain, One, Three, Two, by code point and not by
     * number. Their values, 2131365097 to 2131365100, follow that order.
     */
    public static final int tvNumberInstruction = 2131365097;
    public static final int tvNumberInstructionOne = 2131365098;
    public static final int tvNumberInstructionThree = 2131365099;
    public static final int tvNumberInstructionTwo = 2131365100;
    public static final int tvOnlineCustomAmount;
    public static final int tvOnlineExpirationDate;
    public static final int tvOrderByText = 2131365103;
    public static final int tvOrderByTitleText = 2131365104;
    public static final int tvOrderCancelled;
    public static final int tvOrderCancelledCardPaymentMethod;
    public static final int tvOrderLabel = 2131365107;
    public static final int tvOrderTypeDialogTitle = 2131365108;
    public static final int tvOrdersNumber;
    public static final int tvOutOfStock = 2131365110;
    public static final int tvOxxoPayTitle;
    public static final int tvParcelNumber;
    public static final int tvPaymentMethodsEmptyStateMessage = 2131365113;
    public static final int tvPaymentMethodsEmptyStateTitle = 2131365114;
    public static final int tvPaymentsSubtitle;
    public static final int tvPhoneNumberLabel = 2131365116;
    public static final int tvPhysicalValneRelFilter = 2131365117;
    public static final int tvPhysicalStorePromotionsFilter = 2131365118;
    public static final int tvPointsLeft;
    public static final int tvPointsToWin;
    public static final int tvPointsToWinTopUp;
    public static final int tvPremiaOnboardingTitle;
    public static final int tvPremiaPointPayingTitle = 2131365123;
    public static final int tvPremiaPointPayingValue = 2131365124;
    public static final int tvPremiaPointsDisclaimer;
    public static final int tvPremiaPointsErrorMessage = 2131365126;
    public static final int tvPremiaPointsErrorMessageTopUp = 2131365127;
    public static final int tvPremiaPointsErrorRetry;
    public static final int tvPremiaPointsErrorRetryTopUp = 2131365129;
    public static final int tvPremiaPointsTitle = 2131365130;
    public static final int tvPremiaPointsToEarn;
    public static final int tvPremiaPointsToEarnLabel;
    public static final int tvPremiaPointsToEarnTopUp;
    public static final int tvPremiaPointsToEarnVariableLabel;
    public static final int tvPremiaPointsToSpend = 2131365135;
    public static final int tvPremiaTransactionDesc = 2131365136;
    public static final int tvPremiaTransactionName = 2131365137;
    public static final int tvPremio;
    public static final int tvPresentationDescription;
    public static final int tvPresentationLabel = 2131365140;
    public static final int tvPrice = 2131365141;
    public static final int tvPriceLabel = 2131365142;
    public static final int tvPricePack;
    public static final int tvPricePackIconFull = 2131365144;
    public static final int tvPrivacyPolicy;
    public static final int tvProductCount = 2131365146;
    public static final int tvProductDescription;
    public static final int tvProductExpire = 2131365148;
    public static final int tvProductExpireDates;
    public static final int tvProductExpireTime;
    public static final int tvProductInList = 2131365151;
    public static final int tvPuntos;
    public static final int tvRFC = 2131365153;
    public static final int tvRFCInvoice;
    public static final int tvRFCValue;
    public static final int tvRazonSocial;
    public static final int tvReason = 2131365157;
    public static final int tvReference = 2131365158;
    public static final int tvReferenceNumberBatch;
    public static final int tvRefusedCard;
    public static final int tvRequiredFieldsLabel = 2131365161;
    public static final int tvRetryButton;
    public static final int tvRewardsFilter;
    public static final int tvSave = 2131365164;
    public static final int tvScorePunchcard;
    public static final int tvSecondButton = 2131365166;
    public static final int tvSecondColumnFilter = 2131365167;
    public static final int tvSelloxxosAmount;
    public static final int tvSendGiftPoints;
    public static final int tvServiceHelpMessage;
    public static final int tvShoppingListCount = 2131365171;
    public static final int tvShoppingListTitle = 2131365172;
    public static final int tvShoppingListViewAll = 2131365173;
    public static final int tvStockout;
    public static final int tvStoreExperienceLabel = 2131365175;
    public static final int tvStoreExperienceLabelSkeleton = 2131365176;
    public static final int tvStoreExperienceMessage = 2131365177;
    public static final int tvStoreExperienceMessageSkeleton = 2131365178;
    public static final int tvSubHeaderCardDetails = 2131365179;
    public static final int tvSubTitleLadaLabel = 2131365180;
    public static final int tvSubTitlePhoneLabel = 2131365181;
    /**
     * tvSubTitulo and tvSubtitulo differ only in the case of one letter and are distinct fields.
     * tvSubTitulo is 2131365182 and tvSubtitulo is 2131365186, four declarations later. Merging
     * them would change which value a caller gets.
     */
    public static final int tvSubTitulo = 2131365182;
    public static final int tvSubTotalOxxopayNumber;
    public static final int tvSubTotalOxxopayText = 2131365184;
    public static final int tvSubtitleLabel;
    public static final int tvSubtitulo = 2131365186;
    public static final int tvSuggestion = 2131365187;
    public static final int tvSuggestionChips = 2131365188;
    public static final int tvSuperAliasLocation;
    public static final int tvSuperCurrentLocation;
    public static final int tvSuperTotalBadge;
    public static final int tvSurveySubmit;
    public static final int tvSurveyTitle;
    public static final int tvTYCCouponsDialogMessage;
    public static final int tvTYCCouponsDialogTitle = 2131365195;
    public static final int tvTerminos = 2131365196;
    public static final int tvTermsAndConditions;
    public static final int tvTextSearch = 2131365198;
    /**
     * tvTitle and tvTitle2 are separate fields. tvTitle2 is 2131365200, and tvTitle sits one
     * declaration before it.
     */
    public static final int tvTitle;
    public static final int tvTitle2 = 2131365200;
    public static final int tvTitleAdreess = 2131365201;
    public static final int tvTitleDateEstimated = 2131365202;
    public static final int tvTitleImageHelp = 2131365203;
    /**
     * tvTitleOrder at 2131365204 and tvTitleorder two declarations later are distinct fields that
     * differ only in case. Only tvTitleOrder is a compile-time constant.
     */
    public static final int tvTitleOrder = 2131365204;
    public static final int tvTitleSoldOut = 2131365205;
    public static final int tvTitleorder;
    public static final int tvTitulo = 2131365207;
    public static final int tvTituloExperienciaOK = 2131365208;
    public static final int tvTituloTop = 2131365209;
    public static final int tvToPoints;
    public static final int tvTotal;
    public static final int tvTotalAmount;
    public static final int tvTotalBadge;
    public static final int tvTotalOriginal;
    public static final int tvTotalProductResults;
    public static final int tvTotalRFCSResults;
    public static final int tvTotalSearchProductResults;
    public static final int tvTrackOrderEcommerce;
    public static final int tvTransactionDate = 2131365219;
    public static final int tvTransactionFailedItemCost = 2131365220;
    public static final int tvTransactionFailedProvider = 2131365221;
    public static final int tvTransactionHeader = 2131365222;
    public static final int tvTransactionItemCost = 2131365223;
    public static final int tvTransactionMessage = 2131365224;
    public static final int tvTransactionOrderIdLabel = 2131365225;
    public static final int tvTransactionPlusOne = 2131365226;
    public static final int tvTransactionProvider = 2131365227;
    public static final int tvTransactionTypeLabel = 2131365228;
    public static final int tvTypeAmount = 2131365229;
    public static final int tvTypeOrderDelivery;
    public static final int tvTypeOrderDescription;
    public static final int tvTypeOrderTime;
    public static final int tvTypeOrderTitle;
    public static final int tvUnsuscribeMessage = 2131365234;
    public static final int tvUnsuscribeTitle = 2131365235;
    public static final int tvUsuario;
    public static final int tvValidateEmailTitle = 2131365237;
    public static final int tvVigencia = 2131365238;
    /**
     * tv_decription_store follows tvVigencia because '_' has a higher code point than 'V'. It
     * precedes tvcomments because '_' is lower than 'c'. Its value 2131365239 is one step after
     * tvVigencia at 2131365238.
     */
    public static final int tv_decription_store = 2131365239;
    /**
     * Lowercase names after "tv" come after all the uppercase ones. tvcomments is therefore
     * 2131365240, one step after tv_decription_store.
     */
    public static final int tvcomments = 2131365240;
    public static final int tvcontactanos;
    public static final int tvcontentTextEcommerce;
    public static final int tvdescriptionInstructionOne;
    public static final int tvdescriptionInstructionThree;
    public static final int tvdescriptionInstructionTwo;
    public static final int tvdialogChangeTitle = 2131365246;
    public static final int tvdisclaimer01 = 2131365247;
    public static final int tvdisclaimer02 = 2131365248;
    public static final int tvmsgDate = 2131365249;
    public static final int tvontactProvidersWarning;
    public static final int tvorderEccomerce;
    public static final int tvproblem = 2131365252;
    public static final int tvrRcommended;
    public static final int tvrRcommendedIconFull = 2131365254;
    public static final int tvstoretilte = 2131365255;
    public static final int tvtextprincipal = 2131365256;
    public static final int tvtitlecoupon;
    public static final int tvvalidateEmailHeader = 2131365258;
    public static final int tvvercupones;
    public static final int tvviatelefonica;
    /**
     * The "tx" fields come after every "tv" field because 'x' is higher than 'v'. Their values
     * continue the same sequence.
     */
    public static final int txExclusiveComingSoon;
    public static final int txExclusiveExprienceDescription;
    public static final int txHomeFeatureComingSoon = 2131365263;
    /**
     * txVwClaimTheme sorts before txt1Mecanica because 'V' is lower than 't'. Its value is
     * 2131365264, one step before 2131365265.
     */
    public static final int txVwClaimTheme = 2131365264;
    /**
     * The six txtNMecanica fields run from 2131365265 to 2131365270. Digits sort before letters,
     * so they all come ahead of txtAccessDescription.
     */
    public static final int txt1Mecanica = 2131365265;
    public static final int txt2Mecanica = 2131365266;
    public static final int txt3Mecanica = 2131365267;
    public static final int txt4Mecanica = 2131365268;
    public static final int txt5Mecanica = 2131365269;
    public static final int txt6Mecanica = 2131365270;
    public static final int txtAccessDescription;
    public static final int txtAccessTitle;
    public static final int txtAliasCardView;
    public static final int txtAliasLabelCardView = 2131365274;
    public static final int txtAliasLabelForm = 2131365275;
    public static final int txtAliasRankingItem = 2131365276;
    public static final int txtAliasRankingTitleItem = 2131365277;
    public static final int txtAliasUserRankingItem = 2131365278;
    public static final int txtAmount = 2131365279;
    public static final int txtAmountInfo;
    public static final int txtAmountListShort;
    public static final int txtAmountSendQuickSenderData = 2131365282;
    public static final int txtAmountTransactionDetail = 2131365283;
    public static final int txtBPOErrorLabel = 2131365284;
    public static final int txtBPOProductsListSubTitle;
    public static final int txtBPOProductsListTitle;
    public static final int txtBadgedTitleProduct;
    public static final int txtBankAliasLabelForm = 2131365288;
    public static final int txtBankLabelForm = 2131365289;
    public static final int txtBeneficiary = 2131365290;
    public static final int txtBeneficiaryInfo;
    public static final int txtBottomContentDescription;
    public static final int txtBtnSeeAll;
    public static final int txtCancelMessage;
    public static final int txtCancelTitle = 2131365295;
    public static final int txtCancellationMotivesTitle;
    public static final int txtCarrieUtilityNameClaimItem = 2131365297;
    public static final int txtCityQuickSenderData = 2131365298;
    public static final int txtClaimOrderDataTitle = 2131365299;
    public static final int txtCloseIne = 2131365300;
    public static final int txtCodeCouponDialog;
    public static final int txtCodePostalQuickSenderData = 2131365302;
    public static final int txtColonyQuickSenderData = 2131365303;
    public static final int txtCommissionQuickSenderData = 2131365304;
    public static final int txtCount = 2131365305;
    public static final int txtCreateTicketMessage = 2131365306;
    public static final int txtCreateTicketMessageSkeleton = 2131365307;
    public static final int txtCreateTicketSubMessage = 2131365308;
    /**
     * txtCreateTicketSubMessage2Skeleton sorts before txtCreateTicketSubMessageSkeleton because
     * '2' is lower than 'S'. It is 2131365309 and the other is 2131365310.
     */
    public static final int txtCreateTicketSubMessage2Skeleton = 2131365309;
    public static final int txtCreateTicketSubMessageSkeleton = 2131365310;
    public static final int txtCreateTicketTitle = 2131365311;
    public static final int txtCreateTicketTitleDialog = 2131365312;
    public static final int txtCreateTicketTitleDialogSkeleton = 2131365313;
    public static final int txtCreateTicketWarningNumberLabel;
    public static final int txtCreateTicketWarningNumberLabelSkeleton = 2131365315;
    public static final int txtDateTransactionShort;
    public static final int txtDeleteAliasButton;
    public static final int txtDeleteCode = 2131365318;
    public static final int txtECommerceDescription;
    public static final int txtECommerceTitle;
    public static final int txtEditAmountSendSenderData;
    public static final int txtEditCitySenderData;
    public static final int txtEditCodePostalSenderData;
    public static final int txtEditCommissionSenderData;
    public static final int txtEditCountryCodeQuickPayment = 2131365325;
    public static final int txtEditInteriorNumberSenderData;
    public static final int txtEditLastNameSenderData;
    public static final int txtEditMotherLastNameSenderData;
    public static final int txtEditNameBeneficiarySenderData;
    public static final int txtEditNameSenderData;
    public static final int txtEditNumberINESenderData;
    public static final int txtEditNumberSenderData;
    public static final int txtEditPhoneLanreLix;
    public static final int txtEditSecondLastNameSenderData;
    public static final int txtEditShippingAlias;
    public static final int txtEditShippingAliasLayout = 2131365336;
    public static final int txtEditStateSenderData;
    public static final int txtEditStreetSenderData;
    public static final int txtEmpresaLabelCardView;
    public static final int txtFeeService;
    public static final int txtFilterByPromotionLabel;
    public static final int txtFilterByPromotionSubLabel;
    /**
     * This constant, 2131365343, is 28 steps after txtDeleteCode at 2131365318, which matches the
     * 28 declarations between them. Those include the blank txtEdit and txtFilter fields.
     */
    public static final int txtIneLanreLixAliasTransferMoney = 2131365343;
    public static final int txtInfoIne = 2131365344;
    public static final int txtInfoWithdrawal = 2131365345;
    public static final int txtInfopersonalInformationTitle = 2131365346;
    public static final int txtInformationTitle = 2131365347;
    public static final int txtInstructionAccess = 2131365348;
    public static final int txtInstructionTileQRAlias;
    public static final int txtInteriorNumberQuickSenderData = 2131365350;
    public static final int txtLastName = 2131365351;
    public static final int txtLastNameQuickSenderData = 2131365352;
    public static final int txtLastPiecesWarning;
    public static final int txtLastPiecesWarningDetail;
    public static final int txtLegal;
    public static final int txtLlevas = 2131365356;
    public static final int txtLoggedInCelphoneNumberAccount;
    public static final int txtLoggedInEmailAccount;
    public static final int txtLoggedInMessage = 2131365359;
    public static final int txtLoggedInMessageSkeleton = 2131365360;
    public static final int txtLoggedInTitle;
    public static final int txtLoggedInTitleAccount;
    public static final int txtLoggedInTitleSkeleton = 2131365363;
    /**
     * The name is kept as written, including its spelling, because renaming it changes its sort
     * position. Its value, 2131365364, is one step after txtLoggedInTitleSkeleton.
     */
    public static final int txtMaskedCardNumberTrasactionDetail = 2131365364;
    public static final int txtMecanica = 2131365365;
    public static final int txtMecanicaSkeleton = 2131365366;
    public static final int txtMessageCard;
    /**
     * This is the highest explicit value, 2131365368. It leaves 2147483647 - 2131365368 = 16118279
     * steps before Integer.MAX_VALUE, so continuing the sequence stays within int range.
     */
    public static final int txtMotherLastNameQuickSenderData = 2131365368;
    /**
     * Any field appended after this one continues the sequence from 2131365368. It must keep the
     * code-point order relative to the fields above it.
     */
    public static final int txtNameBeneficiaryListShort;
}
