/*
 * Declares one final class whose only members are public static final int constants, read as
 * ViewIds.NAME, with no methods and nothing that changes at run time. The values climb by one from
 * ALT at 2131361792 to zxing_viewfinder_view at 2131365752. Between imgBackgroundHeader and
 * llline_diviser_title many of them are written in hexadecimal, such as 0x7f0a0552, which is the
 * same int as 2131363154. Each field is a constant variable, so Java copies its value into any
 * class that reads it, and a changed number reaches those classes only after they are recompiled.
 */
package app.resources;

/**
 * Identifiers of views and layout values.
 */
public final class ViewIds {
    /**
     * ALT holds the lowest value, 2131361792, which is 0x7f0a0000 in hexadecimal. Each constant's
     * value is this base plus the number of constants declared before it. That is how the decimal
     * and hexadecimal literals further down line up: imgBackgroundHeader is 0x7f0a0552, and 0x552
     * is 1362, so it equals 2131361792 + 1362 = 2131363154, one above imgAnimation's 2131363153.
     * Converting between the two literal forms needs only this base.
     */
    public static final int ALT = 2131361792;
    /**
     * No value repeats, so each constant can serve as a case label in a single switch. Java
     * rejects a switch in which two labels share a value, and a reverse lookup from number to name
     * is unambiguous only while numbers stay unique. AddressesErrorView is the base plus one,
     * 2131361793, and the constants after it follow one value apart.
     */
    public static final int AddressesErrorView = 2131361793;
    public static final int AliasNextButton = 2131361794;
    public static final int AliasLanreLixEditText = 2131361795;
    /**
     * Java names are case-sensitive, so BOTTOM_END (2131361796) and the lowercase bottom
     * (2131362063) are separate fields 267 values apart. Passing one where the other is meant
     * still compiles, because both are plain ints, and the mistake shows only when the id fails to
     * match at run time.
     */
    public static final int BOTTOM_END = 2131361796;
    public static final int BOTTOM_START = 2131361797;
    /**
     * CTRL takes 2131361798, and the next constant, CardLanreLixEditText, takes 2131361799.
     * Counting up from AliasLanreLixEditText at 2131361795, the values 2131361796, 2131361797 and
     * 2131361798 belong to BOTTOM_END, BOTTOM_START and CTRL. So in this run no number is left
     * unassigned, and the difference between two ids equals the count of constants from one to the
     * other.
     */
    public static final int CTRL = 2131361798;
    // Numbers are skipped. AliasLanreLixEditText is 2131361795 and this is 2131361799,
    // leaving three unused between them. Across the whole block, 2131361793 to 2131365739
    // spans 3,947 numbers, but only 1,933 are assigned. The difference between two IDs
    // therefore says nothing about how many constants lie between them.
    public static final int CardLanreLixEditText = 2131361799;
    /**
     * Because the numbers are dense, a new field cannot take a value from the middle. Giving it
     * 2131361801 would repeat ClcontentSearch. Two equal ints still compile as separate fields,
     * but any switch listing both fails with a duplicate case label, and code comparing ids would
     * treat them as the same element. The lowest value above the whole run not yet taken is
     * 2131365753.
     */
    public static final int CheckoutResumeMethodCashItemContainer = 2131361800;
    public static final int ClcontentSearch = 2131361801;
    public static final int ColonyLanreLixLayout = 2131361802;
    public static final int CvvInputLayout = 2131361803;
    public static final int DeliveryTimeText = 2131361804;
    public static final int DisabledButton = 2131361805;
    /**
     * FUNCTION (2131361806), META (2131361817), SHIFT (2131361831) and SYM (2131361835) share the
     * all-capital style of ALT and CTRL, but other names sit between them, so a range test cannot
     * pick out this group. A value between ALT's 2131361792 and SYM's 2131361835 might also be
     * RateStar3 at 2131361827 or GeneratedInvoiceLabel at 2131361811. Membership has to be checked
     * against each named constant.
     */
    public static final int FUNCTION = 2131361806;
    public static final int GeneratedInvoiceErrorImage = 2131361807;
    public static final int GeneratedInvoiceErrorMessage = 2131361808;
    public static final int GeneratedInvoiceErrorRetryButton = 2131361809;
    public static final int GeneratedInvoiceErrorTitle = 2131361810;
    public static final int GeneratedInvoiceLabel = 2131361811;
    public static final int GeneratedInvoiceProgressBar = 2131361812;
    public static final int GeneratedInvoiceScroll = 2131361813;
    public static final int IVALabel = 2131361814;
    public static final int IVATitle = 2131361815;
    public static final int LocationItemAccount = 2131361816;
    public static final int META = 2131361817;
    /**
     * NO_DEBUG (2131361818) and the three SHOW_ constants (2131361832, 2131361833, 2131361834) are
     * unrelated ints. The SHOW_ ones are consecutive only because nothing is declared between
     * them. They do not work as bit flags: 2131361832 | 2131361833 yields 2131361833, the same as
     * SHOW_PATH alone. Each field is a distinct label, not a mask.
     */
    public static final int NO_DEBUG = 2131361818;
    public static final int PhoneLanreLixEditText = 2131361819;
    public static final int PlacesAddressTextView = 2131361820;
    public static final int PlacesContainer = 2131361821;
    public static final int PlacesNameTextView = 2131361822;
    public static final int ProvidersLanreLixEditText = 2131361823;
    public static final int ProvidersQuickTypeChange = 2131361824;
    /**
     * RateStar1 to RateStar5 take five consecutive values, 2131361825 to 2131361829, and their
     * suffix order matches value order. So RateStar1 + (n - 1) gives star n: for n = 4 that is
     * 2131361825 + 3 = 2131361828, RateStar4. The arithmetic holds only inside this group. The
     * imgStar constants further down run Five, Four, One, Three, Two and cannot be indexed this
     * way.
     */
    public static final int RateStar1 = 2131361825;
    public static final int RateStar2 = 2131361826;
    public static final int RateStar3 = 2131361827;
    public static final int RateStar4 = 2131361828;
    public static final int RateStar5 = 2131361829;
    public static final int ReceiptEstatusPendingContent = 2131361830;
    public static final int SHIFT = 2131361831;
    public static final int SHOW_ALL = 2131361832;
    public static final int SHOW_PATH = 2131361833;
    public static final int SHOW_PROGRESS = 2131361834;
    public static final int SYM = 2131361835;
    public static final int SearchProductTextView = 2131361836;
    public static final int SpecialBrandroomSkeletonShare = 2131361837;
    /**
     * TOP_END (2131361838) and TOP_START (2131361839) are not linked to BOTTOM_END (2131361796)
     * and BOTTOM_START (2131361797) by any rule. The distance of 42 comes only from the constants
     * declared between them. Deriving one from another, as TOP_END - 42, would break as soon as a
     * constant is added or removed in between, so each must be referenced by name.
     */
    public static final int TOP_END = 2131361838;
    public static final int TOP_START = 2131361839;
    public static final int TermsToolBar = 2131361840;
    public static final int WinnersAwardsToolbar = 2131361841;
    /**
     * The capital-initial names end at WinnersAwardsToolbar (2131361841), and accelerate starts
     * the lowercase-initial names at 2131361842. In this stretch names follow character-code
     * order, where capital letters (codes 65 to 90) all precede lowercase letters (97 to 122). The
     * class does not keep that order everywhere, so a name's spelling does not tell where its
     * value lies.
     */
    public static final int accelerate = 2131361842;
    public static final int accept_button = 2131361843;
    public static final int accessContent = 2131361844;
    public static final int accessDetailAppbarLayout = 2131361845;
    public static final int accessDetailErrorView = 2131361846;
    public static final int accessDetailRootContent = 2131361847;
    public static final int accessDetailToolbar = 2131361848;
    public static final int accessInstruction = 2131361849;
    public static final int accessRulesTitle = 2131361850;
    /**
     * accessibility_action_clickable_span (2131361851) sorts before accessibility_custom_action_0
     * (2131361852) because a (97) precedes c (99) after the shared accessibility_ prefix. That
     * places it just outside the 32-value custom action block.
     */
    public static final int accessibility_action_clickable_span = 2131361851;
    /**
     * The accessibility_custom_action_ suffixes follow text order, not numeric order. _0 is
     * 2131361852 and _1 is 2131361853, then _10 to _19 come next, so _10 is 2131361854. A loop
     * computing _0 + n would return _10 for n = 2. The family fills 32 consecutive values,
     * 2131361852 to 2131361883, so a range test on that span does work for membership.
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
    /**
     * _2 lands after _19 because the string "2" sorts after "19". Its offset from _0 is 12: one
     * slot for _1, ten for _10 to _19, then _2. That gives 2131361852 + 12 = 2131361864. By the
     * same count _3 is _0 + 23 = 2131361875, following the ten twenties.
     */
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
    public static final int accessibility_custom_action_3 = 2131361875;
    public static final int accessibility_custom_action_30 = 2131361876;
    public static final int accessibility_custom_action_31 = 2131361877;
    /**
     * From _4 to _9 no two-digit suffixes are left to interleave, so within this tail the value is
     * _4 + (n - 4). For n = 7 that is 2131361878 + 3 = 2131361881, matching _7. Applying the
     * formula to n = 3 gives 2131361877, which is _31, not _3 at 2131361875.
     */
    public static final int accessibility_custom_action_4 = 2131361878;
    public static final int accessibility_custom_action_5 = 2131361879;
    public static final int accessibility_custom_action_6 = 2131361880;
    public static final int accessibility_custom_action_7 = 2131361881;
    public static final int accessibility_custom_action_8 = 2131361882;
    public static final int accessibility_custom_action_9 = 2131361883;
    /**
     * In the account Button and Text pairs, the Text constant is the Button constant plus one.
     * accountActiveOrdersButton is 2131361884 and its Text is 2131361885; the ManageCard pair is
     * 2131361892 and 2131361893. This holds only because Button sorts directly before Text.
     * accountFaqButton (2131361890) has no Text partner, so the plus-one pattern is not a rule
     * code can rely on.
     */
    public static final int accountActiveOrdersButton = 2131361884;
    public static final int accountActiveOrdersText = 2131361885;
    public static final int accountActiveParcelButton = 2131361886;
    public static final int accountActiveParcelText = 2131361887;
    public static final int accountBottomSection = 2131361888;
    public static final int accountDeliverySection = 2131361889;
    public static final int accountFaqButton = 2131361890;
    public static final int accountImageBackground = 2131361891;
    public static final int accountManageCardButton = 2131361892;
    public static final int accountManageCardText = 2131361893;
    public static final int accountMargin = 2131361894;
    public static final int accountMoreAboutSection = 2131361895;
    public static final int accountParcelSection = 2131361896;
    public static final int accountPremiaSection = 2131361897;
    public static final int accountPrivacyPolicyButton = 2131361898;
    public static final int accountPrivacyPolicyText = 2131361899;
    public static final int accountTermsAndConditionsButton = 2131361900;
    public static final int accountTermsAndConditionsText = 2131361901;
    public static final int accountToolbar = 2131361902;
    /**
     * actDelete (2131361903) and actionDelete (2131361908) differ by three letters and five
     * values. actEdit (2131361904) and actionRename (2131361911) have no twin in the other
     * spelling. Both forms compile, so choosing the wrong one leaves the build passing and only
     * misbehaves when the id does not match.
     */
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
    /**
     * action_bar (2131361913) follows actionUp (2131361912) because the underscore (code 95) sorts
     * after capital U (85) and before lowercase letters. The same rule puts action0 (2131361907)
     * ahead of actionDelete, since the digit 0 (48) precedes D (68). The action_bar group then
     * runs unbroken to action_bar_title at 2131361919, seven values.
     */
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
    /**
     * action_mode_bar (2131361926) and action_mode_bar_stub (2131361927) are adjacent only because
     * the longer name extends the shorter and nothing sorts between them. The pairing is not
     * declared anywhere, so code needing both must name both rather than add one to the first.
     */
    public static final int action_mode_bar = 2131361926;
    public static final int action_mode_bar_stub = 2131361927;
    public static final int action_mode_close_button = 2131361928;
    public static final int action_text = 2131361929;
    public static final int actions = 2131361930;
    public static final int activateCouponButton = 2131361931;
    public static final int activateCouponFrame = 2131361932;
    public static final int activeOrdersImage = 2131361933;
    public static final int activeOrdersToolbar = 2131361934;
    public static final int activeParcelImage = 2131361935;
    public static final int activeParcelOrdersToolbar = 2131361936;
    public static final int activity_chooser_view_content = 2131361937;
    /**
     * add is the int 2131361938, not the text "add"; the field name is not stored in the value.
     * Turning 2131361938 back into a name means scanning the public fields, for example
     * ViewIds.class.getFields() with getInt(null) on each. That works because every field here is
     * public, static and int.
     */
    public static final int add = 2131361938;
    public static final int addAliasToolBar = 2131361939;
    public static final int addAmountProduct = 2131361940;
    public static final int addBankAliasToolBar = 2131361941;
    public static final int addBrandroomAmountProduct = 2131361942;
    public static final int addCardCountryCode = 2131361943;
    public static final int addCardPhoneInputLayout = 2131361944;
    public static final int addCouponToolbar = 2131361945;
    public static final int addNewCardProgressBar = 2131361946;
    public static final int addNewCardTextValidation = 2131361947;
    public static final int addNewCardToolbar = 2131361948;
    /**
     * addNewRFCAppBarLayout to addNewRFCToolbar hold four consecutive values, 2131361949 to
     * 2131361952, and addRFCScrollView follows at 2131361953. The shorter prefix addRFC sorts
     * after addNewRFC because N (78) precedes R (82) at the fourth character.
     */
    public static final int addNewRFCAppBarLayout = 2131361949;
    public static final int addNewRFCButton = 2131361950;
    public static final int addNewRFCMainLayout = 2131361951;
    public static final int addNewRFCToolbar = 2131361952;
    public static final int addRFCScrollView = 2131361953;
    public static final int addressInfoContainer = 2131361954;
    public static final int addressesImageSelected = 2131361955;
    public static final int addressesItemAccount = 2131361956;
    public static final int addressesToolbar = 2131361957;
    /**
     * adjust_height (2131361958) and adjust_width (2131361959) sit one apart because h precedes w
     * and nothing sorts between them. Neither value encodes a dimension; both are opaque labels
     * like every other constant here.
     */
    public static final int adjust_height = 2131361958;
    public static final int adjust_width = 2131361959;
    public static final int alDynamicContent = 2131361960;
    public static final int alertContentLayout = 2131361961;
    public static final int alertPointsTextView = 2131361962;
    public static final int alertTitle = 2131361963;
    public static final int aliasLayout = 2131361964;
    public static final int aligned = 2131361965;
    /**
     * all (2131361966), allStates (2131361972) and always (2131361973) share a prefix but are
     * unrelated. The five allExperiences constants fill 2131361967 to 2131361971 between all and
     * allStates because E (69) sorts before S (83).
     */
    public static final int all = 2131361966;
    public static final int allExperiencesAppbar = 2131361967;
    public static final int allExperiencesCollapsingToolbar = 2131361968;
    public static final int allExperiencesNestedScroll = 2131361969;
    public static final int allExperiencesResultsLayout = 2131361970;
    public static final int allExperiencesToolbar = 2131361971;
    public static final int allStates = 2131361972;
    public static final int always = 2131361973;
    public static final int amountBrandroomPickerProduct = 2131361974;
    public static final int amountPicker = 2131361975;
    public static final int amountPickerProduct = 2131361976;
    public static final int amountPointsTextView = 2131361977;
    public static final int amountSelectionAppBar = 2131361978;
    public static final int amountSelectionIconCheck = 2131361979;
    public static final int amountSelectionTextDescription = 2131361980;
    public static final int amountSelectionTextPaymentDueDate = 2131361981;
    public static final int amountSendCommission = 2131361982;
    public static final int amountSendLayout = 2131361983;
    public static final int amountTransaction = 2131361984;
    public static final int amountselectionTextTitleExpire = 2131361985;
    public static final int andattiImg = 2131361986;
    public static final int animateToEnd = 2131361987;
    public static final int animateToStart = 2131361988;
    /**
     * antiClockwise (2131361989), clockwise (2131362416), counterclockwise (2131362496),
     * dragAnticlockwise (2131362713) and dragClockwise (2131362714) are five separate values.
     * Similar meaning does not make them aliases, so a check for one direction has to list every
     * constant it should accept.
     */
    public static final int antiClockwise = 2131361989;
    public static final int anticipate = 2131361990;
    /**
     * appBarLayout (2131361991) and appBarLayout2 (2131361992) are distinct ids despite the shared
     * stem. The digit suffix marks a second field, not a second instance of the first, and code
     * must not form one by adding 1 without knowing that nothing lies between.
     */
    public static final int appBarLayout = 2131361991;
    public static final int appBarLayout2 = 2131361992;
    public static final int appBarLayoutIxnoRio = 2131361993;
    public static final int appBarUnsuscribe = 2131361994;
    public static final int applyCouponLoadindView = 2131361995;
    public static final int applyCouponProgressBar = 2131361996;
    public static final int applyCouponSuccessView = 2131361997;
    public static final int archiveCouponButton = 2131361998;
    public static final int arrow_add_cuenta = 2131361999;
    public static final int arrow_add_number = 2131362000;
    public static final int arrow_payments_img = 2131362001;
    public static final int asConfigured = 2131362002;
    public static final int askForInvoiceScrollView = 2131362003;
    public static final int async = 2131362004;
    public static final int auto = 2131362005;
    public static final int autoComplete = 2131362006;
    public static final int autoCompleteToEnd = 2131362007;
    public static final int autoCompleteToStart = 2131362008;
    public static final int automatic = 2131362009;
    public static final int bVertical = 2131362010;
    public static final int backBtnAllExperiences = 2131362011;
    public static final int backButtonGenerateInvoice = 2131362012;
    public static final int backButtonGeneratedInvoices = 2131362013;
    public static final int backButtonMyRFCs = 2131362014;
    public static final int backPressImage = 2131362015;
    public static final int backgroundImage = 2131362016;
    /**
     * The five balloon constants, from balloon at 2131362017 to balloon_text at 2131362021, are
     * consecutive. The bare name comes first because a shorter name that is a prefix of a longer
     * one sorts ahead of it. balloon_arrow, balloon_card and balloon_content take 2131362018 to
     * 2131362020 in letter order.
     */
    public static final int balloon = 2131362017;
    public static final int balloon_arrow = 2131362018;
    public static final int balloon_card = 2131362019;
    public static final int balloon_content = 2131362020;
    public static final int balloon_text = 2131362021;
    /**
     * bankAliasNextButton (2131362022) precedes bankAliasLanreLixEditText (2131362023) even though
     * L (76) sorts before N (78). The name order is not character-code order at this point, so
     * finding a value by where its name would fall in a sorted list can mislead. Look the constant
     * up by name.
     */
    public static final int bankAliasNextButton = 2131362022;
    public static final int bankAliasLanreLixEditText = 2131362023;
    public static final int bankNameLanreLixEditText = 2131362024;
    public static final int bankNextButtonTem = 2131362025;
    public static final int bannerCarrierOptios = 2131362026;
    public static final int bannerImageView = 2131362027;
    public static final int bannerSecondaryImageView = 2131362028;
    public static final int bannerSpinApp = 2131362029;
    public static final int barcodeNummer = 2131362030;
    public static final int barcodeUser = 2131362031;
    /**
     * barrier (2131362032) is followed by barrierRequestSize, barrierRequestTime,
     * barrierResponseSize and barrierResponseTime at 2131362033 to 2131362036. The request and
     * response constants without the barrier prefix (requestSize at 2131364216, responseSize at
     * 2131364223) are separate values far away, so matching one family does not match the other.
     */
    public static final int barrier = 2131362032;
    public static final int barrierRequestSize = 2131362033;
    public static final int barrierRequestTime = 2131362034;
    public static final int barrierResponseSize = 2131362035;
    public static final int barrierResponseTime = 2131362036;
    public static final int baseline = 2131362037;
    /**
     * The three batchAmountSelection constants take 2131362038, 2131362039 and 2131362040 in
     * AppBar, NextButton, Toolbar order. clBatchAmountSelectionNextButton at 2131362319 is a
     * different field with a similar name, 280 values away.
     */
    public static final int batchAmountSelectionAppBar = 2131362038;
    public static final int batchAmountSelectionNextButton = 2131362039;
    public static final int batchAmountSelectionToolbar = 2131362040;
    public static final int batchButtonGoToSpin = 2131362041;
    public static final int batchOxxoFeeContainer = 2131362042;
    public static final int beginOnFirstDraw = 2131362043;
    public static final int beginning = 2131362044;
    public static final int bestChoice = 2131362045;
    public static final int binaryData = 2131362046;
    public static final int birthDateProfileText = 2131362047;
    public static final int birthInputLayout = 2131362048;
    public static final int birthdateInputLayout = 2131362049;
    public static final int blPosProgressBar = 2131362050;
    public static final int blockedUsersLoading = 2131362051;
    public static final int blocking = 2131362052;
    public static final int bodyLine = 2131362053;
    public static final int body_linear_layout = 2131362054;
    public static final int bold = 2131362055;
    public static final int bonusPointsLabel = 2131362056;
    public static final int bonusPointsText = 2131362057;
    public static final int boosterCardView = 2131362058;
    public static final int boosterCollectTitle = 2131362059;
    public static final int boosterHeaderTitleText = 2131362060;
    public static final int boosterMechanicDesc = 2131362061;
    public static final int booster_content_block = 2131362062;
    /**
     * bottom (2131362063) and bottom_to_top (2131362073) are ten apart, while top_to_bottom is
     * 2131364882 and top is 2131364841. No formula turns one direction into its opposite, so each
     * of the four must be used by name.
     */
    public static final int bottom = 2131362063;
    public static final int bottomContinueToCheckout = 2131362064;
    public static final int bottomLayout = 2131362065;
    public static final int bottomNavView = 2131362066;
    public static final int bottomNavigation = 2131362067;
    public static final int bottomNavigationDynamicContent = 2131362068;
    public static final int bottomNavigationFav = 2131362069;
    public static final int bottomNavigationProductsByCoupon = 2131362070;
    public static final int bottomNavigationSearch = 2131362071;
    public static final int bottomSheetResendCode = 2131362072;
    public static final int bottom_to_top = 2131362073;
    /**
     * bounce, bounceBoth, bounceEnd and bounceStart take 2131362074 to 2131362077 in letter order,
     * with the bare name first as the shortest prefix. A range test from 2131362074 to 2131362077
     * selects exactly these four here, but adding a new bounce-prefixed constant between them
     * would shift the range.
     */
    public static final int bounce = 2131362074;
    public static final int bounceBoth = 2131362075;
    public static final int bounceEnd = 2131362076;
    public static final int bounceStart = 2131362077;
    public static final int box_count = 2131362078;
    public static final int bpo_toolbar = 2131362079;
    /**
     * brandroom_price_text_view (2131362081) and the unprefixed price_text_view (2131364017) are
     * different ids, as are brandroom_original_price_text_view (2131362080) and
     * original_price_text_view (2131363818). Code shared between the two layouts must take the id
     * as a parameter rather than assume one constant covers both.
     */
    public static final int brandroom_original_price_text_view = 2131362080;
    public static final int brandroom_price_text_view = 2131362081;
    public static final int brandroom_product_image_head = 2131362082;
    public static final int brandroom_product_name_text_view = 2131362083;
    /**
     * The five browser_actions_ constants run from 2131362084 to 2131362088, header_text first,
     * then the four menu_ names in letter order. They sit right after
     * brandroom_product_name_text_view because r (114) follows b? No: because the shared br prefix
     * is followed by o (111), which follows a (97).
     */
    public static final int browser_actions_header_text = 2131362084;
    public static final int browser_actions_menu_item_icon = 2131362085;
    public static final int browser_actions_menu_item_text = 2131362086;
    public static final int browser_actions_menu_items = 2131362087;
    public static final int browser_actions_menu_view = 2131362088;
    public static final int btevaluatedialogpositive = 2131362089;
    /**
     * btn1 to btn6 are consecutive, 2131362090 to 2131362095, and the digits are single, so btn1 +
     * (n - 1) gives btnN here. For n = 5 that is 2131362090 + 4 = 2131362094. A btn10 added later
     * would sort between btn1 and btn2 and shift the rest.
     */
    public static final int btn1 = 2131362090;
    public static final int btn2 = 2131362091;
    public static final int btn3 = 2131362092;
    public static final int btn4 = 2131362093;
    public static final int btn5 = 2131362094;
    public static final int btn6 = 2131362095;
    /**
     * The camel-case btn constants run from btnActivateCouponItem at 2131362096 to
     * btnUseCouponItem at 2131362156. The underscore forms (btn_error_connection_account to
     * btn_show_url, 2131362157 to 2131362161) follow because _ (95) sorts after every capital
     * letter. The whole btn-prefixed span is 66 values.
     */
    public static final int btnActivateCouponItem = 2131362096;
    public static final int btnActivateDashboardCouponItem = 2131362097;
    public static final int btnAddProduct = 2131362098;
    public static final int btnApplyFilter = 2131362099;
    public static final int btnApplyFilters = 2131362100;
    public static final int btnCancelActivacion = 2131362101;
    public static final int btnCancelDeleteAccountDialog = 2131362102;
    public static final int btnCancelDeleteRFCDialog = 2131362103;
    public static final int btnCleanFilter = 2131362104;
    public static final int btnClose = 2131362105;
    public static final int btnCloseCamera = 2131362106;
    public static final int btnConfirm = 2131362107;
    public static final int btnConfirmDeleteAccountDialog = 2131362108;
    public static final int btnConfirmDeleteRFCDialog = 2131362109;
    public static final int btnConfirmarActivacion = 2131362110;
    public static final int btnContinuar = 2131362111;
    public static final int btnContinuarSuggestedProducts = 2131362112;
    public static final int btnContinue = 2131362113;
    public static final int btnConvertToCart = 2131362114;
    public static final int btnCreateGiftPoint = 2131362115;
    public static final int btnCreateGiftPointContent = 2131362116;
    public static final int btnCreateNew = 2131362117;
    public static final int btnCreateTicketPositiveButton = 2131362118;
    public static final int btnCreateTicketPositiveButtonSkeleton = 2131362119;
    public static final int btnCustomDialogNegativeButton = 2131362120;
    public static final int btnCustomDialogPositiveButton = 2131362121;
    public static final int btnCustomDialogPositiveButtonAlternative = 2131362122;
    public static final int btnDeclinacion = 2131362123;
    public static final int btnDismiss = 2131362124;
    public static final int btnEEParticipate = 2131362125;
    public static final int btnEditAlias = 2131362126;
    public static final int btnEditInfoBank = 2131362127;
    public static final int btnEmptyState = 2131362128;
    public static final int btnEvaluateDialogNegativeButton = 2131362129;
    public static final int btnGoToDeleteAccount = 2131362130;
    public static final int btnGoToZallavexHistory = 2131362131;
    public static final int btnGotoCameraImageHelper = 2131362132;
    public static final int btnGotoGalleryImageHelper = 2131362133;
    public static final int btnMigration = 2131362134;
    /**
     * btnOK (2131362135) and btnOkInvoiceDialog (2131362136) differ in the case of the K. Java
     * keeps them apart, and btnOk on its own does not exist here, so a misspelled reference fails
     * to compile rather than resolving to the wrong id.
     */
    public static final int btnOK = 2131362135;
    public static final int btnOkInvoiceDialog = 2131362136;
    public static final int btnOkParcelHelpDialog = 2131362137;
    public static final int btnPBOErrorRetry = 2131362138;
    public static final int btnParcelTroubleshooting = 2131362139;
    public static final int btnRefineLocation = 2131362140;
    /**
     * btnRegistrarte (2131362141) and btnRegistrarteSkeleton (2131362142) follow a
     * plain-then-Skeleton pairing seen elsewhere too. crateTicketButton is 2131362535 with its
     * Skeleton at 2131362536, and homeLoginButton is 2131363056 with its Skeleton at 2131363057.
     * The plus-one relation comes only from sort order, and some plain names, such as
     * homeRegButtonsLayout, have no Skeleton partner.
     */
    public static final int btnRegistrarte = 2131362141;
    public static final int btnRegistrarteSkeleton = 2131362142;
    public static final int btnResendInvoice = 2131362143;
    public static final int btnSave = 2131362144;
    public static final int btnSaveCard = 2131362145;
    public static final int btnScanerTicket = 2131362146;
    /**
     * btnSeeAllZallaVex (2131362147) precedes btnSeeAllRewards (2131362148) although R (82) sorts
     * before Z (90). Likewise btnPelleTix (2131362154) sits between btnSkip and
     * btnTYCCouponsDialogPositiveButton. Name order is not reliable across the class, so values
     * must be taken from the declarations, never inferred.
     */
    public static final int btnSeeAllZallaVex = 2131362147;
    public static final int btnSeeAllRewards = 2131362148;
    public static final int btnSeeBPOProductsCompleteList = 2131362149;
    public static final int btnSendCancellationMotives = 2131362150;
    public static final int btnSendEvaluation = 2131362151;
    public static final int btnSendInvoice = 2131362152;
    public static final int btnSkip = 2131362153;
    public static final int btnPelleTix = 2131362154;
    public static final int btnTYCCouponsDialogPositiveButton = 2131362155;
    public static final int btnUseCouponItem = 2131362156;
    public static final int btn_error_connection_account = 2131362157;
    public static final int btn_less_products = 2131362158;
    public static final int btn_more_products = 2131362159;
    public static final int btn_show_more = 2131362160;
    public static final int btn_show_url = 2131362161;
    /**
     * button (2131362162) and button2 (2131362163) are distinct from the btn-prefixed constants
     * and from buttonText1 (2131362184) and buttonText2 (2131362185). Both pairs are plus-one only
     * because each first name is the other's prefix and nothing sorts between.
     */
    public static final int button = 2131362162;
    public static final int button2 = 2131362163;
    public static final int buttonApplyFilter = 2131362164;
    public static final int buttonCloseInvoice = 2131362165;
    public static final int buttonConfirmAmount = 2131362166;
    public static final int buttonConfirmAmountSuggestedProducts = 2131362167;
    public static final int buttonConfirmChange = 2131362168;
    public static final int buttonContinue = 2131362169;
    public static final int buttonDataSender = 2131362170;
    public static final int buttonGetDataSender = 2131362171;
    public static final int buttonGoToSpin = 2131362172;
    public static final int buttonLogOutAccount = 2131362173;
    public static final int buttonPanel = 2131362174;
    public static final int buttonResendCodeSMS = 2131362175;
    public static final int buttonResendCodeWhatsapp = 2131362176;
    public static final int buttonSaveAddress = 2131362177;
    public static final int buttonSaveEditProfile = 2131362178;
    public static final int buttonSaveInvoice = 2131362179;
    public static final int buttonSaveNewRFC = 2131362180;
    public static final int buttonSendFeedback = 2131362181;
    public static final int buttonSeparetorView = 2131362182;
    public static final int buttonShowCoverageZones = 2131362183;
    public static final int buttonText1 = 2131362184;
    public static final int buttonText2 = 2131362185;
    public static final int buttonTryAnotherLocation = 2131362186;
    public static final int button_close_window = 2131362187;
    public static final int button_onboarding_pay_fl = 2131362188;
    public static final int cCategoriesListFaqSkeleton = 2131362189;
    public static final int cHelpListFaqSkeleton = 2131362190;
    public static final int cache_measures = 2131362191;
    public static final int callMeasure = 2131362192;
    public static final int cameraIcon = 2131362193;
    /**
     * cancelButton (2131362194), cancel_action (2131362197), cancel_button (2131362198) and
     * cancel_toolbar (2131362199) are four different ids. cancelButton and cancel_button differ
     * only by the underscore and the case of B. Picking the wrong one compiles and fails at run
     * time, so references need to match the spelling exactly.
     */
    public static final int cancelButton = 2131362194;
    public static final int cancelCodeQr = 2131362195;
    public static final int cancelGiftButton = 2131362196;
    public static final int cancel_action = 2131362197;
    public static final int cancel_button = 2131362198;
    public static final int cancel_toolbar = 2131362199;
    public static final int carFreeProduct = 2131362200;
    public static final int cardAppBar = 2131362201;
    public static final int cardBackImageView = 2131362202;
    public static final int cardComplete = 2131362203;
    public static final int cardContentData = 2131362204;
    public static final int cardContentProducPartipating = 2131362205;
    public static final int cardCount = 2131362206;
    public static final int cardDayDate = 2131362207;
    public static final int cardDayTitle = 2131362208;
    public static final int cardFrontImageView = 2131362209;
    public static final int cardHeaderContent = 2131362210;
    public static final int cardLoggedInContent = 2131362211;
    public static final int cardLoggedOutContent = 2131362212;
    public static final int cardLoginButton = 2131362213;
    public static final int cardNestedScrollView = 2131362214;
    public static final int cardNumberInputLayout = 2131362215;
    public static final int cardPointsToWin = 2131362216;
    public static final int cardRegisterButton = 2131362217;
    public static final int cardShort = 2131362218;
    public static final int cardTvListaGanadores = 2131362219;
    /**
     * cardView (2131362220) heads 18 consecutive cardView-prefixed constants ending with
     * cardViewWithoutPackage at 2131362237. The bare name comes first as the shortest prefix.
     * cardViewWithIconFull (2131362235) precedes cardViewWithPackage because I (73) sorts before P
     * (80).
     */
    public static final int cardView = 2131362220;
    public static final int cardViewBpoDashboardItem = 2131362221;
    public static final int cardViewClaimOrderData = 2131362222;
    public static final int cardViewCouponDetail = 2131362223;
    public static final int cardViewEmptyStateBposDashboard = 2131362224;
    public static final int cardViewEmptyStateCouponsDashboard = 2131362225;
    public static final int cardViewEmptyStatePromotionsDashboard = 2131362226;
    public static final int cardViewExclusiveExperience = 2131362227;
    public static final int cardViewHomeFeatureItem = 2131362228;
    public static final int cardViewItemCoupon = 2131362229;
    public static final int cardViewItemExperinences = 2131362230;
    public static final int cardViewParcelPaymentSteps = 2131362231;
    public static final int cardViewPremia = 2131362232;
    public static final int cardViewPromoDetail = 2131362233;
    public static final int cardViewTicketData = 2131362234;
    public static final int cardViewWithIconFull = 2131362235;
    public static final int cardViewWithPackage = 2131362236;
    public static final int cardViewWithoutPackage = 2131362237;
    public static final int cardWelcomeSubTitle = 2131362238;
    public static final int cardsImagesView = 2131362239;
    public static final int carlosImg = 2131362240;
    /**
     * carousel_coupons_progress_bar, its _2 and its _super forms take 2131362241 to 2131362243.
     * The _2 variant precedes _super because the digit 2 (50) sorts before s (115).
     * carousel_progress_bar (2131362246) is a separate id three values on, so it does not belong
     * to the coupons trio.
     */
    public static final int carousel_coupons_progress_bar = 2131362241;
    public static final int carousel_coupons_progress_bar_2 = 2131362242;
    public static final int carousel_coupons_progress_bar_super = 2131362243;
    public static final int carousel_linear_layout = 2131362244;
    public static final int carousel_message_relative_layout = 2131362245;
    public static final int carousel_progress_bar = 2131362246;
    public static final int carousel_timestamp = 2131362247;
    public static final int carrierOptionImage = 2131362248;
    public static final int carrierOptionText = 2131362249;
    public static final int carrierOptionsErrorView = 2131362250;
    public static final int carrierOptionsList = 2131362251;
    public static final int carrierOptionsSwipeRefresh = 2131362252;
    public static final int carrierOptionsToolbar = 2131362253;
    public static final int carrierPricesToolbar = 2131362254;
    public static final int carryVelocity = 2131362255;
    public static final int cartAddAmountProduct = 2131362256;
    /**
     * center, centerCrop, center_horizontal and center_vertical take 2131362257 to 2131362260.
     * centerCrop comes before the underscore forms because C (67) sorts before _ (95). fitCenter
     * (2131362890) is an unrelated value, not a variant of center.
     */
    public static final int center = 2131362257;
    public static final int centerCrop = 2131362258;
    public static final int center_horizontal = 2131362259;
    public static final int center_vertical = 2131362260;
    public static final int cfdiUseInvoiceInput = 2131362261;
    /**
     * chain (2131362262), chain2 (2131362263) and chains (2131362264) show digit-before-letter
     * order: 2 (50) sorts ahead of s (115). A constant named chain3 added later would land between
     * chain2 and chains and push chains up by one.
     */
    public static final int chain = 2131362262;
    public static final int chain2 = 2131362263;
    public static final int chains = 2131362264;
    /**
     * The changePaymentMethod constants span ten values, 2131362265 to 2131362274. The plural
     * changePaymentMethodsEmptyState comes last because s (115) sorts after every capital letter.
     * A method-versus-methods typo therefore resolves to a different, valid id rather than failing
     * to compile.
     */
    public static final int changePaymentMethodAppBarLayout = 2131362265;
    public static final int changePaymentMethodCardList = 2131362266;
    public static final int changePaymentMethodCashChange = 2131362267;
    public static final int changePaymentMethodErrorView = 2131362268;
    public static final int changePaymentMethodNextButton = 2131362269;
    public static final int changePaymentMethodNextButtonContainer = 2131362270;
    public static final int changePaymentMethodPaymentFailed = 2131362271;
    public static final int changePaymentMethodSelectionToolbar = 2131362272;
    public static final int changePaymentMethodSwipeRefresh = 2131362273;
    public static final int changePaymentMethodsEmptyState = 2131362274;
    public static final int chargerAuthLabel = 2131362275;
    public static final int checkPaymentStatusButton = 2131362276;
    public static final int checkPaymentStatusFrame = 2131362277;
    /**
     * checkbox (2131362278), checked (2131362279) and unchecked (2131365622) are unrelated
     * numbers. checked and unchecked sit 3,343 values apart, so code that toggles a state must
     * switch between the two named constants, not flip a bit or add an offset.
     */
    public static final int checkbox = 2131362278;
    public static final int checked = 2131362279;
    public static final int checkmarkReceiptContent = 2131362280;
    public static final int checkoutAddress = 2131362281;
    public static final int checkoutAddressReceipt = 2131362282;
    public static final int checkoutCarrierInfoCard = 2131362283;
    public static final int checkoutChangePaymentMethodErrorButton = 2131362284;
    public static final int checkoutPlaceOrderButtonContainer = 2131362285;
    public static final int checkoutResumeLoading = 2131362286;
    public static final int checkoutSuburbName = 2131362287;
    public static final int chip = 2131362288;
    public static final int chip1 = 2131362289;
    public static final int chip2 = 2131362290;
    public static final int chip3 = 2131362291;
    public static final int chip_group = 2131362292;
    public static final int choseRfcInvoiceInput = 2131362293;
    public static final int chronometer = 2131362294;
    public static final int ciHelpItemSkeleton = 2131362295;
    /**
     * cipherSuite, cipherSuiteGroup and cipherSuiteValue take 2131362296 to 2131362298. ssl,
     * sslGroup and sslValue (2131364577 to 2131364579) and tlsGroup, tlsVersion and
     * tlsVersionValue (2131364817 to 2131364819) repeat the three-slot shape elsewhere. Each
     * triple is consecutive, but nothing fixes the distance between triples.
     */
    public static final int cipherSuite = 2131362296;
    public static final int cipherSuiteGroup = 2131362297;
    public static final int cipherSuiteValue = 2131362298;
    public static final int circle1 = 2131362299;
    public static final int circle2 = 2131362300;
    public static final int circleProgress = 2131362301;
    public static final int circle_center = 2131362302;
    public static final int circularProgress = 2131362303;
    public static final int circularProgressBar = 2131362304;
    public static final int circularProgressCatalog = 2131362305;
    public static final int citiesToolbar = 2131362306;
    public static final int cityInputLayout = 2131362307;
    public static final int cityLayout = 2131362308;
    public static final int cityLocationNotFound = 2131362309;
    public static final int cityState = 2131362310;
    public static final int cityText = 2131362311;
    /**
     * The cl-prefixed camel-case constants start with clAddCardContainer at 2131362312 and end
     * with clWinnersAwardsTitleContent at 2131362397, 86 values. The all-lowercase cl names
     * (clarrows, clazz, clbuttonArea and more) follow from 2131362398 because lowercase letters
     * sort after capitals.
     */
    public static final int clAddCardContainer = 2131362312;
    public static final int clAddSection = 2131362313;
    public static final int clAddress = 2131362314;
    public static final int clAddressesContainer = 2131362315;
    public static final int clAnclaje = 2131362316;
    public static final int clBackgroundGradient = 2131362317;
    public static final int clBalanceDetails = 2131362318;
    public static final int clBatchAmountSelectionNextButton = 2131362319;
    public static final int clBottomNavigationContainer = 2131362320;
    public static final int clBrandroomAddSection = 2131362321;
    public static final int clButtonMigration = 2131362322;
    public static final int clCardContainer = 2131362323;
    public static final int clCardpayment = 2131362324;
    public static final int clCardsContainer = 2131362325;
    public static final int clCarrouselItem = 2131362326;
    public static final int clCategories = 2131362327;
    public static final int clChat = 2131362328;
    public static final int clContentAddress = 2131362329;
    public static final int clContentClaimTicketForm = 2131362330;
    public static final int clCreateGiftPointsRoot = 2131362331;
    public static final int clCreateHelpCenterTicketContent = 2131362332;
    public static final int clDeclinacion = 2131362333;
    public static final int clDeliveryOrderInfoCardData = 2131362334;
    public static final int clDeliveryPoints = 2131362335;
    public static final int clDeliveryPointsTopUp = 2131362336;
    public static final int clElements1 = 2131362337;
    public static final int clEquivalence = 2131362338;
    public static final int clErrorView = 2131362339;
    public static final int clErrorViewTopUp = 2131362340;
    public static final int clExcusiveExperiencesBackground = 2131362341;
    public static final int clExperiencesExclusive = 2131362342;
    public static final int clFavorites = 2131362343;
    public static final int clGalleryContainer = 2131362344;
    public static final int clGroupIcon = 2131362345;
    public static final int clGroupIconFull = 2131362346;
    public static final int clGroupIcons = 2131362347;
    public static final int clHeader = 2131362348;
    public static final int clImageEstimatedTime = 2131362349;
    public static final int clInstructions = 2131362350;
    public static final int clInvoiceItemContainer = 2131362351;
    public static final int clItemElementTypeOrder = 2131362352;
    public static final int clItemsTypeOrderContent = 2131362353;
    public static final int clMainImageBanner = 2131362354;
    public static final int clMainImageBannerSecondary = 2131362355;
    public static final int clMensajeCard = 2131362356;
    public static final int clMensajeCardHidden = 2131362357;
    public static final int clMensajeMigration = 2131362358;
    public static final int clMessageCenterLayout = 2131362359;
    public static final int clMessagelimitcardecommerce = 2131362360;
    public static final int clMoreData = 2131362361;
    public static final int clMoreDataIcon = 2131362362;
    public static final int clNumberInstructionThree = 2131362363;
    public static final int clNumberInstructionTwo = 2131362364;
    public static final int clOnlineAmountSelectionNextButton = 2131362365;
    public static final int clPayWithPremiaPoints = 2131362366;
    public static final int clPhone = 2131362367;
    public static final int clPhoneVerificationContainer = 2131362368;
    public static final int clPrincipal = 2131362369;
    public static final int clProgressBarIncentiveCoupon = 2131362370;
    public static final int clProgressbarBrandroom = 2131362371;
    public static final int clPunchcardOnboarding = 2131362372;
    public static final int clScheduledInfo = 2131362373;
    public static final int clSearcProductsFragment = 2131362374;
    public static final int clSearchProducts = 2131362375;
    public static final int clSearchProductsContent = 2131362376;
    public static final int clService = 2131362377;
    public static final int clServiceCheckoutPaymentInfo = 2131362378;
    public static final int clShoppingList = 2131362379;
    public static final int clStatusContainer = 2131362380;
    public static final int clSuperHeader = 2131362381;
    public static final int clTabPrincipal = 2131362382;
    public static final int clTimeEstimated = 2131362383;
    public static final int clTimer = 2131362384;
    public static final int clTopCard = 2131362385;
    public static final int clTopUpCheckoutPaymentInfo = 2131362386;
    public static final int clTotal = 2131362387;
    public static final int clTotalPage = 2131362388;
    public static final int clTotalPayment = 2131362389;
    public static final int clTotalPrice = 2131362390;
    public static final int clTotalSection = 2131362391;
    public static final int clTotalSectionParent = 2131362392;
    public static final int clTransactionDetailContent = 2131362393;
    public static final int clTransactionDetailHead = 2131362394;
    public static final int clTransactionItemContainer = 2131362395;
    public static final int clWhole = 2131362396;
    public static final int clWinnersAwardsTitleContent = 2131362397;
    public static final int clarrows = 2131362398;
    public static final int clazz = 2131362399;
    public static final int clbuttonArea = 2131362400;
    public static final int clclosesuggestioncupons = 2131362401;
    public static final int clclosesuggestioncuponsshadow = 2131362402;
    public static final int clcontent_extra_features = 2131362403;
    public static final int cleanTicketLabel = 2131362404;
    public static final int clear = 2131362405;
    public static final int clear_text = 2131362406;
    public static final int click_relative_layout = 2131362407;
    public static final int clientClaimTicketErrorView = 2131362408;
    public static final int clientClaimsEmptyState = 2131362409;
    public static final int clientClaimsErrorView = 2131362410;
    public static final int clientClaimsListAppbarLayout = 2131362411;
    public static final int clientClaimsListToolbar = 2131362412;
    public static final int clincentivecoupon = 2131362413;
    public static final int clip_horizontal = 2131362414;
    public static final int clip_vertical = 2131362415;
    public static final int clockwise = 2131362416;
    public static final int close_button = 2131362417;
    public static final int close_onboarding_paystore_iv = 2131362418;
    public static final int close_tooltip = 2131362419;
    public static final int closest = 2131362420;
    public static final int clsuggestioncuponprincipal = 2131362421;
    public static final int code = 2131362422;
    public static final int codePostalLayout = 2131362423;
    public static final int codeSender = 2131362424;
    public static final int cokeImg = 2131362425;
    /**
     * collapseActionView (2131362426), collapsingToolbarLayout (2131362427) and collapsing_toolbar
     * (2131362428) are three different ids. The last two look alike but differ by one in value, so
     * using the underscore form where the camel-case one is meant compiles and finds nothing.
     */
    public static final int collapseActionView = 2131362426;
    public static final int collapsingToolbarLayout = 2131362427;
    public static final int collapsing_toolbar = 2131362428;
    public static final int collectCardView = 2131362429;
    public static final int colonyLanreLixEditText = 2131362430;
    /**
     * column (2131362431) and column_reverse (2131362432) are adjacent, but row (2131364270) and
     * row_reverse (2131364272) are two apart because row_index_key (2131364271) sorts between
     * them. So reverse = base + 1 works for column and fails for row. Each reverse id has to be
     * named.
     */
    public static final int column = 2131362431;
    public static final int column_reverse = 2131362432;
    public static final int com_facebook_body_frame = 2131362433;
    public static final int com_facebook_button_xout = 2131362434;
    public static final int com_facebook_device_auth_instructions = 2131362435;
    public static final int com_facebook_fragment_container = 2131362436;
    public static final int com_facebook_login_fragment_progress_bar = 2131362437;
    public static final int com_facebook_smart_instructions_0 = 2131362438;
    public static final int com_facebook_smart_instructions_or = 2131362439;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362440;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362441;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362442;
    public static final int comission = 2131362443;
    public static final int commissionLayout = 2131362444;
    public static final int conditionsCheckbox = 2131362445;
    public static final int confettiGifting = 2131362446;
    public static final int confirm_button = 2131362447;
    public static final int confirmation_code = 2131362448;
    /**
     * constraint (2131362449), constraintLayout (2131362450), constraintLayout2 (2131362451) and
     * constraintLayout3 (2131362452) are consecutive. The suffix digits order them correctly only
     * while they stay single digits.
     */
    public static final int constraint = 2131362449;
    public static final int constraintLayout = 2131362450;
    public static final int constraintLayout2 = 2131362451;
    public static final int constraintLayout3 = 2131362452;
    public static final int consultTermsAndConds = 2131362453;
    public static final int container = 2131362454;
    /**
     * The twelve containerLayout constants fill 2131362455 to 2131362466, AddressNumber first and
     * ZipCode last in letter order. containerMyRFCErrors (2131362467) follows directly but is not
     * a containerLayout, so a range test ending at 2131362467 would wrongly include it.
     */
    public static final int containerLayoutAddressNumber = 2131362455;
    public static final int containerLayoutCity = 2131362456;
    public static final int containerLayoutEmail = 2131362457;
    public static final int containerLayoutFiscalName = 2131362458;
    public static final int containerLayoutForeignerCountry = 2131362459;
    public static final int containerLayoutForeignerRFCInput = 2131362460;
    public static final int containerLayoutNeighborhood = 2131362461;
    public static final int containerLayoutRFCInput = 2131362462;
    public static final int containerLayoutStateAndCountry = 2131362463;
    public static final int containerLayoutStreet = 2131362464;
    public static final int containerLayoutTaxRegime = 2131362465;
    public static final int containerLayoutZipCode = 2131362466;
    public static final int containerMyRFCErrors = 2131362467;
    public static final int containerPaymentFailedMessage = 2131362468;
    public static final int container_view = 2131362469;
    public static final int contenTextCOmission = 2131362470;
    public static final int content = 2131362471;
    public static final int contentDataBenefiary1 = 2131362472;
    public static final int contentDataBenefiary2 = 2131362473;
    public static final int contentDataEmisor1 = 2131362474;
    public static final int contentDataemisor2 = 2131362475;
    public static final int contentEmisor = 2131362476;
    public static final int contentLastName = 2131362477;
    public static final int contentLayout = 2131362478;
    public static final int contentPanel = 2131362479;
    public static final int contentText1 = 2131362480;
    public static final int content_relative_layout = 2131362481;
    public static final int contentproductsparticipating = 2131362482;
    public static final int contiguous = 2131362483;
    public static final int continueConserve = 2131362484;
    public static final int continueNextButton = 2131362485;
    public static final int continueNextButtonBeneficiary = 2131362486;
    public static final int continueSave = 2131362487;
    public static final int continuousVelocity = 2131362488;
    public static final int contraintBanner = 2131362489;
    public static final int coolSnackBarGeneratedInvoicePaginacion = 2131362490;
    public static final int coolSnackBarPaginacion = 2131362491;
    public static final int coolSnackBarRewardPaginacion = 2131362492;
    public static final int coordinator = 2131362493;
    public static final int copyAccessCode = 2131362494;
    /**
     * cos (2131362495) and sin (2131364527) are ordinary ids, not angles or functions. Treating
     * either int as a number in arithmetic has no meaning; the two are 2,032 values apart only
     * because of the constants between them.
     */
    public static final int cos = 2131362495;
    public static final int counterclockwise = 2131362496;
    public static final int countryCodeEditText = 2131362497;
    public static final int countryCodeQuickPaymentEditText = 2131362498;
    /**
     * The coupon-prefixed constants from couponAddTitle (2131362499) to couponsToolbar
     * (2131362519) cover 21 values. The singular coupon names come before the plural coupons
     * names, and coupon_footer and coupon_image (2131362512, 2131362513) sit between them because
     * _ (95) sorts before s (115).
     */
    public static final int couponAddTitle = 2131362499;
    public static final int couponApplyButton = 2131362500;
    public static final int couponContentView = 2131362501;
    public static final int couponDetailAppbarLayout = 2131362502;
    public static final int couponDetailErrorView = 2131362503;
    public static final int couponDetailRootContent = 2131362504;
    public static final int couponDetailToolbar = 2131362505;
    public static final int couponEditText = 2131362506;
    public static final int couponImageView = 2131362507;
    public static final int couponInputLayout = 2131362508;
    public static final int couponListTitle = 2131362509;
    public static final int couponRecyclerView = 2131362510;
    public static final int couponSwipeRefresh = 2131362511;
    public static final int coupon_footer = 2131362512;
    public static final int coupon_image = 2131362513;
    public static final int couponsCategoriesToolbar = 2131362514;
    public static final int couponsEmptyState = 2131362515;
    public static final int couponsErrorView = 2131362516;
    public static final int couponsItemAccount = 2131362517;
    public static final int couponsSwipeRefresh = 2131362518;
    public static final int couponsToolbar = 2131362519;
    /**
     * The eight cover_ constants, 2131362520 to 2131362527, follow the same slot order as
     * half_interstitial_ (from 2131363016) and interstitial_ (from 2131363250): button1, button2,
     * image, image_relative_layout, linear_layout, message, relative_layout, title. Matching slots
     * sit 496 and then 234 values apart, set by whatever lies between the groups.
     */
    public static final int cover_button1 = 2131362520;
    public static final int cover_button2 = 2131362521;
    public static final int cover_image = 2131362522;
    public static final int cover_image_relative_layout = 2131362523;
    public static final int cover_linear_layout = 2131362524;
    public static final int cover_message = 2131362525;
    public static final int cover_relative_layout = 2131362526;
    public static final int cover_title = 2131362527;
    public static final int coverageMapBackArrow = 2131362528;
    public static final int coverageMapContainer = 2131362529;
    public static final int coverageMapErrorView = 2131362530;
    public static final int coverageMapTabLayout = 2131362531;
    public static final int coverageMapTitle = 2131362532;
    public static final int coverageRefineLocationCancelButton = 2131362533;
    public static final int coverageRefineLocationContinueButton = 2131362534;
    public static final int crateTicketButton = 2131362535;
    public static final int crateTicketButtonSkeleton = 2131362536;
    public static final int crateTicketFrame = 2131362537;
    public static final int crateTicketFrameSkeleton = 2131362538;
    public static final int createGiftButton = 2131362539;
    public static final int createGiftDetailsButton = 2131362540;
    public static final int createGiftMainLayout = 2131362541;
    public static final int createGiftPointsToolbar = 2131362542;
    public static final int createGiftProgressBar = 2131362543;
    public static final int createHelpCenterTicketButton = 2131362544;
    public static final int createPasswordEditText = 2131362545;
    public static final int createPasswordInputLayout = 2131362546;
    public static final int createTicketTitleSkeletonOne = 2131362547;
    public static final int createTicketTitleSkeletonTwo = 2131362548;
    public static final int createTicketToolbar = 2131362549;
    /**
     * cta_button_1, _2 and _3 take 2131362550 to 2131362552, and cta_linear_layout follows at
     * 2131362553 because b sorts before l. Within the three buttons, cta_button_1 + (n - 1) gives
     * button n.
     */
    public static final int cta_button_1 = 2131362550;
    public static final int cta_button_2 = 2131362551;
    public static final int cta_button_3 = 2131362552;
    public static final int cta_linear_layout = 2131362553;
    public static final int ctlDynamicContent = 2131362554;
    public static final int cuponsuggestion = 2131362555;
    public static final int currentState = 2131362556;
    public static final int custom = 2131362557;
    public static final int customPanel = 2131362558;
    public static final int cut = 2131362559;
    /**
     * The cv-prefixed constants run from cvAddMoreAliasALanreLix at 2131362560 to cvYoureAllSet at
     * 2131362611, 52 values. cvLanreLix (2131362595) sits after cvProducts and before
     * cvRFCFilterContent, outside letter order. A binary search over names would not find it, but
     * a lookup by field name or value does.
     */
    public static final int cvAddMoreAliasALanreLix = 2131362560;
    public static final int cvAddress = 2131362561;
    public static final int cvBPOError = 2131362562;
    public static final int cvBPOTitlesContent = 2131362563;
    public static final int cvBatchEnterAmount = 2131362564;
    public static final int cvBatchTotalAmount = 2131362565;
    public static final int cvBlPosPointsBalance = 2131362566;
    public static final int cvCreateNew = 2131362567;
    public static final int cvCreateTicketForm = 2131362568;
    public static final int cvCreateTicketFormSkeleton = 2131362569;
    public static final int cvDateEstimated = 2131362570;
    public static final int cvDayFrame = 2131362571;
    public static final int cvDetailCategories = 2131362572;
    public static final int cvDetailOrderEcommerce = 2131362573;
    public static final int cvDividerRecharge = 2131362574;
    public static final int cvEcommerceEstimatedTime = 2131362575;
    public static final int cvEnterAmount = 2131362576;
    public static final int cvExtraFeature = 2131362577;
    public static final int cvFilterUiContent = 2131362578;
    public static final int cvFilterUiContentSearchProducts = 2131362579;
    public static final int cvFirstDivider = 2131362580;
    public static final int cvImageBrandroom = 2131362581;
    public static final int cvMM = 2131362582;
    public static final int cvMain = 2131362583;
    public static final int cvOrderTracker = 2131362584;
    public static final int cvPaidMethodEcommerce = 2131362585;
    public static final int cvPaymentTotalCard = 2131362586;
    /**
     * cvPreview1 to cvPreview4 (2131362587 to 2131362590) and ivPreview1 to ivPreview3 (0x7f0a05ff
     * to 0x7f0a0601, that is 2131363327 to 2131363329) are separate families. ivPreview has no
     * fourth member. Code pairing a cv with its iv must map each explicitly; the 740-value
     * difference is not a rule.
     */
    public static final int cvPreview1 = 2131362587;
    public static final int cvPreview2 = 2131362588;
    public static final int cvPreview3 = 2131362589;
    public static final int cvPreview4 = 2131362590;
    public static final int cvProduct = 2131362591;
    public static final int cvProductDetail = 2131362592;
    public static final int cvProductList = 2131362593;
    public static final int cvProducts = 2131362594;
    public static final int cvLanreLix = 2131362595;
    public static final int cvLanreLixAliasDetail = 2131362596;
    public static final int cvLanreLixBankWarning = 2131362597;
    public static final int cvRFCFilterContent = 2131362598;
    public static final int cvRatingStars = 2131362599;
    public static final int cvReportAnIssue = 2131362600;
    public static final int cvSearchBox = 2131362601;
    public static final int cvSecomdDivider = 2131362602;
    public static final int cvShare = 2131362603;
    public static final int cvTAEOperator = 2131362604;
    public static final int cvTitleMountPrice = 2131362605;
    public static final int cvTotalAmount = 2131362606;
    public static final int cvTypeOrderGO = 2131362607;
    public static final int cvTypeOrderSuper = 2131362608;
    public static final int cvUserInfo = 2131362609;
    public static final int cvWhole = 2131362610;
    public static final int cvYoureAllSet = 2131362611;
    public static final int cw_home_list_item = 2131362612;
    public static final int dailyLayout = 2131362613;
    public static final int dailyProfileText = 2131362614;
    public static final int dark = 2131362615;
    /**
     * date (2131362616) and date_picker_actions (2131362617) are unrelated ids that happen to be
     * neighbours. The shorter name sorts first as a prefix of the longer.
     */
    public static final int date = 2131362616;
    public static final int date_picker_actions = 2131362617;
    public static final int dayTabs = 2131362618;
    public static final int decelerate = 2131362619;
    public static final int decelerateAndComplete = 2131362620;
    public static final int decor_content_parent = 2131362621;
    public static final int default_activity_button = 2131362622;
    public static final int deleteAccountAppbarLayout = 2131362623;
    public static final int deleteAccountButton = 2131362624;
    public static final int deleteAccountErrorView = 2131362625;
    public static final int deleteAccountFrame = 2131362626;
    public static final int deleteAccountRootContent = 2131362627;
    public static final int deleteAccountToolbar = 2131362628;
    public static final int deleteCodeQr = 2131362629;
    public static final int deliveryAvailabilityBlueButton = 2131362630;
    public static final int deliveryAvailabilityButtons = 2131362631;
    public static final int deliveryAvailabilityFooter = 2131362632;
    public static final int deliveryAvailabilityFooterImage = 2131362633;
    public static final int deliveryAvailabilityMainImage = 2131362634;
    public static final int deliveryAvailabilitySubTitle = 2131362635;
    public static final int deliveryAvailabilityTitle = 2131362636;
    public static final int deliveryAvailabilityToolbar = 2131362637;
    public static final int deliveryAvailabilityWhiteButton = 2131362638;
    public static final int deliveryBottomNavigation = 2131362639;
    public static final int deliveryCheckoutCustomAmount = 2131362640;
    public static final int deliveryCheckoutFragmentContainer = 2131362641;
    public static final int deliveryCheckoutLabelAmountCash = 2131362642;
    public static final int deliveryCheckoutPaymentCard = 2131362643;
    public static final int deliveryCheckoutPaymentFailed = 2131362644;
    public static final int deliveryCheckoutScrollView = 2131362645;
    public static final int deliveryCheckoutSubTitle = 2131362646;
    public static final int deliveryCheckoutToolbar = 2131362647;
    public static final int deliveryCoverageMapToolbar = 2131362648;
    public static final int deliveryCoverageMapView = 2131362649;
    public static final int deliveryFeeLabel = 2131362650;
    public static final int deliveryFeeTitle = 2131362651;
    public static final int deliveryOrderInfoCardLabel = 2131362652;
    public static final int deliveryOrderInfoCashItemContainer = 2131362653;
    public static final int deliveryOrderInfoHelpButton = 2131362654;
    public static final int deliveryOrderInfoToolbar = 2131362655;
    public static final int deliveryRatingAppBar = 2131362656;
    public static final int deliveryRatingContent = 2131362657;
    public static final int deliveryRatingProgressBar = 2131362658;
    public static final int deliveryRatingScrollView = 2131362659;
    public static final int deliveryRatingTitle = 2131362660;
    public static final int deliveryRatingToolbar = 2131362661;
    public static final int deliveryReceiptBusinessInfoLabel = 2131362662;
    public static final int deliveryReceiptDateLabel = 2131362663;
    public static final int deliveryReceiptHelpButton = 2131362664;
    public static final int deliveryReceiptHelpButtonContainer = 2131362665;
    public static final int deliveryReceiptInvoiceButtonContainer = 2131362666;
    public static final int deliveryReceiptPaymentCard = 2131362667;
    public static final int deliveryReceiptRFCLabel = 2131362668;
    public static final int deliveryReceiptScrollView = 2131362669;
    public static final int deliveryReceiptToolbar = 2131362670;
    public static final int deliveryReceiptToolbarExperiences = 2131362671;
    /**
     * deliveryTimeTitle (2131362672) precedes deliveryreceiptOrderNumberLabel (2131362673) because
     * lowercase r (114) sorts after capital T (84). It therefore sits apart from the
     * deliveryReceipt constants (2131362662 to 2131362671), and a range test over those ten values
     * misses it.
     */
    public static final int deliveryTimeTitle = 2131362672;
    public static final int deliveryreceiptOrderNumberLabel = 2131362673;
    public static final int deltaRelative = 2131362674;
    public static final int dependency_ordering = 2131362675;
    public static final int descriptionPlans = 2131362676;
    public static final int descriptionText = 2131362677;
    public static final int design_bottom_sheet = 2131362678;
    public static final int design_menu_item_action_area = 2131362679;
    public static final int design_menu_item_action_area_stub = 2131362680;
    public static final int design_menu_item_text = 2131362681;
    public static final int design_navigation_view = 2131362682;
    public static final int detailItemInvoice = 2131362683;
    public static final int detailsPromosToolbar = 2131362684;
    public static final int detailsRewardsToolbar = 2131362685;
    public static final int detailsTitle = 2131362686;
    public static final int determinateLinearIndicator = 2131362687;
    public static final int dialogCancelButton = 2131362688;
    public static final int dialogContinueButton = 2131362689;
    public static final int dialogJoinButton = 2131362690;
    public static final int dialogLoginButton = 2131362691;
    public static final int dialogLogin_subtitleLabel = 2131362692;
    public static final int dialog_button = 2131362693;
    public static final int dimensions = 2131362694;
    public static final int direct = 2131362695;
    public static final int disableHome = 2131362696;
    public static final int disableIntraAutoTransition = 2131362697;
    public static final int disablePostScroll = 2131362698;
    public static final int disableScroll = 2131362699;
    public static final int disabledShadow = 2131362700;
    public static final int disjoint = 2131362701;
    public static final int display_always = 2131362702;
    public static final int div_view = 2131362703;
    /**
     * divider, divider2 and divider3 take 2131362704 to 2131362706. dividerBpoDashboardItem
     * (2131362707) follows directly, so a loop stepping from divider by one would hit it after
     * divider3.
     */
    public static final int divider = 2131362704;
    public static final int divider2 = 2131362705;
    public static final int divider3 = 2131362706;
    public static final int dividerBpoDashboardItem = 2131362707;
    /**
     * dividerStepFour (2131362708), dividerStepOne (2131362709), dividerStepThree (2131362710) and
     * dividerStepTwo (2131362711) run in spelled-word order, so step n cannot be computed. Step
     * one is 2131362709, not 2131362708; a lookup table or switch has to map each step number to
     * its constant.
     */
    public static final int dividerStepFour = 2131362708;
    public static final int dividerStepOne = 2131362709;
    public static final int dividerStepThree = 2131362710;
    public static final int dividerStepTwo = 2131362711;
    public static final int downloadCouponButton = 2131362712;
    /**
     * The eight drag constants, dragAnticlockwise at 2131362713 to dragUp at 2131362720, are
     * consecutive in letter order. Down (2131362715) and Up (2131362720) are five apart, so
     * direction pairs cannot be derived from each other.
     */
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
    public static final int dynamicContentErrors = 2131362723;
    public static final int dynamicContentInstruction = 2131362724;
    public static final int dynamicContentProgressBar = 2131362725;
    public static final int dynamicContentRoot = 2131362726;
    public static final int dynamicContentRulesTitle = 2131362727;
    public static final int dynamicProgressAppBar = 2131362728;
    public static final int dynamicProgressHeader = 2131362729;
    public static final int dynamicProgressHeaderContent = 2131362730;
    public static final int dynamicProgressHeaderImage = 2131362731;
    public static final int dynamicProgressNestedScrollView = 2131362732;
    public static final int dynamicProgressProgressBar = 2131362733;
    public static final int dynamicProgressToolbar = 2131362734;
    /**
     * eComEstimatedArrivalMessage (2131362735) and eComEstimatedArrivalTitle (2131362736) precede
     * earnMechanicDesc (2131362741). The capital C (67) in eCom sorts before the lowercase a (97)
     * in earn, which places the eCom and eCommerce names first among the e-prefixed ones.
     */
    public static final int eComEstimatedArrivalMessage = 2131362735;
    public static final int eComEstimatedArrivalTitle = 2131362736;
    public static final int eCommerceBottomNavigationDynamicContent = 2131362737;
    public static final int eCommerceDynamicContentErrors = 2131362738;
    public static final int eCommerceDynamicContentProgressBar = 2131362739;
    public static final int eCommerceDynamicContentRoot = 2131362740;
    public static final int earnMechanicDesc = 2131362741;
    public static final int earnMechanicTitle = 2131362742;
    /**
     * easeIn (2131362743), easeInOut (2131362744) and easeOut (2131362745) are consecutive. east
     * (2131362746) follows only because e-a-s-t sorts right after easeOut. The other compass names
     * are north (2131363778), south (2131364541) and west (2131365720), with no arithmetic link
     * among the four.
     */
    public static final int easeIn = 2131362743;
    public static final int easeInOut = 2131362744;
    public static final int easeOut = 2131362745;
    public static final int east = 2131362746;
    public static final int ecommerceMethodPaid = 2131362747;
    public static final int ecommerceMethodPaidCard = 2131362748;
    public static final int ecommerceMethodPaidOxxo = 2131362749;
    public static final int ecommerceResumeLoading = 2131362750;
    public static final int ecommerce_error_generic_products_by_coupon_view = 2131362751;
    public static final int ecommerce_frame_container = 2131362752;
    public static final int edMessage = 2131362753;
    public static final int edName = 2131362754;
    public static final int edTxtUserNickname = 2131362755;
    public static final int edit_query = 2131362756;
    public static final int edit_text_id = 2131362757;
    public static final int elastic = 2131362758;
    public static final int emailInputLayout = 2131362759;
    public static final int emailProfileText = 2131362760;
    public static final int emailRFCEditText = 2131362761;
    public static final int emailRFCInputLayout = 2131362762;
    public static final int emailRfcInvoice = 2131362763;
    public static final int emailRfcInvoiceInput = 2131362764;
    public static final int emptyPayloadImage = 2131362765;
    public static final int emptyPayloadTextView = 2131362766;
    public static final int emptyScreenLayout = 2131362767;
    public static final int emptyStateButtonText = 2131362768;
    public static final int emptyStateButtonTextView = 2131362769;
    public static final int emptyStateGroup = 2131362770;
    public static final int emptyStateImageView = 2131362771;
    public static final int emptyStateText = 2131362772;
    public static final int emptyStateTextViewSubTitle = 2131362773;
    public static final int emptyStateTextViewTitle = 2131362774;
    public static final int emptyStateTitle = 2131362775;
    public static final int empty_state_view = 2131362776;
    public static final int empty_state_view_search_products = 2131362777;
    public static final int encode_url = 2131362778;
    /**
     * end (2131362779), endToStart (2131362780) and end_padder (2131362781) are unrelated to start
     * (2131364581) and startToEnd (2131364583). Swapping direction requires naming the opposite
     * constant; end + 1802 = start is coincidence of what lies between.
     */
    public static final int end = 2131362779;
    public static final int endToStart = 2131362780;
    public static final int end_padder = 2131362781;
    public static final int enterAlways = 2131362782;
    public static final int enterAlwaysCollapsed = 2131362783;
    public static final int enterBarcodeInputLayout = 2131362784;
    public static final int enterBarcodeText = 2131362785;
    public static final int enterBirthdateText = 2131362786;
    public static final int enterEmailText = 2131362787;
    public static final int enterGiftInputLayout = 2131362788;
    public static final int enterGiftText = 2131362789;
    public static final int enterNameText = 2131362790;
    public static final int enterPasswordProgressBar = 2131362791;
    public static final int enterPasswordToolbar = 2131362792;
    public static final int enterPhoneText = 2131362793;
    /**
     * errorCodePhone (2131362794) and errorCodePhone2 (2131362795) are adjacent. The 2 marks a
     * second field, not a count, so both must be handled where either can occur.
     */
    public static final int errorCodePhone = 2131362794;
    public static final int errorCodePhone2 = 2131362795;
    /**
     * errorImage (2131362796) to errorTitle (2131362800) span five values because errorMessageText
     * sits between errorMessage and errorRetryButton. In the four-member families
     * GeneratedInvoiceError (2131361807 to 2131361810), myRFCError (2131363743 to 2131363746),
     * rewardsError (2131364240 to 2131364243) and totalError (2131364886 to 2131364889), Title is
     * Image + 3. Here it is Image + 4.
     */
    public static final int errorImage = 2131362796;
    public static final int errorMessage = 2131362797;
    public static final int errorMessageText = 2131362798;
    public static final int errorRetryButton = 2131362799;
    public static final int errorTitle = 2131362800;
    public static final int errorViewOTPVerificationLoginFragment = 2131362801;
    public static final int errorViewOTPVerificationPhoneFragment = 2131362802;
    public static final int errorViewOTPVerificationPhoneInputFragment = 2131362803;
    /**
     * The error_generic_ constants cover 21 values, 2131362804 to 2131362824, in letter order of
     * their middle words. error_not_found_delivery_location_view (2131362825) follows directly but
     * has a different prefix, so a range test ending at 2131362825 would take in a non-generic id.
     */
    public static final int error_generic_active_orders_view = 2131362804;
    public static final int error_generic_create_gift_points = 2131362805;
    public static final int error_generic_delivery_location_view = 2131362806;
    public static final int error_generic_delivery_view = 2131362807;
    public static final int error_generic_delivery_view_super = 2131362808;
    public static final int error_generic_deliveryrating_view = 2131362809;
    public static final int error_generic_dynamic_progress_view = 2131362810;
    public static final int error_generic_favorite_view = 2131362811;
    public static final int error_generic_mycart_view = 2131362812;
    public static final int error_generic_parcel_orders_view = 2131362813;
    public static final int error_generic_postcheckout_view = 2131362814;
    public static final int error_generic_products_by_coupon_view = 2131362815;
    public static final int error_generic_promotions_categories_view = 2131362816;
    public static final int error_generic_quick_payments_alias_detail_view = 2131362817;
    public static final int error_generic_quick_payments_all_list_view = 2131362818;
    public static final int error_generic_quick_payments_view = 2131362819;
    public static final int error_generic_reward_detail = 2131362820;
    public static final int error_generic_search_product_view = 2131362821;
    public static final int error_generic_search_promotions_view = 2131362822;
    public static final int error_generic_search_store_coupons_view = 2131362823;
    public static final int error_generic_subcategories_view = 2131362824;
    public static final int error_not_found_delivery_location_view = 2131362825;
    public static final int error_points_empty = 2131362826;
    public static final int error_product_not_found = 2131362827;
    public static final int error_promotion_categories_view = 2131362828;
    public static final int error_punchCard_view = 2131362829;
    /**
     * error_view (2131362830) is one id among many error-view names with their own values, such as
     * paymentsErrorView (2131363907) and couponsErrorView (2131362516). Matching error_view alone
     * does not recognise the others.
     */
    public static final int error_view = 2131362830;
    public static final int errorsRecyclerView = 2131362831;
    public static final int estatusEcommerce = 2131362832;
    public static final int estatusPendingEcommerce = 2131362833;
    public static final int estimatedTimeContainer = 2131362834;
    public static final int etAddCardCountryCode = 2131362835;
    public static final int etAddCardEmail = 2131362836;
    public static final int etAddCardPhoneNumber = 2131362837;
    public static final int etAlias = 2131362838;
    public static final int etCardExpDate = 2131362839;
    public static final int etCardNumber = 2131362840;
    public static final int etConfirmAmount = 2131362841;
    public static final int etCustomAmount = 2131362842;
    public static final int etCvv = 2131362843;
    public static final int etGiftPoints = 2131362844;
    public static final int etOwnerName = 2131362845;
    public static final int etSearch = 2131362846;
    public static final int etSurvey = 2131362847;
    public static final int etTicketDescription = 2131362848;
    public static final int evergage_in_app_message = 2131362849;
    public static final int exceedMaxAmountErrorView = 2131362850;
    public static final int exclusiveExperienceItemContent = 2131362851;
    public static final int exitUntilCollapsed = 2131362852;
    public static final int expDateInputLayout = 2131362853;
    public static final int expand_activities_button = 2131362854;
    public static final int expanded_menu = 2131362855;
    public static final int export = 2131362856;
    public static final int exteriorNumberInputLayout = 2131362857;
    public static final int exteriorNumberText = 2131362858;
    public static final int fPelleTixBanner = 2131362859;
    public static final int fabMyLocation = 2131362860;
    public static final int fabPaymentMethod = 2131362861;
    public static final int fabShareContestAwards = 2131362862;
    public static final int fade = 2131362863;
    public static final int fakeFAB = 2131362864;
    public static final int faqAnswerText = 2131362865;
    public static final int faqAppbarLayout = 2131362866;
    public static final int faqCategoriesErrorView = 2131362867;
    public static final int faqCategoriesToolbar = 2131362868;
    public static final int faqHelpDivider = 2131362869;
    public static final int faqQuestionText = 2131362870;
    public static final int faqRecyclerView = 2131362871;
    public static final int faqToolbar = 2131362872;
    public static final int favoriteProductErrors = 2131362873;
    public static final int favoriteProductsList = 2131362874;
    public static final int favoriteProductsProgressBar = 2131362875;
    public static final int fbAddToShoppingList = 2131362876;
    public static final int fbFavoriteProductDetail = 2131362877;
    public static final int fbShareProductDetail = 2131362878;
    public static final int fbShareecommercePorduct = 2131362879;
    public static final int featuredProductsFragmentContainer = 2131362880;
    public static final int featuredProductsMainContainer = 2131362881;
    public static final int featuredProductsToolbar = 2131362882;
    /**
     * fill (2131362883), fill_horizontal (2131362884), fill_vertical (2131362885) and filled
     * (2131362886) are consecutive. filled sorts after the underscore forms because e (101)
     * follows _ (95), so fill + 3 happens to be filled here.
     */
    public static final int fill = 2131362883;
    public static final int fill_horizontal = 2131362884;
    public static final int fill_vertical = 2131362885;
    public static final int filled = 2131362886;
    /**
     * firstDigitLayout (2131362887), secondDigitLayout (2131364424), thirdDigitLayout (2131364781)
     * and fourthDigitLayout (2131362951) sort by their spelled words. The fourth lies below the
     * second and third, so no formula gives digit n. The matching Text constants are spelled
     * unevenly too (firstDigitTextText, secondDigitText), so each must be referenced exactly.
     */
    public static final int firstDigitLayout = 2131362887;
    public static final int firstDigitTextText = 2131362888;
    public static final int firstNameProfileText = 2131362889;
    public static final int fitCenter = 2131362890;
    public static final int fitToContents = 2131362891;
    public static final int fitXY = 2131362892;
    public static final int fixed = 2131362893;
    public static final int fixedContainer = 2131362894;
    /**
     * The fl-prefixed camel-case constants run from flBadgeContainer at 2131362895 to
     * flValidateEmailButtonContainer at 2131362928, 34 values. flLanreLixAliasDetailErrors,
     * flLanreLixAllListErrors and flLanreLixErrors (2131362915 to 2131362917) sit between
     * flParcelPaymentLogo and flRewardCatalogErrors, outside letter order.
     */
    public static final int flBadgeContainer = 2131362895;
    public static final int flBottomContent = 2131362896;
    public static final int flButtonCreateTicketFooter = 2131362897;
    public static final int flButtonShape = 2131362898;
    public static final int flButtonShapeDisabled = 2131362899;
    public static final int flCitiesContainer = 2131362900;
    public static final int flContent = 2131362901;
    public static final int flEmptyState = 2131362902;
    public static final int flEmptyStateSearchProducts = 2131362903;
    public static final int flErrors = 2131362904;
    public static final int flGeneratedInvoiceCatalogErrors = 2131362905;
    public static final int flImageBrandroomProducts = 2131362906;
    public static final int flImageContainer = 2131362907;
    public static final int flImageProducts = 2131362908;
    public static final int flInStorePromotions = 2131362909;
    public static final int flInStorePromotionsCategories = 2131362910;
    public static final int flLogo = 2131362911;
    public static final int flMidContent = 2131362912;
    public static final int flMoreAboutContainer = 2131362913;
    public static final int flParcelPaymentLogo = 2131362914;
    public static final int flLanreLixAliasDetailErrors = 2131362915;
    public static final int flLanreLixAllListErrors = 2131362916;
    public static final int flLanreLixErrors = 2131362917;
    public static final int flRewardCatalogErrors = 2131362918;
    public static final int flSlider = 2131362919;
    public static final int flStatesContainer = 2131362920;
    public static final int flStickyButton = 2131362921;
    public static final int flSubCategories = 2131362922;
    public static final int flSuperBadgeContainer = 2131362923;
    public static final int flTabsPeopleType = 2131362924;
    public static final int flThemesFilter = 2131362925;
    public static final int flTransactionTypes = 2131362926;
    public static final int flTransactionsContainer = 2131362927;
    public static final int flValidateEmailButtonContainer = 2131362928;
    public static final int flex_end = 2131362929;
    public static final int flex_start = 2131362930;
    public static final int flip = 2131362931;
    public static final int flmargin = 2131362932;
    public static final int floating = 2131362933;
    /**
     * footer_button_1 is 2131362935 and header_button_1 is 2131363032, 97 apart. The same 97
     * separates footer_frame_layout from header_frame_layout, each footer_linear_layout_n from
     * header_linear_layout_n, and footer_title (2131362944) from header_title (2131363041). The
     * distance exists only because 96 constants lie between the two, so header ids must not be
     * computed from footer ids.
     */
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
    public static final int forceUpdateButtonLayout = 2131362945;
    public static final int forceUpdateDescription = 2131362946;
    public static final int foreignerCountryRFCInputLayout = 2131362947;
    public static final int foreignerCountryRFCText = 2131362948;
    public static final int forever = 2131362949;
    public static final int forgotPasswordButton = 2131362950;
    public static final int fourthDigitLayout = 2131362951;
    public static final int fourthDigitText = 2131362952;
    public static final int frButtonContainer = 2131362953;
    public static final int frCollapsingContent = 2131362954;
    public static final int frHeaderCreateGiftSkeleton = 2131362955;
    public static final int frImage = 2131362956;
    public static final int frSpecialBrandroomheaderSkeleton = 2131362957;
    public static final int frTabs = 2131362958;
    /**
     * fragmentContainer (2131362959) and fragment_container_view_tag (2131362960) are different
     * ids with similar words. frame_container (2131362964) is a third. A lookup expecting one
     * container id will not match the others.
     */
    public static final int fragmentContainer = 2131362959;
    public static final int fragment_container_view_tag = 2131362960;
    /**
     * frameLayout (2131362961), frameLayout2 (2131362962) and frameLayout4 (2131362963) are
     * consecutive. The name jumps from 2 to 4 but the value does not, so frameLayout4 is
     * frameLayout + 2, not + 3.
     */
    public static final int frameLayout = 2131362961;
    public static final int frameLayout2 = 2131362962;
    public static final int frameLayout4 = 2131362963;
    public static final int frame_container = 2131362964;
    public static final int freeProductImage = 2131362965;
    public static final int frmly = 2131362966;
    public static final int frost = 2131362967;
    public static final int gMM = 2131362968;
    public static final int genderLayout = 2131362969;
    public static final int genderProfileText = 2131362970;
    public static final int generatedInvioceFilter = 2131362971;
    public static final int getCardButton = 2131362972;
    public static final int ghost_view = 2131362973;
    public static final int ghost_view_holder = 2131362974;
    public static final int gifImage = 2131362975;
    /**
     * The gift-prefixed constants run from giftCardView at 2131362976 to
     * giftsHistoryRecyclerViewList at 2131362991. giftablePointstv (2131362989) sorts after
     * giftViewPagerText because lowercase a (97) follows every capital letter.
     */
    public static final int giftCardView = 2131362976;
    public static final int giftCodeTextView = 2131362977;
    public static final int giftContentView = 2131362978;
    public static final int giftDateTextView = 2131362979;
    public static final int giftDisclaimerCardView = 2131362980;
    public static final int giftEmptyLayout = 2131362981;
    public static final int giftFragmentContainer = 2131362982;
    public static final int giftPointsTextView = 2131362983;
    public static final int giftTitleTextView = 2131362984;
    public static final int giftViewPager = 2131362985;
    public static final int giftViewPagerEmptyDesc = 2131362986;
    public static final int giftViewPagerEmptyImage = 2131362987;
    public static final int giftViewPagerText = 2131362988;
    public static final int giftablePointstv = 2131362989;
    public static final int giftingTitle = 2131362990;
    public static final int giftsHistoryRecyclerViewList = 2131362991;
    public static final int glDetailInvoice = 2131362992;
    /**
     * gone (2131362993), invisible (0x7f0a05ba, that is 2131363258) and visible (2131365710) are
     * three unrelated ints. None is 0, and none relates to the others by a bit or offset, so a
     * visibility check must compare against the specific constant.
     */
    public static final int gone = 2131362993;
    public static final int gotItButton = 2131362994;
    public static final int graph = 2131362995;
    public static final int graph_wrap = 2131362996;
    public static final int graphicOverlay = 2131362997;
    public static final int group_divider = 2131362998;
    public static final int grouping = 2131362999;
    public static final int groups = 2131363000;
    public static final int guaranteedPaymentButton = 2131363001;
    public static final int guideHeader = 2131363002;
    /**
     * guideline to guideline5 take 2131363003 to 2131363008. The unsuffixed name acts as the first
     * member, so guideline + n gives guidelineN for n from 1 to 5. guidelineDetailInvoice
     * (2131363009) comes right after and would be reached by n = 6.
     */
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
    public static final int hack = 2131363015;
    /**
     * half_interstitial_button1 (2131363016) to half_interstitial_title (2131363023) repeat the
     * eight-slot layout of the interstitial_ group, whose button1 is 0x7f0a05b2. 0x5b2 is 1458, so
     * that is 2131363250, and each half_interstitial_ value is 234 below its interstitial_
     * counterpart. The 234 reflects the constants between the groups, not a rule.
     */
    public static final int half_interstitial_button1 = 2131363016;
    public static final int half_interstitial_button2 = 2131363017;
    public static final int half_interstitial_image = 2131363018;
    public static final int half_interstitial_image_relative_layout = 2131363019;
    public static final int half_interstitial_linear_layout = 2131363020;
    public static final int half_interstitial_message = 2131363021;
    public static final int half_interstitial_relative_layout = 2131363022;
    public static final int half_interstitial_title = 2131363023;
    public static final int handle = 2131363024;
    /**
     * hardware (2131363025) and software (2131364540) are unrelated opaque values. Code that
     * selects one or the other must compare with both names explicitly, since neither is a flag
     * that can be negated.
     */
    public static final int hardware = 2131363025;
    public static final int headerCoupon = 2131363026;
    public static final int headerLayout = 2131363027;
    public static final int headerRvGanadores1 = 2131363028;
    public static final int headerRvGanadores2 = 2131363029;
    public static final int headerRvGanadores3 = 2131363030;
    public static final int headerTitleText = 2131363031;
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
    public static final int helpHeaderFaqs = 2131363042;
    public static final int helpImageCloseButton = 2131363043;
    public static final int helpOpenPhone = 2131363044;
    public static final int helpSendTicket = 2131363045;
    public static final int hfpersonal_welcome_title = 2131363046;
    public static final int hide_ime_id = 2131363047;
    public static final int hideable = 2131363048;
    public static final int hnp = 2131363049;
    public static final int home = 2131363050;
    public static final int homeAppbar = 2131363051;
    public static final int homeAsUp = 2131363052;
    public static final int homeCollapsing_toolbar = 2131363053;
    public static final int homeDashboardAppbar = 2131363054;
    public static final int homeDashboardAppbarAccount = 2131363055;
    /**
     * homeLoginButton (2131363056) with its Skeleton (2131363057), and homeLoginButtonsLayout
     * (2131363058) with its Skeleton (2131363059), follow the plain-then-Skeleton pairing.
     * homeRegButtonsLayout (2131363060) has no Skeleton, so homeRegisterButton is 2131363061 and
     * its Skeleton 2131363062. Adding 1 to find a Skeleton works only where one exists.
     */
    public static final int homeLoginButton = 2131363056;
    public static final int homeLoginButtonSkeleton = 2131363057;
    public static final int homeLoginButtonsLayout = 2131363058;
    public static final int homeLoginButtonsLayoutSkeleton = 2131363059;
    public static final int homeRegButtonsLayout = 2131363060;
    public static final int homeRegisterButton = 2131363061;
    public static final int homeRegisterButtonSkeleton = 2131363062;
    public static final int homeToolbar = 2131363063;
    public static final int honorRequest = 2131363064;
    public static final int horizontalListView = 2131363065;
    public static final int horizontalPunchcardListView = 2131363066;
    public static final int horizontalRewardsList = 2131363067;
    public static final int horizontal_only = 2131363068;
    public static final int host = 2131363069;
    public static final int howToEarnDescription = 2131363070;
    public static final int howToEarnTitle = 2131363071;
    public static final int hsvChipsScrollContent = 2131363072;
    public static final int hybrid = 2131363073;
    public static final int iError = 2131363074;
    public static final int iSearchBox = 2131363075;
    public static final int iShoppingList = 2131363076;
    public static final int iSuperSearchBox = 2131363077;
    public static final int iTerminalPayment = 2131363078;
    /**
     * ibSalesAmount, ibSalesDate, ibSalesFolio and ibSalesId take 2131363079 to 2131363082. The
     * sales constants further on group as Invoice, InvoiceInput and Label triples from 2131364368.
     * Each ib constant is separate from every triple, so handling a sales field touches both
     * families by name.
     */
    public static final int ibSalesAmount = 2131363079;
    public static final int ibSalesDate = 2131363080;
    public static final int ibSalesFolio = 2131363081;
    public static final int ibSalesId = 2131363082;
    public static final int ibSpinBanner = 2131363083;
    public static final int ibSpinBannerHist = 2131363084;
    /**
     * The six ic...Check constants are not contiguous. icCapsCharCheck is 2131363085, and
     * icCloseAddNewRFC, icLocationIcon and icSelectLocationArrow fall among the others. Collecting
     * all checks needs the six names: 2131363085, 2131363088, 2131363089, 2131363090, 2131363091
     * and 2131363093.
     */
    public static final int icCapsCharCheck = 2131363085;
    public static final int icCloseAddNewRFC = 2131363086;
    public static final int icLocationIcon = 2131363087;
    public static final int icLowerCharCheck = 2131363088;
    public static final int icNoEmptyCharCheck = 2131363089;
    public static final int icNumCharCheck = 2131363090;
    public static final int icPassLengthCheck = 2131363091;
    public static final int icSelectLocationArrow = 2131363092;
    public static final int icSpecialCharCheck = 2131363093;
    public static final int ic_close_iv = 2131363094;
    public static final int ic_completed_reward = 2131363095;
    public static final int ic_dialog_close = 2131363096;
    public static final int ic_dialog_share = 2131363097;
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
    public static final int imECommerceParallaxContent = 2131363111;
    public static final int imParallaxContent = 2131363112;
    public static final int imVwActivatedIconButton = 2131363113;
    public static final int imWarningAlcohol = 2131363114;
    public static final int image = 2131363115;
    public static final int imageBarcodeCouponDetail = 2131363116;
    public static final int imageCategoriesCarousel = 2131363117;
    public static final int imageCategoriesCarousel_grid = 2131363118;
    public static final int imageCategoriesCarousel_top = 2131363119;
    public static final int imageCouponDetail = 2131363120;
    public static final int imageGenericErrorServer = 2131363121;
    public static final int imagePopularPromotionsItem = 2131363122;
    public static final int imageProductCartItem = 2131363123;
    public static final int imageProductCheckoutItem = 2131363124;
    public static final int imagePromotionDetail = 2131363125;
    public static final int imagePromotionsItem = 2131363126;
    public static final int imageRedeemBonus = 2131363127;
    /**
     * imageView to imageView5 take 2131363128 to 2131363132, so imageView + (n - 1) gives
     * imageViewN for n from 2 to 5. imageViewPremiaCardDialog (2131363133) follows directly and
     * would be reached by n = 6.
     */
    public static final int imageView = 2131363128;
    public static final int imageView2 = 2131363129;
    public static final int imageView3 = 2131363130;
    public static final int imageView4 = 2131363131;
    public static final int imageView5 = 2131363132;
    public static final int imageViewPremiaCardDialog = 2131363133;
    public static final int imageViewPremiaCardDialogBarcode = 2131363134;
    public static final int imageViewPremiaCardsListBarcode = 2131363135;
    public static final int imageViewPremiaCardsListItem = 2131363136;
    public static final int imageViewPremiaCardsListItemWrapper = 2131363137;
    public static final int imageViewRedGradientBackground = 2131363138;
    public static final int imageViewWrapperPremiaCardDialog = 2131363139;
    public static final int image_carousel_viewpager = 2131363140;
    public static final int image_icon = 2131363141;
    public static final int image_placesholder_brandroom_products = 2131363142;
    public static final int image_placesholder_featured_products = 2131363143;
    /**
     * image_view_asset1 to image_view_asset3 are consecutive, 2131363144 to 2131363146.
     * image_view_phone_content (2131363147) comes next because p sorts after a, so only three
     * steps stay inside the asset group.
     */
    public static final int image_view_asset1 = 2131363144;
    public static final int image_view_asset2 = 2131363145;
    public static final int image_view_asset3 = 2131363146;
    public static final int image_view_phone_content = 2131363147;
    public static final int image_view_phone_frame = 2131363148;
    public static final int imbrandEcommerce = 2131363149;
    public static final int imgAccessDetail = 2131363150;
    public static final int imgAliasQrBankCode = 2131363151;
    public static final int imgAliasQrCode = 2131363152;
    public static final int imgAnimation = 2131363153;
    /**
     * The hexadecimal literals begin here and continue the same sequence. 0x7f0a0552 minus the
     * base 0x7f0a0000 is 0x552, or 1362, and 2131361792 + 1362 = 2131363154, one above
     * imgAnimation's decimal 2131363153. The literal form does not change the int, so == and
     * switch compare them exactly as decimals.
     */
    public static final int imgBackgroundHeader = 0x7f0a0552;
    public static final int imgBrand = 0x7f0a0553;
    public static final int imgCacahuates = 0x7f0a0554;
    public static final int imgCancelationSuccess = 0x7f0a0555;
    public static final int imgCardPremia = 0x7f0a0556;
    /**
     * imgCardPremiaBadge is written in decimal as 2131363159 between two hex literals.
     * imgCardPremia before it is 0x7f0a0556 (0x556 = 1366, so 2131363158), and imgClamato after it
     * is 0x7f0a0558 (1368, so 2131363160). Mixed notation hides the adjacency but does not break
     * it.
     */
    public static final int imgCardPremiaBadge = 2131363159;
    public static final int imgClamato = 0x7f0a0558;
    public static final int imgCollapseTransactionDetail = 2131363161;
    public static final int imgCopyGuide = 0x7f0a055a;
    public static final int imgCustomDialogIcon = 2131363163;
    public static final int imgCvLockWargning = 0x7f0a055c;
    public static final int imgEditNameAccountIcon = 2131363165;
    public static final int imgHeaderBag = 0x7f0a055e;
    public static final int imgIconoCuadroDialogo = 0x7f0a055f;
    /**
     * imgLockBrandroom, in decimal as 2131363168, sits between imgIconoCuadroDialogo at 0x7f0a055f
     * (0x55f = 1375, so 2131363167) and imgMidContentBg at 0x7f0a0561 (1377, so 2131363169).
     * Reading a value off one neighbour needs the base conversion, not the literal text.
     */
    public static final int imgLockBrandroom = 2131363168;
    public static final int imgMidContentBg = 0x7f0a0561;
    public static final int imgOrderParcelIcon = 0x7f0a0562;
    public static final int imgOrderTypeIcon = 0x7f0a0563;
    public static final int imgOrderTypeIconSkeleton = 0x7f0a0564;
    public static final int imgPaketaxo = 0x7f0a0565;
    public static final int imgProduct = 2131363174;
    public static final int imgProductPartipating = 2131363175;
    public static final int imgQrSendMoney = 2131363176;
    public static final int imgLanreLixItem = 2131363177;
    public static final int imgLanreLixPlusItem = 0x7f0a056a;
    public static final int imgRedeemedAccessBarcode = 0x7f0a056b;
    /**
     * imgStarFive to imgStarTwo are 0x7f0a056c to 0x7f0a0570 in spelled-word order: Five, Four,
     * One, Three, Two. imgStarOne is 0x7f0a056e (0x56e = 1390, so 2131363182), not the smallest
     * value. Code filling n stars must list the five names in rating order rather than step from
     * any one of them.
     */
    public static final int imgStarFive = 0x7f0a056c;
    public static final int imgStarFour = 0x7f0a056d;
    public static final int imgStarOne = 0x7f0a056e;
    public static final int imgStarThree = 0x7f0a056f;
    public static final int imgStarTwo = 0x7f0a0570;
    /**
     * imgStepCompleteOne (0x7f0a0571, so 2131363185), imgStepCompleteThree (0x7f0a0572,
     * 2131363186) and imgStepCompleteTwo (0x7f0a0573, 2131363187) put Three before Two. Step n
     * therefore cannot be computed as One + (n - 1): for n = 2 that gives Three.
     */
    public static final int imgStepCompleteOne = 0x7f0a0571;
    public static final int imgStepCompleteThree = 0x7f0a0572;
    public static final int imgStepCompleteTwo = 0x7f0a0573;
    public static final int imgSuccessAccountSnackBar = 0x7f0a0574;
    public static final int imgTAECarrieCardView = 2131363189;
    public static final int imgVwBCParcelItem = 2131363190;
    /**
     * imgVwBpoDashboardItem is 0x7f0a0577; 0x577 is 1399, so it equals 2131363191.
     * imgVwBCParcelItem just before it is 2131363190 in decimal, which confirms the step of one
     * across the change of notation.
     */
    public static final int imgVwBpoDashboardItem = 0x7f0a0577;
    public static final int imgVwDeleteRFCButton = 2131363192;
    public static final int imgVwEmptyStateHomeBanners = 0x7f0a0579;
    public static final int imgVwExceededIcon = 0x7f0a057a;
    public static final int imgVwExclusiveExperience = 0x7f0a057b;
    public static final int imgVwHomeBanner = 0x7f0a057c;
    public static final int imgVwHomeEmptyState = 2131363197;
    public static final int imgVwHomeFeature = 0x7f0a057e;
    public static final int imgVwIcRFCListItem = 0x7f0a057f;
    public static final int imgVwMigration = 2131363200;
    public static final int imgVwQRParcelItem = 2131363201;
    /**
     * imgVwSelectedInstallment1 to 3 (2131363202 to 2131363204), installment1 to 3 (2131363244 to
     * 2131363246) and txtVwMonthlyInstallmentValue1 to 3 (2131365523 to 2131365525) are each
     * consecutive. Matching members are 42 and then 2,279 apart. Code showing installment n can
     * use base + (n - 1) inside a family but must name each family's base.
     */
    public static final int imgVwSelectedInstallment1 = 2131363202;
    public static final int imgVwSelectedInstallment2 = 2131363203;
    public static final int imgVwSelectedInstallment3 = 2131363204;
    public static final int imgVwSmsIcon = 0x7f0a0585;
    public static final int imgVwWhatsappIcon = 0x7f0a0586;
    public static final int imgVwflParcelPaymentLogo = 0x7f0a0587;
    /**
     * imWarningAlcohol (2131363114), imgWarningAlcohol (0x7f0a0588; 0x588 = 1416, so 2131363208)
     * and imwarningAlcocholList (2131363214) are three separate ids with near-identical names. A
     * typo between them compiles and points at a different element.
     */
    public static final int imgWarningAlcohol = 0x7f0a0588;
    public static final int imgWarningExclamation = 0x7f0a0589;
    public static final int imgWinnersAwardsDetail = 2131363210;
    public static final int img_arrow_left = 0x7f0a058b;
    public static final int img_error_connection_account = 0x7f0a058c;
    public static final int immediateStop = 0x7f0a058d;
    public static final int imwarningAlcocholList = 2131363214;
    public static final int inValneRelContainer = 0x7f0a058f;
    public static final int inStorePromotionsCategoriesToolbar = 0x7f0a0590;
    public static final int inStorePromotionsToolbar = 0x7f0a0591;
    /**
     * The eleven inapp_ constants run from 0x7f0a0592 to 0x7f0a059c, which is 2131363218 to
     * 2131363228 (0x592 = 1426, 0x59c = 1436). inbox_linear_layout at 0x7f0a059d follows and
     * starts with in but is not inapp_, so a range test over inapp_ must stop at 0x7f0a059c.
     */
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
    /**
     * include (0x7f0a059e, so 2131363230) and included (0x7f0a059f, so 2131363231) differ by one
     * letter and one value. Neither is a boolean; both are ordinary ids like the rest.
     */
    public static final int include = 0x7f0a059e;
    public static final int included = 0x7f0a059f;
    public static final int ineSender = 2131363232;
    public static final int info = 0x7f0a05a1;
    public static final int infoCodeRetiro = 2131363234;
    public static final int infoCodeSend = 2131363235;
    public static final int infoComssion = 0x7f0a05a4;
    public static final int infoMaxAmount = 0x7f0a05a5;
    public static final int info_view = 0x7f0a05a6;
    public static final int inline = 0x7f0a05a7;
    /**
     * inner_viewpager is written in decimal as 2131363240, between inline at 0x7f0a05a7 (1447, so
     * 2131363239) and inputCodeLayout at 0x7f0a05a9 (1449, so 2131363241). All three are
     * consecutive despite the mixed notation.
     */
    public static final int inner_viewpager = 2131363240;
    public static final int inputCodeLayout = 0x7f0a05a9;
    public static final int inputCodeText = 2131363242;
    public static final int inputPhoneToolbar = 2131363243;
    public static final int installment1 = 2131363244;
    public static final int installment2 = 2131363245;
    public static final int installment3 = 2131363246;
    public static final int interiorNumberInputLayout = 0x7f0a05af;
    public static final int interiorNumberLayout = 0x7f0a05b0;
    public static final int interiorNumberText = 2131363249;
    /**
     * interstitial_button1 is 0x7f0a05b2 and interstitial_title is 0x7f0a05b9, eight consecutive
     * values, 2131363250 to 2131363257. Subtracting 234 gives the matching half_interstitial_
     * constant in each slot, which holds here only because the constants between the two groups
     * number 226.
     */
    public static final int interstitial_button1 = 0x7f0a05b2;
    public static final int interstitial_button2 = 0x7f0a05b3;
    public static final int interstitial_image = 0x7f0a05b4;
    public static final int interstitial_image_relative_layout = 0x7f0a05b5;
    public static final int interstitial_linear_layout = 0x7f0a05b6;
    public static final int interstitial_message = 0x7f0a05b7;
    public static final int interstitial_relative_layout = 0x7f0a05b8;
    public static final int interstitial_title = 0x7f0a05b9;
    /**
     * invisible is 0x7f0a05ba; 0x5ba is 1466, so its value is 2131363258. It shares nothing
     * numerically with gone (2131362993) or visible (2131365710). Treating these as the platform's
     * visibility flags by value would be wrong; they are plain distinct ids.
     */
    public static final int invisible = 0x7f0a05ba;
    public static final int invoiceContent = 2131363259;
    public static final int invoiceEmailInfoText = 2131363260;
    public static final int invoiceProgressBar = 2131363261;
    public static final int invoiceRequestButton = 2131363262;
    public static final int invoiceSection = 2131363263;
    public static final int invoiceToolbar = 2131363264;
    public static final int invoicesActivityContainer = 0x7f0a05c1;
    /**
     * inward is 0x7f0a05c2 (0x5c2 = 1474, so 2131363266) and outward is 2131363821. The two are
     * 555 apart with no relationship, so turning one direction into the other has to go through
     * the names.
     */
    public static final int inward = 0x7f0a05c2;
    public static final int isFav = 2131363267;
    public static final int isFavBrandroom = 2131363268;
    /**
     * italic is 0x7f0a05c5 (0x5c5 = 1477, so 2131363269), while bold is 2131362055 and normal is
     * 2131363777. These are not style bits: bold | italic does not yield a combined style, just an
     * unrelated int.
     */
    public static final int italic = 0x7f0a05c5;
    public static final int itemHome = 2131363270;
    public static final int itemOffice = 2131363271;
    public static final int itemOther = 2131363272;
    public static final int item_touch_helper_previous_elevation = 0x7f0a05c9;
    /**
     * iv is 0x7f0a05ca, which is 0x5ca = 1482 above the base, so 2131363274. As the shortest name
     * it sorts first among the iv constants; ivAddress (0x7f0a05cb, 2131363275) follows directly.
     */
    public static final int iv = 0x7f0a05ca;
    public static final int ivAddress = 0x7f0a05cb;
    public static final int ivAddressType = 2131363276;
    public static final int ivAddresses = 0x7f0a05cd;
    public static final int ivAddressesListEmptyState = 0x7f0a05ce;
    public static final int ivBacFavkArrow = 2131363279;
    public static final int ivBackArrow = 2131363280;
    public static final int ivBackArrowProductsByCoupon = 2131363281;
    public static final int ivBackButton = 2131363282;
    public static final int ivBatchCustomAmountelected = 2131363283;
    public static final int ivBatchTotalAmountelected = 2131363284;
    public static final int ivBpoArrow = 0x7f0a05d5;
    public static final int ivCallCenter = 2131363286;
    public static final int ivCartIcon = 2131363287;
    public static final int ivChat = 0x7f0a05d8;
    public static final int ivClearText = 2131363289;
    public static final int ivClose = 2131363290;
    public static final int ivCloseIcon = 2131363291;
    public static final int ivContactProvidersWarning = 0x7f0a05dc;
    public static final int ivCoupon = 2131363293;
    public static final int ivCoupons = 0x7f0a05de;
    public static final int ivCustomAmountelected = 2131363295;
    public static final int ivDeleteAttachment = 2131363296;
    public static final int ivDeleteChips = 2131363297;
    public static final int ivExpeciences = 2131363298;
    public static final int ivExtraFeature = 0x7f0a05e3;
    /**
     * ivHeader, ivHeaderSkeleton, ivHomeIcon, ivHomeIconSkeleton and ivIcon run from 0x7f0a05e4 to
     * 0x7f0a05e8, that is 2131363300 to 2131363304 (0x5e4 = 1508). ivIconEmptyState follows in
     * decimal as 2131363305, keeping the step of one.
     */
    public static final int ivHeader = 0x7f0a05e4;
    public static final int ivHeaderSkeleton = 0x7f0a05e5;
    public static final int ivHomeIcon = 0x7f0a05e6;
    public static final int ivHomeIconSkeleton = 0x7f0a05e7;
    public static final int ivIcon = 0x7f0a05e8;
    public static final int ivIconEmptyState = 2131363305;
    public static final int ivIconTransfer = 0x7f0a05ea;
    public static final int ivImagePunchcard = 2131363307;
    public static final int ivInValneRelSearchButton = 2131363308;
    public static final int ivInStoreInfo = 2131363309;
    public static final int ivInStorePromotionsCategoriesSearchButton = 2131363310;
    public static final int ivInStorePromotionsSearchButton = 2131363311;
    public static final int ivInfoButton = 2131363312;
    public static final int ivInformationInvoice = 2131363313;
    public static final int ivItemBanner = 0x7f0a05f2;
    public static final int ivLocationMark = 0x7f0a05f3;
    public static final int ivLogo = 0x7f0a05f4;
    public static final int ivLogoIcon = 0x7f0a05f5;
    public static final int ivLogoOxxopay = 0x7f0a05f6;
    public static final int ivMenu = 0x7f0a05f7;
    public static final int ivMessageIcon = 0x7f0a05f8;
    public static final int ivNavigationIcon = 2131363321;
    public static final int ivOptionPayments = 0x7f0a05fa;
    public static final int ivPayDeliveryWithPoints = 0x7f0a05fb;
    public static final int ivPaymentMethodsEmptyState = 0x7f0a05fc;
    public static final int ivPicture = 2131363325;
    public static final int ivPremiaLogo = 0x7f0a05fe;
    /**
     * ivPreview1 to ivPreview3 are 0x7f0a05ff, 0x7f0a0600 and 0x7f0a0601. In decimal that is
     * 2131363327, 2131363328 and 2131363329, since 0x5ff is 1535. The hex digits roll over from
     * 5ff to 600 between the first two, yet the values stay one apart.
     */
    public static final int ivPreview1 = 0x7f0a05ff;
    public static final int ivPreview2 = 0x7f0a0600;
    public static final int ivPreview3 = 0x7f0a0601;
    public static final int ivProductImage = 2131363330;
    public static final int ivPymentImage = 2131363331;
    public static final int ivReloadButton = 2131363332;
    public static final int ivRewardCatalogBackArrow = 2131363333;
    public static final int ivRewardCategorieDetail = 2131363334;
    public static final int ivRewardCategorieDetailClose = 2131363335;
    public static final int ivScanner = 0x7f0a0608;
    public static final int ivSearch = 0x7f0a0609;
    public static final int ivSearchButton = 2131363338;
    public static final int ivSearchFavButton = 2131363339;
    public static final int ivSearchIcon = 0x7f0a060c;
    public static final int ivSearchProdByCouponButton = 2131363341;
    public static final int ivSelected = 0x7f0a060e;
    public static final int ivShield = 2131363343;
    public static final int ivShoppingList = 2131363344;
    public static final int ivShoppingList2 = 2131363345;
    /**
     * ivSpareOneEighth is 2131363346 in decimal and ivSpareOneEighthIcon is 0x7f0a0613. 0x613 is
     * 1555, so the Icon is 2131363347. In this family each Icon is its plain name plus one,
     * written in hex while the plain name is in decimal. The literal form has no effect on the
     * int, so ivSpareOneEighthIcon == 2131363347 holds.
     */
    public static final int ivSpareOneEighth = 2131363346;
    public static final int ivSpareOneEighthIcon = 0x7f0a0613;
    public static final int ivSpareOneFifth = 2131363348;
    public static final int ivSpareOneFifthIcon = 0x7f0a0615;
    public static final int ivSpareOneFirst = 2131363350;
    public static final int ivSpareOneFirstIcon = 0x7f0a0617;
    public static final int ivSpareOneFourth = 2131363352;
    public static final int ivSpareOneFourthIcon = 0x7f0a0619;
    public static final int ivSpareOneNine = 2131363354;
    public static final int ivSpareOnePlus = 2131363355;
    public static final int ivSpareOneSecond = 2131363356;
    public static final int ivSpareOneSecondIcon = 0x7f0a061d;
    public static final int ivSpareOneSeventh = 2131363358;
    public static final int ivSpareOneSeventhIcon = 0x7f0a061f;
    public static final int ivSpareOneSixth = 2131363360;
    public static final int ivSpareOneSixthIcon = 0x7f0a0621;
    /**
     * ivSpareOneNine (2131363354), ivSpareOnePlus (2131363355) and ivSpareOneTen (2131363362) have
     * no Icon partner, so the plus-one rule for Icons cannot be applied to them. A loop over the
     * family that adds one to every member would land on the next plain name instead.
     */
    public static final int ivSpareOneTen = 2131363362;
    public static final int ivSpareOneThird = 2131363363;
    public static final int ivSpareOneThirdIcon = 0x7f0a0624;
    /**
     * Each ivSpareTwo constant is its ivSpareOne counterpart plus 19. ivSpareOneEighth is
     * 2131363346 and ivSpareTwoEighth is 2131363365, and the Icons follow suit: 0x7f0a0613 and
     * 0x7f0a0626 (2131363347 and 2131363366). The 19 equals the size of the One family, so adding
     * a member to it would shift every Two value.
     */
    public static final int ivSpareTwoEighth = 2131363365;
    public static final int ivSpareTwoEighthIcon = 0x7f0a0626;
    public static final int ivSpareTwoFifth = 2131363367;
    public static final int ivSpareTwoFifthIcon = 0x7f0a0628;
    public static final int ivSpareTwoFirst = 2131363369;
    public static final int ivSpareTwoFirstIcon = 0x7f0a062a;
    public static final int ivSpareTwoFourth = 2131363371;
    public static final int ivSpareTwoFourthIcon = 0x7f0a062c;
    public static final int ivSpareTwoNine = 2131363373;
    public static final int ivSpareTwoPlus = 2131363374;
    public static final int ivSpareTwoSecond = 2131363375;
    public static final int ivSpareTwoSecondIcon = 0x7f0a0630;
    public static final int ivSpareTwoSeventh = 2131363377;
    public static final int ivSpareTwoSeventhIcon = 0x7f0a0632;
    public static final int ivSpareTwoSixth = 2131363379;
    public static final int ivSpareTwoSixthIcon = 0x7f0a0634;
    public static final int ivSpareTwoTen = 2131363381;
    public static final int ivSpareTwoThird = 2131363382;
    public static final int ivSpareTwoThirdIcon = 0x7f0a0637;
    public static final int ivSpecialBrandroomBackArrow = 2131363384;
    public static final int ivSuperBackArrow = 2131363385;
    public static final int ivSuperCartIcon = 2131363386;
    public static final int ivSuperSearchButton = 2131363387;
    public static final int ivTotalAmountelected = 2131363388;
    /**
     * ivTransactionHistory is 0x7f0a063d (0x63d = 1597, so 2131363389), between
     * ivTotalAmountelected at 2131363388 and ivTypeOrder at 2131363390, both decimal. The three
     * are consecutive despite the notation change.
     */
    public static final int ivTransactionHistory = 0x7f0a063d;
    public static final int ivTypeOrder = 2131363390;
    public static final int ivTypeProduct = 2131363391;
    public static final int ivUtilityLogoBatch = 2131363392;
    public static final int ivWarning = 0x7f0a0641;
    public static final int ivWarningPaymentError = 0x7f0a0642;
    public static final int iv_fragile_parcel = 2131363395;
    public static final int iv_not_available = 2131363396;
    /**
     * ivarrowdown (2131363397) and the later all-lowercase iv names follow the capital-initial
     * ones, because lowercase a (97) sorts after capital W (87) in ivWarningPaymentError. They are
     * not reachable from ivArrow-style names, and no ivArrow name exists in this run.
     */
    public static final int ivarrowdown = 2131363397;
    public static final int ivbarcodeoxxopay = 2131363398;
    public static final int ivclosesuggestioncupons = 0x7f0a0647;
    public static final int ivphone = 0x7f0a0648;
    public static final int ivstarts = 0x7f0a0649;
    public static final int joinProgramButton = 2131363402;
    public static final int joinProgramFrame = 0x7f0a064b;
    public static final int joinProgramLayout = 2131363404;
    /**
     * jumpToEnd (0x7f0a064d, 2131363405) and jumpToStart (0x7f0a064e, 2131363406) are one apart
     * because End sorts before Start. Code reversing a jump must name the other constant; the
     * adjacency is a product of sort order.
     */
    public static final int jumpToEnd = 0x7f0a064d;
    public static final int jumpToStart = 0x7f0a064e;
    public static final int lGenericErrorClient = 2131363407;
    public static final int laBatchPositiveBalance = 2131363408;
    public static final int labelBirthdayRegistration = 2131363409;
    public static final int labelEmailRegistration = 2131363410;
    public static final int labelFieldsRequiredRegistration = 2131363411;
    public static final int labelGenderRegistration = 2131363412;
    public static final int labelGroup = 0x7f0a0655;
    public static final int labelLastNameRegistration = 2131363414;
    public static final int labelNameRegistration = 2131363415;
    /**
     * labeled is 0x7f0a0658 (0x658 = 1624, so 2131363416) and unlabeled is 2131365625. They are
     * not a flag and its negation; a check for either state has to compare with the specific
     * constant.
     */
    public static final int labeled = 0x7f0a0658;
    public static final int ladaInputLabel = 0x7f0a0659;
    /**
     * large (0x7f0a065a, 2131363418) and largeLabel (0x7f0a065b, 2131363419) are adjacent, as are
     * small (2131364534) and smallLabel (2131364535). The Label form is base + 1 in both pairs
     * only because Label is the next name after each bare word.
     */
    public static final int large = 0x7f0a065a;
    public static final int largeLabel = 0x7f0a065b;
    public static final int lastBeneficiaryLayout = 0x7f0a065c;
    public static final int lastNameInputLayout = 2131363421;
    public static final int lastNameLayout = 0x7f0a065e;
    public static final int lastNameProfileText = 2131363423;
    public static final int lastNameText = 2131363424;
    public static final int lastNametxt = 0x7f0a0661;
    public static final int layout = 0x7f0a0662;
    public static final int layoutAboveTextContainer = 0x7f0a0663;
    public static final int layoutBarcodeCouponDetail = 2131363428;
    public static final int layoutButtonArchiveButton = 0x7f0a0665;
    public static final int layoutButtonDownloadCoupon = 2131363430;
    public static final int layoutCheckingWinners = 2131363431;
    public static final int layoutCouponAboutToRunOut = 0x7f0a0668;
    public static final int layoutCouponRedeemSteps = 2131363433;
    public static final int layoutDentroCard = 0x7f0a066a;
    public static final int layoutEmptyStateRewards = 2131363435;
    public static final int layoutExperienceBackground = 0x7f0a066c;
    public static final int layoutExperienceTitle1 = 0x7f0a066d;
    public static final int layoutExperienceTitle2 = 0x7f0a066e;
    public static final int layoutExperienceTitle3 = 0x7f0a066f;
    public static final int layoutHomeContainer = 2131363440;
    public static final int layoutInstallmentsSelected = 2131363441;
    public static final int layoutMainConentNewUserOnboarding = 2131363442;
    /**
     * layoutMecanica to layoutMecanica6 run from 0x7f0a0673 to 0x7f0a0679, that is 2131363443 to
     * 2131363449 (0x673 = 1651). txt1Mecanica to txt6Mecanica are 2131365265 to 2131365270.
     * Matching numbers differ by 1,821 for n = 1 (2131365265 - 2131363444), set by the constants
     * between the groups.
     */
    public static final int layoutMecanica = 0x7f0a0673;
    public static final int layoutMecanica1 = 0x7f0a0674;
    public static final int layoutMecanica2 = 0x7f0a0675;
    public static final int layoutMecanica3 = 0x7f0a0676;
    public static final int layoutMecanica4 = 0x7f0a0677;
    public static final int layoutMecanica5 = 0x7f0a0678;
    public static final int layoutMecanica6 = 0x7f0a0679;
    public static final int layoutMonthlyInstallmentsToggle = 2131363450;
    public static final int layoutMonthsSelection = 0x7f0a067b;
    public static final int layoutNotResults = 2131363452;
    public static final int layoutShowWinners = 2131363453;
    public static final int layoutStarsCounter = 2131363454;
    public static final int layoutStarsCounterRoundCorner = 2131363455;
    public static final int layout_contenedor = 0x7f0a0680;
    /**
     * left (0x7f0a0681, 2131363457), leftToRight (2131363458) and left_to_right (2131363459) are
     * consecutive. right (2131364258) reaches right_to_left (2131364262) only at +4, because
     * right_icon and right_side fall between. Mirroring by offset therefore fails.
     */
    public static final int left = 0x7f0a0681;
    public static final int leftToRight = 0x7f0a0682;
    public static final int left_to_right = 0x7f0a0683;
    public static final int legacy = 0x7f0a0684;
    public static final int legacyTextView = 2131363461;
    public static final int lgborderrectangle = 0x7f0a0686;
    public static final int lgbordershadow = 0x7f0a0687;
    public static final int lgtopclosesuggestion = 0x7f0a0688;
    public static final int lgtoprectangle = 0x7f0a0689;
    /**
     * light is 0x7f0a068a (0x68a = 1674, so 2131363466) and dark is 2131362615. They are 851 apart
     * and unrelated. A theme switch must compare with each name, not treat one value as the
     * other's complement.
     */
    public static final int light = 0x7f0a068a;
    /**
     * line1 (0x7f0a068b, 2131363467) and line3 (0x7f0a068c, 2131363468) are adjacent. The names
     * skip 2 but the values do not, so line1 + 2 is lineDivider, not line3.
     */
    public static final int line1 = 0x7f0a068b;
    public static final int line3 = 0x7f0a068c;
    public static final int lineDivider = 2131363469;
    public static final int lineDividerCartItem = 2131363470;
    public static final int lineIne = 0x7f0a068f;
    /**
     * linear (0x7f0a0690, 2131363472), linearLayout (0x7f0a0691, 2131363473) and linearLayout2
     * (0x7f0a0692, 2131363474) are consecutive. 0x690 is 1680 above the base, which confirms the
     * decimal values.
     */
    public static final int linear = 0x7f0a0690;
    public static final int linearLayout = 0x7f0a0691;
    public static final int linearLayout2 = 0x7f0a0692;
    public static final int linkCardButton = 2131363475;
    public static final int listHeaderLabel = 2131363476;
    /**
     * listMode (0x7f0a0695, 2131363477) and the five list_ constants from 0x7f0a0696 to 0x7f0a069a
     * (2131363478 to 2131363482) are consecutive. listMode precedes them because M (77) sorts
     * before _ (95).
     */
    public static final int listMode = 0x7f0a0695;
    public static final int list_item = 0x7f0a0696;
    public static final int list_view_fragment = 0x7f0a0697;
    public static final int list_view_linear_layout = 0x7f0a0698;
    public static final int list_view_no_message_view = 0x7f0a0699;
    public static final int list_view_recycler_view = 0x7f0a069a;
    public static final int liveViewProgressBar = 2131363483;
    public static final int livewidget_toolbar = 0x7f0a069c;
    /**
     * The ll-prefixed constants run from llActiveOrderInfoFooter at 2131363485 to
     * llskeletonRewardDetailTitle at 2131363599, 115 values in mixed decimal and hex. The
     * capital-initial ones come first and the lowercase ones (llbtnRegistrarte onward) after.
     */
    public static final int llActiveOrderInfoFooter = 2131363485;
    public static final int llAddMyLocation = 2131363486;
    public static final int llAddOptionsContent = 0x7f0a069f;
    public static final int llAddressNumbers = 0x7f0a06a0;
    public static final int llAddressTypeContainer = 0x7f0a06a1;
    public static final int llAliasName = 2131363490;
    public static final int llAmexNotAccepted = 0x7f0a06a3;
    public static final int llAttachment = 2131363492;
    public static final int llAttachmentArea = 2131363493;
    public static final int llAttachmentButton = 2131363494;
    public static final int llAvailableGiftPoints = 2131363495;
    public static final int llBillingTicket = 2131363496;
    public static final int llBottomContent = 0x7f0a06a9;
    public static final int llBottomContentDescription = 0x7f0a06aa;
    public static final int llCardInfo = 0x7f0a06ab;
    public static final int llCardPriceContent = 0x7f0a06ac;
    public static final int llCategoriesContent = 0x7f0a06ad;
    public static final int llCategoryTicketArea = 2131363502;
    public static final int llCfdiUseInvoice = 2131363503;
    public static final int llChipsContent = 2131363504;
    public static final int llChipsTitleContent = 0x7f0a06b1;
    public static final int llCommentsSection = 0x7f0a06b2;
    public static final int llConfirmDeleteAccountDialogContent = 0x7f0a06b3;
    public static final int llConfirmDeleteRFCDialogContent = 0x7f0a06b4;
    public static final int llContainerState = 2131363509;
    public static final int llCostProduct = 2131363510;
    public static final int llCreateTicketSuccessDialogContent = 0x7f0a06b7;
    public static final int llDescriptionTicketArea = 2131363512;
    public static final int llDigitalReceiptContent = 2131363513;
    public static final int llDigitalReceiptContentExperiences = 2131363514;
    /**
     * llDigitalReceiptContentExperiencesC is 0x7f0a06bb; 0x6bb is 1723, so 2131363515. The two
     * decimal constants just before it are 2131363513 and 2131363514, so the C-suffixed name is
     * simply the next value, not a related variant.
     */
    public static final int llDigitalReceiptContentExperiencesC = 0x7f0a06bb;
    public static final int llEcommerceData = 2131363516;
    public static final int llEditNameAccountIcon = 0x7f0a06bd;
    public static final int llEmail = 2131363518;
    public static final int llEmailInvioce = 2131363519;
    public static final int llEmptyMM = 0x7f0a06c0;
    public static final int llEmptyScreenLayout = 2131363521;
    public static final int llEstatusPendidgContent = 0x7f0a06c2;
    public static final int llEstimatedDateEcommerce = 0x7f0a06c3;
    public static final int llEvaluateParcelDialog = 0x7f0a06c4;
    public static final int llFilterButtonContent = 2131363525;
    public static final int llFilterButtonContentSearchProducts = 2131363526;
    public static final int llFirstStarSection = 0x7f0a06c7;
    public static final int llFolio = 0x7f0a06c8;
    public static final int llFormSkeletonContent = 0x7f0a06c9;
    public static final int llGanadores = 0x7f0a06ca;
    public static final int llGenericErrorClient = 0x7f0a06cb;
    public static final int llHeadContent = 2131363532;
    public static final int llHiddenContent = 2131363533;
    public static final int llImageMidContent = 0x7f0a06ce;
    public static final int llItemInboxMessage = 2131363535;
    public static final int llMargin = 2131363536;
    public static final int llMethodOxxopay = 0x7f0a06d1;
    public static final int llMethodOxxopayDescription = 0x7f0a06d2;
    public static final int llMethodOxxopayTitle = 0x7f0a06d3;
    public static final int llMidContent = 0x7f0a06d4;
    public static final int llMotiveTicketArea = 2131363541;
    public static final int llOrderInformation = 0x7f0a06d6;
    public static final int llOrderInformationSkeleton = 0x7f0a06d7;
    public static final int llOrderParcelInformation = 0x7f0a06d8;
    public static final int llOrderTicketArea = 2131363545;
    public static final int llPaymentMethodFailContainer = 2131363546;
    public static final int llPhoneNumber = 0x7f0a06db;
    public static final int llPhoneSegmentForm = 0x7f0a06dc;
    public static final int llPhoneSegmentFormSenderData = 0x7f0a06dd;
    public static final int llPlacesItemList = 2131363550;
    public static final int llPreauthorizationNotes = 2131363551;
    public static final int llPremiaPointsContainer = 2131363552;
    public static final int llPremiaPointsErrorContainer = 2131363553;
    public static final int llPresentationContent = 2131363554;
    public static final int llPrices = 0x7f0a06e3;
    public static final int llProductExpireDates = 2131363556;
    public static final int llProductExpireTimeout = 2131363557;
    public static final int llRFC = 0x7f0a06e6;
    public static final int llRankingMidContent = 0x7f0a06e7;
    public static final int llRankingNumberContent = 0x7f0a06e8;
    public static final int llRankingTopContent = 0x7f0a06e9;
    public static final int llRecyclerProducts = 2131363562;
    public static final int llRecyclerZallaVex = 2131363563;
    public static final int llReferences = 0x7f0a06ec;
    public static final int llSearchContainer = 2131363565;
    public static final int llShadowCarrousel = 2131363566;
    public static final int llStarSection = 0x7f0a06ef;
    public static final int llSteps = 0x7f0a06f0;
    public static final int llStreet = 0x7f0a06f1;
    public static final int llSuburb = 0x7f0a06f2;
    public static final int llSuperCategoriesContent = 0x7f0a06f3;
    public static final int llTermsConditionButton = 2131363572;
    public static final int llTextContent = 0x7f0a06f5;
    public static final int llTextSuggestion = 2131363574;
    public static final int llTicketArea = 0x7f0a06f7;
    public static final int llTitleContent = 2131363576;
    public static final int llTitleContentTxtFPhoneLabel = 2131363577;
    public static final int llTitles = 0x7f0a06fa;
    public static final int llTopicTicketArea = 0x7f0a06fb;
    public static final int llTopicTicketAreaSkeleton = 0x7f0a06fc;
    public static final int llType = 0x7f0a06fd;
    public static final int llUserInfo = 0x7f0a06fe;
    public static final int llVerticals = 0x7f0a06ff;
    /**
     * llbtnRegistrarte (0x7f0a0700, 2131363584) and llbtnRegistrarteSkeleton (0x7f0a0701,
     * 2131363585) form a plain-then-Skeleton pair, as do btnRegistrarte (2131362141) and
     * btnRegistrarteSkeleton (2131362142). The ll and plain pairs are 1,443 apart, so neither can
     * be derived from the other.
     */
    public static final int llbtnRegistrarte = 0x7f0a0700;
    public static final int llbtnRegistrarteSkeleton = 0x7f0a0701;
    public static final int llchipsfirts = 2131363586;
    public static final int llchipssecond = 2131363587;
    public static final int llcopyGuideNumber = 2131363588;
    public static final int lldetail_ecommerce_order = 0x7f0a0705;
    public static final int llemptyCart = 2131363590;
    /**
     * llline_diviser_title is 0x7f0a0707, 0x707 = 1799 above the base, so 2131363591. It is the
     * last hexadecimal literal; from the next constant, llrecentrlySearch at 2131363592, the class
     * uses decimal literals only.
     */
    public static final int llline_diviser_title = 0x7f0a0707;
    public static final int llrecentrlySearch = 2131363592;
    /**
     * llrewardDetailContentDescription (2131363593) is followed by llrvDashvoard (2131363594) and
     * then five llskeletonRewardDetail constants from 2131363595 to 2131363599. The skeleton set
     * sorts by its last word (Image, Line1, Line2, Points, Title), so its order differs from any
     * layout order.
     */
    public static final int llrewardDetailContentDescription = 2131363593;
    public static final int llrvDashvoard = 2131363594;
    public static final int llskeletonRewardDetailImage = 2131363595;
    public static final int llskeletonRewardDetailLine1 = 2131363596;
    public static final int llskeletonRewardDetailLine2 = 2131363597;
    public static final int llskeletonRewardDetailPoints = 2131363598;
    public static final int llskeletonRewardDetailTitle = 2131363599;
    public static final int loBatchContactProviders = 2131363600;
    public static final int loContactProviders = 2131363601;
    public static final int loWarningProviders = 2131363602;
    public static final int loadingProgress = 2131363603;
    public static final int locationContainer = 2131363604;
    public static final int locationContainerCheckout = 2131363605;
    public static final int locationProgressBar = 2131363606;
    public static final int location_delivery_frame_container = 2131363607;
    public static final int location_toolbar = 2131363608;
    /**
     * The ten login-prefixed constants run from loginButton at 2131363609 to login_title_text at
     * 2131363618. login_title_text comes last because _ (95) sorts after every capital letter in
     * the camel-case names.
     */
    public static final int loginButton = 2131363609;
    public static final int loginCountryCodeEditText = 2131363610;
    public static final int loginCountryCodeInputLayout = 2131363611;
    public static final int loginInvalidCredentialsText = 2131363612;
    public static final int loginPhoneEditText = 2131363613;
    public static final int loginPhoneInputLayout = 2131363614;
    public static final int loginProgressBar = 2131363615;
    public static final int loginScrollView = 2131363616;
    public static final int loginToolbar = 2131363617;
    public static final int login_title_text = 2131363618;
    public static final int lottie_layer_name = 2131363619;
    public static final int lyAddCuopons = 2131363620;
    public static final int lyContent = 2131363621;
    public static final int lyControls = 2131363622;
    public static final int lyEmpty = 2131363623;
    public static final int lyProductDetails = 2131363624;
    public static final int lySwitchOrders = 2131363625;
    public static final int lySwitchPromos = 2131363626;
    public static final int lyVerificationInfo = 2131363627;
    public static final int ly_copuon_not_available = 2131363628;
    public static final int ly_coupon_controls = 2131363629;
    /**
     * main (2131363630) through main_layout (2131363637) are consecutive. mainContainer
     * (2131363633) and main_layout are different ids despite similar meaning, so code looking for
     * a root element must name the one its layout uses.
     */
    public static final int main = 2131363630;
    public static final int mainCardView = 2131363631;
    public static final int mainCatalogCardView = 2131363632;
    public static final int mainContainer = 2131363633;
    public static final int mainContentLayout = 2131363634;
    public static final int mainFavoriteProductToolbar = 2131363635;
    public static final int mainLayoutHomeBannerItem = 2131363636;
    public static final int main_layout = 2131363637;
    public static final int manageCardCallButton = 2131363638;
    public static final int manageCardPhoneText = 2131363639;
    public static final int manageCardText = 2131363640;
    public static final int manageCardToolbar = 2131363641;
    public static final int manualScrollView = 2131363642;
    public static final int manualTypeToolbar = 2131363643;
    public static final int manual_title_text = 2131363644;
    public static final int mapContent = 2131363645;
    public static final int mapToolbar = 2131363646;
    public static final int mapView = 2131363647;
    public static final int masked = 2131363648;
    /**
     * match_constraint (2131363649) and match_parent (2131363650) are adjacent. wrap (2131365728),
     * wrap_content (2131365729), wrap_content_constrained (2131365730) and wrap_reverse
     * (2131365731) form another run. None of these equals a platform sizing constant; they are ids
     * like the rest.
     */
    public static final int match_constraint = 2131363649;
    public static final int match_parent = 2131363650;
    /**
     * materialCardView2 to materialCardView4 take 2131363651 to 2131363653 with no unsuffixed
     * member. So materialCardView2 + (n - 2) gives member n for n from 2 to 4.
     */
    public static final int materialCardView2 = 2131363651;
    public static final int materialCardView3 = 2131363652;
    public static final int materialCardView4 = 2131363653;
    /**
     * The material_ constants fill 19 values, from material_clock_display at 2131363654 to
     * material_value_index at 2131363672. materialCardView2 to 4 sit just before because C (67)
     * sorts ahead of _ (95).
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
    public static final int mbAddToCart = 2131363673;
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
    public static final int mechanicListItemView = 2131363685;
    public static final int mechanicListItemViewCardView = 2131363686;
    public static final int media_actions = 2131363687;
    public static final int media_image = 2131363688;
    public static final int media_layout = 2131363689;
    public static final int message = 2131363690;
    public static final int messageCheckoutPaymentMethodError = 2131363691;
    public static final int messageText = 2131363692;
    public static final int messageTitle = 2131363693;
    public static final int messagesRecyclerView = 2131363694;
    public static final int messagesSwipeRefresh = 2131363695;
    public static final int messagesTabs = 2131363696;
    public static final int messagesToolbar = 2131363697;
    public static final int messenger_send_button = 2131363698;
    public static final int method = 2131363699;
    public static final int middle = 2131363700;
    public static final int mini = 2131363701;
    /**
     * The month_ constants run from month_grid (2131363702) to month_title (2131363707).
     * month_navigation_next (2131363705) and month_navigation_previous (2131363706) are one apart
     * only by sort order; stepping a calendar forward or back must use each name.
     */
    public static final int month_grid = 2131363702;
    public static final int month_navigation_bar = 2131363703;
    public static final int month_navigation_fragment_toggle = 2131363704;
    public static final int month_navigation_next = 2131363705;
    public static final int month_navigation_previous = 2131363706;
    public static final int month_title = 2131363707;
    public static final int motherLastNameLayout = 2131363708;
    public static final int motion_base = 2131363709;
    public static final int msgError = 2131363710;
    /**
     * The mtrl_ constants fill 23 values, from mtrl_anchor_parent at 2131363711 to
     * mtrl_view_tag_bottom_padding at 2131363733. msgError (2131363710) precedes them because s
     * (115) sorts after t? No: because g follows... msgError sorts first since s (115) comes
     * before t (116) in the second letter.
     */
    public static final int mtrl_anchor_parent = 2131363711;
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
    /**
     * multiply (2131363734), screen (2131364397) and src_atop, src_in and src_over (2131364573 to
     * 2131364575) are unrelated ids. None carries a blending meaning in its value; comparisons
     * must use the names.
     */
    public static final int multiply = 2131363734;
    public static final int myBackArrowButton = 2131363735;
    public static final int myCardToolbar = 2131363736;
    public static final int myCartToolbar = 2131363737;
    public static final int myGeneratedInvoicesButton = 2131363738;
    public static final int myPremiaCardsAppBar = 2131363739;
    public static final int myPremiaCardsBackArrow = 2131363740;
    public static final int myPremiaCardsTabLayout = 2131363741;
    public static final int myPremiaCardsToolbar = 2131363742;
    public static final int myRFCErrorImage = 2131363743;
    public static final int myRFCErrorMessage = 2131363744;
    public static final int myRFCErrorRetryButton = 2131363745;
    public static final int myRFCErrorTitle = 2131363746;
    public static final int myRFCSProgressContainer = 2131363747;
    public static final int myRFCsItemAccount = 2131363748;
    public static final int nameBeneficiary = 2131363749;
    public static final int nameBeneficiaryLayout = 2131363750;
    public static final int nameEditText = 2131363751;
    public static final int nameInputLayout = 2131363752;
    public static final int nameLayout = 2131363753;
    public static final int namePlans = 2131363754;
    public static final int nameProductPartipating = 2131363755;
    public static final int nameSender = 2131363756;
    public static final int nav_controller_view_tag = 2131363757;
    /**
     * navigation_account to navigation_notifications are six consecutive values, 2131363758 to
     * 2131363763. They are separate from bottomNavView (2131362066) and the bottomNavigation
     * constants, so a handler keyed on these ids does not recognise those.
     */
    public static final int navigation_account = 2131363758;
    public static final int navigation_card = 2131363759;
    public static final int navigation_coupon = 2131363760;
    public static final int navigation_header_container = 2131363761;
    public static final int navigation_home = 2131363762;
    public static final int navigation_notifications = 2131363763;
    public static final int ncDynamicContent = 2131363764;
    public static final int ncECommerceDynamicContent = 2131363765;
    /**
     * never, neverCompleteToEnd, neverCompleteToStart and never_display take 2131363766 to
     * 2131363769. always (2131361973) and display_always (2131362702) are elsewhere, so no
     * never/always pair can be derived arithmetically.
     */
    public static final int never = 2131363766;
    public static final int neverCompleteToEnd = 2131363767;
    public static final int neverCompleteToStart = 2131363768;
    public static final int never_display = 2131363769;
    public static final int nextButtonContainer = 2131363770;
    public static final int nextToVerificationButton = 2131363771;
    public static final int noPremiaToolbar = 2131363772;
    public static final int noScroll = 2131363773;
    public static final int noState = 2131363774;
    public static final int no_message_view = 2131363775;
    public static final int none = 2131363776;
    public static final int normal = 2131363777;
    public static final int north = 2131363778;
    public static final int notification_background = 2131363779;
    public static final int notification_main_column = 2131363780;
    public static final int notification_main_column_container = 2131363781;
    public static final int notificationsItemAccount = 2131363782;
    public static final int notifications_badge = 2131363783;
    public static final int nowrap = 2131363784;
    public static final int np = 2131363785;
    /**
     * The ns-prefixed constants run from nsAllListContainer at 2131363786 to
     * nsvPBOProductListEmerging at 2131363798, 13 values. The nsv names sort after the ns names
     * because v (118) follows every capital letter.
     */
    public static final int nsAllListContainer = 2131363786;
    public static final int nsContainer = 2131363787;
    public static final int nsContainerLanreLix = 2131363788;
    public static final int nsContainerLanreLixAliasList = 2131363789;
    public static final int nsInStorePromoContainer = 2131363790;
    public static final int nsPaymentsGridContainer = 2131363791;
    public static final int nsPromCategContainer = 2131363792;
    public static final int nsValneRelContainer = 2131363793;
    public static final int nsvAccount = 2131363794;
    public static final int nsvAmounts = 2131363795;
    public static final int nsvBpoProductContent = 2131363796;
    public static final int nsvClientTicketsContent = 2131363797;
    public static final int nsvPBOProductListEmerging = 2131363798;
    public static final int numberAccessContent = 2131363799;
    public static final int numberLayout = 2131363800;
    public static final int occupationLayout = 2131363801;
    public static final int occupationProfileText = 2131363802;
    /**
     * off (2131363803) and on (2131363804) are adjacent only because off sorts first. Neither is 0
     * or 1, so code must not treat them as a boolean or negate one to get the other.
     */
    public static final int off = 2131363803;
    public static final int on = 2131363804;
    public static final int onInterceptTouchReturnSwipe = 2131363805;
    public static final int onboardingErrorView = 2131363806;
    public static final int onboardingLaunchToolbar = 2131363807;
    public static final int onboarding_container = 2131363808;
    public static final int onlineAmountSelectionNextButton = 2131363809;
    public static final int onlineAmountSelectionToolbar = 2131363810;
    public static final int onlineOxxoFeeContainer = 2131363811;
    public static final int open_graph = 2131363812;
    public static final int optPasswordEditText = 2131363813;
    public static final int optPasswordLoginButton = 2131363814;
    public static final int optionsBar = 2131363815;
    public static final int optionsPaymentsItemAccount = 2131363816;
    public static final int ordersIssuesContainer = 2131363817;
    public static final int original_price_text_view = 2131363818;
    public static final int otherComments = 2131363819;
    public static final int outline = 2131363820;
    public static final int outward = 2131363821;
    public static final int overshoot = 2131363822;
    public static final int overviewGuideline = 2131363823;
    public static final int ownerNameInputLayout = 2131363824;
    public static final int oxxoFeeLabel = 2131363825;
    public static final int oxxoFeeSubtotalLabel = 2131363826;
    public static final int oxxoFeeSubtotalTitle = 2131363827;
    public static final int oxxoFeeTitle = 2131363828;
    public static final int oxxoFeeTotalDivider = 2131363829;
    public static final int oxxoFeeTotalLabel = 2131363830;
    public static final int oxxoFeeTotalTitle = 2131363831;
    public static final int oxxoPremiaView = 2131363832;
    public static final int oxxoSplashLogo = 2131363833;
    public static final int packed = 2131363834;
    public static final int page = 2131363835;
    public static final int page_number = 2131363836;
    public static final int parallax = 2131363837;
    /**
     * The parcel-prefixed constants run from parcelActivityContainer at 2131363838 to
     * parcelRootView at 2131363851, 14 values. parcelItem (2131363850) sits near the end because I
     * (73) sorts after D, E, N, O, P and S? No: it sorts before R (82), which places it just ahead
     * of parcelRootView.
     */
    public static final int parcelActivityContainer = 2131363838;
    public static final int parcelAmountToPayContainer = 2131363839;
    public static final int parcelDetailActionBarTitle = 2131363840;
    public static final int parcelDetailContent = 2131363841;
    public static final int parcelDetailDateLabel = 2131363842;
    public static final int parcelDetailErrorView = 2131363843;
    public static final int parcelDetailNavigationIcon = 2131363844;
    public static final int parcelDetailOrderNumberLabel = 2131363845;
    public static final int parcelDetailProgressBar = 2131363846;
    public static final int parcelDetailScrollView = 2131363847;
    public static final int parcelDetailShareButton = 2131363848;
    public static final int parcelDetailToolbar = 2131363849;
    public static final int parcelItem = 2131363850;
    public static final int parcelRootView = 2131363851;
    /**
     * parent, parentPanel, parentRelative and parent_matrix take 2131363852 to 2131363855.
     * parent_matrix follows the camel-case forms because _ (95) sorts after P (80) and R (82).
     */
    public static final int parent = 2131363852;
    public static final int parentPanel = 2131363853;
    public static final int parentRelative = 2131363854;
    public static final int parent_matrix = 2131363855;
    public static final int passwordScrollView = 2131363856;
    public static final int password_title_text = 2131363857;
    public static final int password_toggle = 2131363858;
    public static final int path = 2131363859;
    public static final int pathRelative = 2131363860;
    public static final int payloadRecyclerView = 2131363861;
    /**
     * The payment-prefixed constants run from paymentItemImage at 2131363862 to paymentsTopUpView
     * at 2131363917, 56 values. Singular and plural forms coexist: paymentMethodCardList is
     * 2131363867 and paymentMethodsCardList is 2131363884, 17 apart. A dropped s compiles and
     * resolves to the other id.
     */
    public static final int paymentItemImage = 2131363862;
    public static final int paymentItemIsFast = 2131363863;
    public static final int paymentItemName = 2131363864;
    public static final int paymentMethodAddCardButton = 2131363865;
    public static final int paymentMethodAppBarLayout = 2131363866;
    public static final int paymentMethodCardList = 2131363867;
    public static final int paymentMethodCardStatus = 2131363868;
    public static final int paymentMethodErrorView = 2131363869;
    public static final int paymentMethodImageSelected = 2131363870;
    public static final int paymentMethodItemContainer = 2131363871;
    public static final int paymentMethodNextButton = 2131363872;
    public static final int paymentMethodNextButtonContainer = 2131363873;
    public static final int paymentMethodSelectionDetailContainer = 2131363874;
    public static final int paymentMethodSelectionProvidersImage = 2131363875;
    public static final int paymentMethodSelectionProvidersImageAlpha = 2131363876;
    public static final int paymentMethodSelectionToolbar = 2131363877;
    public static final int paymentMethodSwipeRefresh = 2131363878;
    public static final int paymentMethodTextCardExpiration = 2131363879;
    public static final int paymentMethodTextCardExpirationTile = 2131363880;
    public static final int paymentMethodTextCardNumber = 2131363881;
    public static final int paymentMethodTextCardTitle = 2131363882;
    public static final int paymentMethodsAppBarLayout = 2131363883;
    public static final int paymentMethodsCardList = 2131363884;
    public static final int paymentMethodsCashImage = 2131363885;
    public static final int paymentMethodsEmptyState = 2131363886;
    public static final int paymentMethodsErrorView = 2131363887;
    public static final int paymentMethodsItemContainer = 2131363888;
    public static final int paymentMethodsSelectionDetailContainer = 2131363889;
    public static final int paymentMethodsSelectionDetailContainerHeader = 2131363890;
    public static final int paymentMethodsSelectionProvidersImage = 2131363891;
    public static final int paymentMethodsSelectionProvidersImageAlpha = 2131363892;
    public static final int paymentMethodsSelectionProvidersImageAlphaPayments = 2131363893;
    public static final int paymentMethodsSelectionToolbar = 2131363894;
    public static final int paymentMethodsSwipeRefresh = 2131363895;
    public static final int paymentMethodsTerminalImage = 2131363896;
    public static final int paymentMethodsTextCardExpiration = 2131363897;
    public static final int paymentMethodsTextCardExpirationTile = 2131363898;
    public static final int paymentMethodsTextCardExpirationTitleHeader = 2131363899;
    public static final int paymentMethodsTextCardNumber = 2131363900;
    public static final int paymentMethodsTextCardTitle = 2131363901;
    public static final int paymentMethodsTextCardTitleHeader = 2131363902;
    public static final int paymentMethodsTextStatus = 2131363903;
    public static final int paymentMethodsTextTerminal = 2131363904;
    public static final int paymentMethodsTextTerminalTitleHeader = 2131363905;
    public static final int paymentOptionsContainer = 2131363906;
    public static final int paymentsErrorView = 2131363907;
    public static final int paymentsGridErrorView = 2131363908;
    public static final int paymentsItemCardView = 2131363909;
    public static final int paymentsList = 2131363910;
    public static final int paymentsProgressBar = 2131363911;
    public static final int paymentsSeeAllCardView = 2131363912;
    public static final int paymentsSeeAllText = 2131363913;
    public static final int paymentsServicesView = 2131363914;
    public static final int paymentsTitleText = 2131363915;
    public static final int paymentsToolbar = 2131363916;
    public static final int paymentsTopUpView = 2131363917;
    /**
     * pb (2131363918) is followed by the pb-prefixed camel-case constants from
     * pbActivateCouponButton at 2131363919 to pbTypeorderProgressBar at 2131363950, 32 values. The
     * bare pb is not a parent of the others; it is just the shortest name.
     */
    public static final int pb = 2131363918;
    public static final int pbActivateCouponButton = 2131363919;
    public static final int pbAddressesLoading = 2131363920;
    public static final int pbBillingFinal = 2131363921;
    public static final int pbBrandroom = 2131363922;
    public static final int pbBrandroomFull = 2131363923;
    public static final int pbCheckPaymentStatusButton = 2131363924;
    public static final int pbCitiesLoading = 2131363925;
    public static final int pbConfirmDeleteAccount = 2131363926;
    public static final int pbConfirmDeleteRFC = 2131363927;
    public static final int pbConfirmacion1 = 2131363928;
    public static final int pbConfirmarActivacion = 2131363929;
    public static final int pbCreateTicketButton = 2131363930;
    public static final int pbDeclinacion = 2131363931;
    public static final int pbDeleteAccountButton = 2131363932;
    public static final int pbDeleteProducts = 2131363933;
    public static final int pbLoadFieldsAddNewRFC = 2131363934;
    public static final int pbLoading = 2131363935;
    public static final int pbLoadingAccess = 2131363936;
    public static final int pbLoadingCouponDetail = 2131363937;
    public static final int pbLoadingDeleteAccount = 2131363938;
    public static final int pbLoadingPromotionDetail = 2131363939;
    public static final int pbLoadingPunchCard = 2131363940;
    public static final int pbLoadingWebView = 2131363941;
    public static final int pbLoadingWinnersAwards = 2131363942;
    public static final int pbParcelDetailScreen = 2131363943;
    public static final int pbPunchCard = 2131363944;
    public static final int pbScanTicket = 2131363945;
    public static final int pbStatesLoading = 2131363946;
    public static final int pbSubmitSurvey = 2131363947;
    public static final int pbSurvey = 2131363948;
    public static final int pbTimeEstimated = 2131363949;
    public static final int pbTypeorderProgressBar = 2131363950;
    public static final int peekHeight = 2131363951;
    public static final int percent = 2131363952;
    public static final int personalWelcomeTitle = 2131363953;
    public static final int personal_login_message = 2131363954;
    public static final int personal_welcome_message = 2131363955;
    public static final int personal_welcome_messageSkeleton = 2131363956;
    public static final int personal_welcome_title = 2131363957;
    public static final int personal_welcome_titleSkeleton = 2131363958;
    public static final int pgNewUserOnboarding = 2131363959;
    public static final int phoneEditText = 2131363960;
    public static final int phoneInputLabel = 2131363961;
    public static final int phoneInputLayout = 2131363962;
    public static final int phoneMaskLayout = 2131363963;
    public static final int phoneMaskText = 2131363964;
    public static final int phoneProfileText = 2131363965;
    public static final int pickNumber = 2131363966;
    public static final int pin = 2131363967;
    public static final int pinImage = 2131363968;
    public static final int placesSearch = 2131363969;
    public static final int placesSearchIcon = 2131363970;
    /**
     * The places_autocomplete_ constants fill 18 values, 2131363971 to 2131363988. placesSearch
     * (2131363969) and placesSearchIcon (2131363970) precede them because S (83) sorts before _
     * (95), so they fall outside a range test starting at the first underscore name.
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
    public static final int pointsHeaderLayout = 2131363989;
    public static final int pointsTowin = 2131363990;
    public static final int popularSearchAndSuggestionsContent = 2131363991;
    public static final int popularSearchAndSuggestionsCoupons = 2131363992;
    public static final int popularSearchedWordPromo = 2131363993;
    public static final int position = 2131363994;
    public static final int postLayout = 2131363995;
    public static final int prPointsToWin = 2131363996;
    public static final int prPointsToWinTopUp = 2131363997;
    public static final int prZallavex = 2131363998;
    /**
     * The premiaArrived constants run from premiaArrivedAnonymousButtons at 2131363999 to
     * premiaArrivedToolbar at 2131364007. The value crosses 2131364000 between the first two,
     * which changes no behaviour.
     */
    public static final int premiaArrivedAnonymousButtons = 2131363999;
    public static final int premiaArrivedAnonymousImage = 2131364000;
    public static final int premiaArrivedContinue = 2131364001;
    public static final int premiaArrivedLinkCard = 2131364002;
    public static final int premiaArrivedLoggedInButtons = 2131364003;
    public static final int premiaArrivedLogin = 2131364004;
    public static final int premiaArrivedRegister = 2131364005;
    public static final int premiaArrivedSubTitle = 2131364006;
    public static final int premiaArrivedToolbar = 2131364007;
    public static final int premiaCardButton = 2131364008;
    public static final int premiaCardButtonDelivery = 2131364009;
    public static final int premiaFlipCard = 2131364010;
    public static final int premiaTabLayout = 2131364011;
    public static final int premiaTabsContainer = 2131364012;
    public static final int premiaTabsToolbar = 2131364013;
    public static final int preview = 2131364014;
    public static final int priceView = 2131364015;
    public static final int priceViewCatalog = 2131364016;
    public static final int price_text_view = 2131364017;
    public static final int pricesGridErrorView = 2131364018;
    public static final int privacyPolicyErrorView = 2131364019;
    public static final int privacyPolicySwipeRefresh = 2131364020;
    public static final int privacyPolicyToolbar = 2131364021;
    public static final int prizeTitle = 2131364022;
    public static final int processedPaymentLabel = 2131364023;
    public static final int productCategoriesMainContainer = 2131364024;
    public static final int productCategoriesToolbar = 2131364025;
    public static final int productDetailProgressBar = 2131364026;
    public static final int productNotFoundButton = 2131364027;
    public static final int productNotFoundImage = 2131364028;
    public static final int productNotFoundMessage = 2131364029;
    public static final int productNotFoundTitle = 2131364030;
    public static final int productToolbar = 2131364031;
    public static final int product_image_head = 2131364032;
    public static final int product_name_text_view = 2131364033;
    public static final int productsByCouponErrors = 2131364034;
    public static final int productsByCouponProgressBar = 2131364035;
    public static final int productsByCouponToolbar = 2131364036;
    public static final int profileListMainLayout = 2131364037;
    public static final int profileToolbar = 2131364038;
    /**
     * progressBar (2131364039), progress_bar (2131364067) and progressbar (2131364070) are three
     * different ids spelled almost alike. progress_circular (2131364068) and progress_horizontal
     * (2131364069) sit between the last two. The spelling must match the layout exactly, since a
     * near miss still compiles.
     */
    public static final int progressBar = 2131364039;
    public static final int progressBarAddNewRFC = 2131364040;
    public static final int progressBarBtnCancellationMotives = 2131364041;
    public static final int progressBarChangePaymentMethod = 2131364042;
    public static final int progressBarCheckCoverageArea = 2131364043;
    public static final int progressBarCheckout = 2131364044;
    public static final int progressBarCircles = 2131364045;
    public static final int progressBarCirclesSendData = 2131364046;
    public static final int progressBarCodePicker = 2131364047;
    public static final int progressBarConfirmacion = 2131364048;
    public static final int progressBarContinueToCheckout = 2131364049;
    public static final int progressBarCreateTicketForm = 2131364050;
    public static final int progressBarDeclinacion = 2131364051;
    public static final int progressBarDelivery = 2131364052;
    public static final int progressBarEditProfile = 2131364053;
    public static final int progressBarEmail = 2131364054;
    public static final int progressBarHelpReceipt = 2131364055;
    public static final int progressBarIncentiveCoupon = 2131364056;
    public static final int progressBarInvoice = 2131364057;
    public static final int progressBarOptIn = 2131364058;
    public static final int progressBarReceiptPlaceAgain = 2131364059;
    public static final int progressBarRegistration = 2131364060;
    public static final int progressBarResendInvoice = 2131364061;
    public static final int progressBarSaveAddress = 2131364062;
    public static final int progressBarSendFeedback = 2131364063;
    public static final int progressBarsender = 2131364064;
    /**
     * progressIncentiveCoupon (2131364065) and progressIncentiveCouponFav (2131364066) are
     * adjacent. progressBarIncentiveCoupon (2131364056) and clProgressBarIncentiveCoupon
     * (2131362370) are different ids with overlapping words.
     */
    public static final int progressIncentiveCoupon = 2131364065;
    public static final int progressIncentiveCouponFav = 2131364066;
    public static final int progress_bar = 2131364067;
    public static final int progress_circular = 2131364068;
    public static final int progress_horizontal = 2131364069;
    public static final int progressbar = 2131364070;
    public static final int promoDesc = 2131364071;
    public static final int promoDetailsDescription = 2131364072;
    public static final int promoDetailsImage = 2131364073;
    public static final int promoImage = 2131364074;
    public static final int promoRecyclerViewList = 2131364075;
    public static final int promoStamps = 2131364076;
    public static final int promoTitle = 2131364077;
    public static final int promo_welcome_message = 2131364078;
    public static final int promosCardView = 2131364079;
    public static final int promotionCategoriesContainer = 2131364080;
    public static final int promotionDetailAppbarLayout = 2131364081;
    public static final int promotionDetailErrorView = 2131364082;
    public static final int promotionDetailRootContent = 2131364083;
    public static final int promotionDetailToolbar = 2131364084;
    public static final int protocol = 2131364085;
    public static final int punchCardActivityContainer = 2131364086;
    public static final int punchCardDetailErrorView = 2131364087;
    public static final int punchCardDetailToolbar = 2131364088;
    public static final int punchCardErrorImage = 2131364089;
    public static final int punchCardErrorText = 2131364090;
    public static final int punchCardErrorTitle = 2131364091;
    public static final int punchCardLabel = 2131364092;
    public static final int punchCardSubtitle = 2131364093;
    public static final int punchCardTitle = 2131364094;
    public static final int punchCardTryAgain = 2131364095;
    public static final int punchCardType = 2131364096;
    public static final int pushNotificationsOrdersText = 2131364097;
    public static final int pushNotificationsPromotionsText = 2131364098;
    public static final int pushSettingsOrdersSwitch = 2131364099;
    public static final int pushSettingsPromotionsSwitch = 2131364100;
    public static final int pushToolbar = 2131364101;
    /**
     * question (2131364102) is followed by the six lanreLix toolbar constants at 2131364103 to
     * 2131364108, and then rBarrier at 2131364109. By letter order the lanreLix names would belong
     * among the l names, so searching the l region for them finds nothing.
     */
    public static final int question = 2131364102;
    public static final int lanreLixAllListToolBar = 2131364103;
    public static final int lanreLixBeneficiaryDataToolBar = 2131364104;
    public static final int lanreLixFastToolBar = 2131364105;
    public static final int lanreLixSenderDataToolBar = 2131364106;
    public static final int lanreLixToolBar = 2131364107;
    public static final int lanreLixTransferToolBar = 2131364108;
    public static final int rBarrier = 2131364109;
    public static final int radial = 2131364110;
    public static final int radio = 2131364111;
    public static final int radioGroup = 2131364112;
    public static final int radioGroup2 = 2131364113;
    public static final int rangeSlider = 2131364114;
    public static final int rankingTableContent = 2131364115;
    public static final int ratingBar = 2131364116;
    public static final int ratingComment = 2131364117;
    public static final int ratingCommentText = 2131364118;
    public static final int ratingCommentTitle = 2131364119;
    public static final int ratio = 2131364120;
    /**
     * Each rb sort option that has an Invoice twin is followed by it. rbAToZ (2131364121) and
     * rbAToZInvoice (2131364122), rbMajorToMinor (2131364124) and its Invoice (2131364125), rbZToA
     * (2131364133) and its Invoice (2131364134). rbFemale, rbMale and others interleave, so only
     * the pairs are plus one.
     */
    public static final int rbAToZ = 2131364121;
    public static final int rbAToZInvoice = 2131364122;
    public static final int rbFemale = 2131364123;
    public static final int rbMajorToMinor = 2131364124;
    public static final int rbMajorToMinorInvoice = 2131364125;
    public static final int rbMale = 2131364126;
    public static final int rbMinusToMajor = 2131364127;
    public static final int rbMinusToMajorInvoice = 2131364128;
    public static final int rbOnlyOneExhibition = 2131364129;
    public static final int rbOther = 2131364130;
    public static final int rbSurvey = 2131364131;
    public static final int rbThreeMonths = 2131364132;
    public static final int rbZToA = 2131364133;
    public static final int rbZToAInvoice = 2131364134;
    public static final int rdBtnAZRFCs = 2131364135;
    public static final int rdBtnOlderDateRFCs = 2131364136;
    public static final int rdBtnRecentDateRFCs = 2131364137;
    public static final int rdBtnZARFCs = 2131364138;
    public static final int readMoreButton = 2131364139;
    public static final int readMoreButtonCatalog = 2131364140;
    public static final int readMoreDesc = 2131364141;
    public static final int readMoreMechanicButton = 2131364142;
    public static final int read_circle = 2131364143;
    /**
     * The receipt-prefixed constants run from receiptActionBarTitle at 2131364144 to
     * receiptTotalWinPoint at 2131364173, 30 values. The receiptTop variants (2131364168 to
     * 2131364171) are separate from the topReceipt constants at 2131364844 and up.
     */
    public static final int receiptActionBarTitle = 2131364144;
    public static final int receiptAuthCharger = 2131364145;
    public static final int receiptAuthLabel = 2131364146;
    public static final int receiptAuthTitle = 2131364147;
    public static final int receiptBusinessInfoLabel = 2131364148;
    public static final int receiptContactInfoLabel = 2131364149;
    public static final int receiptDateLabel = 2131364150;
    public static final int receiptFolioLabel = 2131364151;
    public static final int receiptFolioTitle = 2131364152;
    public static final int receiptGetInvoiceButton = 2131364153;
    public static final int receiptInfoCard = 2131364154;
    public static final int receiptNavigationIcon = 2131364155;
    public static final int receiptOrderNumberLabel = 2131364156;
    public static final int receiptParentContent = 2131364157;
    public static final int receiptParentExperiencesExclusivesContent = 2131364158;
    public static final int receiptProgressBar = 2131364159;
    public static final int receiptRFCLabel = 2131364160;
    public static final int receiptResumeLoading = 2131364161;
    public static final int receiptRootView = 2131364162;
    public static final int receiptScrollView = 2131364163;
    public static final int receiptShareButton = 2131364164;
    public static final int receiptTicketLabel = 2131364165;
    public static final int receiptTicketTitle = 2131364166;
    public static final int receiptToolbar = 2131364167;
    public static final int receiptTopContent = 2131364168;
    public static final int receiptTopRToolbar = 2131364169;
    public static final int receiptTopRootView = 2131364170;
    public static final int receiptTopToolbar = 2131364171;
    public static final int receiptTotalCard = 2131364172;
    public static final int receiptTotalWinPoint = 2131364173;
    public static final int rechargeCostWithoutPackage = 2131364174;
    public static final int recipeContentExperiences = 2131364175;
    public static final int rectangles = 2131364176;
    public static final int recyclerListTransactionsQRs = 2131364177;
    public static final int recyclerViewPremiaCardsList = 2131364178;
    public static final int redeemButton = 2131364179;
    public static final int redeemDesc = 2131364180;
    public static final int redeemGiftButton = 2131364181;
    public static final int redeemGiftProgressBar = 2131364182;
    public static final int redeemGiftToolbar = 2131364183;
    public static final int redeemMainLayout = 2131364184;
    public static final int redeemTitle = 2131364185;
    public static final int referenceNumberContent = 2131364186;
    public static final int referenceNumberEditText = 2131364187;
    public static final int referenceNumberErrorView = 2131364188;
    public static final int referenceNumberInput = 2131364189;
    public static final int referenceNumberLabel = 2131364190;
    public static final int referenceNumberNextButton = 2131364191;
    public static final int referenceNumberOnlyScannerIcon = 2131364192;
    public static final int referenceNumberOnlyScannerView = 2131364193;
    public static final int referenceNumberOperationLabel = 2131364194;
    public static final int referenceNumberProgressBar = 2131364195;
    public static final int referenceNumberToolbar = 2131364196;
    public static final int referencesInputLayout = 2131364197;
    public static final int referencesText = 2131364198;
    public static final int refreshLayoutFaqCategories = 2131364199;
    public static final int registerNameEmailNextButton = 2131364200;
    public static final int registerNotAvailableBlueButton = 2131364201;
    public static final int registerNotAvailableButtons = 2131364202;
    public static final int registerNotAvailableFooter = 2131364203;
    public static final int registerNotAvailableLockImage = 2131364204;
    public static final int registerNotAvailableMainImage = 2131364205;
    public static final int registerNotAvailableSubTitle = 2131364206;
    public static final int registerNotAvailableTitle = 2131364207;
    public static final int registerNotAvailableToolbar = 2131364208;
    public static final int registerNotAvailableWhiteButton = 2131364209;
    public static final int registrationNameScrollView = 2131364210;
    public static final int registrationNameToolbar = 2131364211;
    public static final int regular = 2131364212;
    public static final int remainDigits = 2131364213;
    public static final int remainingCouponsLayout = 2131364214;
    public static final int report_drawn = 2131364215;
    /**
     * requestSize, requestSizeLabel, requestTime and requestTimeLabel are 2131364216 to
     * 2131364219. responseSize to responseTimeLabel are 2131364223 to 2131364226, because
     * resendInfo, response and responseHeaders fall between. Each Label is its value constant plus
     * one, but a response id is its request id plus seven, which holds only while those three stay
     * put.
     */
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
    /**
     * restart (2131364227), retryButton (2131364228), reverse (2131364229) and reverseSawtooth
     * (2131364230) are consecutive. sawtooth itself is 2131364387, so reverseSawtooth is not
     * derived from it by any offset.
     */
    public static final int restart = 2131364227;
    public static final int retryButton = 2131364228;
    public static final int reverse = 2131364229;
    public static final int reverseSawtooth = 2131364230;
    public static final int rewarDetailsDescription = 2131364231;
    public static final int rewardFreeTitleCatalog = 2131364232;
    public static final int rewardImage = 2131364233;
    public static final int rewardImageCatalog = 2131364234;
    public static final int rewardNoteText = 2131364235;
    public static final int rewardShareImage = 2131364236;
    public static final int rewardTitle = 2131364237;
    public static final int rewardTitleCatalog = 2131364238;
    public static final int rewardsActivityContainer = 2131364239;
    public static final int rewardsErrorImage = 2131364240;
    public static final int rewardsErrorMessage = 2131364241;
    public static final int rewardsErrorRetryButton = 2131364242;
    public static final int rewardsErrorTitle = 2131364243;
    public static final int rewardsFilter = 2131364244;
    public static final int rewardsLabel = 2131364245;
    public static final int rewardsProgressBar = 2131364246;
    public static final int rewardsRecyclerViewList = 2131364247;
    public static final int rewardsScroll = 2131364248;
    public static final int rfcInputLayout = 2131364249;
    public static final int rfcInputText = 2131364250;
    public static final int rfcNumberEditText = 2131364251;
    public static final int rfcNumberInputLayout = 2131364252;
    public static final int rgFirstColumnFilter = 2131364253;
    public static final int rgFirstFilter = 2131364254;
    public static final int rgMonthsWithoutInteres = 2131364255;
    public static final int rgSecondColumnFilter = 2131364256;
    public static final int rgSecondFilter = 2131364257;
    public static final int right = 2131364258;
    public static final int rightToLeft = 2131364259;
    public static final int right_icon = 2131364260;
    public static final int right_side = 2131364261;
    public static final int right_to_left = 2131364262;
    public static final int rlButtonBillingTicket = 2131364263;
    public static final int rlCircularPunchCard = 2131364264;
    public static final int rlExperiencesLayout = 2131364265;
    public static final int rlPBPunchCard = 2131364266;
    public static final int rlProductExpire = 2131364267;
    public static final int rootContainer = 2131364268;
    public static final int rounded = 2131364269;
    public static final int row = 2131364270;
    public static final int row_index_key = 2131364271;
    public static final int row_reverse = 2131364272;
    /**
     * The rv-prefixed constants run from rvActiveOrdersList at 2131364273 to
     * rveCommerceProductsDynamicContent at 2131364367, 95 values. The rv_ names (2131364363 to
     * 2131364366) sit between the camel-case and the rve name because _ (95) falls between Z (90)
     * and e (101).
     */
    public static final int rvActiveOrdersList = 2131364273;
    public static final int rvAddresses = 2131364274;
    public static final int rvAliasListItems = 2131364275;
    public static final int rvAllExperiences = 2131364276;
    public static final int rvAllQRList = 2131364277;
    public static final int rvBPOProductsList = 2131364278;
    public static final int rvBalanceDetails = 2131364279;
    public static final int rvBposForYouDashboard = 2131364280;
    public static final int rvCancellationMotives = 2131364281;
    public static final int rvCategories = 2131364282;
    public static final int rvCheckoutProducts = 2131364283;
    public static final int rvCircularPunchCard = 2131364284;
    public static final int rvCities = 2131364285;
    public static final int rvClientClaims = 2131364286;
    public static final int rvCoupons = 2131364287;
    public static final int rvCouponsCategories = 2131364288;
    public static final int rvCouponsForYouDashboard = 2131364289;
    public static final int rvDashboard = 2131364290;
    public static final int rvDeliveryBanners = 2131364291;
    public static final int rvEmailOptions = 2131364292;
    public static final int rvEmergingBPOProductsList = 2131364293;
    public static final int rvExclusiveExperiencesDashboard = 2131364294;
    public static final int rvFaqActiveOrders = 2131364295;
    public static final int rvFaqCategories = 2131364296;
    public static final int rvGeneratedInvoiceCatalog = 2131364297;
    public static final int rvHomeBanners = 2131364298;
    public static final int rvHomeFeatures = 2131364299;
    public static final int rvInStorePromotions = 2131364300;
    public static final int rvInStorePromotionsCategories = 2131364301;
    public static final int rvIncludeCouponsFeaturedProducts = 2131364302;
    public static final int rvIncludeCouponsStoreSuper = 2131364303;
    public static final int rvInfoPaymentsFasts = 2131364304;
    public static final int rvList = 2131364305;
    public static final int rvMixAndMatch = 2131364306;
    public static final int rvOrderInfoProducts = 2131364307;
    public static final int rvOrdersType = 2131364308;
    public static final int rvParcelOrdersList = 2131364309;
    public static final int rvPlans = 2131364310;
    public static final int rvPopularCouponsSearchWords = 2131364311;
    public static final int rvPopularPromosSearchWords = 2131364312;
    public static final int rvPopularSuggestedCoupons = 2131364313;
    public static final int rvPopularSuggestedPromos = 2131364314;
    public static final int rvPricesList = 2131364315;
    public static final int rvPricesListRecommendedList = 2131364316;
    public static final int rvPricesListRecommendedList2 = 2131364317;
    public static final int rvProductCategories = 2131364318;
    public static final int rvProductCategoriesRewards = 2131364319;
    public static final int rvProductSearchResults = 2131364320;
    public static final int rvProductSearchSuggestion = 2131364321;
    public static final int rvProductsAlcohol = 2131364322;
    public static final int rvProductsByCoupon = 2131364323;
    public static final int rvProductsDynamicContent = 2131364324;
    public static final int rvProductsList = 2131364325;
    public static final int rvProductsPartipating = 2131364326;
    public static final int rvProfileEmailOptions = 2131364327;
    public static final int rvPromotionList = 2131364328;
    public static final int rvPromotionsForYouDashboard = 2131364329;
    public static final int rvPromotionsSearchResults = 2131364330;
    public static final int rvPunchcardDetail = 2131364331;
    /**
     * rvZallavexList (2131364332) precedes rvLanreLixMainList (2131364333) and rvRFCSList
     * (2131364334), although L and R sort before Z. Finding these by sorted position would give
     * the wrong neighbour, so they must be looked up by name.
     */
    public static final int rvZallavexList = 2131364332;
    public static final int rvLanreLixMainList = 2131364333;
    public static final int rvRFCSList = 2131364334;
    public static final int rvRankingTable = 2131364335;
    public static final int rvReceiptProducts = 2131364336;
    public static final int rvRecentlyBoughtProducts = 2131364337;
    public static final int rvRecentlyBoughtProductsSuper = 2131364338;
    public static final int rvRecentlyBoughtProductsTitle = 2131364339;
    public static final int rvResultListView = 2131364340;
    public static final int rvRewardsCatalog = 2131364341;
    public static final int rvScheduleHour = 2131364342;
    public static final int rvSecondaryBanners = 2131364343;
    public static final int rvShoppingList = 2131364344;
    public static final int rvSimilarProducts = 2131364345;
    public static final int rvSoldOutProducts = 2131364346;
    public static final int rvStates = 2131364347;
    /**
     * rvValneRel (2131364348) and rvValneRelSearchResults (2131364349) sit between rvStates
     * (2131364347) and rvStoreExperience (2131364350), outside letter order. Their values are
     * still unique and consecutive with their neighbours.
     */
    public static final int rvValneRel = 2131364348;
    public static final int rvValneRelSearchResults = 2131364349;
    public static final int rvStoreExperience = 2131364350;
    public static final int rvStoreExperienceSkeleton = 2131364351;
    public static final int rvSuggestedProducts = 2131364352;
    public static final int rvSuggestedSections = 2131364353;
    public static final int rvSuperDashboard = 2131364354;
    public static final int rvSuperDeliveryBanners = 2131364355;
    public static final int rvSuperProductCategories = 2131364356;
    public static final int rvSuperSecondaryBanners = 2131364357;
    public static final int rvSurvey = 2131364358;
    public static final int rvTAEProvidersList = 2131364359;
    public static final int rvTransactions = 2131364360;
    public static final int rvTransactionsDetail = 2131364361;
    public static final int rvWinnersAwardsInstruction = 2131364362;
    public static final int rv_coupons_list = 2131364363;
    public static final int rv_coupons_list_2 = 2131364364;
    public static final int rv_coupons_list_super = 2131364365;
    public static final int rv_products_list = 2131364366;
    public static final int rveCommerceProductsDynamicContent = 2131364367;
    /**
     * The sales constants form four triples of Invoice, InvoiceInput and Label: Amount at
     * 2131364368 to 2131364370, Date at 2131364371 to 2131364373, Folio at 2131364374 to
     * 2131364376, and Id at 2131364377 to 2131364379. Within the run, InvoiceInput is Invoice + 1
     * and Label is Invoice + 2.
     */
    public static final int salesAmountInvoice = 2131364368;
    public static final int salesAmountInvoiceInput = 2131364369;
    public static final int salesAmountLabel = 2131364370;
    public static final int salesDateInvoice = 2131364371;
    public static final int salesDateInvoiceInput = 2131364372;
    public static final int salesDateLabel = 2131364373;
    public static final int salesFolioInvoice = 2131364374;
    public static final int salesFolioInvoiceInput = 2131364375;
    public static final int salesFolioLabel = 2131364376;
    public static final int salesIdInvoice = 2131364377;
    public static final int salesIdInvoiceInput = 2131364378;
    public static final int salesIdLabel = 2131364379;
    public static final int satellite = 2131364380;
    public static final int saveImage = 2131364381;
    public static final int saveNicknameButton = 2131364382;
    public static final int saveRFCStickyButton = 2131364383;
    public static final int save_body = 2131364384;
    public static final int save_non_transition_alpha = 2131364385;
    public static final int save_overlay_view = 2131364386;
    public static final int sawtooth = 2131364387;
    public static final int scale = 2131364388;
    public static final int scannerTicketLabel = 2131364389;
    public static final int scheduleHour = 2131364390;
    public static final int scheduleHourDivider = 2131364391;
    public static final int scheduleHourElement = 2131364392;
    public static final int schedulePrice = 2131364393;
    public static final int schedulerAcceptButton = 2131364394;
    public static final int schedulerDescription = 2131364395;
    public static final int schedulerTitle = 2131364396;
    public static final int screen = 2131364397;
    public static final int scroll = 2131364398;
    public static final int scrollFeaturedProducts = 2131364399;
    public static final int scrollIndicatorDown = 2131364400;
    public static final int scrollIndicatorUp = 2131364401;
    public static final int scrollStoreSuper = 2131364402;
    public static final int scrollView = 2131364403;
    public static final int scrollView2 = 2131364404;
    public static final int scrollable = 2131364405;
    public static final int search = 2131364406;
    public static final int searchContainer = 2131364407;
    public static final int searchProductImageView = 2131364408;
    public static final int searchProductProgressBar = 2131364409;
    public static final int searchProductsFragmentContainer = 2131364410;
    public static final int searchPromosResultContent = 2131364411;
    public static final int searchValneRelContainer = 2131364412;
    /**
     * searchValneRelResContent takes 2131364413, and the next constant, search_badge, takes
     * 2131364414. The search_ constants continue to search_voice_btn at 2131364423, ten values, so
     * the underscore family starts right after the camel-case search names.
     */
    public static final int searchValneRelResContent = 2131364413;
    /**
     * The search_ names sort after searchValneRelResContent because '_' follows the uppercase
     * 'S'.
     */
    public static final int search_badge = 2131364414;
    /**
     * search_bar is 2131364415, one above search_badge. search_bar and search_button (2131364416)
     * differ only in their last word; a handler for the bar does not cover the button.
     */
    public static final int search_bar = 2131364415;
    public static final int search_button = 2131364416;
    public static final int search_close_btn = 2131364417;
    public static final int search_edit_frame = 2131364418;
    public static final int search_go_btn = 2131364419;
    public static final int search_mag_icon = 2131364420;
    public static final int search_plate = 2131364421;
    public static final int search_src_text = 2131364422;
    public static final int search_voice_btn = 2131364423;
    /**
     * secondDigitLayout (2131364424) and secondDigitText (2131364425) are adjacent. The
     * first-digit constants are far off (firstDigitLayout at 2131362887), so the four digit
     * positions cannot be reached by a common step.
     */
    public static final int secondDigitLayout = 2131364424;
    public static final int secondDigitText = 2131364425;
    public static final int secondLastBeneficiaryLayout = 2131364426;
    public static final int seeAllExperiences = 2131364427;
    public static final int selectIcon = 2131364428;
    /**
     * The selectPaymentMethod constants run from 2131364429 to 2131364434. The selectedPayment
     * checkmarks (2131364437 to 2131364439) follow after select_dialog_listview and selected, so
     * they are not a continuation of the same group.
     */
    public static final int selectPaymentMethodCashItemContainer = 2131364429;
    public static final int selectPaymentMethodItemContainer = 2131364430;
    public static final int selectPaymentMethodListTitle = 2131364431;
    public static final int selectPaymentMethodNextButton = 2131364432;
    public static final int selectPaymentMethodTerminalItemContainer = 2131364433;
    public static final int selectPaymentMethodToolbar = 2131364434;
    public static final int select_dialog_listview = 2131364435;
    public static final int selected = 2131364436;
    public static final int selectedPaymentCashCheckmark = 2131364437;
    public static final int selectedPaymentCheckmark = 2131364438;
    public static final int selectedPaymentTerminalCheckmark = 2131364439;
    public static final int selection_type = 2131364440;
    public static final int sendAgainText = 2131364441;
    public static final int sendGiftPointToolbar = 2131364442;
    public static final int senderCity = 2131364443;
    public static final int senderPhone = 2131364444;
    public static final int senderState = 2131364445;
    public static final int senderStreet = 2131364446;
    public static final int separator = 2131364447;
    /**
     * The service-prefixed constants run from serviceAccountNumberLabel at 2131364448 to
     * serviceTransactionReceiptPaymentCard at 2131364499, 52 values. Many are Label and Title
     * pairs where Title is Label + 1, because L (76) sorts before T (84).
     */
    public static final int serviceAccountNumberLabel = 2131364448;
    public static final int serviceAccountNumberTitle = 2131364449;
    public static final int serviceBatchRefNumberCard = 2131364450;
    public static final int serviceCheckoutAddCoupon = 2131364451;
    public static final int serviceCheckoutCouponAppliedLabel = 2131364452;
    public static final int serviceCheckoutErrorView = 2131364453;
    public static final int serviceCheckoutLoadingView = 2131364454;
    public static final int serviceCheckoutPaymentCard = 2131364455;
    public static final int serviceCheckoutPaymentCardLabel = 2131364456;
    public static final int serviceCheckoutPaymentChangeButton = 2131364457;
    public static final int serviceCheckoutPaymentContent = 2131364458;
    public static final int serviceCheckoutPaymentDivider = 2131364459;
    public static final int serviceCheckoutPaymentExpirationLabel = 2131364460;
    public static final int serviceCheckoutPaymentImage = 2131364461;
    public static final int serviceCheckoutPaymentMethodError = 2131364462;
    public static final int serviceCheckoutPlaceOrderButton = 2131364463;
    public static final int serviceCheckoutRemoveCoupon = 2131364464;
    public static final int serviceCheckoutReturnServicesButton = 2131364465;
    public static final int serviceCheckoutScrollView = 2131364466;
    public static final int serviceCheckoutToolbar = 2131364467;
    /**
     * serviceClientNameLabel (2131364468) and serviceClientNameTitle (2131364469), and
     * serviceCouponLabel (2131364470) with serviceCouponTitle (2131364471), are Label-then-Title
     * pairs. A Title can be found as Label + 1 within a pair, but the pairs themselves are not at
     * fixed spacing.
     */
    public static final int serviceClientNameLabel = 2131364468;
    public static final int serviceClientNameTitle = 2131364469;
    public static final int serviceCouponLabel = 2131364470;
    public static final int serviceCouponTitle = 2131364471;
    public static final int serviceFeeInfoLabel = 2131364472;
    public static final int serviceFeeLabel = 2131364473;
    public static final int serviceFeeTitle = 2131364474;
    public static final int serviceGetInvoice = 2131364475;
    public static final int serviceHelpImage = 2131364476;
    public static final int serviceOnlineAccountCard = 2131364477;
    public static final int servicePaymentFailedView = 2131364478;
    public static final int serviceProviderImage = 2131364479;
    public static final int serviceReceiptActionBarTitle = 2131364480;
    public static final int serviceReceiptBatchRefNumberCard = 2131364481;
    public static final int serviceReceiptContent = 2131364482;
    public static final int serviceReceiptErrorView = 2131364483;
    public static final int serviceReceiptNavigationIcon = 2131364484;
    public static final int serviceReceiptOnlineAccountCard = 2131364485;
    public static final int serviceReceiptPaymentCard = 2131364486;
    public static final int serviceReceiptRootView = 2131364487;
    public static final int serviceReceiptShareButton = 2131364488;
    public static final int serviceReceiptToolbar = 2131364489;
    public static final int serviceSubtotalLabel = 2131364490;
    public static final int serviceSubtotalTitle = 2131364491;
    public static final int serviceTaxesLabel = 2131364492;
    public static final int serviceTaxesTitle = 2131364493;
    public static final int serviceTitle = 2131364494;
    public static final int serviceTotalDivider = 2131364495;
    /**
     * serviceTotalLabel (2131364496) and serviceTotalTitle (2131364497) follow serviceTotalDivider
     * (2131364495). The Divider sorts first, so Label and Title stay adjacent, but
     * serviceTaxesTitle (2131364493) to serviceTotalLabel is a jump of three, not one.
     */
    public static final int serviceTotalLabel = 2131364496;
    public static final int serviceTotalTitle = 2131364497;
    public static final int serviceTransactionReceiptAccountCard = 2131364498;
    public static final int serviceTransactionReceiptPaymentCard = 2131364499;
    /**
     * servicesFlowContainer (2131364500), statesFlowContainer (2131364589) and topUpFlowContainer
     * (2131364873) are three separate ids with a shared suffix. Code hosting any flow must name
     * the one its layout declares.
     */
    public static final int servicesFlowContainer = 2131364500;
    public static final int settingsAppBarLayout = 2131364501;
    public static final int settingsContainer = 2131364502;
    public static final int settingsScrollView = 2131364503;
    public static final int shadowView = 2131364504;
    public static final int shape2 = 2131364505;
    public static final int shareButton = 2131364506;
    public static final int shareButtonBrandroom = 2131364507;
    public static final int shareCouponButton = 2131364508;
    public static final int shareGiftButton = 2131364509;
    public static final int sharePromotionButton = 2131364510;
    public static final int shareRewardTitle = 2131364511;
    public static final int share_curl = 2131364512;
    public static final int share_file = 2131364513;
    public static final int share_text = 2131364514;
    public static final int sharedQr = 2131364515;
    /**
     * sharedValueSet (2131364516) and sharedValueUnset (2131364517) are adjacent only because S
     * sorts before U. They are not true and false; each is an ordinary int compared by equality.
     */
    public static final int sharedValueSet = 2131364516;
    public static final int sharedValueUnset = 2131364517;
    public static final int shopping_list_toolbar = 2131364518;
    public static final int shortcut = 2131364519;
    public static final int showCustom = 2131364520;
    public static final int showHome = 2131364521;
    public static final int showTitle = 2131364522;
    public static final int simpleTextView = 2131364523;
    public static final int simple_message_frame_layout = 2131364524;
    public static final int simple_message_relative_layout = 2131364525;
    public static final int simple_progress_frame_layout = 2131364526;
    /**
     * sin is 2131364527 and cos is 2131362495. As ids they carry no trigonometric meaning, and
     * their 2,032-value distance reflects only the constants between them.
     */
    public static final int sin = 2131364527;
    public static final int size = 2131364528;
    public static final int skeletonLinearContent = 2131364529;
    public static final int skipCollapsed = 2131364530;
    public static final int skipped = 2131364531;
    public static final int slide = 2131364532;
    public static final int sliderDots = 2131364533;
    public static final int small = 2131364534;
    public static final int smallLabel = 2131364535;
    public static final int snackbar_action = 2131364536;
    public static final int snackbar_text = 2131364537;
    public static final int snap = 2131364538;
    public static final int snapMargins = 2131364539;
    public static final int software = 2131364540;
    public static final int south = 2131364541;
    public static final int spReason = 2131364542;
    public static final int space_around = 2131364543;
    public static final int space_between = 2131364544;
    public static final int space_evenly = 2131364545;
    /**
     * spacer (2131364546), spacingLine (2131364547) and spacingLine2 to spacingLine4 (2131364548
     * to 2131364550) are consecutive. spacingLine + (n - 1) gives spacingLineN for n from 2 to 4.
     */
    public static final int spacer = 2131364546;
    public static final int spacingLine = 2131364547;
    public static final int spacingLine2 = 2131364548;
    public static final int spacingLine3 = 2131364549;
    public static final int spacingLine4 = 2131364550;
    public static final int specialBrandroomRoot = 2131364551;
    public static final int specialBrandroomTabLayout = 2131364552;
    public static final int specialPromoTag = 2131364553;
    public static final int special_effects_controller_view_tag = 2131364554;
    public static final int spinnerCFDI = 2131364555;
    public static final int spinnerRFC = 2131364556;
    public static final int spinner_rfc_item = 2131364557;
    public static final int spline = 2131364558;
    public static final int split_action_bar = 2131364559;
    /**
     * The spn constants run from spnCategoryTicketForm at 2131364560 to spnTypeOfTaxpayer at
     * 2131364566. They are unrelated to the spinner constants (2131364555 to 2131364557), so code
     * touching both spinner styles must list both sets.
     */
    public static final int spnCategoryTicketForm = 2131364560;
    public static final int spnMotiveTicketForm = 2131364561;
    public static final int spnOrderTicketForm = 2131364562;
    public static final int spnRFCNeighborhoodRegime = 2131364563;
    public static final int spnTaxRegime = 2131364564;
    public static final int spnThemeTicketForm = 2131364565;
    public static final int spnTypeOfTaxpayer = 2131364566;
    public static final int spread = 2131364567;
    public static final int spread_inside = 2131364568;
    public static final int spring = 2131364569;
    public static final int square = 2131364570;
    public static final int squareImageView = 2131364571;
    public static final int square_media_image = 2131364572;
    public static final int src_atop = 2131364573;
    public static final int src_in = 2131364574;
    public static final int src_over = 2131364575;
    public static final int srlPrices = 2131364576;
    /**
     * ssl (2131364577), sslGroup (2131364578) and sslValue (2131364579) are consecutive. protocol
     * is 2131364085, so the protocol display is not part of this triple despite the related names.
     */
    public static final int ssl = 2131364577;
    public static final int sslGroup = 2131364578;
    public static final int sslValue = 2131364579;
    public static final int standard = 2131364580;
    public static final int start = 2131364581;
    public static final int startHorizontal = 2131364582;
    public static final int startToEnd = 2131364583;
    public static final int startVertical = 2131364584;
    public static final int stateInputLayout = 2131364585;
    public static final int stateLayout = 2131364586;
    public static final int stateLocationNotFound = 2131364587;
    public static final int stateText = 2131364588;
    public static final int statesFlowContainer = 2131364589;
    public static final int statesToolbar = 2131364590;
    public static final int staticLayout = 2131364591;
    public static final int staticPostLayout = 2131364592;
    public static final int status = 2131364593;
    public static final int status_bar_latest_event_content = 2131364594;
    public static final int status_view = 2131364595;
    public static final int stepAccess = 2131364596;
    public static final int stop = 2131364597;
    /**
     * valneRelErrorView, valneRelLayout and valneRelToolbar (2131364598 to 2131364600) sit between
     * stop (2131364597) and storeExperienceDivider (2131364601), outside letter order. The v
     * region of the class does not contain them.
     */
    public static final int valneRelErrorView = 2131364598;
    public static final int valneRelLayout = 2131364599;
    public static final int valneRelToolbar = 2131364600;
    public static final int storeExperienceDivider = 2131364601;
    public static final int storeExperienceDividerSkeleton = 2131364602;
    public static final int streetInputLayout = 2131364603;
    public static final int streetLayout = 2131364604;
    public static final int streetNumberAddress = 2131364605;
    public static final int streetRFCInputLayout = 2131364606;
    public static final int streetRFCText = 2131364607;
    public static final int streetText = 2131364608;
    public static final int stretch = 2131364609;
    public static final int subCategoriesPaginationPB = 2131364610;
    public static final int subCategoriesProgressBar = 2131364611;
    public static final int subCategoriesToolbar = 2131364612;
    public static final int subTitleIconFull = 2131364613;
    public static final int subTitlePackageName = 2131364614;
    public static final int subTitlePayment = 2131364615;
    public static final int submenuarrow = 2131364616;
    public static final int submit_area = 2131364617;
    public static final int subtitleDeleteCode = 2131364618;
    public static final int subtitleRetireCode = 2131364619;
    public static final int suburbInputLayout = 2131364620;
    public static final int suburbText = 2131364621;
    public static final int suggestedProductsAppbarLayout = 2131364622;
    public static final int suggestedProductsContent = 2131364623;
    public static final int suggestedProductsToolbar = 2131364624;
    public static final int superLocationBar = 2131364625;
    public static final int superLocationBarFixed = 2131364626;
    public static final int superLocationContainer = 2131364627;
    public static final int superStoreMainContainer = 2131364628;
    public static final int superStoreToolbar = 2131364629;
    public static final int supperTitle = 2131364630;
    public static final int supportScrollUp = 2131364631;
    public static final int svAccessContent = 2131364632;
    public static final int svContent = 2131364633;
    public static final int svContentCouponDetail = 2131364634;
    public static final int svContentDeleteAccount = 2131364635;
    public static final int svContentPromotionDetail = 2131364636;
    public static final int svCreateGiftPointsContent = 2131364637;
    public static final int svCreateServiceTicketContent = 2131364638;
    public static final int svPunchcardDetailContent = 2131364639;
    public static final int svLanreLixAddAliasContent = 2131364640;
    public static final int svLanreLixAddBankAliasContent = 2131364641;
    public static final int svRewardDetailsContent = 2131364642;
    public static final int svWinnersAwardsContent = 2131364643;
    public static final int swPremiaApply = 2131364644;
    public static final int swipeRefreshActiveOrders = 2131364645;
    public static final int swipeRefreshLayoutFeaturedProducts = 2131364646;
    public static final int swipeRefreshLayoutProductCategories = 2131364647;
    public static final int swipeRefreshLayoutPromotionCategories = 2131364648;
    public static final int swipeRefreshLayoutStoreSuper = 2131364649;
    public static final int swipeRefreshParcelOrders = 2131364650;
    public static final int swipeToRefresh = 2131364651;
    public static final int swipeToRefreshAccount = 2131364652;
    public static final int tabBlock = 2131364653;
    public static final int tabDots = 2131364654;
    public static final int tabLayout = 2131364655;
    public static final int tabMode = 2131364656;
    public static final int tab_layout = 2131364657;
    public static final int tabsInStorePromotions = 2131364658;
    public static final int tabsInStorePromotionsCategories = 2131364659;
    public static final int tabsRFCPeopleType = 2131364660;
    public static final int tabsSubcategories = 2131364661;
    public static final int tabsThemeTypes = 2131364662;
    public static final int tabsTransactionTypes = 2131364663;
    /**
     * tag (2131364664) precedes the thirteen tag_ constants from 2131364665 to 2131364677. The
     * bare word is the shortest prefix and sorts first; it is a separate id, not a base for the
     * others.
     */
    public static final int tag = 2131364664;
    public static final int tag_accessibility_actions = 2131364665;
    public static final int tag_accessibility_clickable_spans = 2131364666;
    public static final int tag_accessibility_heading = 2131364667;
    public static final int tag_accessibility_pane_title = 2131364668;
    public static final int tag_on_apply_window_listener = 2131364669;
    public static final int tag_on_receive_content_listener = 2131364670;
    public static final int tag_on_receive_content_mime_types = 2131364671;
    public static final int tag_screen_reader_focusable = 2131364672;
    public static final int tag_state_description = 2131364673;
    public static final int tag_transition_group = 2131364674;
    public static final int tag_unhandled_key_event_manager = 2131364675;
    public static final int tag_unhandled_key_listeners = 2131364676;
    public static final int tag_window_insets_animation_callback = 2131364677;
    public static final int tcDynamicContent = 2131364678;
    public static final int tcECommerceDynamicContent = 2131364679;
    public static final int tecateImg = 2131364680;
    public static final int template_layout = 2131364681;
    public static final int termAndConditions = 2131364682;
    public static final int termsAndConditionsErrorView = 2131364683;
    public static final int termsAndConditionsSwipeRefresh = 2131364684;
    public static final int termsAndConditionsToolbar = 2131364685;
    public static final int terrain = 2131364686;
    /**
     * The four test_ constants are consecutive, 2131364687 to 2131364690. Being declared here,
     * they occupy values like any other field, so removing them would shift nothing declared
     * earlier but would leave a break in the run.
     */
    public static final int test_checkbox_android_button_tint = 2131364687;
    public static final int test_checkbox_app_button_tint = 2131364688;
    public static final int test_radiobutton_android_button_tint = 2131364689;
    public static final int test_radiobutton_app_button_tint = 2131364690;
    /**
     * text (2131364691) and text2 (2131364692) are adjacent. textView to textView5 are separate,
     * at 2131364760 to 2131364764, and textViewSubtitle follows directly at 2131364765.
     */
    public static final int text = 2131364691;
    public static final int text2 = 2131364692;
    public static final int textActualUbicationSubTitle = 2131364693;
    public static final int textActualUbicationTitle = 2131364694;
    public static final int textCategorieNameCarousel = 2131364695;
    public static final int textClearAllProducts = 2131364696;
    public static final int textDescriptionRegistration = 2131364697;
    public static final int textEmptyCart = 2131364698;
    public static final int textEnd = 2131364699;
    public static final int textFailPaymentMethod = 2131364700;
    public static final int textFavTitle = 2131364701;
    public static final int textGenericErrorServerMessage = 2131364702;
    public static final int textGenericErrorServerTitle = 2131364703;
    public static final int textHeaderMessage = 2131364704;
    public static final int textHeaderTitle = 2131364705;
    public static final int textInValneRelAmount = 2131364706;
    public static final int textInValneRelTitle = 2131364707;
    public static final int textInStorePromotionsAmount = 2131364708;
    public static final int textInStorePromotionsCategoriesTitle = 2131364709;
    public static final int textInStorePromotionsTitle = 2131364710;
    public static final int textInputLayout = 2131364711;
    public static final int textInputLayout2 = 2131364712;
    public static final int textInputLayout3 = 2131364713;
    public static final int textLabelTotal = 2131364714;
    public static final int textLocationLabelAccount = 2131364715;
    public static final int textNumberAccess = 2131364716;
    public static final int textOrderAmount = 2131364717;
    public static final int textOrderAmountEcommerce = 2131364718;
    public static final int textOrderAmountSkeleton = 2131364719;
    public static final int textOrderCreateDateLabel = 2131364720;
    public static final int textOrderCreateDateLabelEcommerce = 2131364721;
    public static final int textOrderEstimatedTime = 2131364722;
    public static final int textOrderEstimatedTimeLabel = 2131364723;
    public static final int textOrderIDLabel = 2131364724;
    public static final int textOrderIDLabelEcommerce = 2131364725;
    public static final int textOrderIDLabelSkeleton = 2131364726;
    public static final int textPremiaCardImage = 2131364727;
    public static final int textProdByCouponTitle = 2131364728;
    public static final int textProductNameCartItem = 2131364729;
    public static final int textProductNameCheckoutItem = 2131364730;
    public static final int textProductOriginalPriceItem = 2131364731;
    public static final int textProductPriceCartItem = 2131364732;
    public static final int textProductPriceCheckoutItem = 2131364733;
    public static final int textPromotionsAmount = 2131364734;
    public static final int textQuantityCheckoutItem = 2131364735;
    public static final int textQuantityNameCheckoutItem3 = 2131364736;
    public static final int textSpacerNoButtons = 2131364737;
    public static final int textSpacerNoTitle = 2131364738;
    public static final int textStart = 2131364739;
    public static final int textStatusCancelled = 2131364740;
    public static final int textStatusCompleted = 2131364741;
    public static final int textStatusEcommerce = 2131364742;
    public static final int textStatusExpired = 2131364743;
    public static final int textStatusPending = 2131364744;
    /**
     * textStepFive (2131364745), textStepFour (2131364746), the five textStepStatus constants
     * (2131364747 to 2131364751), textStepThree (2131364752) and textStepTwo (2131364753)
     * interleave by spelling. No textStep constant without Status is named One in this run, so
     * step n has to be mapped by name.
     */
    public static final int textStepFive = 2131364745;
    public static final int textStepFour = 2131364746;
    public static final int textStepStatusFive = 2131364747;
    public static final int textStepStatusFour = 2131364748;
    public static final int textStepStatusOne = 2131364749;
    public static final int textStepStatusThree = 2131364750;
    public static final int textStepStatusTwo = 2131364751;
    public static final int textStepThree = 2131364752;
    public static final int textStepTwo = 2131364753;
    public static final int textSubCategoriesTitle = 2131364754;
    public static final int textSubTitleRegistration = 2131364755;
    public static final int textSuccessAccountSnackBar = 2131364756;
    public static final int textToolbar = 2131364757;
    public static final int textTop = 2131364758;
    public static final int textTotalPriceCount = 2131364759;
    /**
     * textView to textView5 take 2131364760 to 2131364764. textView + (n - 1) gives textViewN for
     * n from 2 to 5, but n = 6 lands on textViewSubtitle.
     */
    public static final int textView = 2131364760;
    public static final int textView2 = 2131364761;
    public static final int textView3 = 2131364762;
    public static final int textView4 = 2131364763;
    public static final int textView5 = 2131364764;
    public static final int textViewSubtitle = 2131364765;
    public static final int textViewTitle = 2131364766;
    public static final int textWithoutRating = 2131364767;
    public static final int text_amount_products = 2131364768;
    /**
     * text_input_end_icon, text_input_error_icon and text_input_start_icon are 2131364769 to
     * 2131364771. textinput_counter to textinput_suffix_text are 2131364774 to 2131364779. The two
     * spellings differ only by an underscore and are different ids.
     */
    public static final int text_input_end_icon = 2131364769;
    public static final int text_input_error_icon = 2131364770;
    public static final int text_input_start_icon = 2131364771;
    public static final int text_onboarding_tv = 2131364772;
    public static final int text_pago_tv = 2131364773;
    public static final int textinput_counter = 2131364774;
    public static final int textinput_error = 2131364775;
    public static final int textinput_helper_text = 2131364776;
    public static final int textinput_placeholder = 2131364777;
    public static final int textinput_prefix_text = 2131364778;
    public static final int textinput_suffix_text = 2131364779;
    public static final int thin = 2131364780;
    public static final int thirdDigitLayout = 2131364781;
    public static final int thirdDigitText = 2131364782;
    public static final int throwableItem = 2131364783;
    public static final int throwableStacktrace = 2131364784;
    public static final int tiEmailValidate = 2131364785;
    public static final int tietEmail = 2131364786;
    public static final int tilAliasLanreLix = 2131364787;
    public static final int tilBankNameLanreLix = 2131364788;
    public static final int tilCardLanreLixEditText = 2131364789;
    public static final int tilEmail = 2131364790;
    public static final int tilEmailValidate = 2131364791;
    public static final int tilProvidersLanreLix = 2131364792;
    public static final int tilTypeChange = 2131364793;
    public static final int time = 2131364794;
    public static final int timeStart = 2131364795;
    public static final int timerExpireCouponLayout = 2131364796;
    public static final int timestamp = 2131364797;
    public static final int timestamp_linear_layout = 2131364798;
    public static final int timestamp_relative_layout = 2131364799;
    public static final int title = 2131364800;
    public static final int titleCardView = 2131364801;
    public static final int titleConfirmPayment = 2131364802;
    public static final int titleDelete = 2131364803;
    public static final int titleDetailsQrSenModey = 2131364804;
    public static final int titleDividerNoCustom = 2131364805;
    public static final int titleIconFull = 2131364806;
    public static final int titleInfoSendeData = 2131364807;
    public static final int titlePayment = 2131364808;
    public static final int titlePaymentgeName = 2131364809;
    public static final int titleProductsParticipating = 2131364810;
    public static final int titleRecomenderList = 2131364811;
    public static final int titleRetire = 2131364812;
    public static final int titleTaeFull = 2131364813;
    public static final int titleWithoutPackage = 2131364814;
    public static final int title_template = 2131364815;
    public static final int title_view = 2131364816;
    public static final int tlsGroup = 2131364817;
    public static final int tlsVersion = 2131364818;
    public static final int tlsVersionValue = 2131364819;
    public static final int to_left = 2131364820;
    public static final int to_right = 2131364821;
    /**
     * toggle (2131364822) and toggleButton to toggleButton5 (2131364823 to 2131364827) are
     * consecutive. toggleMonthlyInstallments (2131364828) follows directly, so a loop over buttons
     * must stop at 2131364827.
     */
    public static final int toggle = 2131364822;
    public static final int toggleButton = 2131364823;
    public static final int toggleButton2 = 2131364824;
    public static final int toggleButton3 = 2131364825;
    public static final int toggleButton4 = 2131364826;
    public static final int toggleButton5 = 2131364827;
    public static final int toggleMonthlyInstallments = 2131364828;
    public static final int toolDetailsQr = 2131364829;
    /**
     * toolbar (2131364830) and toolbar1 (2131364831) are distinct. The many feature-specific
     * toolbar names elsewhere have their own values, so a handler keyed on toolbar does not catch
     * them.
     */
    public static final int toolbar = 2131364830;
    public static final int toolbar1 = 2131364831;
    public static final int toolbarContainerSuper = 2131364832;
    public static final int toolbarContent = 2131364833;
    public static final int toolbarContentRw = 2131364834;
    public static final int toolbarCreateCFDI = 2131364835;
    public static final int toolbarMyRFCSList = 2131364836;
    public static final int toolbarSpace = 2131364837;
    public static final int toolbarTitle = 2131364838;
    public static final int tooltipText = 2131364839;
    public static final int tooltip_content = 2131364840;
    public static final int top = 2131364841;
    public static final int topLayout = 2131364842;
    public static final int topPanel = 2131364843;
    public static final int topReceiptActionBarTitle = 2131364844;
    public static final int topReceiptContent = 2131364845;
    public static final int topReceiptNavigationIcon = 2131364846;
    public static final int topReceiptRootView = 2131364847;
    public static final int topReceiptShareButton = 2131364848;
    /**
     * The topUp-prefixed constants run from topUpCarrierImage at 2131364849 to topUpTaxesTitle at
     * 2131364881, 33 values. The topUpCheckout subset is 2131364850 to 2131364871.
     */
    public static final int topUpCarrierImage = 2131364849;
    public static final int topUpCheckoutErrorView = 2131364850;
    public static final int topUpCheckoutFeeLabel = 2131364851;
    public static final int topUpCheckoutFeeTitle = 2131364852;
    public static final int topUpCheckoutLoadingView = 2131364853;
    public static final int topUpCheckoutPaymentCardLabel = 2131364854;
    public static final int topUpCheckoutPaymentChangeButton = 2131364855;
    public static final int topUpCheckoutPaymentContent = 2131364856;
    public static final int topUpCheckoutPaymentDivider = 2131364857;
    public static final int topUpCheckoutPaymentExpirationLabel = 2131364858;
    public static final int topUpCheckoutPaymentImage = 2131364859;
    public static final int topUpCheckoutPaymentMethodError = 2131364860;
    public static final int topUpCheckoutPlaceOrderButton = 2131364861;
    public static final int topUpCheckoutPremiaPointsLabel = 2131364862;
    public static final int topUpCheckoutPremiaPointsTitle = 2131364863;
    public static final int topUpCheckoutReturnServicesButton = 2131364864;
    public static final int topUpCheckoutScrollView = 2131364865;
    public static final int topUpCheckoutSubtotalLabel = 2131364866;
    public static final int topUpCheckoutSubtotalTitle = 2131364867;
    public static final int topUpCheckoutToolbar = 2131364868;
    public static final int topUpCheckoutTotalDivider = 2131364869;
    public static final int topUpCheckoutTotalLabel = 2131364870;
    public static final int topUpCheckoutTotalTitle = 2131364871;
    public static final int topUpConfirmPaymentLabel = 2131364872;
    public static final int topUpFlowContainer = 2131364873;
    public static final int topUpPaymentFailedView = 2131364874;
    public static final int topUpPhoneLabel = 2131364875;
    public static final int topUpPhoneNextButton = 2131364876;
    public static final int topUpPhoneToolbar = 2131364877;
    public static final int topUpProductItemLabel = 2131364878;
    public static final int topUpProductSectionLabel = 2131364879;
    public static final int topUpTaxesLabel = 2131364880;
    public static final int topUpTaxesTitle = 2131364881;
    public static final int top_to_bottom = 2131364882;
    /**
     * toprReceiptShareButton (2131364883) and topReceiptShareButton (2131364848) differ by a
     * single r and 35 values. A reference to the wrong one still compiles.
     */
    public static final int toprReceiptShareButton = 2131364883;
    public static final int topupReceiptErrorView = 2131364884;
    public static final int totalAmount = 2131364885;
    public static final int totalErrorImage = 2131364886;
    public static final int totalErrorMessage = 2131364887;
    public static final int totalErrorRetryButton = 2131364888;
    public static final int totalErrorTitle = 2131364889;
    public static final int totalGeneratedInvoiceResultsTv = 2131364890;
    public static final int totalZallaVexToolbar = 2131364891;
    public static final int totalRewardResultsTv = 2131364892;
    public static final int totalSize = 2131364893;
    public static final int touch_outside = 2131364894;
    public static final int transactionHistoryContainer = 2131364895;
    public static final int transactionHistoryItemAccount = 2131364896;
    public static final int transactionsAppbar = 2131364897;
    public static final int transactionsDetailTitle = 2131364898;
    public static final int transactionsDetailTotalChargeTitle = 2131364899;
    public static final int transactionsDetailTotalLable = 2131364900;
    public static final int transactionsEmptyStateView = 2131364901;
    public static final int transactionsErrorView = 2131364902;
    public static final int transactionsRecyclerView = 2131364903;
    public static final int transactionsSwipeRefreshLayout = 2131364904;
    public static final int transactionsToolbar = 2131364905;
    public static final int transitionToEnd = 2131364906;
    public static final int transitionToStart = 2131364907;
    public static final int transition_current_scene = 2131364908;
    public static final int transition_layout_save = 2131364909;
    public static final int transition_position = 2131364910;
    public static final int transition_scene_layoutid_cache = 2131364911;
    public static final int transition_transform = 2131364912;
    public static final int triangle = 2131364913;
    public static final int tryOtherLocationButton = 2131364914;
    public static final int tutorialLink = 2131364915;
    public static final int tutorialView = 2131364916;
    /**
     * tv2MensajeCard is 2131364917, while tvMensajeCard and tvMensajeCard2 are 2131365082 and
     * 2131365083. The digit's position in the name decides the sort, so tv2MensajeCard precedes
     * the whole camel-case tv run.
     */
    public static final int tv2MensajeCard = 2131364917;
    /**
     * The camel-case tv constants run from tvActionBarTitle at 2131364918 to tvviatelefonica at
     * 2131365260, 343 values including the lowercase-initial names at the end. A range test over
     * this span also matches tv_decription_store (2131365239), which sits inside it.
     */
    public static final int tvActionBarTitle = 2131364918;
    public static final int tvAcumuladas = 2131364919;
    public static final int tvAddToShoppingList = 2131364920;
    public static final int tvAddressTitle = 2131364921;
    public static final int tvAddressesListEmptyStateMessage = 2131364922;
    public static final int tvAddressesListEmptyStateTitle = 2131364923;
    public static final int tvAliasLabel = 2131364924;
    public static final int tvAliasLocation = 2131364925;
    public static final int tvAmountDescription = 2131364926;
    public static final int tvAmountGiftPoints = 2131364927;
    public static final int tvAmountSentGiftPoints = 2131364928;
    public static final int tvAmountTitle = 2131364929;
    public static final int tvAttachmentName = 2131364930;
    public static final int tvBatchAmountTitle = 2131364931;
    public static final int tvBatchExpireDate = 2131364932;
    public static final int tvBatchLabelBalanceDetails = 2131364933;
    public static final int tvBatchTotalAmount = 2131364934;
    public static final int tvBatchTypeAmount = 2131364935;
    public static final int tvBillingFinalButton = 2131364936;
    public static final int tvBillingTicketButton = 2131364937;
    public static final int tvBlPosPointsBalance = 2131364938;
    public static final int tvBlPosPointsRetryButton = 2131364939;
    public static final int tvBlPosPointsRetrypunto = 2131364940;
    public static final int tvBpoLabel = 2131364941;
    public static final int tvBpoMessage = 2131364942;
    public static final int tvBrandroomStockout = 2131364943;
    public static final int tvCVWarningTitle = 2131364944;
    public static final int tvCallCenterNumber = 2131364945;
    public static final int tvCancel = 2131364946;
    public static final int tvCancelAdvice = 2131364947;
    public static final int tvCancelOrder = 2131364948;
    public static final int tvCardNumberLabel = 2131364949;
    public static final int tvCardOwnerNameberLabel = 2131364950;
    public static final int tvCarrierPrice = 2131364951;
    public static final int tvCarrierPricesSubtitle = 2131364952;
    public static final int tvCarrierPricesTitle = 2131364953;
    public static final int tvCategory = 2131364954;
    public static final int tvChangePaymentMethodSubtitle = 2131364955;
    public static final int tvChangeTimeOrder = 2131364956;
    public static final int tvChat = 2131364957;
    public static final int tvChipGo = 2131364958;
    public static final int tvChipSuper = 2131364959;
    public static final int tvChips = 2131364960;
    public static final int tvCityName = 2131364961;
    public static final int tvClearFilters = 2131364962;
    public static final int tvCloseDialog = 2131364963;
    public static final int tvColor = 2131364964;
    public static final int tvCompleteAddress = 2131364965;
    public static final int tvConcept = 2131364966;
    public static final int tvConceptPrice = 2131364967;
    public static final int tvConfirm = 2131364968;
    public static final int tvConfirmAmount = 2131364969;
    public static final int tvContactInfoSubHeader = 2131364970;
    public static final int tvContactUsMessage = 2131364971;
    public static final int tvContactUsTitle = 2131364972;
    public static final int tvContentSoldOut = 2131364973;
    public static final int tvCorreo = 2131364974;
    public static final int tvCorreoMonto = 2131364975;
    public static final int tvCoverageLabel = 2131364976;
    public static final int tvCoverageRefineLocationDialogTitle = 2131364977;
    public static final int tvCreateNewList = 2131364978;
    public static final int tvCurrentLocation = 2131364979;
    public static final int tvCustomAmount = 2131364980;
    public static final int tvCustomDialogMessage = 2131364981;
    public static final int tvCustomDialogTitle = 2131364982;
    public static final int tvCvcLabel = 2131364983;
    public static final int tvDateEstimatedEcommerce = 2131364984;
    public static final int tvDateSheduled = 2131364985;
    public static final int tvDateclosedorder = 2131364986;
    public static final int tvDeleteAddress = 2131364987;
    public static final int tvDeletePaymentMethod = 2131364988;
    /**
     * tvDeleteAddress (2131364987), tvDeletePaymentMethod (2131364988) and tvDeleteProducts
     * (2131364989) are consecutive only by their second word. A generic delete handler must
     * compare against each of the three.
     */
    public static final int tvDeleteProducts = 2131364989;
    public static final int tvDeliveryOrder = 2131364990;
    public static final int tvDescriptionEcommerce = 2131364991;
    public static final int tvDescriptionImageHelper = 2131364992;
    public static final int tvDescriptionLabel = 2131364993;
    public static final int tvDialogError = 2131364994;
    public static final int tvDiscount = 2131364995;
    public static final int tvDiscountPrice = 2131364996;
    public static final int tvEmail = 2131364997;
    public static final int tvEmailLabel = 2131364998;
    public static final int tvEmailValidatePlaceButton = 2131364999;
    public static final int tvEmailValue = 2131365000;
    public static final int tvEmptyGoToMixAndMatch = 2131365001;
    public static final int tvEmptyMMDescription = 2131365002;
    public static final int tvEmptyMMTitle = 2131365003;
    public static final int tvEmptyStateAddAddress = 2131365004;
    public static final int tvEmptyStateAddNewCard = 2131365005;
    public static final int tvEmptyStateMessage = 2131365006;
    public static final int tvEmptyStateTitle = 2131365007;
    public static final int tvEquivalenceValue = 2131365008;
    public static final int tvErrorMessage = 2131365009;
    public static final int tvEstatusOrder = 2131365010;
    public static final int tvEstatusOxxoPay = 2131365011;
    public static final int tvEstimatedHrs = 2131365012;
    public static final int tvEstimatedTime = 2131365013;
    public static final int tvEstraData = 2131365014;
    public static final int tvEstraFull = 2131365015;
    public static final int tvEvaluateDialogMessage = 2131365016;
    public static final int tvEvaluateDialogTitle = 2131365017;
    public static final int tvEvaluateParcelDialogQuestion = 2131365018;
    public static final int tvEvaluateParcelDialogTitle = 2131365019;
    public static final int tvExpDateLabel = 2131365020;
    public static final int tvExtraFeatureTitle = 2131365021;
    public static final int tvFaqTitle = 2131365022;
    public static final int tvFeaturedProductsStockout = 2131365023;
    public static final int tvFecha = 2131365024;
    public static final int tvFechaInvoice = 2131365025;
    public static final int tvFilterByMessage = 2131365026;
    public static final int tvFilterByText = 2131365027;
    public static final int tvFilterItem = 2131365028;
    public static final int tvFirstColumnFilter = 2131365029;
    public static final int tvFirstFilter = 2131365030;
    public static final int tvFolio = 2131365031;
    public static final int tvFolioInvoice = 2131365032;
    public static final int tvFolioValue = 2131365033;
    public static final int tvFormattedTime = 2131365034;
    public static final int tvFromGiftPoints = 2131365035;
    public static final int tvFromPoints = 2131365036;
    public static final int tvFullAddress = 2131365037;
    public static final int tvGeneratedInvoiceFilter = 2131365038;
    public static final int tvGoToMixAndMatch = 2131365039;
    public static final int tvGoToPromotions = 2131365040;
    public static final int tvGuideEcommerce = 2131365041;
    public static final int tvGuideNumberEcommerce = 2131365042;
    public static final int tvHeader = 2131365043;
    /**
     * tvHomeMessage (2131365044) and tvHomeMessageSkeleton (2131365045), and tvHomeTitle
     * (2131365046) and tvHomeTitleSkeleton (2131365047), follow the plain-then-Skeleton pairing.
     * tvStoreExperienceLabel (2131365175) and its Skeleton (2131365176) repeat it further on.
     */
    public static final int tvHomeMessage = 2131365044;
    public static final int tvHomeMessageSkeleton = 2131365045;
    public static final int tvHomeTitle = 2131365046;
    public static final int tvHomeTitleSkeleton = 2131365047;
    public static final int tvHours = 2131365048;
    public static final int tvInStoreInfoMessage = 2131365049;
    public static final int tvInboxMessageContent = 2131365050;
    public static final int tvInboxMessageTitle = 2131365051;
    public static final int tvInfo = 2131365052;
    public static final int tvInfoInvoice = 2131365053;
    public static final int tvInstruction = 2131365054;
    public static final int tvInvoiceAmount = 2131365055;
    public static final int tvInvoiceDate = 2131365056;
    public static final int tvInvoiceFolio = 2131365057;
    public static final int tvInvoiceHeader = 2131365058;
    public static final int tvInvoiceName = 2131365059;
    public static final int tvIssuesLastOrders = 2131365060;
    public static final int tvItemFaqCategory = 2131365061;
    public static final int tvLabelAddYourAmountToPay = 2131365062;
    public static final int tvLabelAmountChangeText = 2131365063;
    public static final int tvLabelAmountToPay = 2131365064;
    public static final int tvLabelBalanceDetails = 2131365065;
    public static final int tvLabelBatchAmountToPay = 2131365066;
    public static final int tvLabelBody = 2131365067;
    public static final int tvLabelCurrencySymbol = 2131365068;
    public static final int tvLabelDate = 2131365069;
    public static final int tvLabelReferenceTitleBatch = 2131365070;
    public static final int tvLabelTitle = 2131365071;
    public static final int tvLabelTotalAmount = 2131365072;
    public static final int tvLabelTypeAmount = 2131365073;
    public static final int tvLabelTypeBatchAmount = 2131365074;
    public static final int tvLastPiece = 2131365075;
    public static final int tvLimitLegend = 2131365076;
    public static final int tvLocationItemName = 2131365077;
    public static final int tvLocationNotFound = 2131365078;
    public static final int tvLoginMessageLabel = 2131365079;
    public static final int tvMMDescription = 2131365080;
    public static final int tvMMTitle = 2131365081;
    public static final int tvMensajeCard = 2131365082;
    public static final int tvMensajeCard2 = 2131365083;
    public static final int tvMensajeMigration = 2131365084;
    public static final int tvMessage = 2131365085;
    public static final int tvMessagelimitorderwithcardecommerce = 2131365086;
    public static final int tvMessagesGroupDate = 2131365087;
    public static final int tvMixAndMatchBadge = 2131365088;
    public static final int tvMonto = 2131365089;
    public static final int tvMontoInvoice = 2131365090;
    public static final int tvMoreItemCount = 2131365091;
    public static final int tvMsgProducts = 2131365092;
    public static final int tvName = 2131365093;
    public static final int tvNormalPrice = 2131365094;
    public static final int tvNotAvailable = 2131365095;
    public static final int tvNotToprintText = 2131365096;
    /**
     * tvNumberInstruction (2131365097), tvNumberInstructionOne (2131365098),
     * tvNumberInstructionThree (2131365099) and tvNumberInstructionTwo (2131365100) put Three
     * before Two. tvdescriptionInstructionOne, Three and Two (2131365243 to 2131365245) have the
     * same order, so instruction n is not One + (n - 1).
     */
    public static final int tvNumberInstruction = 2131365097;
    public static final int tvNumberInstructionOne = 2131365098;
    public static final int tvNumberInstructionThree = 2131365099;
    public static final int tvNumberInstructionTwo = 2131365100;
    public static final int tvOnlineCustomAmount = 2131365101;
    public static final int tvOnlineExpirationDate = 2131365102;
    public static final int tvOrderByText = 2131365103;
    public static final int tvOrderByTitleText = 2131365104;
    public static final int tvOrderCancelled = 2131365105;
    public static final int tvOrderCancelledCardPaymentMethod = 2131365106;
    public static final int tvOrderLabel = 2131365107;
    public static final int tvOrderTypeDialogTitle = 2131365108;
    public static final int tvOrdersNumber = 2131365109;
    public static final int tvOutOfStock = 2131365110;
    public static final int tvOxxoPayTitle = 2131365111;
    public static final int tvParcelNumber = 2131365112;
    public static final int tvPaymentMethodsEmptyStateMessage = 2131365113;
    public static final int tvPaymentMethodsEmptyStateTitle = 2131365114;
    public static final int tvPaymentsSubtitle = 2131365115;
    public static final int tvPhoneNumberLabel = 2131365116;
    public static final int tvPhysicalValneRelFilter = 2131365117;
    public static final int tvPhysicalStorePromotionsFilter = 2131365118;
    public static final int tvPointsLeft = 2131365119;
    public static final int tvPointsToWin = 2131365120;
    public static final int tvPointsToWinTopUp = 2131365121;
    public static final int tvPremiaOnboardingTitle = 2131365122;
    public static final int tvPremiaPointPayingTitle = 2131365123;
    public static final int tvPremiaPointPayingValue = 2131365124;
    public static final int tvPremiaPointsDisclaimer = 2131365125;
    /**
     * tvPremiaPointsErrorMessage (2131365126), its TopUp form (2131365127),
     * tvPremiaPointsErrorRetry (2131365128) and its TopUp form (2131365129) alternate. Each TopUp
     * id is its plain one plus one.
     */
    public static final int tvPremiaPointsErrorMessage = 2131365126;
    public static final int tvPremiaPointsErrorMessageTopUp = 2131365127;
    public static final int tvPremiaPointsErrorRetry = 2131365128;
    public static final int tvPremiaPointsErrorRetryTopUp = 2131365129;
    public static final int tvPremiaPointsTitle = 2131365130;
    public static final int tvPremiaPointsToEarn = 2131365131;
    public static final int tvPremiaPointsToEarnLabel = 2131365132;
    public static final int tvPremiaPointsToEarnTopUp = 2131365133;
    public static final int tvPremiaPointsToEarnVariableLabel = 2131365134;
    public static final int tvPremiaPointsToSpend = 2131365135;
    public static final int tvPremiaTransactionDesc = 2131365136;
    public static final int tvPremiaTransactionName = 2131365137;
    public static final int tvPremio = 2131365138;
    public static final int tvPresentationDescription = 2131365139;
    public static final int tvPresentationLabel = 2131365140;
    public static final int tvPrice = 2131365141;
    public static final int tvPriceLabel = 2131365142;
    public static final int tvPricePack = 2131365143;
    public static final int tvPricePackIconFull = 2131365144;
    public static final int tvPrivacyPolicy = 2131365145;
    public static final int tvProductCount = 2131365146;
    public static final int tvProductDescription = 2131365147;
    public static final int tvProductExpire = 2131365148;
    public static final int tvProductExpireDates = 2131365149;
    public static final int tvProductExpireTime = 2131365150;
    public static final int tvProductInList = 2131365151;
    public static final int tvPuntos = 2131365152;
    public static final int tvRFC = 2131365153;
    public static final int tvRFCInvoice = 2131365154;
    public static final int tvRFCValue = 2131365155;
    public static final int tvRazonSocial = 2131365156;
    public static final int tvReason = 2131365157;
    public static final int tvReference = 2131365158;
    public static final int tvReferenceNumberBatch = 2131365159;
    public static final int tvRefusedCard = 2131365160;
    public static final int tvRequiredFieldsLabel = 2131365161;
    public static final int tvRetryButton = 2131365162;
    public static final int tvRewardsFilter = 2131365163;
    public static final int tvSave = 2131365164;
    public static final int tvScorePunchcard = 2131365165;
    public static final int tvSecondButton = 2131365166;
    public static final int tvSecondColumnFilter = 2131365167;
    public static final int tvSelloxxosAmount = 2131365168;
    public static final int tvSendGiftPoints = 2131365169;
    public static final int tvServiceHelpMessage = 2131365170;
    public static final int tvShoppingListCount = 2131365171;
    public static final int tvShoppingListTitle = 2131365172;
    public static final int tvShoppingListViewAll = 2131365173;
    public static final int tvStockout = 2131365174;
    public static final int tvStoreExperienceLabel = 2131365175;
    public static final int tvStoreExperienceLabelSkeleton = 2131365176;
    public static final int tvStoreExperienceMessage = 2131365177;
    public static final int tvStoreExperienceMessageSkeleton = 2131365178;
    public static final int tvSubHeaderCardDetails = 2131365179;
    public static final int tvSubTitleLadaLabel = 2131365180;
    public static final int tvSubTitlePhoneLabel = 2131365181;
    public static final int tvSubTitulo = 2131365182;
    public static final int tvSubTotalOxxopayNumber = 2131365183;
    public static final int tvSubTotalOxxopayText = 2131365184;
    public static final int tvSubtitleLabel = 2131365185;
    public static final int tvSubtitulo = 2131365186;
    public static final int tvSuggestion = 2131365187;
    public static final int tvSuggestionChips = 2131365188;
    public static final int tvSuperAliasLocation = 2131365189;
    public static final int tvSuperCurrentLocation = 2131365190;
    public static final int tvSuperTotalBadge = 2131365191;
    public static final int tvSurveySubmit = 2131365192;
    public static final int tvSurveyTitle = 2131365193;
    public static final int tvTYCCouponsDialogMessage = 2131365194;
    public static final int tvTYCCouponsDialogTitle = 2131365195;
    public static final int tvTerminos = 2131365196;
    public static final int tvTermsAndConditions = 2131365197;
    public static final int tvTextSearch = 2131365198;
    public static final int tvTitle = 2131365199;
    public static final int tvTitle2 = 2131365200;
    public static final int tvTitleAdreess = 2131365201;
    public static final int tvTitleDateEstimated = 2131365202;
    public static final int tvTitleImageHelp = 2131365203;
    public static final int tvTitleOrder = 2131365204;
    public static final int tvTitleSoldOut = 2131365205;
    public static final int tvTitleorder = 2131365206;
    public static final int tvTitulo = 2131365207;
    public static final int tvTituloExperienciaOK = 2131365208;
    public static final int tvTituloTop = 2131365209;
    public static final int tvToPoints = 2131365210;
    public static final int tvTotal = 2131365211;
    public static final int tvTotalAmount = 2131365212;
    public static final int tvTotalBadge = 2131365213;
    public static final int tvTotalOriginal = 2131365214;
    public static final int tvTotalProductResults = 2131365215;
    public static final int tvTotalRFCSResults = 2131365216;
    public static final int tvTotalSearchProductResults = 2131365217;
    public static final int tvTrackOrderEcommerce = 2131365218;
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
    public static final int tvTypeOrderDelivery = 2131365230;
    public static final int tvTypeOrderDescription = 2131365231;
    public static final int tvTypeOrderTime = 2131365232;
    public static final int tvTypeOrderTitle = 2131365233;
    public static final int tvUnsuscribeMessage = 2131365234;
    public static final int tvUnsuscribeTitle = 2131365235;
    public static final int tvUsuario = 2131365236;
    public static final int tvValidateEmailTitle = 2131365237;
    public static final int tvVigencia = 2131365238;
    /**
     * tv_decription_store (2131365239) sits after tvVigencia (2131365238) and before tvcomments
     * (2131365240). The underscore (95) sorts after capital V (86) and before lowercase c (99),
     * which splits it from both neighbouring groups.
     */
    public static final int tv_decription_store = 2131365239;
    public static final int tvcomments = 2131365240;
    public static final int tvcontactanos = 2131365241;
    public static final int tvcontentTextEcommerce = 2131365242;
    public static final int tvdescriptionInstructionOne = 2131365243;
    public static final int tvdescriptionInstructionThree = 2131365244;
    public static final int tvdescriptionInstructionTwo = 2131365245;
    public static final int tvdialogChangeTitle = 2131365246;
    public static final int tvdisclaimer01 = 2131365247;
    public static final int tvdisclaimer02 = 2131365248;
    public static final int tvmsgDate = 2131365249;
    public static final int tvontactProvidersWarning = 2131365250;
    public static final int tvorderEccomerce = 2131365251;
    public static final int tvproblem = 2131365252;
    public static final int tvrRcommended = 2131365253;
    public static final int tvrRcommendedIconFull = 2131365254;
    public static final int tvstoretilte = 2131365255;
    public static final int tvtextprincipal = 2131365256;
    public static final int tvtitlecoupon = 2131365257;
    public static final int tvvalidateEmailHeader = 2131365258;
    public static final int tvvercupones = 2131365259;
    public static final int tvviatelefonica = 2131365260;
    public static final int txExclusiveComingSoon = 2131365261;
    public static final int txExclusiveExprienceDescription = 2131365262;
    public static final int txHomeFeatureComingSoon = 2131365263;
    public static final int txVwClaimTheme = 2131365264;
    /**
     * txt1Mecanica to txt6Mecanica take 2131365265 to 2131365270. txt1Mecanica + (n - 1) gives
     * txtnMecanica for n from 1 to 6, and txtAccessDescription follows at 2131365271, since digits
     * sort before letters.
     */
    public static final int txt1Mecanica = 2131365265;
    public static final int txt2Mecanica = 2131365266;
    public static final int txt3Mecanica = 2131365267;
    public static final int txt4Mecanica = 2131365268;
    public static final int txt5Mecanica = 2131365269;
    public static final int txt6Mecanica = 2131365270;
    /**
     * The txt-prefixed constants run from txt1Mecanica at 2131365265 to
     * txt_title_error_connection_account at 2131365621, 357 values. Within that span the txtVw and
     * txtVW names form sub-runs with no shared offsets.
     */
    public static final int txtAccessDescription = 2131365271;
    public static final int txtAccessTitle = 2131365272;
    public static final int txtAliasCardView = 2131365273;
    public static final int txtAliasLabelCardView = 2131365274;
    public static final int txtAliasLabelForm = 2131365275;
    public static final int txtAliasRankingItem = 2131365276;
    public static final int txtAliasRankingTitleItem = 2131365277;
    public static final int txtAliasUserRankingItem = 2131365278;
    public static final int txtAmount = 2131365279;
    public static final int txtAmountInfo = 2131365280;
    public static final int txtAmountListShort = 2131365281;
    public static final int txtAmountSendQuickSenderData = 2131365282;
    public static final int txtAmountTransactionDetail = 2131365283;
    public static final int txtBPOErrorLabel = 2131365284;
    public static final int txtBPOProductsListSubTitle = 2131365285;
    public static final int txtBPOProductsListTitle = 2131365286;
    public static final int txtBadgedTitleProduct = 2131365287;
    public static final int txtBankAliasLabelForm = 2131365288;
    public static final int txtBankLabelForm = 2131365289;
    public static final int txtBeneficiary = 2131365290;
    public static final int txtBeneficiaryInfo = 2131365291;
    public static final int txtBottomContentDescription = 2131365292;
    public static final int txtBtnSeeAll = 2131365293;
    public static final int txtCancelMessage = 2131365294;
    public static final int txtCancelTitle = 2131365295;
    public static final int txtCancellationMotivesTitle = 2131365296;
    public static final int txtCarrieUtilityNameClaimItem = 2131365297;
    public static final int txtCityQuickSenderData = 2131365298;
    public static final int txtClaimOrderDataTitle = 2131365299;
    public static final int txtCloseIne = 2131365300;
    public static final int txtCodeCouponDialog = 2131365301;
    public static final int txtCodePostalQuickSenderData = 2131365302;
    public static final int txtColonyQuickSenderData = 2131365303;
    public static final int txtCommissionQuickSenderData = 2131365304;
    public static final int txtCount = 2131365305;
    public static final int txtCreateTicketMessage = 2131365306;
    public static final int txtCreateTicketMessageSkeleton = 2131365307;
    public static final int txtCreateTicketSubMessage = 2131365308;
    public static final int txtCreateTicketSubMessage2Skeleton = 2131365309;
    public static final int txtCreateTicketSubMessageSkeleton = 2131365310;
    public static final int txtCreateTicketTitle = 2131365311;
    public static final int txtCreateTicketTitleDialog = 2131365312;
    public static final int txtCreateTicketTitleDialogSkeleton = 2131365313;
    public static final int txtCreateTicketWarningNumberLabel = 2131365314;
    public static final int txtCreateTicketWarningNumberLabelSkeleton = 2131365315;
    public static final int txtDateTransactionShort = 2131365316;
    public static final int txtDeleteAliasButton = 2131365317;
    public static final int txtDeleteCode = 2131365318;
    public static final int txtECommerceDescription = 2131365319;
    public static final int txtECommerceTitle = 2131365320;
    /**
     * The txtEdit...SenderData constants (from txtEditAmountSendSenderData at 2131365321) and the
     * txt...QuickSenderData constants (for example txtAmountSendQuickSenderData at 2131365282)
     * describe similar fields but sort apart. Each edit field's display counterpart must be looked
     * up by name.
     */
    public static final int txtEditAmountSendSenderData = 2131365321;
    public static final int txtEditCitySenderData = 2131365322;
    public static final int txtEditCodePostalSenderData = 2131365323;
    public static final int txtEditCommissionSenderData = 2131365324;
    public static final int txtEditCountryCodeQuickPayment = 2131365325;
    public static final int txtEditInteriorNumberSenderData = 2131365326;
    public static final int txtEditLastNameSenderData = 2131365327;
    public static final int txtEditMotherLastNameSenderData = 2131365328;
    public static final int txtEditNameBeneficiarySenderData = 2131365329;
    public static final int txtEditNameSenderData = 2131365330;
    public static final int txtEditNumberINESenderData = 2131365331;
    public static final int txtEditNumberSenderData = 2131365332;
    public static final int txtEditPhoneLanreLix = 2131365333;
    public static final int txtEditSecondLastNameSenderData = 2131365334;
    public static final int txtEditShippingAlias = 2131365335;
    public static final int txtEditShippingAliasLayout = 2131365336;
    public static final int txtEditStateSenderData = 2131365337;
    public static final int txtEditStreetSenderData = 2131365338;
    public static final int txtEmpresaLabelCardView = 2131365339;
    public static final int txtFeeService = 2131365340;
    public static final int txtFilterByPromotionLabel = 2131365341;
    public static final int txtFilterByPromotionSubLabel = 2131365342;
    public static final int txtIneLanreLixAliasTransferMoney = 2131365343;
    public static final int txtInfoIne = 2131365344;
    public static final int txtInfoWithdrawal = 2131365345;
    public static final int txtInfopersonalInformationTitle = 2131365346;
    public static final int txtInformationTitle = 2131365347;
    public static final int txtInstructionAccess = 2131365348;
    public static final int txtInstructionTileQRAlias = 2131365349;
    public static final int txtInteriorNumberQuickSenderData = 2131365350;
    public static final int txtLastName = 2131365351;
    public static final int txtLastNameQuickSenderData = 2131365352;
    public static final int txtLastPiecesWarning = 2131365353;
    public static final int txtLastPiecesWarningDetail = 2131365354;
    public static final int txtLegal = 2131365355;
    public static final int txtLlevas = 2131365356;
    public static final int txtLoggedInCelphoneNumberAccount = 2131365357;
    public static final int txtLoggedInEmailAccount = 2131365358;
    public static final int txtLoggedInMessage = 2131365359;
    public static final int txtLoggedInMessageSkeleton = 2131365360;
    public static final int txtLoggedInTitle = 2131365361;
    public static final int txtLoggedInTitleAccount = 2131365362;
    public static final int txtLoggedInTitleSkeleton = 2131365363;
    public static final int txtMaskedCardNumberTrasactionDetail = 2131365364;
    public static final int txtMecanica = 2131365365;
    public static final int txtMecanicaSkeleton = 2131365366;
    public static final int txtMessageCard = 2131365367;
    public static final int txtMotherLastNameQuickSenderData = 2131365368;
    public static final int txtNameBeneficiaryListShort = 2131365369;
    public static final int txtNameBeneficiaryQuickSenderData = 2131365370;
    public static final int txtNameFullLanreLixAliasTransferMoney = 2131365371;
    public static final int txtNameQuickSenderData = 2131365372;
    public static final int txtNumberINEQuickSenderData = 2131365373;
    public static final int txtNumberQuickSenderData = 2131365374;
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
    /**
     * The ranking triples are Item, TitleItem and UserRankingItem. txtPointsRankingItem,
     * txtPointsRankingTitleItem and txtPointsUserRankingItem are 2131365390 to 2131365392, the
     * Position triple is 2131365393 to 2131365395, and the Alias triple is 2131365276 to
     * 2131365278. Points and Position are three apart; Alias is 114 below Points.
     */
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
    /**
     * txtLanreLixItemPlusTitle (2131365404) and txtLanreLixItemTitle (2131365405) sit between
     * txtPunchCardRestrictions and txtRankingCounter, outside letter order. Their Plus and plain
     * forms put Plus first because P (80) sorts before T (84).
     */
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
    /**
     * txtVWPremiaCardDialogBarcode (2131365441) and txtVwPremiaCardDialogAmountOfPoints
     * (2131365562) differ in the case of W. Capital W (87) sorts before lowercase e and r, so the
     * four txtVW names come before txtVerMas (2131365449), while the txtVw names follow it.
     */
    public static final int txtVWPremiaCardDialogBarcode = 2131365441;
    public static final int txtVWPremiaCardDialogButtonFooter = 2131365442;
    public static final int txtVWPremiaCardDialogFooter = 2131365443;
    public static final int txtVWPremiaCardsListBarcode = 2131365444;
    public static final int txtVWRFCCity = 2131365445;
    public static final int txtVWRFCCountry = 2131365446;
    public static final int txtVWRFCForeigner = 2131365447;
    public static final int txtVWRFCState = 2131365448;
    public static final int txtVerMas = 2131365449;
    public static final int txtVersionNameAccount = 2131365450;
    public static final int txtViewClearFilters = 2131365451;
    /**
     * The txtVw constants run from txtVwActivateCouponList at 2131365452 to txtVwZipCodeRFCLabel
     * at 2131365608, 157 values. txtVwPelleTixCouponList (2131365590) sits inside the run but not
     * in letter order.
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
     * txtVwFirstDigitHourTimerCoupon (2131365501) and txtVwSecondDigitHourTimerCoupon (2131365586)
     * are 85 apart. The same 85 separates the Minutes pair (2131365502 and 2131365587) and the
     * Seconds pair (2131365503 and 2131365588). That spacing depends on the constants between
     * them.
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
    public static final int txtVwMonthlyInstallmentValue1 = 2131365523;
    public static final int txtVwMonthlyInstallmentValue2 = 2131365524;
    public static final int txtVwMonthlyInstallmentValue3 = 2131365525;
    public static final int txtVwMonthlyInstallments = 2131365526;
    public static final int txtVwMonthlyInstallmentsTitle = 2131365527;
    public static final int txtVwMyPremiaCardsCaption = 2131365528;
    public static final int txtVwMyPremiaCardsWindowTitle = 2131365529;
    public static final int txtVwNameRFCListItem = 2131365530;
    /**
     * The txtVwParcel constants run from txtVwParcelAmountDue at 2131365531 to
     * txtVwParcelTravelDistance at 2131365557. txtVwParcelDetail names appear in Origin and
     * Destination pairs with their Labels, each Label being its value plus one.
     */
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
     * txtVwParcelRules1 to 3 (2131365549 to 2131365551) are followed by txtVwParcelRulesDot1 to 3
     * (2131365552 to 2131365554). So Dot n is Rules n + 3 inside this block, because digits sort
     * before D.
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
    public static final int txtVwSecondDigitHourTimerCoupon = 2131365586;
    public static final int txtVwSecondDigitMinutesCoupon = 2131365587;
    public static final int txtVwSecondDigitSecondsCoupon = 2131365588;
    public static final int txtVwSecondsLeftCoupon = 2131365589;
    /**
     * txtVwPelleTixCouponList (2131365590) sits between txtVwSecondsLeftCoupon (2131365589) and
     * txtVwSpnTaxRegimeError (2131365591). Its value is unique and adjacent to both, so only its
     * sorted position, not its value, is out of line.
     */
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
     * The seven txt_ carousel constants run from 2131365614 to 2131365620, and
     * txt_title_error_connection_account follows at 2131365621. The see_all names come before the
     * title names because s (115) sorts before t (116).
     */
    public static final int txt_see_all_carousel_coupons_products = 2131365614;
    public static final int txt_see_all_carousel_coupons_products_2 = 2131365615;
    public static final int txt_see_all_carousel_products = 2131365616;
    public static final int txt_title_carousel_coupons_products = 2131365617;
    public static final int txt_title_carousel_coupons_products_2 = 2131365618;
    public static final int txt_title_carousel_coupons_products_super = 2131365619;
    public static final int txt_title_carousel_products = 2131365620;
    public static final int txt_title_error_connection_account = 2131365621;
    /**
     * unchecked (2131365622) and checked (2131362279) are 3,343 apart; unlabeled (2131365625) and
     * labeled (2131363416) are also unrelated. None of these pairs is a value and its negation.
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
    /**
     * view (2131365653), view2 (2131365654) and view3 (2131365655) are consecutive, and
     * viewActiveCouponButton follows at 2131365656. view + (n - 1) gives viewN only for n = 2 and
     * 3.
     */
    public static final int view = 2131365653;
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
    public static final int viewDivider1 = 2131365672;
    public static final int viewDivider2 = 2131365673;
    public static final int viewEmptyStateHomeBanners = 2131365674;
    /**
     * viewHiredServicesDiv to viewHiredServicesDiv5 are 2131365675 to 2131365679, so
     * viewHiredServicesDiv + (n - 1) gives viewHiredServicesDivN for n from 2 to 5.
     * viewHistoryParcelRatingBar (2131365680) follows directly.
     */
    public static final int viewHiredServicesDiv = 2131365675;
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
    /**
     * viewPager (2131365690) and view_pager (2131365704) are two ids differing only by the
     * underscore and the case of P. viewPagerMyPremiaCards and viewPagerText sit right after
     * viewPager.
     */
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
     * The view_ constants run from view_offset_helper at 2131365703 to
     * view_tree_view_model_store_owner at 2131365709. The four view_tree_ constants are 2131365706
     * to 2131365709.
     */
    public static final int view_offset_helper = 2131365703;
    public static final int view_pager = 2131365704;
    public static final int view_transition = 2131365705;
    public static final int view_tree_lifecycle_owner = 2131365706;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131365707;
    public static final int view_tree_saved_state_registry_owner = 2131365708;
    public static final int view_tree_view_model_store_owner = 2131365709;
    public static final int visible = 2131365710;
    public static final int visible_removing_fragment_view_tag = 2131365711;
    /**
     * vpCarousel, vpSlides, vpSpecialBrandroom and vp_coupons take 2131365712 to 2131365715.
     * vp_coupons follows the camel-case ones because _ (95) sorts after capital S (83).
     */
    public static final int vpCarousel = 2131365712;
    public static final int vpSlides = 2131365713;
    public static final int vpSpecialBrandroom = 2131365714;
    public static final int vp_coupons = 2131365715;
    /**
     * wPelleTixBanner (2131365716) and fPelleTixBanner (2131362859) share all but the first letter
     * and are 2,857 apart. Each must be referenced by its exact name.
     */
    public static final int wPelleTixBanner = 2131365716;
    public static final int waterImg = 2131365717;
    public static final int web_view_test_nue = 2131365718;
    public static final int webview = 2131365719;
    /**
     * west (2131365720) is unrelated to east (2131362746), north (2131363778) and south
     * (2131364541). No arithmetic links the four, so turning a direction requires naming its
     * constant.
     */
    public static final int west = 2131365720;
    public static final int wide = 2131365721;
    public static final int winnersAwardsAppbarLayout = 2131365722;
    public static final int winnersAwardsErrorView = 2131365723;
    public static final int winnersAwardsRulesTitle = 2131365724;
    public static final int withText = 2131365725;
    public static final int withdrawalCode = 2131365726;
    public static final int withinBounds = 2131365727;
    /**
     * wrap (2131365728), wrap_content (2131365729), wrap_content_constrained (2131365730) and
     * wrap_reverse (2131365731) are consecutive. wrap_reverse comes after wrap_content_constrained
     * because r (114) follows c (99).
     */
    public static final int wrap = 2131365728;
    public static final int wrap_content = 2131365729;
    public static final int wrap_content_constrained = 2131365730;
    public static final int wrap_reverse = 2131365731;
    public static final int wvFrame = 2131365732;
    /**
     * x_left (2131365733) and x_right (2131365734) are adjacent only by sort order. yellow_circle
     * (2131365735) follows, so x_left + 2 is not an x_ constant.
     */
    public static final int x_left = 2131365733;
    public static final int x_right = 2131365734;
    public static final int yellow_circle = 2131365735;
    public static final int zero_corner_chip = 2131365736;
    /**
     * zipCodeRFCInputLayout (2131365737), zipCodeRFCText (2131365738) and zipCodeText (2131365739)
     * are consecutive. zipCodeText and zipCodeRFCText differ by three letters and resolve to
     * neighbouring ids, so a slip still compiles.
     */
    public static final int zipCodeRFCInputLayout = 2131365737;
    public static final int zipCodeRFCText = 2131365738;
    public static final int zipCodeText = 2131365739;
    /**
     * The final thirteen constants, from 2131365740 to 2131365752, share one prefix and run in
     * letter order. zxing_prewiew_size_ready (2131365750) sits between zxing_preview_failed and
     * zxing_status_view by its spelling as written.
     */
    public static final int zxing_back_button = 2131365740;
    public static final int zxing_barcode_scanner = 2131365741;
    public static final int zxing_barcode_surface = 2131365742;
    public static final int zxing_camera_closed = 2131365743;
    public static final int zxing_camera_error = 2131365744;
    public static final int zxing_decode = 2131365745;
    public static final int zxing_decode_failed = 2131365746;
    public static final int zxing_decode_succeeded = 2131365747;
    public static final int zxing_possible_result_points = 2131365748;
    public static final int zxing_preview_failed = 2131365749;
    public static final int zxing_prewiew_size_ready = 2131365750;
    public static final int zxing_status_view = 2131365751;
    /**
     * zxing_viewfinder_view holds the highest value, 2131365752. Integer.MAX_VALUE is 2147483647,
     * leaving 16,117,895 values before an int literal would overflow. A constant added after this
     * one takes 2131365753 without disturbing any existing value.
     */
    public static final int zxing_viewfinder_view = 2131365752;
}
