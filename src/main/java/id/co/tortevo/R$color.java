/*
 * Holds one public static final int for each named color entry and nothing else, so no method runs
 * and no state changes. The names run in strict character-code order, and the values climb by
 * exactly one along that order, from 2131099648 on the first name to 2131100333 on the last, which
 * makes 686 entries. Callers read a field by name and hand the int on; this class does no lookup
 * of its own. Every field is a compile-time constant, so javac copies its value into each class
 * that reads it, and those classes keep the old number until they are recompiled.
 */
package id.co.tortevo;

/**
 * The dollar sign is an ordinary identifier character in Java, so source elsewhere names this type
 * as R$color, and code outside id.co.tortevo must import or fully qualify it. Every field is a
 * constant expression, so any of them can label a case in a switch on an int. No two fields share
 * a value, so two such labels in one switch never clash.
 */
public final class R$color {

    /**
     * Only code inside this class could call this constructor, and none does, so no R$color object
     * is ever built. The final modifier on the class also rules out a subclass that could add a
     * public constructor. Every field is static, so an instance would hold nothing.
     */
    private R$color() {}

    /**
     * This name heads the list because every uppercase letter has a lower code than every
     * lowercase one, so T (84) sorts before any a (97). A separate all-lowercase field named
     * transparent sits near the end with 2131100324, 676 higher. Java names are case-sensitive, so
     * these are two distinct keys, and typing one for the other quietly selects a different entry
     * with no compile error.
     */
    public static final int Transparent = 2131099648;

    /**
     * Position rule for every field: its value minus 2131099648 equals the number of names that
     * sort before it. Here 2131099649 minus 2131099648 is 1, and only the capitalised name above
     * precedes this one. Both rules hold only while names stay in sorted order and each later
     * value moves up by one when a name is inserted.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;

    public static final int abc_background_cache_hint_selector_material_light = 2131099650;

    /**
     * The borderless name comes first even though it is longer, because the names first differ at
     * b versus t and b is lower. Length decides the order only when one name is an exact prefix of
     * the other.
     */
    public static final int abc_btn_colored_borderless_text_material = 2131099651;

    public static final int abc_btn_colored_text_material = 2131099652;

    public static final int abc_color_highlight_material = 2131099653;

    public static final int abc_decor_view_status_guard = 2131099654;

    public static final int abc_decor_view_status_guard_light = 2131099655;

    public static final int abc_hint_foreground_material_dark = 2131099656;

    public static final int abc_hint_foreground_material_light = 2131099657;

    public static final int abc_primary_text_disable_only_material_dark = 2131099658;

    public static final int abc_primary_text_disable_only_material_light = 2131099659;

    public static final int abc_primary_text_material_dark = 2131099660;

    public static final int abc_primary_text_material_light = 2131099661;

    /**
     * This name is an exact prefix of the next three, so it comes first at 2131099662. The
     * _normal, _pressed and _selected forms follow at 663, 664 and 665 in the last three digits,
     * in letter order of their suffixes.
     */
    public static final int abc_search_url_text = 2131099662;

    public static final int abc_search_url_text_normal = 2131099663;

    public static final int abc_search_url_text_pressed = 2131099664;

    public static final int abc_search_url_text_selected = 2131099665;

    /**
     * The name abc_secondary comes after the whole abc_search group because the two share abc_se
     * and then differ at a versus c. The tint names follow because s is lower than t.
     */
    public static final int abc_secondary_text_material_dark = 2131099666;

    public static final int abc_secondary_text_material_light = 2131099667;

    public static final int abc_tint_btn_checkable = 2131099668;

    public static final int abc_tint_default = 2131099669;

    public static final int abc_tint_edittext = 2131099670;

    public static final int abc_tint_seek_thumb = 2131099671;

    public static final int abc_tint_spinner = 2131099672;

    public static final int abc_tint_switch_track = 2131099673;

    public static final int accent_material_dark = 2131099674;

    public static final int accent_material_light = 2131099675;

    /**
     * These two names start with androidx, and at the third character n (110) is lower than p
     * (112), so they sort ahead of apptheme_color and split the a names from the b names.
     */
    public static final int androidx_core_ripple_material_light = 2131099676;

    public static final int androidx_core_secondary_text_default_material_light = 2131099677;

    public static final int apptheme_color = 2131099678;

    public static final int background_activity = 2131099679;

    public static final int background_floating_material_dark = 2131099680;

    public static final int background_floating_material_light = 2131099681;

    public static final int background_grey = 2131099682;

    public static final int background_material_dark = 2131099683;

    public static final int background_material_light = 2131099684;

    /**
     * This camel-case name falls between the background names and bg_light_blue. Against
     * background it differs at the second character, where g follows a. Against bg_light_blue,
     * capital B (66) is lower than the underscore (95). Mixed casing therefore places a name by
     * character codes, not by how it reads.
     */
    public static final int bgBtnPin = 2131099685;

    public static final int bg_light_blue = 2131099686;

    public static final int black = 2131099687;

    public static final int blue_circle_calendar = 2131099688;

    public static final int bright_foreground_disabled_material_dark = 2131099689;

    public static final int bright_foreground_disabled_material_light = 2131099690;

    public static final int bright_foreground_inverse_material_dark = 2131099691;

    public static final int bright_foreground_inverse_material_light = 2131099692;

    public static final int bright_foreground_material_dark = 2131099693;

    public static final int bright_foreground_material_light = 2131099694;

    public static final int browser_actions_bg_grey = 2131099695;

    public static final int browser_actions_divider_color = 2131099696;

    public static final int browser_actions_text_color = 2131099697;

    public static final int browser_actions_title_color = 2131099698;

    public static final int button_material_dark = 2131099699;

    public static final int button_material_light = 2131099700;

    public static final int calendar_month_text = 2131099701;

    public static final int cardview_dark_background = 2131099702;

    public static final int cardview_light_background = 2131099703;

    public static final int cardview_shadow_end_color = 2131099704;

    public static final int cardview_shadow_start_color = 2131099705;

    public static final int checkbox_themeable_attribute_color = 2131099706;

    /**
     * The chip names split by their second word: active, then the bg_ group, then inactive, then
     * the text_ group, in a-b-i-t order. Within each group the suffixes sort alphabetically, so
     * cancel, delivery, done, process, request/requested and state line up in the same order in
     * both groups.
     */
    public static final int chip_active = 2131099707;

    public static final int chip_bg_cancel = 2131099708;

    public static final int chip_bg_delivery = 2131099709;

    public static final int chip_bg_done = 2131099710;

    public static final int chip_bg_process = 2131099711;

    public static final int chip_bg_requested = 2131099712;

    public static final int chip_bg_state = 2131099713;

    public static final int chip_inactive = 2131099714;

    public static final int chip_text_cancel = 2131099715;

    public static final int chip_text_delivery = 2131099716;

    public static final int chip_text_done = 2131099717;

    public static final int chip_text_process = 2131099718;

    public static final int chip_text_request = 2131099719;

    public static final int chip_text_state = 2131099720;

    /**
     * The doubled l puts this name ahead of every colorX name, since coll and colo first differ at
     * l (108) versus o (111). Any respelling would move it to another slot and, under the one-step
     * rule, change the value of every name between the old spot and the new one.
     */
    public static final int collorblue_url = 2131099721;

    public static final int colorAccent = 2131099722;

    public static final int colorBlack = 2131099723;

    public static final int colorBlue = 2131099724;

    public static final int colorBlueDark = 2131099725;

    public static final int colorBtnDefault = 2131099726;

    public static final int colorBtnPress = 2131099727;

    public static final int colorGrey = 2131099728;

    public static final int colorGrey_trans25 = 2131099729;

    public static final int colorGrey_trans75 = 2131099730;

    public static final int colorIndicator = 2131099731;

    public static final int colorIndicatorNew = 2131099732;

    /**
     * Three related names sit in a row at 2131099733, 734 and 735. The Dark form comes before the
     * _trans75 form because capital D (68) is lower than the underscore (95), though both extend
     * the same base name.
     */
    public static final int colorPrimary = 2131099733;

    public static final int colorPrimaryDark = 2131099734;

    public static final int colorPrimary_trans75 = 2131099735;

    public static final int colorYellowText = 2131099736;

    /**
     * color_branch_tortevo comes after colorYellowText and before colorblack_nav. Y is 89, the
     * underscore is 95 and a lowercase b is 98, so names of the forms colorX, color_x and colorx
     * form three separate runs.
     */
    public static final int color_branch_tortevo = 2131099737;

    /**
     * Among the underscore forms, cream, gading, green, purple, red, shadow, voucher and white
     * follow plain letter order. The two voucher names differ only at wc versus wp, which gives
     * 2131099744 and 2131099745.
     */
    public static final int color_cream = 2131099738;

    public static final int color_gading_trans65 = 2131099739;

    public static final int color_green = 2131099740;

    public static final int color_purple = 2131099741;

    public static final int color_red = 2131099742;

    public static final int color_shadow = 2131099743;

    public static final int color_voucher_wcash = 2131099744;

    public static final int color_voucher_wpoint = 2131099745;

    public static final int color_white = 2131099746;

    /**
     * The trans25, trans50 and trans75 suffixes happen to sort in numeric order only because each
     * number has two digits. A one-digit or three-digit suffix would be placed by its first digit,
     * not by its size.
     */
    public static final int color_white_trans25 = 2131099747;

    public static final int color_white_trans50 = 2131099748;

    public static final int color_white_trans75 = 2131099749;

    /**
     * Of the two lowercase-run names, the one with an underscore comes first because the
     * underscore (95) is lower than l (108). So colorblack_nav gets 2131099750 and colorblacklight
     * gets 2131099751.
     */
    public static final int colorblack_nav = 2131099750;

    public static final int colorblacklight = 2131099751;

    /**
     * This group builds each name from a base plus state suffixes. The bare dark name is a prefix
     * of its four variants, so it leads them, and the whole dark set sorts before the light set.
     * The tint name closes the group because te sorts before ti.
     */
    public static final int common_google_signin_btn_text_dark = 2131099752;

    public static final int common_google_signin_btn_text_dark_default = 2131099753;

    public static final int common_google_signin_btn_text_dark_disabled = 2131099754;

    public static final int common_google_signin_btn_text_dark_focused = 2131099755;

    public static final int common_google_signin_btn_text_dark_pressed = 2131099756;

    public static final int common_google_signin_btn_text_light = 2131099757;

    public static final int common_google_signin_btn_text_light_default = 2131099758;

    public static final int common_google_signin_btn_text_light_disabled = 2131099759;

    public static final int common_google_signin_btn_text_light_focused = 2131099760;

    public static final int common_google_signin_btn_text_light_pressed = 2131099761;

    public static final int common_google_signin_btn_tint = 2131099762;

    /**
     * dark_gray is an exact prefix of dark_gray_text, so it takes the lower value. Both precede
     * every default_ name because dar sorts before def.
     */
    public static final int dark_gray = 2131099763;

    public static final int dark_gray_text = 2131099764;

    public static final int default_circle_indicator_fill_color = 2131099765;

    public static final int default_circle_indicator_page_color = 2131099766;

    public static final int default_circle_indicator_stroke_color = 2131099767;

    public static final int default_fill_color = 2131099768;

    public static final int default_line_indicator_selected_color = 2131099769;

    public static final int default_line_indicator_unselected_color = 2131099770;

    public static final int default_shadow_color = 2131099771;

    public static final int default_title_indicator_footer_color = 2131099772;

    public static final int default_title_indicator_selected_color = 2131099773;

    public static final int default_title_indicator_text_color = 2131099774;

    public static final int default_underline_indicator_selected_color = 2131099775;

    /**
     * design_bottom comes before design_box because, after design_bo, the letter t is lower than
     * x. The whole design_ block follows default_ because des sorts after def.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099776;

    public static final int design_box_stroke_color = 2131099777;

    /**
     * Because design_da sorts before design_de, all thirteen dark names, from 2131099778 to
     * 2131099790, come before the thirteen plain ones, from 2131099791 to 2131099803. Each dark
     * name sits exactly 13 below its plain partner; for example, background is 778 versus 791 in
     * the last three digits. That gap holds only while both sets keep the same suffixes and no
     * other name sorts between them.
     */
    public static final int design_dark_default_color_background = 2131099778;

    public static final int design_dark_default_color_error = 2131099779;

    public static final int design_dark_default_color_on_background = 2131099780;

    public static final int design_dark_default_color_on_error = 2131099781;

    public static final int design_dark_default_color_on_primary = 2131099782;

    public static final int design_dark_default_color_on_secondary = 2131099783;

    public static final int design_dark_default_color_on_surface = 2131099784;

    public static final int design_dark_default_color_primary = 2131099785;

    public static final int design_dark_default_color_primary_dark = 2131099786;

    public static final int design_dark_default_color_primary_variant = 2131099787;

    public static final int design_dark_default_color_secondary = 2131099788;

    public static final int design_dark_default_color_secondary_variant = 2131099789;

    public static final int design_dark_default_color_surface = 2131099790;

    public static final int design_default_color_background = 2131099791;

    public static final int design_default_color_error = 2131099792;

    public static final int design_default_color_on_background = 2131099793;

    public static final int design_default_color_on_error = 2131099794;

    public static final int design_default_color_on_primary = 2131099795;

    public static final int design_default_color_on_secondary = 2131099796;

    public static final int design_default_color_on_surface = 2131099797;

    public static final int design_default_color_primary = 2131099798;

    public static final int design_default_color_primary_dark = 2131099799;

    public static final int design_default_color_primary_variant = 2131099800;

    public static final int design_default_color_secondary = 2131099801;

    public static final int design_default_color_secondary_variant = 2131099802;

    public static final int design_default_color_surface = 2131099803;

    /**
     * design_error sorts after both default blocks because er follows de. The fab names come next
     * because f follows e.
     */
    public static final int design_error = 2131099804;

    public static final int design_fab_shadow_end_color = 2131099805;

    public static final int design_fab_shadow_mid_color = 2131099806;

    public static final int design_fab_shadow_start_color = 2131099807;

    public static final int design_fab_stroke_end_inner_color = 2131099808;

    public static final int design_fab_stroke_end_outer_color = 2131099809;

    public static final int design_fab_stroke_top_inner_color = 2131099810;

    public static final int design_fab_stroke_top_outer_color = 2131099811;

    public static final int design_icon_tint = 2131099812;

    public static final int design_snackbar_background_color = 2131099813;

    /**
     * All dim_ names follow the design_ block because the second letters differ, i (105) against e
     * (101). The disabled forms precede the plain material forms because d is lower than m.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099814;

    public static final int dim_foreground_disabled_material_light = 2131099815;

    public static final int dim_foreground_material_dark = 2131099816;

    public static final int dim_foreground_material_light = 2131099817;

    public static final int error_color_material_dark = 2131099818;

    public static final int error_color_material_light = 2131099819;

    /**
     * The font_ names follow plain letter order: blue, hint, light_blue, title, white. All of them
     * come before foreground_ names because fon sorts before for.
     */
    public static final int font_blue = 2131099820;

    public static final int font_hint = 2131099821;

    public static final int font_light_blue = 2131099822;

    public static final int font_title = 2131099823;

    public static final int font_white = 2131099824;

    public static final int foreground_material_dark = 2131099825;

    public static final int foreground_material_light = 2131099826;

    public static final int highlighted_text_material_dark = 2131099827;

    public static final int highlighted_text_material_light = 2131099828;

    /**
     * Every light_gray form comes before lighter_gray, because light_ and lighte first differ at
     * the underscore (95) versus e (101). Within the light_gray forms, the bare name leads as a
     * prefix of _background and _text.
     */
    public static final int light_gray = 2131099829;

    public static final int light_gray_background = 2131099830;

    public static final int light_gray_text = 2131099831;

    public static final int lighter_gray = 2131099832;

    public static final int lighter_gray_transparent = 2131099833;

    /**
     * The three blue_grey shades 800, 900 and 950 sort correctly by number only because all three
     * suffixes have the same length.
     */
    public static final int material_blue_grey_800 = 2131099834;

    public static final int material_blue_grey_900 = 2131099835;

    public static final int material_blue_grey_950 = 2131099836;

    public static final int material_cursor_color = 2131099837;

    public static final int material_deep_teal_200 = 2131099838;

    public static final int material_deep_teal_500 = 2131099839;

    public static final int material_grey_100 = 2131099840;

    public static final int material_grey_300 = 2131099841;

    /**
     * The 50 shade sits between 300 and 600, at 2131099842, because names compare one character at
     * a time. Its first digit, 5 (53), is above 3 (51) and below 6 (54). So the numeric order of
     * the shade suffixes is not the field order.
     */
    public static final int material_grey_50 = 2131099842;

    public static final int material_grey_600 = 2131099843;

    public static final int material_grey_800 = 2131099844;

    /**
     * The 850 shade follows 800 because the two first differ at the second digit, 5 against 0. It
     * then comes before 900, at 2131099845.
     */
    public static final int material_grey_850 = 2131099845;

    public static final int material_grey_900 = 2131099846;

    /**
     * The material_on_ names group by surface (background, then primary, then surface), and within
     * each surface by suffix. Within each group, disabled sorts before emphasis_high_type, which
     * sorts before emphasis_medium.
     */
    public static final int material_on_background_disabled = 2131099847;

    public static final int material_on_background_emphasis_high_type = 2131099848;

    public static final int material_on_background_emphasis_medium = 2131099849;

    public static final int material_on_primary_disabled = 2131099850;

    public static final int material_on_primary_emphasis_high_type = 2131099851;

    public static final int material_on_primary_emphasis_medium = 2131099852;

    public static final int material_on_surface_disabled = 2131099853;

    public static final int material_on_surface_emphasis_high_type = 2131099854;

    public static final int material_on_surface_emphasis_medium = 2131099855;

    public static final int material_on_surface_stroke = 2131099856;

    public static final int material_slider_active_tick_marks_color = 2131099857;

    public static final int material_slider_active_track_color = 2131099858;

    public static final int material_slider_halo_color = 2131099859;

    public static final int material_slider_inactive_tick_marks_color = 2131099860;

    public static final int material_slider_inactive_track_color = 2131099861;

    public static final int material_slider_thumb_color = 2131099862;

    public static final int material_timepicker_button_background = 2131099863;

    public static final int material_timepicker_button_stroke = 2131099864;

    public static final int material_timepicker_clock_text_color = 2131099865;

    /**
     * clockface comes after clock_text_color, at 2131099866 against 865, because after clock the
     * underscore (95) is lower than f (102). modebutton follows because c sorts before m.
     */
    public static final int material_timepicker_clockface = 2131099866;

    public static final int material_timepicker_modebutton_tint = 2131099867;

    /**
     * This short name falls between the material_ block and the mtrl_ block because the second
     * letters are a, o and t in that order.
     */
    public static final int modal = 2131099868;

    /**
     * Inside the mtrl_btn_ names, bg, ripple and stroke come first. The text_btn forms come before
     * the text_color forms because b is lower than c, and transparent comes last because e is
     * lower than r.
     */
    public static final int mtrl_btn_bg_color_selector = 2131099869;

    public static final int mtrl_btn_ripple_color = 2131099870;

    public static final int mtrl_btn_stroke_color_selector = 2131099871;

    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099872;

    public static final int mtrl_btn_text_btn_ripple_color = 2131099873;

    public static final int mtrl_btn_text_color_disabled = 2131099874;

    public static final int mtrl_btn_text_color_selector = 2131099875;

    public static final int mtrl_btn_transparent_bg_color = 2131099876;

    public static final int mtrl_calendar_item_stroke_color = 2131099877;

    public static final int mtrl_calendar_selected_range = 2131099878;

    public static final int mtrl_card_view_foreground = 2131099879;

    public static final int mtrl_card_view_ripple = 2131099880;

    public static final int mtrl_chip_background_color = 2131099881;

    public static final int mtrl_chip_close_icon_tint = 2131099882;

    public static final int mtrl_chip_surface_color = 2131099883;

    public static final int mtrl_chip_text_color = 2131099884;

    public static final int mtrl_choice_chip_background_color = 2131099885;

    public static final int mtrl_choice_chip_ripple_color = 2131099886;

    public static final int mtrl_choice_chip_text_color = 2131099887;

    public static final int mtrl_error = 2131099888;

    public static final int mtrl_fab_bg_color_selector = 2131099889;

    public static final int mtrl_fab_icon_text_color_selector = 2131099890;

    public static final int mtrl_fab_ripple_color = 2131099891;

    public static final int mtrl_filled_background_color = 2131099892;

    public static final int mtrl_filled_icon_tint = 2131099893;

    public static final int mtrl_filled_stroke_color = 2131099894;

    public static final int mtrl_indicator_text_color = 2131099895;

    /**
     * The four navigation_bar names order as colored_item, colored_ripple, item and ripple. The
     * shared colored_ prefix keeps both colored forms ahead of the plain ones, because c is lower
     * than i and r.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 2131099896;

    public static final int mtrl_navigation_bar_colored_ripple_color = 2131099897;

    public static final int mtrl_navigation_bar_item_tint = 2131099898;

    public static final int mtrl_navigation_bar_ripple_color = 2131099899;

    public static final int mtrl_navigation_item_background_color = 2131099900;

    public static final int mtrl_navigation_item_icon_tint = 2131099901;

    public static final int mtrl_navigation_item_text_color = 2131099902;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099903;

    public static final int mtrl_on_surface_ripple_color = 2131099904;

    public static final int mtrl_outlined_icon_tint = 2131099905;

    public static final int mtrl_outlined_stroke_color = 2131099906;

    public static final int mtrl_popupmenu_overlay_color = 2131099907;

    public static final int mtrl_scrim_color = 2131099908;

    public static final int mtrl_tabs_colored_ripple_color = 2131099909;

    public static final int mtrl_tabs_icon_color_selector = 2131099910;

    /**
     * The _colored form extends the name above, so it sorts directly after it as a longer name
     * with the same prefix.
     */
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099911;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131099912;

    public static final int mtrl_tabs_ripple_color = 2131099913;

    public static final int mtrl_text_btn_text_color_selector = 2131099914;

    /**
     * All mtrl_textinput names follow the last mtrl_text_btn name because, after mtrl_text, the
     * underscore (95) is lower than i (105).
     */
    public static final int mtrl_textinput_default_box_stroke_color = 2131099915;

    public static final int mtrl_textinput_disabled_color = 2131099916;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131099917;

    public static final int mtrl_textinput_focused_box_stroke_color = 2131099918;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099919;

    public static final int news_icon_background = 2131099920;

    public static final int notification_action_color_filter = 2131099921;

    public static final int notification_icon_bg_color = 2131099922;

    public static final int notification_material_background_media_default_color = 2131099923;

    /**
     * These place_ names, from 2131099924 to 2131099929, come before the places_ names because the
     * underscore (95) is lower than s (115). Several suffixes appear in both sets, such as
     * prediction_primary_text, but the fields are distinct keys with different values.
     */
    public static final int place_autocomplete_prediction_primary_text = 2131099924;

    public static final int place_autocomplete_prediction_primary_text_highlight = 2131099925;

    public static final int place_autocomplete_prediction_secondary_text = 2131099926;

    public static final int place_autocomplete_search_hint = 2131099927;

    public static final int place_autocomplete_search_text = 2131099928;

    public static final int place_autocomplete_separator = 2131099929;

    public static final int places_autocomplete_error_button = 2131099930;

    public static final int places_autocomplete_error_message = 2131099931;

    public static final int places_autocomplete_fullscreen_background = 2131099932;

    public static final int places_autocomplete_list_background = 2131099933;

    public static final int places_autocomplete_prediction_primary_text = 2131099934;

    public static final int places_autocomplete_prediction_primary_text_highlight = 2131099935;

    public static final int places_autocomplete_prediction_secondary_text = 2131099936;

    /**
     * progress_tint falls between the prediction names and the search names. pred sorts before
     * prog because e is lower than o, and p sorts before s.
     */
    public static final int places_autocomplete_progress_tint = 2131099937;

    public static final int places_autocomplete_search_hint = 2131099938;

    public static final int places_autocomplete_search_text = 2131099939;

    public static final int places_autocomplete_separator = 2131099940;

    public static final int places_text_black_alpha_26 = 2131099941;

    public static final int places_text_black_alpha_87 = 2131099942;

    public static final int places_text_white_alpha_26 = 2131099943;

    public static final int places_text_white_alpha_87 = 2131099944;

    public static final int places_ui_default_primary = 2131099945;

    public static final int places_ui_default_primary_dark = 2131099946;

    public static final int primary_dark_material_dark = 2131099947;

    public static final int primary_dark_material_light = 2131099948;

    public static final int primary_material_dark = 2131099949;

    public static final int primary_material_light = 2131099950;

    public static final int primary_text_default_material_dark = 2131099951;

    public static final int primary_text_default_material_light = 2131099952;

    public static final int primary_text_disabled_material_dark = 2131099953;

    public static final int primary_text_disabled_material_light = 2131099954;

    /**
     * Shade order within a quantum_ family is always 100, 200, 300, 400, 50, 500 through 900, then
     * the A shades. For example, amber50 is 2131099959, one above amber400 at 958. A100 follows
     * 900 because A (65) is higher than 9 (57). This family has no bare name, so it spans 14
     * values.
     */
    public static final int quantum_amber100 = 2131099955;

    public static final int quantum_amber200 = 2131099956;

    public static final int quantum_amber300 = 2131099957;

    public static final int quantum_amber400 = 2131099958;

    public static final int quantum_amber50 = 2131099959;

    public static final int quantum_amber500 = 2131099960;

    public static final int quantum_amber600 = 2131099961;

    public static final int quantum_amber700 = 2131099962;

    public static final int quantum_amber800 = 2131099963;

    public static final int quantum_amber900 = 2131099964;

    public static final int quantum_amberA100 = 2131099965;

    public static final int quantum_amberA200 = 2131099966;

    public static final int quantum_amberA400 = 2131099967;

    public static final int quantum_amberA700 = 2131099968;

    /**
     * The black names use underscores and words rather than shade numbers. They sort as 100,
     * divider, hint_text, secondary_text and text, since a digit is lower than any letter.
     */
    public static final int quantum_black_100 = 2131099969;

    public static final int quantum_black_divider = 2131099970;

    public static final int quantum_black_hint_text = 2131099971;

    public static final int quantum_black_secondary_text = 2131099972;

    public static final int quantum_black_text = 2131099973;

    public static final int quantum_bluegrey100 = 2131099974;

    public static final int quantum_bluegrey200 = 2131099975;

    public static final int quantum_bluegrey300 = 2131099976;

    public static final int quantum_bluegrey400 = 2131099977;

    public static final int quantum_bluegrey50 = 2131099978;

    public static final int quantum_bluegrey500 = 2131099979;

    public static final int quantum_bluegrey600 = 2131099980;

    public static final int quantum_bluegrey700 = 2131099981;

    public static final int quantum_bluegrey800 = 2131099982;

    public static final int quantum_bluegrey900 = 2131099983;

    public static final int quantum_bluegrey950 = 2131099984;

    /**
     * The bare family name is a prefix of every shade name, so it comes first. This family has no
     * A shades, so it runs from 2131099985 to 2131099995, which is 11 values.
     */
    public static final int quantum_brown = 2131099985;

    public static final int quantum_brown100 = 2131099986;

    public static final int quantum_brown200 = 2131099987;

    public static final int quantum_brown300 = 2131099988;

    public static final int quantum_brown400 = 2131099989;

    public static final int quantum_brown50 = 2131099990;

    public static final int quantum_brown500 = 2131099991;

    public static final int quantum_brown600 = 2131099992;

    public static final int quantum_brown700 = 2131099993;

    public static final int quantum_brown800 = 2131099994;

    public static final int quantum_brown900 = 2131099995;

    /**
     * A family with a bare name, ten numbered shades and four A shades spans 15 values. Here
     * quantum_cyan is 2131099996 and quantum_cyanA700 is 2131100010, 14 higher.
     */
    public static final int quantum_cyan = 2131099996;

    public static final int quantum_cyan100 = 2131099997;

    public static final int quantum_cyan200 = 2131099998;

    public static final int quantum_cyan300 = 2131099999;

    public static final int quantum_cyan400 = 2131100000;

    public static final int quantum_cyan50 = 2131100001;

    public static final int quantum_cyan500 = 2131100002;

    public static final int quantum_cyan600 = 2131100003;

    public static final int quantum_cyan700 = 2131100004;

    public static final int quantum_cyan800 = 2131100005;

    public static final int quantum_cyan900 = 2131100006;

    public static final int quantum_cyanA100 = 2131100007;

    public static final int quantum_cyanA200 = 2131100008;

    public static final int quantum_cyanA400 = 2131100009;

    public static final int quantum_cyanA700 = 2131100010;

    /**
     * deeporange sorts before deeppurple because, after deep, o (111) is lower than p (112). Both
     * families have the full 15 members.
     */
    public static final int quantum_deeporange = 2131100011;

    public static final int quantum_deeporange100 = 2131100012;

    public static final int quantum_deeporange200 = 2131100013;

    public static final int quantum_deeporange300 = 2131100014;

    public static final int quantum_deeporange400 = 2131100015;

    public static final int quantum_deeporange50 = 2131100016;

    public static final int quantum_deeporange500 = 2131100017;

    public static final int quantum_deeporange600 = 2131100018;

    public static final int quantum_deeporange700 = 2131100019;

    public static final int quantum_deeporange800 = 2131100020;

    public static final int quantum_deeporange900 = 2131100021;

    public static final int quantum_deeporangeA100 = 2131100022;

    public static final int quantum_deeporangeA200 = 2131100023;

    public static final int quantum_deeporangeA400 = 2131100024;

    public static final int quantum_deeporangeA700 = 2131100025;

    public static final int quantum_deeppurple = 2131100026;

    public static final int quantum_deeppurple100 = 2131100027;

    public static final int quantum_deeppurple200 = 2131100028;

    public static final int quantum_deeppurple300 = 2131100029;

    public static final int quantum_deeppurple400 = 2131100030;

    public static final int quantum_deeppurple50 = 2131100031;

    public static final int quantum_deeppurple500 = 2131100032;

    public static final int quantum_deeppurple600 = 2131100033;

    public static final int quantum_deeppurple700 = 2131100034;

    public static final int quantum_deeppurple800 = 2131100035;

    public static final int quantum_deeppurple900 = 2131100036;

    public static final int quantum_deeppurpleA100 = 2131100037;

    public static final int quantum_deeppurpleA200 = 2131100038;

    public static final int quantum_deeppurpleA400 = 2131100039;

    public static final int quantum_deeppurpleA700 = 2131100040;

    /**
     * The two error names fall between the deeppurple family and the goog families because d, e
     * and g come in that order.
     */
    public static final int quantum_error_dark = 2131100041;

    public static final int quantum_error_light = 2131100042;

    public static final int quantum_googblue = 2131100043;

    public static final int quantum_googblue100 = 2131100044;

    public static final int quantum_googblue200 = 2131100045;

    public static final int quantum_googblue300 = 2131100046;

    public static final int quantum_googblue400 = 2131100047;

    public static final int quantum_googblue50 = 2131100048;

    public static final int quantum_googblue500 = 2131100049;

    public static final int quantum_googblue600 = 2131100050;

    public static final int quantum_googblue700 = 2131100051;

    public static final int quantum_googblue800 = 2131100052;

    public static final int quantum_googblue900 = 2131100053;

    public static final int quantum_googblueA100 = 2131100054;

    public static final int quantum_googblueA200 = 2131100055;

    public static final int quantum_googblueA400 = 2131100056;

    public static final int quantum_googblueA700 = 2131100057;

    public static final int quantum_googgreen = 2131100058;

    public static final int quantum_googgreen100 = 2131100059;

    public static final int quantum_googgreen200 = 2131100060;

    public static final int quantum_googgreen300 = 2131100061;

    public static final int quantum_googgreen400 = 2131100062;

    public static final int quantum_googgreen50 = 2131100063;

    public static final int quantum_googgreen500 = 2131100064;

    public static final int quantum_googgreen600 = 2131100065;

    public static final int quantum_googgreen700 = 2131100066;

    public static final int quantum_googgreen800 = 2131100067;

    public static final int quantum_googgreen900 = 2131100068;

    public static final int quantum_googgreenA100 = 2131100069;

    public static final int quantum_googgreenA200 = 2131100070;

    public static final int quantum_googgreenA400 = 2131100071;

    public static final int quantum_googgreenA700 = 2131100072;

    public static final int quantum_googred = 2131100073;

    public static final int quantum_googred100 = 2131100074;

    public static final int quantum_googred200 = 2131100075;

    public static final int quantum_googred300 = 2131100076;

    public static final int quantum_googred400 = 2131100077;

    public static final int quantum_googred50 = 2131100078;

    public static final int quantum_googred500 = 2131100079;

    public static final int quantum_googred600 = 2131100080;

    public static final int quantum_googred700 = 2131100081;

    public static final int quantum_googred800 = 2131100082;

    public static final int quantum_googred900 = 2131100083;

    public static final int quantum_googredA100 = 2131100084;

    public static final int quantum_googredA200 = 2131100085;

    public static final int quantum_googredA400 = 2131100086;

    public static final int quantum_googredA700 = 2131100087;

    public static final int quantum_googyellow = 2131100088;

    public static final int quantum_googyellow100 = 2131100089;

    public static final int quantum_googyellow200 = 2131100090;

    public static final int quantum_googyellow300 = 2131100091;

    public static final int quantum_googyellow400 = 2131100092;

    public static final int quantum_googyellow50 = 2131100093;

    public static final int quantum_googyellow500 = 2131100094;

    public static final int quantum_googyellow600 = 2131100095;

    public static final int quantum_googyellow700 = 2131100096;

    public static final int quantum_googyellow800 = 2131100097;

    public static final int quantum_googyellow900 = 2131100098;

    public static final int quantum_googyellowA100 = 2131100099;

    public static final int quantum_googyellowA200 = 2131100100;

    public static final int quantum_googyellowA400 = 2131100101;

    public static final int quantum_googyellowA700 = 2131100102;

    public static final int quantum_grey = 2131100103;

    public static final int quantum_grey100 = 2131100104;

    public static final int quantum_grey200 = 2131100105;

    public static final int quantum_grey300 = 2131100106;

    public static final int quantum_grey400 = 2131100107;

    public static final int quantum_grey50 = 2131100108;

    public static final int quantum_grey500 = 2131100109;

    public static final int quantum_grey600 = 2131100110;

    public static final int quantum_grey700 = 2131100111;

    public static final int quantum_grey800 = 2131100112;

    public static final int quantum_grey900 = 2131100113;

    /**
     * These two 1000 names come after grey900 because the letter b (98) is higher than 9 (57).
     * Their place comes from the letters, not from 1000 being above 900. They take 2131100114 and
     * 2131100115.
     */
    public static final int quantum_greyblack1000 = 2131100114;

    public static final int quantum_greywhite1000 = 2131100115;

    public static final int quantum_indigo = 2131100116;

    public static final int quantum_indigo100 = 2131100117;

    public static final int quantum_indigo200 = 2131100118;

    public static final int quantum_indigo300 = 2131100119;

    public static final int quantum_indigo400 = 2131100120;

    public static final int quantum_indigo50 = 2131100121;

    public static final int quantum_indigo500 = 2131100122;

    public static final int quantum_indigo600 = 2131100123;

    public static final int quantum_indigo700 = 2131100124;

    public static final int quantum_indigo800 = 2131100125;

    public static final int quantum_indigo900 = 2131100126;

    public static final int quantum_indigoA100 = 2131100127;

    public static final int quantum_indigoA200 = 2131100128;

    public static final int quantum_indigoA400 = 2131100129;

    public static final int quantum_indigoA700 = 2131100130;

    public static final int quantum_lightblue = 2131100131;

    public static final int quantum_lightblue100 = 2131100132;

    public static final int quantum_lightblue200 = 2131100133;

    public static final int quantum_lightblue300 = 2131100134;

    public static final int quantum_lightblue400 = 2131100135;

    public static final int quantum_lightblue50 = 2131100136;

    public static final int quantum_lightblue500 = 2131100137;

    public static final int quantum_lightblue600 = 2131100138;

    public static final int quantum_lightblue700 = 2131100139;

    public static final int quantum_lightblue800 = 2131100140;

    public static final int quantum_lightblue900 = 2131100141;

    public static final int quantum_lightblueA100 = 2131100142;

    public static final int quantum_lightblueA200 = 2131100143;

    public static final int quantum_lightblueA400 = 2131100144;

    public static final int quantum_lightblueA700 = 2131100145;

    public static final int quantum_lightgreen = 2131100146;

    public static final int quantum_lightgreen100 = 2131100147;

    public static final int quantum_lightgreen200 = 2131100148;

    public static final int quantum_lightgreen300 = 2131100149;

    public static final int quantum_lightgreen400 = 2131100150;

    public static final int quantum_lightgreen50 = 2131100151;

    public static final int quantum_lightgreen500 = 2131100152;

    public static final int quantum_lightgreen600 = 2131100153;

    public static final int quantum_lightgreen700 = 2131100154;

    public static final int quantum_lightgreen800 = 2131100155;

    public static final int quantum_lightgreen900 = 2131100156;

    public static final int quantum_lightgreenA100 = 2131100157;

    public static final int quantum_lightgreenA200 = 2131100158;

    public static final int quantum_lightgreenA400 = 2131100159;

    public static final int quantum_lightgreenA700 = 2131100160;

    /**
     * The lime family follows lightgreen because lig sorts before lim. The A shades sit at
     * 2131100172 through 175 in the last three digits.
     */
    public static final int quantum_lime = 2131100161;

    public static final int quantum_lime100 = 2131100162;

    public static final int quantum_lime200 = 2131100163;

    public static final int quantum_lime300 = 2131100164;

    public static final int quantum_lime400 = 2131100165;

    public static final int quantum_lime50 = 2131100166;

    public static final int quantum_lime500 = 2131100167;

    public static final int quantum_lime600 = 2131100168;

    public static final int quantum_lime700 = 2131100169;

    public static final int quantum_lime800 = 2131100170;

    public static final int quantum_lime900 = 2131100171;

    public static final int quantum_limeA100 = 2131100172;

    public static final int quantum_limeA200 = 2131100173;

    public static final int quantum_limeA400 = 2131100174;

    public static final int quantum_limeA700 = 2131100175;

    public static final int quantum_orange = 2131100176;

    public static final int quantum_orange100 = 2131100177;

    public static final int quantum_orange200 = 2131100178;

    public static final int quantum_orange300 = 2131100179;

    public static final int quantum_orange400 = 2131100180;

    public static final int quantum_orange50 = 2131100181;

    public static final int quantum_orange500 = 2131100182;

    public static final int quantum_orange600 = 2131100183;

    public static final int quantum_orange700 = 2131100184;

    public static final int quantum_orange800 = 2131100185;

    public static final int quantum_orange900 = 2131100186;

    public static final int quantum_orangeA100 = 2131100187;

    public static final int quantum_orangeA200 = 2131100188;

    public static final int quantum_orangeA400 = 2131100189;

    public static final int quantum_orangeA700 = 2131100190;

    public static final int quantum_pink = 2131100191;

    public static final int quantum_pink100 = 2131100192;

    public static final int quantum_pink200 = 2131100193;

    public static final int quantum_pink300 = 2131100194;

    public static final int quantum_pink400 = 2131100195;

    public static final int quantum_pink50 = 2131100196;

    public static final int quantum_pink500 = 2131100197;

    public static final int quantum_pink600 = 2131100198;

    public static final int quantum_pink700 = 2131100199;

    public static final int quantum_pink800 = 2131100200;

    public static final int quantum_pink900 = 2131100201;

    public static final int quantum_pinkA100 = 2131100202;

    public static final int quantum_pinkA200 = 2131100203;

    public static final int quantum_pinkA400 = 2131100204;

    public static final int quantum_pinkA700 = 2131100205;

    public static final int quantum_purple = 2131100206;

    public static final int quantum_purple100 = 2131100207;

    public static final int quantum_purple200 = 2131100208;

    public static final int quantum_purple300 = 2131100209;

    public static final int quantum_purple400 = 2131100210;

    public static final int quantum_purple50 = 2131100211;

    public static final int quantum_purple500 = 2131100212;

    public static final int quantum_purple600 = 2131100213;

    public static final int quantum_purple700 = 2131100214;

    public static final int quantum_purple800 = 2131100215;

    public static final int quantum_purple900 = 2131100216;

    public static final int quantum_purpleA100 = 2131100217;

    public static final int quantum_purpleA200 = 2131100218;

    public static final int quantum_purpleA400 = 2131100219;

    public static final int quantum_purpleA700 = 2131100220;

    public static final int quantum_teal = 2131100221;

    public static final int quantum_teal100 = 2131100222;

    public static final int quantum_teal200 = 2131100223;

    public static final int quantum_teal300 = 2131100224;

    public static final int quantum_teal400 = 2131100225;

    public static final int quantum_teal50 = 2131100226;

    public static final int quantum_teal500 = 2131100227;

    public static final int quantum_teal600 = 2131100228;

    public static final int quantum_teal700 = 2131100229;

    public static final int quantum_teal800 = 2131100230;

    public static final int quantum_teal900 = 2131100231;

    public static final int quantum_tealA100 = 2131100232;

    public static final int quantum_tealA200 = 2131100233;

    public static final int quantum_tealA400 = 2131100234;

    public static final int quantum_tealA700 = 2131100235;

    /**
     * The vanilla families have no bare name, so each starts at its 100 shade and spans 14 values.
     * This one begins at 2131100236, directly after tealA700 at 235.
     */
    public static final int quantum_vanillablue100 = 2131100236;

    public static final int quantum_vanillablue200 = 2131100237;

    public static final int quantum_vanillablue300 = 2131100238;

    public static final int quantum_vanillablue400 = 2131100239;

    public static final int quantum_vanillablue50 = 2131100240;

    public static final int quantum_vanillablue500 = 2131100241;

    public static final int quantum_vanillablue600 = 2131100242;

    public static final int quantum_vanillablue700 = 2131100243;

    public static final int quantum_vanillablue800 = 2131100244;

    public static final int quantum_vanillablue900 = 2131100245;

    public static final int quantum_vanillablueA100 = 2131100246;

    public static final int quantum_vanillablueA200 = 2131100247;

    public static final int quantum_vanillablueA400 = 2131100248;

    public static final int quantum_vanillablueA700 = 2131100249;

    public static final int quantum_vanillagreen100 = 2131100250;

    public static final int quantum_vanillagreen200 = 2131100251;

    public static final int quantum_vanillagreen300 = 2131100252;

    public static final int quantum_vanillagreen400 = 2131100253;

    public static final int quantum_vanillagreen50 = 2131100254;

    public static final int quantum_vanillagreen500 = 2131100255;

    public static final int quantum_vanillagreen600 = 2131100256;

    public static final int quantum_vanillagreen700 = 2131100257;

    public static final int quantum_vanillagreen800 = 2131100258;

    public static final int quantum_vanillagreen900 = 2131100259;

    public static final int quantum_vanillagreenA100 = 2131100260;

    public static final int quantum_vanillagreenA200 = 2131100261;

    public static final int quantum_vanillagreenA400 = 2131100262;

    public static final int quantum_vanillagreenA700 = 2131100263;

    public static final int quantum_vanillared100 = 2131100264;

    public static final int quantum_vanillared200 = 2131100265;

    public static final int quantum_vanillared300 = 2131100266;

    public static final int quantum_vanillared400 = 2131100267;

    public static final int quantum_vanillared50 = 2131100268;

    public static final int quantum_vanillared500 = 2131100269;

    public static final int quantum_vanillared600 = 2131100270;

    public static final int quantum_vanillared700 = 2131100271;

    public static final int quantum_vanillared800 = 2131100272;

    public static final int quantum_vanillared900 = 2131100273;

    public static final int quantum_vanillaredA100 = 2131100274;

    public static final int quantum_vanillaredA200 = 2131100275;

    public static final int quantum_vanillaredA400 = 2131100276;

    public static final int quantum_vanillaredA700 = 2131100277;

    /**
     * The white names follow the vanilla families because v is lower than w. They mirror the black
     * names' suffixes, in the same order.
     */
    public static final int quantum_white_100 = 2131100278;

    public static final int quantum_white_divider = 2131100279;

    public static final int quantum_white_hint_text = 2131100280;

    public static final int quantum_white_secondary_text = 2131100281;

    public static final int quantum_white_text = 2131100282;

    /**
     * This quantum_ family is a different key set from the plain yellow field near the end, which
     * is 2131100332. A matching word in a name makes neither field an alias of the other.
     */
    public static final int quantum_yellow = 2131100283;

    public static final int quantum_yellow100 = 2131100284;

    public static final int quantum_yellow200 = 2131100285;

    public static final int quantum_yellow300 = 2131100286;

    public static final int quantum_yellow400 = 2131100287;

    public static final int quantum_yellow50 = 2131100288;

    public static final int quantum_yellow500 = 2131100289;

    public static final int quantum_yellow600 = 2131100290;

    public static final int quantum_yellow700 = 2131100291;

    public static final int quantum_yellow800 = 2131100292;

    public static final int quantum_yellow900 = 2131100293;

    public static final int quantum_yellowA100 = 2131100294;

    public static final int quantum_yellowA200 = 2131100295;

    public static final int quantum_yellowA400 = 2131100296;

    public static final int quantum_yellowA700 = 2131100297;

    public static final int radiobutton_themeable_attribute_color = 2131100298;

    public static final int ripple_material_dark = 2131100299;

    public static final int ripple_material_light = 2131100300;

    /**
     * Both camel-case search names come before search_layover_bg because capital D (68) is lower
     * than the underscore (95). secondary_text then follows because sea sorts before sec.
     */
    public static final int searchDialogResultColor = 2131100301;

    public static final int searchDialogResultHighlightColor = 2131100302;

    public static final int search_layover_bg = 2131100303;

    public static final int secondary_text_default_material_dark = 2131100304;

    public static final int secondary_text_default_material_light = 2131100305;

    public static final int secondary_text_disabled_material_dark = 2131100306;

    public static final int secondary_text_disabled_material_light = 2131100307;

    /**
     * shadow_color, shimmer_background and slate_black follow letter order at their second and
     * third characters (ha, hi, la). The switch_thumb names come after because w follows l.
     */
    public static final int shadow_color = 2131100308;

    public static final int shimmer_background = 2131100309;

    public static final int slate_black = 2131100310;

    public static final int switch_thumb_disabled_material_dark = 2131100311;

    public static final int switch_thumb_disabled_material_light = 2131100312;

    public static final int switch_thumb_material_dark = 2131100313;

    public static final int switch_thumb_material_light = 2131100314;

    public static final int switch_thumb_normal_material_dark = 2131100315;

    public static final int switch_thumb_normal_material_light = 2131100316;

    public static final int test_mtrl_calendar_day = 2131100317;

    public static final int test_mtrl_calendar_day_selected = 2131100318;

    /**
     * text_dark and text_light follow the test_ names because tes sorts before tex.
     */
    public static final int text_dark = 2131100319;

    public static final int text_light = 2131100320;

    public static final int tooltip_background_dark = 2131100321;

    public static final int tooltip_background_light = 2131100322;

    /**
     * translucent_black comes before transparent because, after trans, l (108) is lower than p
     * (112).
     */
    public static final int translucent_black = 2131100323;

    /**
     * The value 2131100324 minus 2131099648 gives 676, so 676 names sort before this one, counting
     * the capitalised Transparent at the top.
     */
    public static final int transparent = 2131100324;

    public static final int transparent_light = 2131100325;

    public static final int transparent_overlay = 2131100326;

    /**
     * The three viewfinder names sort border, laser, mask and take 2131100327 to 329 in
     * consecutive order.
     */
    public static final int viewfinder_border = 2131100327;

    public static final int viewfinder_laser = 2131100328;

    public static final int viewfinder_mask = 2131100329;

    public static final int warm_grey = 2131100330;

    /**
     * The value 2131100331 minus 2131099648 gives 683, so 683 names precede white. Other fields
     * such as color_white and font_white have their own values; no value in this class appears
     * twice.
     */
    public static final int white = 2131100331;

    public static final int yellow = 2131100332;

    /**
     * The final value is 2131099648 plus 685, which confirms 686 names in unbroken order. Any name
     * that sorts after this one would extend the sequence at 2131100334.
     */
    public static final int yellow_highlight = 2131100333;
}
