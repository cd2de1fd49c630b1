package com.peldalio.fuelbook.activity;

import android.support.annotation.IdRes;

/**
 * Holds the nested id class with view identifier constants.
 */
public final class R2 {

    /**
     * Nested holder for view ids. Every field is public static final int with a constant
     * initializer, so each is a compile-time constant. That lets it appear in switch case labels
     * and annotation arguments, which both require constant expressions. Java copies such
     * constants into the classes that read them, so a caller compiled against an older value keeps
     * that older number until it is recompiled too.
     */
    public static final class id {
        @IdRes
        public static final int drilldown_icon_special                  = 0x7f0c00b0;
        @IdRes
        public static final int edit_query                              = 0x7f0c00b1;
        @IdRes
        public static final int efs_checkbox_full                       = 0x7f0c00b2;
        @IdRes
        public static final int eight_button                            = 0x7f0c00b3;
        @IdRes
        public static final int electrichookups_checkbox_full           = 0x7f0c00b4;
        @IdRes
        public static final int emergency_repair_checkbox_full          = 0x7f0c00b5;
        @IdRes
        public static final int empty_lot                               = 0x7f0c00b6;
        /**
         * Names follow plain ASCII order rather than dictionary order. So "end" comes before
         * "end_padder", and "end_padder" before "enterAlways", because 'd' sorts below 't'.
         */
        @IdRes
        public static final int end                                     = 0x7f0c00b7;
        @IdRes
        public static final int end_padder                              = 0x7f0c00b8;
        @IdRes
        public static final int enterAlways                             = 0x7f0c00b9;
        @IdRes
        public static final int enterAlwaysCollapsed                    = 0x7f0c00ba;
        @IdRes
        public static final int estimatesWarning                        = 0x7f0c00bb;
        @IdRes
        public static final int exitUntilCollapsed                      = 0x7f0c00bc;
        @IdRes
        public static final int expand_activities_button                = 0x7f0c00bd;
        @IdRes
        public static final int expand_button                           = 0x7f0c00be;
        @IdRes
        public static final int expanded_menu                           = 0x7f0c00bf;
        @IdRes
        public static final int faq_link                                = 0x7f0c00c0;
        @IdRes
        public static final int fastfood_checkbox_full                  = 0x7f0c00c1;
        @IdRes
        public static final int fedex_checkbox_full                     = 0x7f0c00c2;
        @IdRes
        public static final int feedback_header                         = 0x7f0c00c3;
        @IdRes
        public static final int feedback_icon                           = 0x7f0c00c4;
        @IdRes
        public static final int feedback_layout                         = 0x7f0c00c5;
        @IdRes
        public static final int feedback_link                           = 0x7f0c00c6;
        @IdRes
        public static final int field_layout                            = 0x7f0c00c7;
        @IdRes
        public static final int fill                                    = 0x7f0c00c8;
        @IdRes
        public static final int fill_horizontal                         = 0x7f0c00c9;
        @IdRes
        public static final int fill_vertical                           = 0x7f0c00ca;
        @IdRes
        public static final int filter_cng                              = 0x7f0c00cb;
        @IdRes
        public static final int filter_def                              = 0x7f0c00cc;
        @IdRes
        public static final int filter_diesel                           = 0x7f0c00cd;
        @IdRes
        public static final int filter_gas                              = 0x7f0c00ce;
        @IdRes
        public static final int filter_group                            = 0x7f0c00cf;
        @IdRes
        public static final int filter_lng                              = 0x7f0c00d0;
        @IdRes
        public static final int filter_pip                              = 0x7f0c00d1;
        @IdRes
        public static final int filter_text                             = 0x7f0c00d2;
        @IdRes
        public static final int find_dealer_button                      = 0x7f0c00d3;
        @IdRes
        public static final int find_nearby                             = 0x7f0c00d4;
        @IdRes
        public static final int first_digit                             = 0x7f0c00d5;
        @IdRes
        public static final int five_button                             = 0x7f0c00d6;
        @IdRes
        public static final int fixed                                   = 0x7f0c00d7;
        @IdRes
        public static final int fleetone_checkbox_full                  = 0x7f0c00d8;
        @IdRes
        public static final int forever                                 = 0x7f0c00d9;
        @IdRes
        public static final int four_button                             = 0x7f0c00da;
        @IdRes
        public static final int fourth_digit                            = 0x7f0c00db;
        @IdRes
        public static final int fragment                                = 0x7f0c00dc;
        @IdRes
        public static final int fragment_holder                         = 0x7f0c00dd;
        /**
         * The trailing digit makes this a separate identifier from fragment_holder, with its own
         * value one higher (0x7f0c00de against 0x7f0c00dd). Swapping the two at a call site
         * compiles cleanly but addresses a different view.
         */
        @IdRes
        public static final int fragment_holder2                        = 0x7f0c00de;
        @IdRes
        public static final int fuelSavingsProcessing                   = 0x7f0c00df;
        @IdRes
        public static final int fuel_price_estimate                     = 0x7f0c00e0;
        @IdRes
        public static final int fuel_price_label                        = 0x7f0c00e1;
        @IdRes
        public static final int fuelbook_icon                           = 0x7f0c00e2;
        @IdRes
        public static final int fuelman_checkbox_full                   = 0x7f0c00e3;
        @IdRes
        public static final int fuelstop_detail_info                    = 0x7f0c00e4;
        @IdRes
        public static final int fuelstop_details_parentview             = 0x7f0c00e5;
        @IdRes
        public static final int fuelstop_info_parking_cell              = 0x7f0c00e6;
        @IdRes
        public static final int fuelstop_name                           = 0x7f0c00e7;
        @IdRes
        public static final int fuelstop_parking_info                   = 0x7f0c00e8;
        @IdRes
        public static final int fuelstop_parking_status                 = 0x7f0c00e9;
        @IdRes
        public static final int fuelstop_pricing_info                   = 0x7f0c00ea;
        @IdRes
        public static final int full_lot                                = 0x7f0c00eb;
        @IdRes
        public static final int full_parking_cell                       = 0x7f0c00ec;
        @IdRes
        public static final int full_services_layout                    = 0x7f0c00ed;
        @IdRes
        public static final int gallonsLabel                            = 0x7f0c00ee;
        @IdRes
        public static final int gallonsPending                          = 0x7f0c00ef;
        @IdRes
        public static final int gallonsValue                            = 0x7f0c00f0;
        @IdRes
        public static final int gallonsValueLayout                      = 0x7f0c00f1;
        @IdRes
        public static final int gasoline_checkbox_full                  = 0x7f0c00f2;
        @IdRes
        public static final int ghost_view                              = 0x7f0c00f3;
        @IdRes
        public static final int gotoweb                                 = 0x7f0c00f4;
        @IdRes
        public static final int grayscale                               = 0x7f0c00f5;
        @IdRes
        public static final int grid_square                             = 0x7f0c00f6;
        @IdRes
        public static final int handle_arrow                            = 0x7f0c00f7;
        @IdRes
        public static final int hazmat_checkbox_full                    = 0x7f0c00f8;
        @IdRes
        public static final int header_frame                            = 0x7f0c00f9;
        @IdRes
        public static final int header_image                            = 0x7f0c00fa;
        @IdRes
        public static final int highwayInfo                             = 0x7f0c00fb;
        @IdRes
        public static final int holo_dark                               = 0x7f0c00fc;
        @IdRes
        public static final int holo_light                              = 0x7f0c00fd;
        @IdRes
        public static final int home                                    = 0x7f0c00fe;
        @IdRes
        public static final int homeAsUp                                = 0x7f0c00ff;
        @IdRes
        public static final int home_icon_image                         = 0x7f0c0100;
        @IdRes
        public static final int home_icon_label                         = 0x7f0c0101;
        @IdRes
        public static final int horizontal                              = 0x7f0c0102;
        @IdRes
        public static final int horizontal_container                    = 0x7f0c0103;
        @IdRes
        public static final int hybrid                                  = 0x7f0c0104;
        @IdRes
        public static final int icon                                    = 0x7f0c0105;
        @IdRes
        public static final int icon_group                              = 0x7f0c0106;
        @IdRes
        public static final int icon_only                               = 0x7f0c0107;
        @IdRes
        public static final int ifRoom                                  = 0x7f0c0108;
        @IdRes
        public static final int image                                   = 0x7f0c0109;
        /**
         * Upper-case letters sort before the underscore in ASCII ('N' is 0x4E, '_' is 0x5F). That
         * is why inNetwork, inNetworkLayout and inNetworkValue precede in_network_label here.
         */
        @IdRes
        public static final int inNetwork                               = 0x7f0c010a;
        @IdRes
        public static final int inNetworkLayout                         = 0x7f0c010b;
        @IdRes
        public static final int inNetworkValue                          = 0x7f0c010c;
        @IdRes
        public static final int in_network_label                        = 0x7f0c010d;
        @IdRes
        public static final int info                                    = 0x7f0c010e;
        @IdRes
        public static final int info_image                              = 0x7f0c010f;
        @IdRes
        public static final int info_window                             = 0x7f0c0110;
        @IdRes
        public static final int info_window_location                    = 0x7f0c0111;
        @IdRes
        public static final int info_window_name                        = 0x7f0c0112;
        @IdRes
        public static final int italic                                  = 0x7f0c0113;
        @IdRes
        public static final int item_touch_helper_previous_elevation    = 0x7f0c0114;
        @IdRes
        public static final int iv_image                                = 0x7f0c0115;
        @IdRes
        public static final int iv_pdf_page                             = 0x7f0c0116;
        @IdRes
        public static final int largeLabel                              = 0x7f0c0117;
        @IdRes
        public static final int last_update                             = 0x7f0c0118;
        @IdRes
        public static final int last_update_label                       = 0x7f0c0119;
        @IdRes
        public static final int laundry_checkbox_full                   = 0x7f0c011a;
        @IdRes
        public static final int left                                    = 0x7f0c011b;
        @IdRes
        public static final int less_ifta                               = 0x7f0c011c;
        @IdRes
        public static final int less_ifta_label                         = 0x7f0c011d;
        @IdRes
        public static final int light                                   = 0x7f0c011e;
        /**
         * line1 (0x7f0c011f) and line3 (0x7f0c0120) hold consecutive values even though no line2
         * exists, so the numbers carry no meaning beyond uniqueness. A new name placed between
         * them in this sequence has no free value and would force the later values to move. A
         * value copied from a neighbour would make both names refer to the same view.
         */
        @IdRes
        public static final int line1                                   = 0x7f0c011f;
        @IdRes
        public static final int line3                                   = 0x7f0c0120;
        /**
         * listMode sorts before list_delete for the same reason as inNetwork: 'M' is below '_' in
         * ASCII.
         */
        @IdRes
        public static final int listMode                                = 0x7f0c0121;
        @IdRes
        public static final int list_delete                             = 0x7f0c0122;
        @IdRes
        public static final int list_frag_holder                        = 0x7f0c0123;
        @IdRes
        public static final int list_item                               = 0x7f0c0124;
        @IdRes
        public static final int list_view                               = 0x7f0c0125;
        @IdRes
        public static final int live_parking                            = 0x7f0c0126;
        @IdRes
        public static final int lm_all_badge                            = 0x7f0c0127;
        @IdRes
        public static final int lm_all_button                           = 0x7f0c0128;
        @IdRes
        public static final int lm_bottom_row                           = 0x7f0c0129;
        @IdRes
        public static final int lm_coupon                               = 0x7f0c012a;
        @IdRes
        public static final int lm_coupon_bottom_text                   = 0x7f0c012b;
        @IdRes
        public static final int lm_coupon_drilldown                     = 0x7f0c012c;
        @IdRes
        public static final int lm_coupon_image                         = 0x7f0c012d;
        @IdRes
        public static final int lm_coupon_ribbon                        = 0x7f0c012e;
        @IdRes
        public static final int lm_coupon_top_text                      = 0x7f0c012f;
        @IdRes
        public static final int lm_error_textview                       = 0x7f0c0130;
        @IdRes
        public static final int lm_food_badge                           = 0x7f0c0131;
        @IdRes
        public static final int lm_food_button                          = 0x7f0c0132;
        @IdRes
        public static final int lm_location_information                 = 0x7f0c0133;
        @IdRes
        public static final int lm_middle_row                           = 0x7f0c0134;
        @IdRes
        public static final int lm_other_badge                          = 0x7f0c0135;
        @IdRes
        public static final int lm_other_button                         = 0x7f0c0136;
        @IdRes
        public static final int lm_row_bottom_text                      = 0x7f0c0137;
        @IdRes
        public static final int lm_row_distance_text                    = 0x7f0c0138;
        @IdRes
        public static final int lm_row_top_right                        = 0x7f0c0139;
        @IdRes
        public static final int lm_row_top_text                         = 0x7f0c013a;
        @IdRes
        public static final int lm_shop_badge                           = 0x7f0c013b;
        @IdRes
        public static final int lm_shop_button                          = 0x7f0c013c;
        @IdRes
        public static final int lm_store_badge                          = 0x7f0c013d;
        @IdRes
        public static final int lm_store_button                         = 0x7f0c013e;
        @IdRes
        public static final int lm_top_banner                           = 0x7f0c013f;
        @IdRes
        public static final int lm_top_row                              = 0x7f0c0140;
        @IdRes
        public static final int lm_truck_badge                          = 0x7f0c0141;
        @IdRes
        public static final int lm_truck_button                         = 0x7f0c0142;
        @IdRes
        public static final int lm_update                               = 0x7f0c0143;
        @IdRes
        public static final int lm_vertical_text_image                  = 0x7f0c0144;
        @IdRes
        public static final int lng_checkbox_full                       = 0x7f0c0145;
        @IdRes
        public static final int loadboard_checkbox_full                 = 0x7f0c0146;
        @IdRes
        public static final int location                                = 0x7f0c0147;
        @IdRes
        public static final int location_info_box                       = 0x7f0c0148;
        @IdRes
        public static final int logo                                    = 0x7f0c0149;
        @IdRes
        public static final int logo_image                              = 0x7f0c014a;
        @IdRes
        public static final int lot_size                                = 0x7f0c014b;
        @IdRes
        public static final int lubes_checkbox_full                     = 0x7f0c014c;
        @IdRes
        public static final int majorrepair_checkbox_full               = 0x7f0c014d;
        @IdRes
        public static final int map                                     = 0x7f0c014e;
        @IdRes
        public static final int map_frag                                = 0x7f0c014f;
        @IdRes
        public static final int map_frag_holder                         = 0x7f0c0150;
        @IdRes
        public static final int map_icon                                = 0x7f0c0151;
        @IdRes
        public static final int map_icon2                               = 0x7f0c0152;
        @IdRes
        public static final int map_image                               = 0x7f0c0153;
        @IdRes
        public static final int masked                                  = 0x7f0c0154;
        @IdRes
        public static final int match_parent                            = 0x7f0c0155;
        /**
         * The capital F is part of the identifier and Java names are case-sensitive. This constant
         * must be written exactly as declared, not as the lower-case "_checkbox_full" used by most
         * other checkbox ids in this class.
         */
        @IdRes
        public static final int mcdonalds_checkbox_Full                 = 0x7f0c0156;
        @IdRes
        public static final int media_actions                           = 0x7f0c0157;
        @IdRes
        public static final int medium_lot                              = 0x7f0c0158;
        @IdRes
        public static final int message                                 = 0x7f0c0159;
        @IdRes
        public static final int mi_code                                 = 0x7f0c015a;
        @IdRes
        public static final int mi_done                                 = 0x7f0c015b;
        @IdRes
        public static final int mi_list                                 = 0x7f0c015c;
        @IdRes
        public static final int mi_map_list_item                        = 0x7f0c015d;
        @IdRes
        public static final int mi_reset                                = 0x7f0c015e;
        @IdRes
        public static final int mi_share                                = 0x7f0c015f;
        @IdRes
        public static final int mi_sort                                 = 0x7f0c0160;
        @IdRes
        public static final int mi_submit                               = 0x7f0c0161;
        @IdRes
        public static final int mid_line                                = 0x7f0c0162;
        @IdRes
        public static final int middle                                  = 0x7f0c0163;
        @IdRes
        public static final int mini                                    = 0x7f0c0164;
        @IdRes
        public static final int minorrepair_checkbox_full               = 0x7f0c0165;
        @IdRes
        public static final int monochrome                              = 0x7f0c0166;
        @IdRes
        public static final int more_textview                           = 0x7f0c0167;
        @IdRes
        public static final int motel_checkbox_full                     = 0x7f0c0168;
        @IdRes
        public static final int multiply                                = 0x7f0c0169;
        @IdRes
        public static final int multiservice_checkbox_full              = 0x7f0c016a;
        @IdRes
        public static final int myContent                               = 0x7f0c016b;
        @IdRes
        public static final int myHandle                                = 0x7f0c016c;
        @IdRes
        public static final int my_map                                  = 0x7f0c016d;
        @IdRes
        public static final int name                                    = 0x7f0c016e;
        @IdRes
        public static final int nav_bar                                 = 0x7f0c016f;
        /**
         * Alignment padding has no effect on the value. Only the name and the number on the right
         * matter.
         */
        @IdRes
        public static final int navigation_header_container              = 0x7f0c0170;
        @IdRes
        public static final int never                                   = 0x7f0c0171;
        @IdRes
        public static final int nine_button                             = 0x7f0c0172;
        @IdRes
        public static final int no_connection                           = 0x7f0c0173;
        @IdRes
        public static final int no_ranking_dot                          = 0x7f0c0174;
        @IdRes
        public static final int none                                    = 0x7f0c0175;
        @IdRes
        public static final int normal                                  = 0x7f0c0176;
        @IdRes
        public static final int notification_background                 = 0x7f0c0177;
        @IdRes
        public static final int notification_main_column                = 0x7f0c0178;
        @IdRes
        public static final int notification_main_column_container      = 0x7f0c0179;
        @IdRes
        public static final int numberLabel                             = 0x7f0c017a;
        @IdRes
        public static final int ok_button                               = 0x7f0c017b;
        @IdRes
        public static final int one_button                              = 0x7f0c017c;
        @IdRes
        public static final int optional_textview                       = 0x7f0c017d;
        @IdRes
        public static final int origin                                  = 0x7f0c017e;
        @IdRes
        public static final int origin_layout                           = 0x7f0c017f;
        @IdRes
        public static final int origin_text                             = 0x7f0c0180;
        @IdRes
        public static final int overlay                                 = 0x7f0c0181;
        @IdRes
        public static final int overlay_container                       = 0x7f0c0182;
        @IdRes
        public static final int pager                                   = 0x7f0c0183;
        @IdRes
        public static final int parallax                                = 0x7f0c0184;
        @IdRes
        public static final int parentPanel                             = 0x7f0c0185;
        @IdRes
        public static final int parent_matrix                           = 0x7f0c0186;
        @IdRes
        public static final int parking_checkbox_full                   = 0x7f0c0187;
        @IdRes
        public static final int parking_fullness                        = 0x7f0c0188;
        @IdRes
        public static final int parking_image                           = 0x7f0c0189;
        @IdRes
        public static final int parking_indicator                       = 0x7f0c018a;
        @IdRes
        public static final int parking_label                           = 0x7f0c018b;
        @IdRes
        public static final int parking_listview                        = 0x7f0c018c;
        @IdRes
        public static final int parking_no_spots                        = 0x7f0c018d;
        @IdRes
        public static final int parking_pbar                            = 0x7f0c018e;
        @IdRes
        public static final int parking_rater                           = 0x7f0c018f;
        @IdRes
        public static final int parking_rater_instructions              = 0x7f0c0190;
        @IdRes
        public static final int parking_search_error                    = 0x7f0c0191;
        @IdRes
        public static final int parking_search_no_privileges            = 0x7f0c0192;
        @IdRes
        public static final int parking_status                          = 0x7f0c0193;
        @IdRes
        public static final int parking_status_info                     = 0x7f0c0194;
        @IdRes
        public static final int parking_status_label                    = 0x7f0c0195;
        @IdRes
        public static final int parking_status_text                     = 0x7f0c0196;
        @IdRes
        public static final int permits_checkbox_full                   = 0x7f0c0197;
        @IdRes
        public static final int phone_button                            = 0x7f0c0198;
        @IdRes
        public static final int pin                                     = 0x7f0c0199;
        @IdRes
        public static final int pip                                     = 0x7f0c019a;
        @IdRes
        public static final int place_autocomplete_clear_button         = 0x7f0c019b;
        @IdRes
        public static final int place_autocomplete_powered_by_google    = 0x7f0c019c;
        /**
         * The long names here overflow the value column, but they are ordinary constants in the
         * same ascending run. This one is 0x7f0c019d, directly after
         * place_autocomplete_powered_by_google at 0x7f0c019c.
         */
        @IdRes
        public static final int place_autocomplete_prediction_primary_text = 0x7f0c019d;
        @IdRes
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0c019e;
        @IdRes
        public static final int place_autocomplete_progress             = 0x7f0c019f;
        @IdRes
        public static final int place_autocomplete_search_button        = 0x7f0c01a0;
        @IdRes
        public static final int place_autocomplete_search_input         = 0x7f0c01a1;
        @IdRes
        public static final int place_autocomplete_separator            = 0x7f0c01a2;
        /**
         * Like the other "_checkbox_Full" ids, this name ends in a capital F. Lookups and
         * references must match that spelling exactly.
         */
        @IdRes
        public static final int popeyes_checkbox_Full                   = 0x7f0c01a3;
        @IdRes
        public static final int popup                                   = 0x7f0c01a4;
        @IdRes
        public static final int price                                   = 0x7f0c01a5;
        @IdRes
        public static final int priceLabel                              = 0x7f0c01a6;
        @IdRes
        public static final int price_holder                            = 0x7f0c01a7;
        /**
         * This name also ends in a capital F and must be referenced as declared.
         */
        @IdRes
        public static final int produce_checkbox_Full                   = 0x7f0c01a8;
        @IdRes
        public static final int production                              = 0x7f0c01a9;
        @IdRes
        public static final int progbar                                 = 0x7f0c01aa;
        /**
         * The digit is part of the name. There is no progressBar or progressBar1 constant in this
         * class, and nearby ids such as progbar (0x7f0c01aa) have unrelated names.
         */
        @IdRes
        public static final int progressBar2                            = 0x7f0c01ab;
        @IdRes
        public static final int progress_circular                       = 0x7f0c01ac;
        @IdRes
        public static final int progress_horizontal                     = 0x7f0c01ad;
        @IdRes
        public static final int promo_image                             = 0x7f0c01ae;
        @IdRes
        public static final int quick_dial_header                       = 0x7f0c01af;
        @IdRes
        public static final int quick_search_button                     = 0x7f0c01b0;
        @IdRes
        public static final int radio                                   = 0x7f0c01b1;
        @IdRes
        public static final int rebate_disclaimer                       = 0x7f0c01b2;
        @IdRes
        public static final int recycler_feed                           = 0x7f0c01b3;
        @IdRes
        public static final int recycler_specials                       = 0x7f0c01b4;
        @IdRes
        public static final int recycler_view                           = 0x7f0c01b5;
        @IdRes
        public static final int refreshDate                             = 0x7f0c01b6;
        @IdRes
        public static final int reported_by_tstop                       = 0x7f0c01b7;
        @IdRes
        public static final int restaurant_checkbox_full                = 0x7f0c01b8;
        @IdRes
        public static final int results_banner                          = 0x7f0c01b9;
        @IdRes
        public static final int retail                                  = 0x7f0c01ba;
        @IdRes
        public static final int retail_box                              = 0x7f0c01bb;
        @IdRes
        public static final int right                                   = 0x7f0c01bc;
        @IdRes
        public static final int right_icon                              = 0x7f0c01bd;
        @IdRes
        public static final int right_side                              = 0x7f0c01be;
        @IdRes
        public static final int road_info                               = 0x7f0c01bf;
        @IdRes
        public static final int roadsquad_image                         = 0x7f0c01c0;
        @IdRes
        public static final int routing_disclaimer                      = 0x7f0c01c1;
        @IdRes
        public static final int routing_layout                          = 0x7f0c01c2;
        @IdRes
        public static final int routing_pip                             = 0x7f0c01c3;
        @IdRes
        public static final int row_code                                = 0x7f0c01c4;
        @IdRes
        public static final int row_email                               = 0x7f0c01c5;
        @IdRes
        public static final int row_first_name                          = 0x7f0c01c6;
        @IdRes
        public static final int row_last_name                           = 0x7f0c01c7;
        @IdRes
        public static final int row_phone                               = 0x7f0c01c8;
        @IdRes
        public static final int sales_header                            = 0x7f0c01c9;
        @IdRes
        public static final int sales_layout                            = 0x7f0c01ca;
        @IdRes
        public static final int sales_phone                             = 0x7f0c01cb;
        @IdRes
        public static final int sandbox                                 = 0x7f0c01cc;
        @IdRes
        public static final int satellite                               = 0x7f0c01cd;
        @IdRes
        public static final int save_image_matrix                       = 0x7f0c01ce;
        @IdRes
        public static final int save_non_transition_alpha               = 0x7f0c01cf;
        @IdRes
        public static final int save_scale_type                         = 0x7f0c01d0;
        @IdRes
        public static final int savings                                 = 0x7f0c01d1;
        @IdRes
        public static final int savingsLabel                            = 0x7f0c01d2;
        @IdRes
        public static final int savingsPending                          = 0x7f0c01d3;
        @IdRes
        public static final int savingsValue                            = 0x7f0c01d4;
        @IdRes
        public static final int savingsValueLayout                      = 0x7f0c01d5;
        @IdRes
        public static final int savings_box                             = 0x7f0c01d6;
        @IdRes
        public static final int savings_unavailable                     = 0x7f0c01d7;
        @IdRes
        public static final int scale_checkbox_full                     = 0x7f0c01d8;
        @IdRes
        public static final int screen                                  = 0x7f0c01d9;
        @IdRes
        public static final int screen_cap                              = 0x7f0c01da;
        @IdRes
        public static final int scroll                                  = 0x7f0c01db;
        @IdRes
        public static final int scrollIndicatorDown                     = 0x7f0c01dc;
        @IdRes
        public static final int scrollIndicatorUp                       = 0x7f0c01dd;
        @IdRes
        public static final int scrollView                              = 0x7f0c01de;
        @IdRes
        public static final int scrollable                              = 0x7f0c01df;
        @IdRes
        public static final int search_badge                            = 0x7f0c01e0;
        @IdRes
        public static final int search_bar                              = 0x7f0c01e1;
        /**
         * Last id in the run at 0x7f0c01e2. Because every value in the class is distinct, a switch
         * that lists any set of these constants as case labels compiles. If two names ever shared
         * a number, the duplicate case labels would be rejected at compile time.
         */
        @IdRes
        public static final int search_button                           = 0x7f0c01e2;
    }
}
