/*
 * Groups named int values as public static final fields, with no methods. Most are constants set
 * where declared, while the five balloon fields are blank finals filled by the static block. Read
 * in declaration order, the values only rise, and the names follow a plain character sort: digits
 * before uppercase, uppercase before underscore, underscore before lowercase. Neighbours often
 * differ by one, though larger gaps also occur.
 */
package ids;

public final class ViewIds {
    /**
     * This is the lowest value held here; every later field, in list order, is larger.
     */
    public static final int accessibility_action_clickable_span = 2131361851;
    public static final int accessibility_custom_action_0 = 2131361852;
    public static final int accessibility_custom_action_1 = 2131361853;
    /**
     * The suffix 10 follows 1 because suffixes sort as text. For example, _1 is 2131361853, _10 is
     * 2131361854, and _2 only comes at 2131361864, after the ten-something entries.
     */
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
     * Numeric order of the suffixes breaks here. _2 sits after _19 (2131361863) at 2131361864, and
     * _20 through _29 follow before _3 at 2131361875.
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
    public static final int accessibility_custom_action_4 = 2131361878;
    public static final int accessibility_custom_action_5 = 2131361879;
    public static final int accessibility_custom_action_6 = 2131361880;
    public static final int accessibility_custom_action_7 = 2131361881;
    public static final int accessibility_custom_action_8 = 2131361882;
    /**
     * This is the last accessibility entry, at 2131361883. The next field jumps to 2131361913, so
     * values are not contiguous across name groups.
     */
    public static final int accessibility_custom_action_9 = 2131361883;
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
    /**
     * actions (2131361930) comes after action_text because underscore sorts before lowercase s.
     */
    public static final int actions = 2131361930;
    public static final int activity_chooser_view_content = 2131361937;
    public static final int add = 2131361938;
    public static final int alertTitle = 2131361963;
    /**
     * async is 2131362004 and blocking is 2131362052. The five balloon values declared between
     * them fall inside that range, at 2131362017 to 2131362021.
     */
    public static final int async = 2131362004;
    /**
     * Declared without a value, so this is a blank final that gets its value only when the static
     * block runs. It therefore cannot serve as a switch case label, and it is read at run time
     * rather than copied into calling code.
     */
    public static final int balloon;
    /**
     * The same rule as balloon applies. All five blank finals must be assigned exactly once in the
     * static block, or the class will not compile.
     */
    public static final int balloon_arrow;
    public static final int balloon_card;
    public static final int balloon_content;
    public static final int balloon_text;
    public static final int blocking = 2131362052;
    public static final int buttonPanel = 2131362174;
    /**
     * checkbox and checked differ by one, at 2131362278 and 2131362279, as their names are
     * adjacent in sort order.
     */
    public static final int checkbox = 2131362278;
    public static final int checked = 2131362279;
    public static final int chronometer = 2131362294;
    public static final int content = 2131362471;
    public static final int contentPanel = 2131362479;
    public static final int custom = 2131362557;
    public static final int customPanel = 2131362558;
    public static final int decor_content_parent = 2131362621;
    public static final int default_activity_button = 2131362622;
    public static final int dialog_button = 2131362693;
    public static final int edit_query = 2131362756;
    public static final int expand_activities_button = 2131362854;
    public static final int expanded_menu = 2131362855;
    public static final int forever = 2131362949;
    public static final int group_divider = 2131362998;
    public static final int home = 2131363050;
    public static final int icon = 2131363099;
    public static final int icon_group = 2131363102;
    public static final int image = 2131363115;
    public static final int info = 2131363233;
    public static final int italic = 2131363269;
    /**
     * line1 and line3 are consecutive values, 2131363467 and 2131363468, with no field between
     * them.
     */
    public static final int line1 = 2131363467;
    public static final int line3 = 2131363468;
    /**
     * listMode sits before list_item because uppercase M sorts before underscore. Their values are
     * 2131363477 and 2131363478.
     */
    public static final int listMode = 2131363477;
    public static final int list_item = 2131363478;
    public static final int message = 2131363690;
    public static final int multiply = 2131363734;
    public static final int none = 2131363776;
    public static final int normal = 2131363777;
    public static final int notification_background = 2131363779;
    public static final int notification_main_column = 2131363780;
    public static final int notification_main_column_container = 2131363781;
    public static final int off = 2131363803;
    public static final int on = 2131363804;
    public static final int parentPanel = 2131363853;
    public static final int progress_circular = 2131364068;
    public static final int progress_horizontal = 2131364069;
    public static final int radio = 2131364111;
    public static final int right_icon = 2131364260;
    public static final int right_side = 2131364261;
    public static final int screen = 2131364397;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView follow the letter order D, U, V, with
     * values 2131364400, 2131364401 and 2131364403.
     */
    public static final int scrollIndicatorDown = 2131364400;
    public static final int scrollIndicatorUp = 2131364401;
    public static final int scrollView = 2131364403;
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
    public static final int select_dialog_listview = 2131364435;
    public static final int shortcut = 2131364519;
    public static final int spacer = 2131364546;
    public static final int split_action_bar = 2131364559;
    public static final int src_atop = 2131364573;
    public static final int src_in = 2131364574;
    public static final int src_over = 2131364575;
    public static final int submenuarrow = 2131364616;
    public static final int submit_area = 2131364617;
    /**
     * tabMode precedes the tag_ names because b sorts before g.
     */
    public static final int tabMode = 2131364656;
    public static final int tag_accessibility_actions = 2131364665;
    public static final int tag_accessibility_clickable_spans = 2131364666;
    public static final int tag_accessibility_heading = 2131364667;
    public static final int tag_accessibility_pane_title = 2131364668;
    public static final int tag_screen_reader_focusable = 2131364672;
    public static final int tag_transition_group = 2131364674;
    public static final int tag_unhandled_key_event_manager = 2131364675;
    public static final int tag_unhandled_key_listeners = 2131364676;
    /**
     * text, text2 and textSpacerNoButtons run 2131364691, 2131364692 and 2131364737, because the
     * digit 2 sorts before uppercase S.
     */
    public static final int text = 2131364691;
    public static final int text2 = 2131364692;
    public static final int textSpacerNoButtons = 2131364737;
    public static final int textSpacerNoTitle = 2131364738;
    public static final int time = 2131364794;
    /**
     * title, titleDividerNoCustom and title_template follow the rule that uppercase comes before
     * underscore, at 2131364800, 2131364805 and 2131364815.
     */
    public static final int title = 2131364800;
    public static final int titleDividerNoCustom = 2131364805;
    public static final int title_template = 2131364815;
    public static final int topPanel = 2131364843;
    /**
     * unchecked jumps to 2131365622 from topPanel at 2131364843, a step of 779 and the largest gap
     * between neighbours in the list.
     */
    public static final int unchecked = 2131365622;
    public static final int uniform = 2131365623;
    public static final int up = 2131365629;
    /**
     * This is the highest value in the class and the last declared field, at 2131365729.
     */
    public static final int wrap_content = 2131365729;

    static {
        // Runs once when ViewIds is initialized, the first time a field that is not a compile-time
        // constant, such as balloon, is read. Reading the other fields from elsewhere does not
        // trigger it, because their values are inlined.
        balloon = 2131362017;
        balloon_arrow = 2131362018;
        balloon_card = 2131362019;
        balloon_content = 2131362020;
        balloon_text = 2131362021;
    }
}
