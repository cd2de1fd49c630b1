package com.peldalio.fuelbook.activity;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;

/**
 * Resource IDs grouped by resource type, one nested class per type. Every field is a static final
 * int set from a literal, so each is a compile-time constant. That lets it serve as an annotation
 * argument or a switch case label. It also means callers compile the number into their own class
 * files, so changing a value here has no effect on a caller until that caller is recompiled.
 * Neither this class nor its nested classes declare any instance members.
 */
public final class R2 {
    /**
     * Attribute IDs. Each number follows the Android 0xPPTTEEEE layout: package byte, type byte,
     * then entry index. For example, 2130968577 = 0x7F040001, which is package 0x7F, type 0x04,
     * entry 0x0001. Every field in this class shares the 0x7F04 prefix.
     */
    public static final class attr {
        @AttrRes
        public static final int actionBarDivider = 2130968577;
        @AttrRes
        public static final int actionBarItemBackground = 2130968578;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968579;
        @AttrRes
        public static final int actionBarSize = 2130968580;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968581;
        @AttrRes
        public static final int actionBarStyle = 2130968582;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968583;
        @AttrRes
        public static final int actionBarTabStyle = 2130968584;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968585;
        @AttrRes
        public static final int actionBarTheme = 2130968586;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968587;
        @AttrRes
        public static final int actionButtonStyle = 2130968588;
        @AttrRes
        public static final int actionDropDownStyle = 2130968589;
        @AttrRes
        public static final int actionLayout = 2130968590;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968591;
        @AttrRes
        public static final int actionMenuTextColor = 2130968592;
        @AttrRes
        public static final int actionModeBackground = 2130968593;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968594;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968595;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968596;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968597;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968598;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968599;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968600;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968601;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968602;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968603;
        @AttrRes
        public static final int actionModeStyle = 2130968604;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968605;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968606;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968607;
        @AttrRes
        public static final int actionProviderClass = 2130968608;
        @AttrRes
        public static final int actionViewClass = 2130968609;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968610;
        @AttrRes
        public static final int adSize = 2130968611;
        @AttrRes
        public static final int adSizes = 2130968612;
        @AttrRes
        public static final int adUnitId = 2130968613;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968614;
        /**
         * The entries run without gaps from 0x0001 (actionBarDivider) to 0x0027
         * (alertDialogCenterButtons), which is 39 attributes in alphabetical order. Keep that
         * order and spacing when inserting a name, or an entry would be matched to the wrong
         * attribute.
         */
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968615;
    }

    /**
     * Boolean resource IDs, all sharing the prefix 0x7F05. For example, 2131034113 = 0x7F050001.
     */
    public static final class bool {
        /**
         * Each field holds the ID of a boolean, not the boolean itself, so it must never be tested
         * for truth directly. The true or false value has to be read through Resources.getBoolean
         * with this ID, and it may differ by device configuration.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_action_bar_embed_tabs_pre_jb = 2131034114;
        @BoolRes
        public static final int abc_action_bar_expanded_action_views_exclusive = 2131034115;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034116;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034117;
        @BoolRes
        public static final int abc_config_allowActionMenuItemTextWithIcon = 2131034118;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034119;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034120;
        /**
         * is_white_label and should_display_all_tabs come last only because the names sort after
         * the abc_ entries. Their IDs, 0x7F050009 and 0x7F05000A, continue the same run.
         */
        @BoolRes
        public static final int is_white_label = 2131034121;
        @BoolRes
        public static final int should_display_all_tabs = 2131034122;
    }

    /**
     * Color resource IDs, all sharing the prefix 0x7F06. For example, 2131099649 = 0x7F060001. The
     * entries are numbered in alphabetical order of their names, which gives a gapless run from
     * 0x0001 to 0x0076.
     */
    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_thumb = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        @ColorRes
        public static final int accent_material_dark = 2131099674;
        @ColorRes
        public static final int accent_material_light = 2131099675;
        @ColorRes
        public static final int app_border_color = 2131099676;
        @ColorRes
        public static final int app_tint = 2131099677;
        @ColorRes
        public static final int background_floating_material_dark = 2131099678;
        @ColorRes
        public static final int background_floating_material_light = 2131099679;
        @ColorRes
        public static final int background_material_dark = 2131099680;
        @ColorRes
        public static final int background_material_light = 2131099681;
        @ColorRes
        public static final int badge_outline_red = 2131099682;
        @ColorRes
        public static final int banner_first_outter_ring = 2131099683;
        @ColorRes
        public static final int banner_gradient_bottom = 2131099684;
        @ColorRes
        public static final int banner_gradient_top = 2131099685;
        @ColorRes
        public static final int banner_second_outter_ring = 2131099686;
        @ColorRes
        public static final int banner_third_outter_ring = 2131099687;
        @ColorRes
        public static final int barely_trans_white = 2131099688;
        @ColorRes
        public static final int black = 2131099689;
        @ColorRes
        public static final int black_overlay = 2131099690;
        @ColorRes
        public static final int black_shadow = 2131099691;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099692;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099693;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099694;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099695;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099696;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099697;
        @ColorRes
        public static final int button_material_dark = 2131099698;
        @ColorRes
        public static final int button_material_light = 2131099699;
        @ColorRes
        public static final int common_action_bar_splitter = 2131099700;
        /**
         * The common_google_signin_btn_* and common_signin_btn_* entries are separate names with
         * separate IDs. A reference to one does not reach the other.
         */
        @ColorRes
        public static final int common_google_signin_btn_text_dark = 2131099701;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_default = 2131099702;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_disabled = 2131099703;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_focused = 2131099704;
        @ColorRes
        public static final int common_google_signin_btn_text_dark_pressed = 2131099705;
        @ColorRes
        public static final int common_google_signin_btn_text_light = 2131099706;
        @ColorRes
        public static final int common_google_signin_btn_text_light_default = 2131099707;
        @ColorRes
        public static final int common_google_signin_btn_text_light_disabled = 2131099708;
        @ColorRes
        public static final int common_google_signin_btn_text_light_focused = 2131099709;
        @ColorRes
        public static final int common_google_signin_btn_text_light_pressed = 2131099710;
        @ColorRes
        public static final int common_google_signin_btn_tint = 2131099711;
        @ColorRes
        public static final int common_signin_btn_dark_text_default = 2131099712;
        @ColorRes
        public static final int common_signin_btn_dark_text_disabled = 2131099713;
        @ColorRes
        public static final int common_signin_btn_dark_text_focused = 2131099714;
        @ColorRes
        public static final int common_signin_btn_dark_text_pressed = 2131099715;
        @ColorRes
        public static final int common_signin_btn_default_background = 2131099716;
        @ColorRes
        public static final int common_signin_btn_light_text_default = 2131099717;
        @ColorRes
        public static final int common_signin_btn_light_text_disabled = 2131099718;
        @ColorRes
        public static final int common_signin_btn_light_text_focused = 2131099719;
        @ColorRes
        public static final int common_signin_btn_light_text_pressed = 2131099720;
        @ColorRes
        public static final int common_signin_btn_text_dark = 2131099721;
        @ColorRes
        public static final int common_signin_btn_text_light = 2131099722;
        /**
         * Entries from unrelated prefixes sit next to each other here, for example
         * coupon_outline_orange just before default_text_color. The position of an entry reflects
         * only the sort order of its name, never a grouping by purpose.
         */
        @ColorRes
        public static final int coupon_outline_orange = 2131099723;
        @ColorRes
        public static final int default_text_color = 2131099724;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 2131099725;
        @ColorRes
        public static final int design_error = 2131099726;
        @ColorRes
        public static final int design_fab_shadow_end_color = 2131099727;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 2131099728;
        @ColorRes
        public static final int design_fab_shadow_start_color = 2131099729;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 2131099730;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 2131099731;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 2131099732;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 2131099733;
        @ColorRes
        public static final int design_snackbar_background_color = 2131099734;
        @ColorRes
        public static final int design_textinput_error_color_dark = 2131099735;
        @ColorRes
        public static final int design_textinput_error_color_light = 2131099736;
        @ColorRes
        public static final int design_tint_password_toggle = 2131099737;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099738;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099739;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099740;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099741;
        @ColorRes
        public static final int error_color_material = 2131099742;
        @ColorRes
        public static final int food_special = 2131099743;
        @ColorRes
        public static final int foreground_material_dark = 2131099744;
        @ColorRes
        public static final int foreground_material_light = 2131099745;
        @ColorRes
        public static final int goodyear_button_blue = 2131099746;
        @ColorRes
        public static final int green = 2131099747;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099748;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099749;
        @ColorRes
        public static final int hint_foreground_material_dark = 2131099750;
        @ColorRes
        public static final int hint_foreground_material_light = 2131099751;
        @ColorRes
        public static final int hint_gray = 2131099752;
        @ColorRes
        public static final int lm_blue_gradient_background = 2131099753;
        @ColorRes
        public static final int lm_blue_gradient_bottom = 2131099754;
        @ColorRes
        public static final int lm_blue_gradient_middle = 2131099755;
        @ColorRes
        public static final int lm_blue_gradient_top = 2131099756;
        @ColorRes
        public static final int lm_gray_gradient_background = 2131099757;
        @ColorRes
        public static final int lm_gray_gradient_bottom = 2131099758;
        /**
         * The _alpha variants are distinct colors with their own IDs. They sit between their base
         * names only because of sort order, as in bottom, bottom_alpha, middle.
         */
        @ColorRes
        public static final int lm_gray_gradient_bottom_alpha = 2131099759;
        @ColorRes
        public static final int lm_gray_gradient_middle = 2131099760;
        @ColorRes
        public static final int lm_gray_gradient_middle_alpha = 2131099761;
        @ColorRes
        public static final int lm_gray_gradient_top = 2131099762;
        @ColorRes
        public static final int lm_gray_gradient_top_alpha = 2131099763;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099764;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099765;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099766;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099767;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099768;
        @ColorRes
        public static final int material_grey_100 = 2131099769;
        /**
         * The order is by text, not by number. material_grey_50 (0x7F06007B) comes after
         * material_grey_300 (0x7F06007A) and before material_grey_600 (0x7F06007C). A numeric
         * reading of the suffixes does not predict the ID.
         */
        @ColorRes
        public static final int material_grey_300 = 2131099770;
        @ColorRes
        public static final int material_grey_50 = 2131099771;
        @ColorRes
        public static final int material_grey_600 = 2131099772;
        @ColorRes
        public static final int material_grey_800 = 2131099773;
        @ColorRes
        public static final int material_grey_850 = 2131099774;
        @ColorRes
        public static final int material_grey_900 = 2131099775;
        @ColorRes
        public static final int notification_action_color_filter = 2131099776;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099777;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099778;
        @ColorRes
        public static final int other_special = 2131099779;
        @ColorRes
        public static final int place_autocomplete_prediction_primary_text = 2131099780;
        @ColorRes
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131099781;
        @ColorRes
        public static final int place_autocomplete_prediction_secondary_text = 2131099782;
        @ColorRes
        public static final int place_autocomplete_search_hint = 2131099783;
        @ColorRes
        public static final int place_autocomplete_search_text = 2131099784;
        @ColorRes
        public static final int place_autocomplete_separator = 2131099785;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099786;
        @ColorRes
        public static final int primary_dark_material_light = 2131099787;
        @ColorRes
        public static final int primary_material_dark = 2131099788;
        @ColorRes
        public static final int primary_material_light = 2131099789;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099790;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099791;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099792;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099793;
        @ColorRes
        public static final int ripple_material_dark = 2131099794;
        @ColorRes
        public static final int ripple_material_light = 2131099795;
        @ColorRes
        public static final int routing_blue = 2131099796;
        @ColorRes
        public static final int routing_less_ifta_orange = 2131099797;
        @ColorRes
        public static final int routing_unselected_blue = 2131099798;
        @ColorRes
        public static final int savings_divider_bottom = 2131099799;
        @ColorRes
        public static final int savings_divider_top = 2131099800;
        @ColorRes
        public static final int search_blue = 2131099801;
        @ColorRes
        public static final int search_button_orange = 2131099802;
        @ColorRes
        public static final int search_cell_orange_inner = 2131099803;
        /**
         * The _test names are ordinary entries in the same run as the rest. Removing one would
         * shift the IDs of every color sorted after it.
         */
        @ColorRes
        public static final int search_cell_orange_inner_test = 2131099804;
        @ColorRes
        public static final int search_cell_orange_stroke = 2131099805;
        @ColorRes
        public static final int search_cell_orange_stroke_test = 2131099806;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099807;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099808;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099809;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099810;
        @ColorRes
        public static final int section_title_color = 2131099811;
        @ColorRes
        public static final int selected_background_color = 2131099812;
        @ColorRes
        public static final int selected_text_color = 2131099813;
        @ColorRes
        public static final int semi_trans_gray = 2131099814;
        @ColorRes
        public static final int semi_trans_white = 2131099815;
        @ColorRes
        public static final int separator_color = 2131099816;
        @ColorRes
        public static final int service_locations_blue = 2131099817;
        @ColorRes
        public static final int service_locations_yellow = 2131099818;
        @ColorRes
        public static final int shop_special = 2131099819;
        @ColorRes
        public static final int store_special = 2131099820;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099821;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099822;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099823;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099824;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099825;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099826;
        @ColorRes
        public static final int tooltip_background_dark = 2131099827;
        @ColorRes
        public static final int tooltip_background_light = 2131099828;
        @ColorRes
        public static final int truck_special = 2131099829;
        @ColorRes
        public static final int very_trans_white = 2131099830;
        /**
         * The wallet_ entries sort after very_trans_white and before white, so white takes the
         * last slot of this run (0x7F060076). Any name added later that sorts after white would
         * take 0x7F060077.
         */
        @ColorRes
        public static final int wallet_bright_foreground_disabled_holo_light = 2131099831;
        @ColorRes
        public static final int wallet_bright_foreground_holo_dark = 2131099832;
        @ColorRes
        public static final int wallet_bright_foreground_holo_light = 2131099833;
        @ColorRes
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131099834;
        @ColorRes
        public static final int wallet_dim_foreground_holo_dark = 2131099835;
        @ColorRes
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131099836;
        @ColorRes
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131099837;
        @ColorRes
        public static final int wallet_highlighted_text_holo_dark = 2131099838;
        @ColorRes
        public static final int wallet_highlighted_text_holo_light = 2131099839;
        @ColorRes
        public static final int wallet_hint_foreground_holo_dark = 2131099840;
        @ColorRes
        public static final int wallet_hint_foreground_holo_light = 2131099841;
        @ColorRes
        public static final int wallet_holo_blue_light = 2131099842;
        @ColorRes
        public static final int wallet_link_text_light = 2131099843;
        @ColorRes
        public static final int wallet_primary_text_holo_light = 2131099844;
        @ColorRes
        public static final int wallet_secondary_text_holo_dark = 2131099845;
        /**
         * In all three classes, each field's value equals its type prefix plus its one-based
         * position in name order. Applied here, white is the 118th color: 0x7F060000 + 118 =
         * 0x7F060076 = 2131099846. A value that breaks this pattern no longer lines up with its
         * neighbours.
         */
        @ColorRes
        public static final int white = 2131099846;
    }
}
