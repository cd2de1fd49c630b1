package com.peldalio.fuelbook.activity;

import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Resource identifier constants for strings, integers and view ids.
 */
public final class R2 {
	/**
	 * Ids of string resources. Every value here shares the high 16 bits 0x7f15, so all of them sit
	 * in package 0x7f and type 0x15, and only the low 16 bits, the entry index, differ. Names
	 * appear in byte order of their characters, and entry indexes rise in that same order. Because
	 * '_' is 0x5f, it sorts after uppercase letters and before lowercase ones, which is why
	 * service_wright_express comes right before services_filter. Each field is public static final
	 * and set from a literal, so it is a constant expression. It can be used in switch case labels
	 * and annotation arguments, and javac copies the number into every class that reads it. A
	 * changed value therefore reaches a caller only after that caller is recompiled.
	 */
	public static final class string {
		@StringRes
		public static final int service_efs=0x7f150123;
		@StringRes
		public static final int service_electric_hookups=0x7f150124;
		@StringRes
		public static final int service_emergency_repair=0x7f150125;
		@StringRes
		public static final int service_fast_food=0x7f150126;
		@StringRes
		public static final int service_fedex=0x7f150127;
		@StringRes
		public static final int service_fleet_one=0x7f150128;
		@StringRes
		public static final int service_food=0x7f150129;
		@StringRes
		public static final int service_fresh_produce=0x7f15012a;
		@StringRes
		public static final int service_fuelman=0x7f15012b;
		@StringRes
		public static final int service_full_restaurant=0x7f15012c;
		@StringRes
		public static final int service_gasoline=0x7f15012d;
		@StringRes
		public static final int service_general=0x7f15012e;
		@StringRes
		public static final int service_hazmat=0x7f15012f;
		@StringRes
		public static final int service_laundry=0x7f150130;
		@StringRes
		public static final int service_lng=0x7f150131;
		@StringRes
		public static final int service_load_board=0x7f150132;
		@StringRes
		public static final int service_lubes=0x7f150133;
		@StringRes
		public static final int service_major_repair=0x7f150134;
		@StringRes
		public static final int service_mcdonalds=0x7f150135;
		@StringRes
		public static final int service_minor_repair=0x7f150136;
		@StringRes
		public static final int service_minor_welding=0x7f150137;
		@StringRes
		public static final int service_motel=0x7f150138;
		@StringRes
		public static final int service_multi_service=0x7f150139;
		@StringRes
		public static final int service_parking=0x7f15013a;
		@StringRes
		public static final int service_permits=0x7f15013b;
		@StringRes
		public static final int service_popeyes=0x7f15013c;
		@StringRes
		public static final int service_scale=0x7f15013d;
		@StringRes
		public static final int service_store=0x7f15013e;
		@StringRes
		public static final int service_subway=0x7f15013f;
		@StringRes
		public static final int service_taco_bell=0x7f150140;
		@StringRes
		public static final int service_tch=0x7f150141;
		@StringRes
		public static final int service_tchek=0x7f150142;
		@StringRes
		public static final int service_tire_repair=0x7f150143;
		@StringRes
		public static final int service_tires_new=0x7f150144;
		@StringRes
		public static final int service_tires_used=0x7f150145;
		@StringRes
		public static final int service_towing=0x7f150146;
		@StringRes
		public static final int service_trailer_wash=0x7f150147;
		@StringRes
		public static final int service_transflo=0x7f150148;
		@StringRes
		public static final int service_transfund=0x7f150149;
		@StringRes
		public static final int service_trip_pak=0x7f15014a;
		@StringRes
		public static final int service_truck=0x7f15014b;
		@StringRes
		public static final int service_truck_wash=0x7f15014c;
		@StringRes
		public static final int service_twentyfour=0x7f15014d;
		@StringRes
		public static final int service_ups=0x7f15014e;
		@StringRes
		public static final int service_visa_mc=0x7f15014f;
		@StringRes
		public static final int service_voyager=0x7f150150;
		@StringRes
		public static final int service_wendys=0x7f150151;
		@StringRes
		public static final int service_wifi=0x7f150152;
		@StringRes
		public static final int service_wright_express=0x7f150153;
		@StringRes
		public static final int services_filter=0x7f150154;
		@StringRes
		public static final int services_fuel=0x7f150155;
		@StringRes
		public static final int shop247=0x7f150156;
		@StringRes
		public static final int showers=0x7f150157;
		@StringRes
		public static final int signup_company=0x7f150158;
		@StringRes
		public static final int signup_company_hint=0x7f150159;
		@StringRes
		public static final int signup_email=0x7f15015a;
		@StringRes
		public static final int signup_email_hint=0x7f15015b;
		@StringRes
		public static final int signup_error=0x7f15015c;
		@StringRes
		public static final int signup_error_title=0x7f15015d;
		@StringRes
		public static final int signup_firstname=0x7f15015e;
		@StringRes
		public static final int signup_firstname_hint=0x7f15015f;
		@StringRes
		public static final int signup_initial_thanks=0x7f150160;
		@StringRes
		public static final int signup_lastname=0x7f150161;
		@StringRes
		public static final int signup_lastname_hint=0x7f150162;
		@StringRes
		public static final int signup_num_vehicles=0x7f150163;
		@StringRes
		public static final int signup_phone=0x7f150164;
		@StringRes
		public static final int signup_phone_hint=0x7f150165;
		@StringRes
		public static final int signup_please_check_plural=0x7f150166;
		@StringRes
		public static final int signup_please_check_singular=0x7f150167;
		@StringRes
		public static final int signup_press_me_hint=0x7f150168;
		@StringRes
		public static final int signup_rep=0x7f150169;
		@StringRes
		public static final int signup_state=0x7f15016a;
		@StringRes
		public static final int signup_submit=0x7f15016b;
		@StringRes
		public static final int signup_thank_you=0x7f15016c;
		@StringRes
		public static final int signup_tom=0x7f15016d;
		@StringRes
		public static final int sort_by=0x7f15016e;
		@StringRes
		public static final int sort_by_distance=0x7f15016f;
		@StringRes
		public static final int sort_by_price=0x7f150170;
		@StringRes
		public static final int sort_less_ifta=0x7f150171;
		@StringRes
		public static final int specials=0x7f150172;
		@StringRes
		public static final int state_filter=0x7f150173;
		@StringRes
		public static final int status_bar_notification_info_overflow=0x7f150174;
		@StringRes
		public static final int store_picture_message=0x7f150175;
		@StringRes
		public static final int store_picture_title=0x7f150176;
		@StringRes
		public static final int support_email_address=0x7f150177;
		@StringRes
		public static final int support_email_subject=0x7f150178;
		@StringRes
		public static final int thank_you_fuelbook=0x7f150179;
		@StringRes
		public static final int tire_sales=0x7f15017a;
		@StringRes
		public static final int title_activity_create_service_request=0x7f15017b;
		@StringRes
		public static final int title_activity_find_service_locations=0x7f15017c;
		@StringRes
		public static final int title_activity_goodyear_home=0x7f15017d;
		@StringRes
		public static final int title_activity_route_select_fragment=0x7f15017e;
		@StringRes
		public static final int title_activity_service_account_edit=0x7f15017f;
		@StringRes
		public static final int title_activity_service_locations_map_list=0x7f150180;
		@StringRes
		public static final int title_activity_service_locations_result=0x7f150181;
		@StringRes
		public static final int title_activity_service_request_detail=0x7f150182;
		@StringRes
		public static final int touch_to_close=0x7f150183;
		@StringRes
		public static final int truck_wash=0x7f150184;
		@StringRes
		public static final int unable_to_determine_location_message=0x7f150185;
		@StringRes
		public static final int unable_to_proceed_missing_permissions=0x7f150186;
		@StringRes
		public static final int unable_to_proceed_missing_permissions_message=0x7f150187;
		@StringRes
		public static final int undo=0x7f150188;
		@StringRes
		public static final int update=0x7f150189;
		@StringRes
		public static final int url_base=0x7f15018a;
		@StringRes
		public static final int use_selected_route=0x7f15018b;
		@StringRes
		public static final int user_info_name=0x7f15018c;
		@StringRes
		public static final int uses_gps=0x7f15018d;
		@StringRes
		public static final int version=0x7f15018e;
		@StringRes
		public static final int wallet_buy_button_place_holder=0x7f15018f;
		@StringRes
		public static final int wifi=0x7f150190;
		@StringRes
		public static final int yes=0x7f150191;
		@StringRes
		public static final int zip_optional=0x7f150192;
	}
	/**
	 * Ids of integer resources, all in type 0x0d of package 0x7f, with entries 0x0001 through
	 * 0x000c (12 values). The number stored in each field only names the resource. The integer it
	 * stands for is read at runtime, for example through Resources.getInteger, and is never the
	 * hex value written here.
	 */
	public static final class integer {
		/**
		 * Worked example: 0x7f0d0001 is package 0x7f, type 0x0d, entry 0x0001. No entry in any
		 * block here is 0, because 0 is the Android value for "no resource". Passing an id that no
		 * resource has to a Resources getter throws Resources.NotFoundException rather than
		 * returning a default.
		 */
		@IntegerRes
		public static final int abc_config_activityDefaultDur=0x7f0d0001;
		@IntegerRes
		public static final int abc_config_activityShortDur=0x7f0d0002;
		@IntegerRes
		public static final int abc_max_action_buttons=0x7f0d0003;
		@IntegerRes
		public static final int app_bar_elevation_anim_duration=0x7f0d0004;
		@IntegerRes
		public static final int bottom_sheet_slide_duration=0x7f0d0005;
		@IntegerRes
		public static final int cancel_button_image_alpha=0x7f0d0006;
		@IntegerRes
		public static final int config_tooltipAnimTime=0x7f0d0007;
		@IntegerRes
		public static final int design_snackbar_text_max_lines=0x7f0d0008;
		@IntegerRes
		public static final int google_play_services_version=0x7f0d0009;
		@IntegerRes
		public static final int hide_password_duration=0x7f0d000a;
		@IntegerRes
		public static final int show_password_duration=0x7f0d000b;
		@IntegerRes
		public static final int status_bar_notification_info_maxnum=0x7f0d000c;
	}
	/**
	 * Ids of views and other id resources, all in type 0x0c of package 0x7f. Entries run from
	 * 0x0001 to 0x00af, which is 175 consecutive values in the same byte order of names as the
	 * string block. Here that order puts activateFreeSavings before activate_savings_info, because
	 * 'F' (0x46) sorts before '_' (0x5f). Names are case-sensitive Java identifiers, so
	 * aandw_checkbox_Full and a name ending in _full would be two different ids. When a lookup
	 * such as findViewById gets one of these values, it returns the first matching view in the
	 * hierarchy, or null if no view carries it.
	 */
	public static final class id {
		/**
		 * Worked example: 0x7f0c0001 is package 0x7f, type 0x0c, entry 0x0001. The integer block
		 * also has an entry 0x0001, but its id is 0x7f0d0001. Because the type byte differs, equal
		 * entry indexes in different nested classes still give distinct ints, and an id alone
		 * tells which resource table it points into.
		 */
		@IdRes
		public static final int aandw_checkbox_Full=0x7f0c0001;
		@IdRes
		public static final int about_version=0x7f0c0002;
		@IdRes
		public static final int accept_card_entry=0x7f0c0003;
		@IdRes
		public static final int acreeferrepair_checkbox_full=0x7f0c0004;
		@IdRes
		public static final int action0=0x7f0c0005;
		@IdRes
		public static final int action_bar=0x7f0c0006;
		@IdRes
		public static final int action_bar_activity_content=0x7f0c0007;
		@IdRes
		public static final int action_bar_container=0x7f0c0008;
		@IdRes
		public static final int action_bar_root=0x7f0c0009;
		@IdRes
		public static final int action_bar_spinner=0x7f0c000a;
		@IdRes
		public static final int action_bar_subtitle=0x7f0c000b;
		@IdRes
		public static final int action_bar_title=0x7f0c000c;
		@IdRes
		public static final int action_button=0x7f0c000d;
		@IdRes
		public static final int action_container=0x7f0c000e;
		@IdRes
		public static final int action_context_bar=0x7f0c000f;
		@IdRes
		public static final int action_divider=0x7f0c0010;
		@IdRes
		public static final int action_image=0x7f0c0011;
		@IdRes
		public static final int action_menu_divider=0x7f0c0012;
		@IdRes
		public static final int action_menu_presenter=0x7f0c0013;
		@IdRes
		public static final int action_mode_bar=0x7f0c0014;
		@IdRes
		public static final int action_mode_bar_stub=0x7f0c0015;
		@IdRes
		public static final int action_mode_close_button=0x7f0c0016;
		@IdRes
		public static final int action_text=0x7f0c0017;
		@IdRes
		public static final int actions=0x7f0c0018;
		@IdRes
		public static final int activateFreeSavings=0x7f0c0019;
		@IdRes
		public static final int activate_savings_info=0x7f0c001a;
		@IdRes
		public static final int activity_chooser_view_content=0x7f0c001b;
		@IdRes
		public static final int ad_banner_imageview=0x7f0c001c;
		@IdRes
		public static final int ad_text_layout=0x7f0c001d;
		@IdRes
		public static final int ad_textview=0x7f0c001e;
		@IdRes
		public static final int add=0x7f0c001f;
		@IdRes
		public static final int adicon=0x7f0c0020;
		@IdRes
		public static final int adjust_height=0x7f0c0021;
		@IdRes
		public static final int adjust_width=0x7f0c0022;
		@IdRes
		public static final int adtext=0x7f0c0023;
		@IdRes
		public static final int adview=0x7f0c0024;
		@IdRes
		public static final int alertTitle=0x7f0c0025;
		@IdRes
		public static final int all=0x7f0c0026;
		@IdRes
		public static final int always=0x7f0c0027;
		@IdRes
		public static final int amex_checkbox_full=0x7f0c0028;
		@IdRes
		public static final int announcement_details=0x7f0c0029;
		@IdRes
		public static final int announcement_expiration_date=0x7f0c002a;
		@IdRes
		public static final int announcement_posted=0x7f0c002b;
		@IdRes
		public static final int announcement_scrollview=0x7f0c002c;
		@IdRes
		public static final int apply_for_card=0x7f0c002d;
		@IdRes
		public static final int async=0x7f0c002e;
		@IdRes
		public static final int auto=0x7f0c002f;
		@IdRes
		public static final int avgSavingsLayout=0x7f0c0030;
		@IdRes
		public static final int avgSavingsValue=0x7f0c0031;
		@IdRes
		public static final int avg_savings_label=0x7f0c0032;
		@IdRes
		public static final int backgroundPicture=0x7f0c0033;
		@IdRes
		public static final int badge_new=0x7f0c0034;
		@IdRes
		public static final int badge_routing=0x7f0c0035;
		@IdRes
		public static final int banner_view=0x7f0c0036;
		@IdRes
		public static final int baseDialog=0x7f0c0037;
		@IdRes
		public static final int beginning=0x7f0c0038;
		@IdRes
		public static final int bio_checkbox_full=0x7f0c0039;
		@IdRes
		public static final int blocking=0x7f0c003a;
		@IdRes
		public static final int book_now=0x7f0c003b;
		@IdRes
		public static final int bottom=0x7f0c003c;
		@IdRes
		public static final int bottomPriceLabelLeft=0x7f0c003d;
		@IdRes
		public static final int bottomPriceLabelMiddle=0x7f0c003e;
		@IdRes
		public static final int bottomPriceLabelRight=0x7f0c003f;
		@IdRes
		public static final int bottom_holder=0x7f0c0040;
		@IdRes
		public static final int bottom_navigation_button_image=0x7f0c0041;
		@IdRes
		public static final int bottom_navigation_button_label=0x7f0c0042;
		@IdRes
		public static final int bottom_navigation_button_notification_image=0x7f0c0043;
		@IdRes
		public static final int bottom_sheet=0x7f0c0044;
		@IdRes
		public static final int burgerking_checkbox_Full=0x7f0c0045;
		@IdRes
		public static final int busy_lot=0x7f0c0046;
		@IdRes
		public static final int buttonPanel=0x7f0c0047;
		@IdRes
		public static final int button_layout=0x7f0c0048;
		@IdRes
		public static final int button_row=0x7f0c0049;
		@IdRes
		public static final int button_row2=0x7f0c004a;
		@IdRes
		public static final int button_rows=0x7f0c004b;
		@IdRes
		public static final int buyButton=0x7f0c004c;
		@IdRes
		public static final int buy_now=0x7f0c004d;
		@IdRes
		public static final int buy_title=0x7f0c004e;
		@IdRes
		public static final int buy_with_google=0x7f0c004f;
		@IdRes
		public static final int call_goodyear_button=0x7f0c0050;
		@IdRes
		public static final int call_roadsquad=0x7f0c0051;
		@IdRes
		public static final int call_textview=0x7f0c0052;
		@IdRes
		public static final int calligraphy_tag_id=0x7f0c0053;
		@IdRes
		public static final int cancel_action=0x7f0c0054;
		@IdRes
		public static final int cardImage=0x7f0c0055;
		@IdRes
		public static final int cardImage2=0x7f0c0056;
		@IdRes
		public static final int card_entry_field=0x7f0c0057;
		@IdRes
		public static final int category=0x7f0c0058;
		@IdRes
		public static final int catscale_checkbox_full=0x7f0c0059;
		@IdRes
		public static final int cell_base=0x7f0c005a;
		@IdRes
		public static final int cell_bg=0x7f0c005b;
		@IdRes
		public static final int center=0x7f0c005c;
		@IdRes
		public static final int center_horizontal=0x7f0c005d;
		@IdRes
		public static final int center_vertical=0x7f0c005e;
		@IdRes
		public static final int chain_name=0x7f0c005f;
		@IdRes
		public static final int checkbox=0x7f0c0060;
		@IdRes
		public static final int checkin_body=0x7f0c0061;
		@IdRes
		public static final int checkin_button=0x7f0c0062;
		@IdRes
		public static final int checkin_image=0x7f0c0063;
		@IdRes
		public static final int child_frag_holder=0x7f0c0064;
		@IdRes
		public static final int chronometer=0x7f0c0065;
		@IdRes
		public static final int cityAndState=0x7f0c0066;
		@IdRes
		public static final int city_divider=0x7f0c0067;
		@IdRes
		public static final int city_input_layout=0x7f0c0068;
		@IdRes
		public static final int city_state=0x7f0c0069;
		@IdRes
		public static final int classic=0x7f0c006a;
		@IdRes
		public static final int clear_all=0x7f0c006b;
		@IdRes
		public static final int clear_button=0x7f0c006c;
		@IdRes
		public static final int clip_horizontal=0x7f0c006d;
		@IdRes
		public static final int clip_vertical=0x7f0c006e;
		@IdRes
		public static final int cng_checkbox_full=0x7f0c006f;
		@IdRes
		public static final int code_container_image=0x7f0c0070;
		@IdRes
		public static final int code_display=0x7f0c0071;
		@IdRes
		public static final int collapseActionView=0x7f0c0072;
		@IdRes
		public static final int colorIndicator=0x7f0c0073;
		@IdRes
		public static final int comdata_checkbox_full=0x7f0c0074;
		@IdRes
		public static final int container=0x7f0c0075;
		@IdRes
		public static final int contentPanel=0x7f0c0076;
		@IdRes
		public static final int coordinator=0x7f0c0077;
		@IdRes
		public static final int cost=0x7f0c0078;
		@IdRes
		public static final int coupon1=0x7f0c0079;
		@IdRes
		public static final int coupon2=0x7f0c007a;
		@IdRes
		public static final int couponBodyText=0x7f0c007b;
		@IdRes
		public static final int couponDialog=0x7f0c007c;
		@IdRes
		public static final int couponExpiration=0x7f0c007d;
		@IdRes
		public static final int couponImage=0x7f0c007e;
		@IdRes
		public static final int couponNotes=0x7f0c007f;
		@IdRes
		public static final int couponPriceInfo=0x7f0c0080;
		@IdRes
		public static final int couponTag=0x7f0c0081;
		@IdRes
		public static final int couponText=0x7f0c0082;
		@IdRes
		public static final int coupon_button=0x7f0c0083;
		@IdRes
		public static final int coupon_description=0x7f0c0084;
		@IdRes
		public static final int coupon_disclaimer=0x7f0c0085;
		@IdRes
		public static final int coupon_drilldown=0x7f0c0086;
		@IdRes
		public static final int coupon_expires=0x7f0c0087;
		@IdRes
		public static final int coupon_info_holder=0x7f0c0088;
		@IdRes
		public static final int coupon_location=0x7f0c0089;
		@IdRes
		public static final int coupon_name=0x7f0c008a;
		@IdRes
		public static final int ctrlActivityIndicator=0x7f0c008b;
		@IdRes
		public static final int current_availability_text=0x7f0c008c;
		@IdRes
		public static final int custom=0x7f0c008d;
		@IdRes
		public static final int customPanel=0x7f0c008e;
		@IdRes
		public static final int customer_service_header=0x7f0c008f;
		@IdRes
		public static final int customer_service_layout=0x7f0c0090;
		@IdRes
		public static final int customer_service_phone=0x7f0c0091;
		@IdRes
		public static final int dark=0x7f0c0092;
		@IdRes
		public static final int date=0x7f0c0093;
		@IdRes
		public static final int decor_content_parent=0x7f0c0094;
		@IdRes
		public static final int def_checkbox_full=0x7f0c0095;
		@IdRes
		public static final int defatpump_checkbox_full=0x7f0c0096;
		@IdRes
		public static final int default_activity_button=0x7f0c0097;
		@IdRes
		public static final int delete_savings=0x7f0c0098;
		@IdRes
		public static final int deli_checkbox_full=0x7f0c0099;
		@IdRes
		public static final int design_bottom_sheet=0x7f0c009a;
		@IdRes
		public static final int design_menu_item_action_area=0x7f0c009b;
		@IdRes
		public static final int design_menu_item_action_area_stub=0x7f0c009c;
		@IdRes
		public static final int design_menu_item_text=0x7f0c009d;
		@IdRes
		public static final int design_navigation_view=0x7f0c009e;
		@IdRes
		public static final int destination=0x7f0c009f;
		@IdRes
		public static final int destination_layout=0x7f0c00a0;
		@IdRes
		public static final int destination_text=0x7f0c00a1;
		@IdRes
		public static final int details_phone_icon=0x7f0c00a2;
		@IdRes
		public static final int details_phone_icon2=0x7f0c00a3;
		@IdRes
		public static final int dialog_date_picker=0x7f0c00a4;
		@IdRes
		public static final int diesel_checkbox_full=0x7f0c00a5;
		@IdRes
		public static final int directions=0x7f0c00a6;
		@IdRes
		public static final int directions_header=0x7f0c00a7;
		@IdRes
		public static final int directions_layout=0x7f0c00a8;
		@IdRes
		public static final int disableHome=0x7f0c00a9;
		@IdRes
		public static final int discover_checkbox_full=0x7f0c00aa;
		@IdRes
		public static final int distance=0x7f0c00ab;
		@IdRes
		public static final int distanceToStop=0x7f0c00ac;
		@IdRes
		public static final int dollar_drilldown=0x7f0c00ad;
		@IdRes
		public static final int donate_with_google=0x7f0c00ae;
		@IdRes
		public static final int drilldown_icon=0x7f0c00af;
	}
}
