/*
 * Holds Android resource ids as int constants, grouped into nested classes by kind: strings,
 * integers, view ids, theme attributes, booleans and colors. Nothing here computes anything or
 * keeps state. A caller reads a constant such as R2.string.yes and passes it to a platform lookup,
 * such as a Resources getter, findViewById or a styled-attribute query, which returns the real
 * text, number, view, flag or color. Every value is a static final int set from a literal, so
 * javac copies it into each class that reads it, and a changed value only reaches classes
 * recompiled against this one. Within each nested class the values rise by exactly one per entry,
 * and each class has its own second byte, so no two constants in the whole class share a number.
 */
package com.peldalio.fuelbook.activity;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Resource identifier constants for strings, integers and view ids.
 */
public final class R2 {
	/**
	 * String resource ids, each the argument that Resources.getString(int), Context.getString(int)
	 * or TextView.setText(int) expects; the text itself lives in the string resources and can
	 * differ by locale while the id stays the same. There are 112 constants, from service_efs at
	 * 0x7f150123 to zip_optional at 0x7f150192, each one above the last: 0x192 - 0x123 + 1 = 0x70
	 * = 112. All share the top 16 bits 0x7f15, which is how a value from this class can be told
	 * apart from one in the sibling classes.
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
		/**
		 * services_filter at 0x7f150154 and services_fuel at 0x7f150155 continue the run directly
		 * after service_wright_express at 0x7f150153. Despite the near-identical prefix, they are
		 * ordinary independent ids, and code must name each one rather than reach it by adding to
		 * a service_ value.
		 */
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
		/**
		 * The plural and singular wordings are two separate ids, 0x7f150166 and 0x7f150167. Both
		 * sit in the string class, so each is read with getString, and the caller decides which to
		 * show from its own count, for example plural for 2 and singular for 1.
		 */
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
		/**
		 * The support mail address and subject are stored as resource text under ids 0x7f150177
		 * and 0x7f150178. The int itself is never an address, so building a mail intent needs
		 * getString(R2.string.support_email_address) first.
		 */
		@StringRes
		public static final int support_email_address=0x7f150177;
		@StringRes
		public static final int support_email_subject=0x7f150178;
		@StringRes
		public static final int thank_you_fuelbook=0x7f150179;
		@StringRes
		public static final int tire_sales=0x7f15017a;
		/**
		 * Activity.setTitle(int) and similar setters take a title id like 0x7f15017b and resolve
		 * the text themselves. Passing the constant is therefore enough, and renaming a title
		 * constant requires updating every reference, since references bind by name at compile
		 * time.
		 */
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
		/**
		 * url_base is the id 0x7f15018a of a string, not a URL. Request-building code must call
		 * getString(R2.string.url_base) and append paths to the returned text. Concatenating the
		 * constant directly would insert the decimal digits of the id.
		 */
		@StringRes
		public static final int url_base=0x7f15018a;
		@StringRes
		public static final int use_selected_route=0x7f15018b;
		@StringRes
		public static final int user_info_name=0x7f15018c;
		@StringRes
		public static final int uses_gps=0x7f15018d;
		/**
		 * version is the id 0x7f15018e of a text resource. It is unrelated to the package's
		 * versionCode or versionName, which PackageManager reports.
		 */
		@StringRes
		public static final int version=0x7f15018e;
		@StringRes
		public static final int wallet_buy_button_place_holder=0x7f15018f;
		@StringRes
		public static final int wifi=0x7f150190;
		@StringRes
		public static final int yes=0x7f150191;
		/**
		 * Last string entry. 0x7f150192 - 0x7f150123 = 0x6f = 111 steps from the first entry, so a
		 * new string placed after this one in the same run would take 0x7f150193.
		 */
		@StringRes
		public static final int zip_optional=0x7f150192;
	}
	/**
	 * Integer resource ids, read with Resources.getInteger(int). The 12 constants run from
	 * 0x7f0d0001 to 0x7f0d000c. Durations and counts named here are numbers stored in resources;
	 * the constant itself is an id. For example, hide_password_duration is 0x7f0d000a, which is
	 * 2131558410, and used directly as milliseconds it would mean about 24.6 days.
	 */
	public static final class integer {
		/**
		 * An animation length comes from
		 * getResources().getInteger(R2.integer.abc_config_activityDefaultDur). Only that call
		 * yields the configured value; 0x7f0d0001 is just the key.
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
		/**
		 * Last integer entry. 0x000c - 0x0001 + 1 = 12 constants share the 0x7f0d prefix.
		 */
		@IntegerRes
		public static final int status_bar_notification_info_maxnum=0x7f0d000c;
	}
	/**
	 * View and item ids, passed to findViewById(int) or compared with View.getId() and
	 * MenuItem.getItemId(). There are 482 constants, from aandw_checkbox_Full at 0x7f0c0001 to
	 * search_button at 0x7f0c01e2. Since they are compile-time constants, a click handler can
	 * switch on a view's id with these as case labels. findViewById returns null for an id that no
	 * view in the inflated layout carries.
	 */
	public static final class id {
		/**
		 * Names are matched by exact spelling. aandw_checkbox_Full ends in a capital F, while a
		 * sibling such as amex_checkbox_full (0x7f0c0028) ends in lowercase. A reference must copy
		 * each case exactly as declared, or it will not compile.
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
		/**
		 * avgSavingsLayout, avgSavingsValue and avg_savings_label (0x7f0c0030 to 0x7f0c0032) are
		 * three distinct views. Setting text on the label id instead of the value id changes a
		 * different view, and nothing in the ids enforces which is which.
		 */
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
		/**
		 * The Left, Middle and Right price label ids are 0x7f0c003d, 0x7f0c003e and 0x7f0c003f.
		 * Code that fills all three must name each constant; their consecutive values carry no
		 * guarantee beyond this listing.
		 */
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
		/**
		 * Any id in this class can be a key for View.setTag(int, Object), which throws
		 * IllegalArgumentException unless the key is an application resource id. Values with the
		 * 0x7f top byte, such as 0x7f0c0053 here, meet that rule, while a made-up small int such
		 * as 5 would not.
		 */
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
		/**
		 * checkbox (0x7f0c0060) is one id. Each *_checkbox_full id, such as diesel_checkbox_full
		 * at 0x7f0c00a5, names a different view. A handler that reacts to all of them needs one
		 * case per id, or a shared listener that reads the clicked view's id.
		 */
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
		/**
		 * coupon1 and coupon2 are adjacent, at 0x7f0c0079 and 0x7f0c007a. Adjacency here follows
		 * the listing only, so code should refer to coupon2 by name and not compute it as coupon1
		 * + 1.
		 */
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

        /**
         * drilldown_icon_special at 0x7f0c00b0 continues right after drilldown_icon at 0x7f0c00af.
         * From here to search_button the wider spacing before "=" is layout only, and the run of
         * values carries on unbroken.
         */
        @IdRes
        public static final int drilldown_icon_special                  = 0x7f0c00b0;
        @IdRes
        public static final int edit_query                              = 0x7f0c00b1;
        @IdRes
        public static final int efs_checkbox_full                       = 0x7f0c00b2;
        /**
         * The numeric button ids do not follow digit order. eight_button is 0x7f0c00b3,
         * five_button 0x7f0c00d6, four_button 0x7f0c00da, one_button 0x7f0c017c and nine_button
         * 0x7f0c0172. A keypad handler must map each id to its digit explicitly, since four_button
         * minus one_button is negative.
         */
        @IdRes
        public static final int eight_button                            = 0x7f0c00b3;
        @IdRes
        public static final int electrichookups_checkbox_full           = 0x7f0c00b4;
        @IdRes
        public static final int emergency_repair_checkbox_full          = 0x7f0c00b5;
        @IdRes
        public static final int empty_lot                               = 0x7f0c00b6;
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
        /**
         * The filter ids run filter_cng 0x7f0c00cb, filter_def 0xcc, filter_diesel 0xcd,
         * filter_gas 0xce, filter_group 0xcf, filter_lng 0xd0 and filter_pip 0xd1, with
         * filter_text at 0xd2. A range test from filter_cng to filter_pip would therefore also
         * catch filter_group, so fuel-type checks should list their ids one by one.
         */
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
        /**
         * first_digit is 0x7f0c00d5, and fourth_digit (0x7f0c00db) lies six steps later, with
         * five_button, fixed, fleetone_checkbox_full, forever and four_button in between. Digit
         * positions cannot be found by an offset from first_digit.
         */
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
        /**
         * fragment_holder (0x7f0c00dd) and fragment_holder2 (0x7f0c00de) are separate containers.
         * A fragment transaction targets whichever id it is given, so swapping them places a
         * fragment in the other container.
         */
        @IdRes
        public static final int fragment_holder                         = 0x7f0c00dd;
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
        /**
         * Shares its simple name with attr.icon, but R2.id.icon is 0x7f0c0105 and R2.attr.icon is
         * 0x7f0400c8. Only the nested class in the reference chooses between them, and passing the
         * attr one to findViewById finds no view.
         */
        @IdRes
        public static final int icon                                    = 0x7f0c0105;
        @IdRes
        public static final int icon_group                              = 0x7f0c0106;
        @IdRes
        public static final int icon_only                               = 0x7f0c0107;
        @IdRes
        public static final int ifRoom                                  = 0x7f0c0108;
        /**
         * id.image is 0x7f0c0109, while attr.image is 0x7f0400cc. The same name in two nested
         * classes gives two unrelated numbers.
         */
        @IdRes
        public static final int image                                   = 0x7f0c0109;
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
        @IdRes
        public static final int line1                                   = 0x7f0c011f;
        /**
         * line3 at 0x7f0c0120 comes right after line1 at 0x7f0c011f, since this class declares no
         * line2. Code that steps from line1 by one lands on line3, which is one reason every id
         * should be used by name.
         */
        @IdRes
        public static final int line3                                   = 0x7f0c0120;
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
        /**
         * id.logo is 0x7f0c0149, while attr.logo is 0x7f040104. A view lookup and a theme lookup
         * need the constant from the matching class.
         */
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
        @IdRes
        public static final int mcdonalds_checkbox_Full                 = 0x7f0c0156;
        @IdRes
        public static final int media_actions                           = 0x7f0c0157;
        @IdRes
        public static final int medium_lot                              = 0x7f0c0158;
        @IdRes
        public static final int message                                 = 0x7f0c0159;
        /**
         * mi_code through mi_submit take the eight consecutive values 0x7f0c015a to 0x7f0c0161.
         * Adding another id whose name sorts among them in a regenerated listing would shift every
         * later value. Callers stay correct only by naming the constants and recompiling.
         */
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
        /**
         * id.name is 0x7f0c016e, while attr.name is 0x7f040114. The shared short name makes an
         * unqualified static import of both classes ambiguous, so references should keep the class
         * qualifier.
         */
        @IdRes
        public static final int name                                    = 0x7f0c016e;
        @IdRes
        public static final int nav_bar                                 = 0x7f0c016f;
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
         * This view id, 0x7f0c019d, has the same name as
         * color.place_autocomplete_prediction_primary_text, which is 2131099780 = 0x7f060084.
         * findViewById needs this one, and a color lookup needs the other.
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
        /**
         * The separator view id is 0x7f0c01a2. The color of the same name is 2131099785 =
         * 0x7f060089. They are unrelated apart from the name.
         */
        @IdRes
        public static final int place_autocomplete_separator            = 0x7f0c01a2;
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
        @IdRes
        public static final int produce_checkbox_Full                   = 0x7f0c01a8;
        @IdRes
        public static final int production                              = 0x7f0c01a9;
        @IdRes
        public static final int progbar                                 = 0x7f0c01aa;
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
        /**
         * savings, savingsLabel, savingsPending, savingsValue and savingsValueLayout take
         * 0x7f0c01d1 to 0x7f0c01d5, with savings_box and savings_unavailable at 0x7f0c01d6 and
         * 0x7f0c01d7. Each is a distinct view, so showing a pending state and a value means
         * addressing two different ids.
         */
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
         * Last id entry. 0x01e2 - 0x0001 + 1 = 482 constants share the 0x7f0c prefix, with 175 in
         * the first block up to drilldown_icon (0xaf) and 307 from drilldown_icon_special (0xb0)
         * on.
         */
        @IdRes
        public static final int search_button                           = 0x7f0c01e2;
	}
	/**
	 * Theme and style attribute ids, placed in int arrays for Context.obtainStyledAttributes or
	 * passed to Theme.resolveAttribute, which return what the current theme or a style sets, never
	 * the constant itself. The first 39 values are written in decimal and the rest in hex, yet
	 * they form one run of 313, from 0x7f040001 to scopeUris at 0x7f040139.
	 */
	public static final class attr {
        /**
         * 2130968577 is 0x7f040001: 0x7f000000 is 2130706432 and 0x040000 is 262144, and
         * 2130706432 + 262144 + 1 = 2130968577. Each following decimal entry adds one.
         */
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
         * 2130968615 - 2130968576 = 39 = 0x27, so this is 0x7f040027. The hex-written
         * alertDialogStyle at 0x7f040028 is the next value in the same sequence.
         */
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968615;


    @android.support.annotation.AttrRes
    public static final int alertDialogStyle = 0x7f040028;

    @android.support.annotation.AttrRes
    public static final int alertDialogTheme = 0x7f040029;

    @android.support.annotation.AttrRes
    public static final int allowStacking = 0x7f04002a;

    /**
     * Attributes such as alpha, background and elevation here are app-package ids with the 0x7f
     * top byte, such as 0x7f04002b for alpha. The platform's android.R.attr ids of the same names
     * are different numbers, so a theme lookup finds a value only under the id the theme or style
     * actually sets.
     */
    @android.support.annotation.AttrRes
    public static final int alpha = 0x7f04002b;

    @android.support.annotation.AttrRes
    public static final int alphabeticModifiers = 0x7f04002c;

    @android.support.annotation.AttrRes
    public static final int ambientEnabled = 0x7f04002d;

    @android.support.annotation.AttrRes
    public static final int appTheme = 0x7f04002e;

    @android.support.annotation.AttrRes
    public static final int arrowHeadLength = 0x7f04002f;

    @android.support.annotation.AttrRes
    public static final int arrowShaftLength = 0x7f040030;

    @android.support.annotation.AttrRes
    public static final int assetName = 0x7f040031;

    @android.support.annotation.AttrRes
    public static final int autoCompleteTextViewStyle = 0x7f040032;

    @android.support.annotation.AttrRes
    public static final int autoSizeMaxTextSize = 0x7f040033;

    @android.support.annotation.AttrRes
    public static final int autoSizeMinTextSize = 0x7f040034;

    @android.support.annotation.AttrRes
    public static final int autoSizePresetSizes = 0x7f040035;

    @android.support.annotation.AttrRes
    public static final int autoSizeStepGranularity = 0x7f040036;

    @android.support.annotation.AttrRes
    public static final int autoSizeTextType = 0x7f040037;

    @android.support.annotation.AttrRes
    public static final int background = 0x7f040038;

    @android.support.annotation.AttrRes
    public static final int backgroundSplit = 0x7f040039;

    @android.support.annotation.AttrRes
    public static final int backgroundStacked = 0x7f04003a;

    @android.support.annotation.AttrRes
    public static final int backgroundTint = 0x7f04003b;

    @android.support.annotation.AttrRes
    public static final int backgroundTintMode = 0x7f04003c;

    @android.support.annotation.AttrRes
    public static final int barLength = 0x7f04003d;

    @android.support.annotation.AttrRes
    public static final int behavior_autoHide = 0x7f04003e;

    @android.support.annotation.AttrRes
    public static final int behavior_hideable = 0x7f04003f;

    @android.support.annotation.AttrRes
    public static final int behavior_overlapTop = 0x7f040040;

    @android.support.annotation.AttrRes
    public static final int behavior_peekHeight = 0x7f040041;

    @android.support.annotation.AttrRes
    public static final int behavior_skipCollapsed = 0x7f040042;

    @android.support.annotation.AttrRes
    public static final int borderWidth = 0x7f040043;

    @android.support.annotation.AttrRes
    public static final int border_color = 0x7f040044;

    @android.support.annotation.AttrRes
    public static final int border_width = 0x7f040045;

    @android.support.annotation.AttrRes
    public static final int borderlessButtonStyle = 0x7f040046;

    @android.support.annotation.AttrRes
    public static final int bottomSheetDialogTheme = 0x7f040047;

    @android.support.annotation.AttrRes
    public static final int bottomSheetStyle = 0x7f040048;

    @android.support.annotation.AttrRes
    public static final int buttonBarButtonStyle = 0x7f040049;

    @android.support.annotation.AttrRes
    public static final int buttonBarNegativeButtonStyle = 0x7f04004a;

    @android.support.annotation.AttrRes
    public static final int buttonBarNeutralButtonStyle = 0x7f04004b;

    @android.support.annotation.AttrRes
    public static final int buttonBarPositiveButtonStyle = 0x7f04004c;

    @android.support.annotation.AttrRes
    public static final int buttonBarStyle = 0x7f04004d;

    @android.support.annotation.AttrRes
    public static final int buttonGravity = 0x7f04004e;

    @android.support.annotation.AttrRes
    public static final int buttonPanelSideLayout = 0x7f04004f;

    @android.support.annotation.AttrRes
    public static final int buttonSize = 0x7f040050;

    @android.support.annotation.AttrRes
    public static final int buttonStyle = 0x7f040051;

    @android.support.annotation.AttrRes
    public static final int buttonStyleSmall = 0x7f040052;

    @android.support.annotation.AttrRes
    public static final int buttonTint = 0x7f040053;

    @android.support.annotation.AttrRes
    public static final int buttonTintMode = 0x7f040054;

    @android.support.annotation.AttrRes
    public static final int buyButtonAppearance = 0x7f040055;

    @android.support.annotation.AttrRes
    public static final int buyButtonHeight = 0x7f040056;

    @android.support.annotation.AttrRes
    public static final int buyButtonText = 0x7f040057;

    @android.support.annotation.AttrRes
    public static final int buyButtonWidth = 0x7f040058;

    @android.support.annotation.AttrRes
    public static final int cameraBearing = 0x7f040059;

    @android.support.annotation.AttrRes
    public static final int cameraMaxZoomPreference = 0x7f04005a;

    @android.support.annotation.AttrRes
    public static final int cameraMinZoomPreference = 0x7f04005b;

    /**
     * cameraTargetLat at 0x7f04005c and cameraTargetLng at 0x7f04005d are separate attributes, one
     * per coordinate. An attribute array that reads a target point needs both ids, and leaving one
     * out leaves that coordinate unset.
     */
    @android.support.annotation.AttrRes
    public static final int cameraTargetLat = 0x7f04005c;

    @android.support.annotation.AttrRes
    public static final int cameraTargetLng = 0x7f04005d;

    @android.support.annotation.AttrRes
    public static final int cameraTilt = 0x7f04005e;

    @android.support.annotation.AttrRes
    public static final int cameraZoom = 0x7f04005f;

    @android.support.annotation.AttrRes
    public static final int checkboxStyle = 0x7f040060;

    @android.support.annotation.AttrRes
    public static final int checkedTextViewStyle = 0x7f040061;

    @android.support.annotation.AttrRes
    public static final int circleCrop = 0x7f040062;

    @android.support.annotation.AttrRes
    public static final int closeIcon = 0x7f040063;

    @android.support.annotation.AttrRes
    public static final int closeItemLayout = 0x7f040064;

    @android.support.annotation.AttrRes
    public static final int collapseContentDescription = 0x7f040065;

    @android.support.annotation.AttrRes
    public static final int collapseIcon = 0x7f040066;

    @android.support.annotation.AttrRes
    public static final int collapsedTitleGravity = 0x7f040067;

    @android.support.annotation.AttrRes
    public static final int collapsedTitleTextAppearance = 0x7f040068;

    @android.support.annotation.AttrRes
    public static final int color = 0x7f040069;

    @android.support.annotation.AttrRes
    public static final int colorAccent = 0x7f04006a;

    @android.support.annotation.AttrRes
    public static final int colorBackgroundFloating = 0x7f04006b;

    @android.support.annotation.AttrRes
    public static final int colorButtonNormal = 0x7f04006c;

    @android.support.annotation.AttrRes
    public static final int colorControlActivated = 0x7f04006d;

    @android.support.annotation.AttrRes
    public static final int colorControlHighlight = 0x7f04006e;

    @android.support.annotation.AttrRes
    public static final int colorControlNormal = 0x7f04006f;

    @android.support.annotation.AttrRes
    public static final int colorError = 0x7f040070;

    @android.support.annotation.AttrRes
    public static final int colorPrimary = 0x7f040071;

    @android.support.annotation.AttrRes
    public static final int colorPrimaryDark = 0x7f040072;

    @android.support.annotation.AttrRes
    public static final int colorScheme = 0x7f040073;

    @android.support.annotation.AttrRes
    public static final int colorSwitchThumbNormal = 0x7f040074;

    @android.support.annotation.AttrRes
    public static final int commitIcon = 0x7f040075;

    @android.support.annotation.AttrRes
    public static final int contentDescription = 0x7f040076;

    @android.support.annotation.AttrRes
    public static final int contentInsetEnd = 0x7f040077;

    @android.support.annotation.AttrRes
    public static final int contentInsetEndWithActions = 0x7f040078;

    @android.support.annotation.AttrRes
    public static final int contentInsetLeft = 0x7f040079;

    @android.support.annotation.AttrRes
    public static final int contentInsetRight = 0x7f04007a;

    @android.support.annotation.AttrRes
    public static final int contentInsetStart = 0x7f04007b;

    @android.support.annotation.AttrRes
    public static final int contentInsetStartWithNavigation = 0x7f04007c;

    @android.support.annotation.AttrRes
    public static final int contentScrim = 0x7f04007d;

    @android.support.annotation.AttrRes
    public static final int controlBackground = 0x7f04007e;

    @android.support.annotation.AttrRes
    public static final int counterEnabled = 0x7f04007f;

    @android.support.annotation.AttrRes
    public static final int counterMaxLength = 0x7f040080;

    @android.support.annotation.AttrRes
    public static final int counterOverflowTextAppearance = 0x7f040081;

    @android.support.annotation.AttrRes
    public static final int counterTextAppearance = 0x7f040082;

    @android.support.annotation.AttrRes
    public static final int customNavigationLayout = 0x7f040083;

    @android.support.annotation.AttrRes
    public static final int dashGap = 0x7f040084;

    @android.support.annotation.AttrRes
    public static final int dashLength = 0x7f040085;

    @android.support.annotation.AttrRes
    public static final int dashThickness = 0x7f040086;

    @android.support.annotation.AttrRes
    public static final int dashedLineColor = 0x7f040087;

    @android.support.annotation.AttrRes
    public static final int decimalPlaces = 0x7f040088;

    @android.support.annotation.AttrRes
    public static final int defaultQueryHint = 0x7f040089;

    @android.support.annotation.AttrRes
    public static final int defaultTextColor = 0x7f04008a;

    @android.support.annotation.AttrRes
    public static final int dialogPreferredPadding = 0x7f04008b;

    @android.support.annotation.AttrRes
    public static final int dialogTheme = 0x7f04008c;

    @android.support.annotation.AttrRes
    public static final int displayOptions = 0x7f04008d;

    @android.support.annotation.AttrRes
    public static final int displayValue = 0x7f04008e;

    @android.support.annotation.AttrRes
    public static final int divider = 0x7f04008f;

    @android.support.annotation.AttrRes
    public static final int dividerHorizontal = 0x7f040090;

    @android.support.annotation.AttrRes
    public static final int dividerPadding = 0x7f040091;

    @android.support.annotation.AttrRes
    public static final int dividerVertical = 0x7f040092;

    @android.support.annotation.AttrRes
    public static final int drawableSize = 0x7f040093;

    @android.support.annotation.AttrRes
    public static final int drawerArrowStyle = 0x7f040094;

    @android.support.annotation.AttrRes
    public static final int dropDownListViewStyle = 0x7f040095;

    @android.support.annotation.AttrRes
    public static final int dropdownListPreferredItemHeight = 0x7f040096;

    @android.support.annotation.AttrRes
    public static final int editTextBackground = 0x7f040097;

    @android.support.annotation.AttrRes
    public static final int editTextColor = 0x7f040098;

    @android.support.annotation.AttrRes
    public static final int editTextStyle = 0x7f040099;

    @android.support.annotation.AttrRes
    public static final int elevation = 0x7f04009a;

    @android.support.annotation.AttrRes
    public static final int environment = 0x7f04009b;

    @android.support.annotation.AttrRes
    public static final int errorEnabled = 0x7f04009c;

    @android.support.annotation.AttrRes
    public static final int errorTextAppearance = 0x7f04009d;

    @android.support.annotation.AttrRes
    public static final int expandActivityOverflowButtonDrawable = 0x7f04009e;

    @android.support.annotation.AttrRes
    public static final int expanded = 0x7f04009f;

    @android.support.annotation.AttrRes
    public static final int expandedTitleGravity = 0x7f0400a0;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMargin = 0x7f0400a1;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginBottom = 0x7f0400a2;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginEnd = 0x7f0400a3;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginStart = 0x7f0400a4;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginTop = 0x7f0400a5;

    @android.support.annotation.AttrRes
    public static final int expandedTitleTextAppearance = 0x7f0400a6;

    @android.support.annotation.AttrRes
    public static final int expiration = 0x7f0400a7;

    @android.support.annotation.AttrRes
    public static final int fabSize = 0x7f0400a8;

    @android.support.annotation.AttrRes
    public static final int fastScrollEnabled = 0x7f0400a9;

    @android.support.annotation.AttrRes
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0400aa;

    @android.support.annotation.AttrRes
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0400ab;

    @android.support.annotation.AttrRes
    public static final int fastScrollVerticalThumbDrawable = 0x7f0400ac;

    @android.support.annotation.AttrRes
    public static final int fastScrollVerticalTrackDrawable = 0x7f0400ad;

    @android.support.annotation.AttrRes
    public static final int filterText = 0x7f0400ae;

    @android.support.annotation.AttrRes
    public static final int fine_print = 0x7f0400af;

    @android.support.annotation.AttrRes
    public static final int font = 0x7f0400b0;

    @android.support.annotation.AttrRes
    public static final int fontFamily = 0x7f0400b1;

    @android.support.annotation.AttrRes
    public static final int fontPath = 0x7f0400b2;

    @android.support.annotation.AttrRes
    public static final int fontProviderAuthority = 0x7f0400b3;

    @android.support.annotation.AttrRes
    public static final int fontProviderCerts = 0x7f0400b4;

    @android.support.annotation.AttrRes
    public static final int fontProviderFetchStrategy = 0x7f0400b5;

    @android.support.annotation.AttrRes
    public static final int fontProviderFetchTimeout = 0x7f0400b6;

    @android.support.annotation.AttrRes
    public static final int fontProviderPackage = 0x7f0400b7;

    @android.support.annotation.AttrRes
    public static final int fontProviderQuery = 0x7f0400b8;

    @android.support.annotation.AttrRes
    public static final int fontStyle = 0x7f0400b9;

    @android.support.annotation.AttrRes
    public static final int fontWeight = 0x7f0400ba;

    @android.support.annotation.AttrRes
    public static final int foregroundInsidePadding = 0x7f0400bb;

    @android.support.annotation.AttrRes
    public static final int fragmentMode = 0x7f0400bc;

    @android.support.annotation.AttrRes
    public static final int fragmentStyle = 0x7f0400bd;

    @android.support.annotation.AttrRes
    public static final int gapBetweenBars = 0x7f0400be;

    @android.support.annotation.AttrRes
    public static final int goIcon = 0x7f0400bf;

    @android.support.annotation.AttrRes
    public static final int headerLayout = 0x7f0400c0;

    @android.support.annotation.AttrRes
    public static final int height = 0x7f0400c1;

    @android.support.annotation.AttrRes
    public static final int hideOnContentScroll = 0x7f0400c2;

    @android.support.annotation.AttrRes
    public static final int hintAnimationEnabled = 0x7f0400c3;

    @android.support.annotation.AttrRes
    public static final int hintEnabled = 0x7f0400c4;

    @android.support.annotation.AttrRes
    public static final int hintTextAppearance = 0x7f0400c5;

    @android.support.annotation.AttrRes
    public static final int homeAsUpIndicator = 0x7f0400c6;

    @android.support.annotation.AttrRes
    public static final int homeLayout = 0x7f0400c7;

    /**
     * attr.icon is 0x7f0400c8, while id.icon is 0x7f0c0105. Resolving this one through a theme
     * yields whatever the theme sets for the attribute, not a view.
     */
    @android.support.annotation.AttrRes
    public static final int icon = 0x7f0400c8;

    @android.support.annotation.AttrRes
    public static final int iconTint = 0x7f0400c9;

    @android.support.annotation.AttrRes
    public static final int iconTintMode = 0x7f0400ca;

    @android.support.annotation.AttrRes
    public static final int iconifiedByDefault = 0x7f0400cb;

    /**
     * attr.image is 0x7f0400cc, while id.image is 0x7f0c0109. Only the class qualifier separates
     * the two.
     */
    @android.support.annotation.AttrRes
    public static final int image = 0x7f0400cc;

    @android.support.annotation.AttrRes
    public static final int imageAspectRatio = 0x7f0400cd;

    @android.support.annotation.AttrRes
    public static final int imageAspectRatioAdjust = 0x7f0400ce;

    @android.support.annotation.AttrRes
    public static final int imageButtonStyle = 0x7f0400cf;

    @android.support.annotation.AttrRes
    public static final int image_resource = 0x7f0400d0;

    @android.support.annotation.AttrRes
    public static final int indeterminateProgressStyle = 0x7f0400d1;

    @android.support.annotation.AttrRes
    public static final int initialActivityCount = 0x7f0400d2;

    @android.support.annotation.AttrRes
    public static final int insetForeground = 0x7f0400d3;

    @android.support.annotation.AttrRes
    public static final int isLightTheme = 0x7f0400d4;

    @android.support.annotation.AttrRes
    public static final int is_money = 0x7f0400d5;

    @android.support.annotation.AttrRes
    public static final int is_percent = 0x7f0400d6;

    @android.support.annotation.AttrRes
    public static final int itemBackground = 0x7f0400d7;

    @android.support.annotation.AttrRes
    public static final int itemIconTint = 0x7f0400d8;

    @android.support.annotation.AttrRes
    public static final int itemPadding = 0x7f0400d9;

    @android.support.annotation.AttrRes
    public static final int itemTextAppearance = 0x7f0400da;

    @android.support.annotation.AttrRes
    public static final int itemTextColor = 0x7f0400db;

    @android.support.annotation.AttrRes
    public static final int keylines = 0x7f0400dc;

    @android.support.annotation.AttrRes
    public static final int labelText = 0x7f0400dd;

    /**
     * The four bounds attributes take the consecutive ids 0x7f0400de to 0x7f0400e1, one per
     * coordinate. Each must appear on its own in an attribute array, and a missing one reads as
     * unset rather than being derived from the others.
     */
    @android.support.annotation.AttrRes
    public static final int latLngBoundsNorthEastLatitude = 0x7f0400de;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsNorthEastLongitude = 0x7f0400df;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsSouthWestLatitude = 0x7f0400e0;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsSouthWestLongitude = 0x7f0400e1;

    @android.support.annotation.AttrRes
    public static final int layout = 0x7f0400e2;

    @android.support.annotation.AttrRes
    public static final int layoutManager = 0x7f0400e3;

    @android.support.annotation.AttrRes
    public static final int layout_anchor = 0x7f0400e4;

    @android.support.annotation.AttrRes
    public static final int layout_anchorGravity = 0x7f0400e5;

    @android.support.annotation.AttrRes
    public static final int layout_aspectRatio = 0x7f0400e6;

    @android.support.annotation.AttrRes
    public static final int layout_behavior = 0x7f0400e7;

    @android.support.annotation.AttrRes
    public static final int layout_collapseMode = 0x7f0400e8;

    @android.support.annotation.AttrRes
    public static final int layout_collapseParallaxMultiplier = 0x7f0400e9;

    @android.support.annotation.AttrRes
    public static final int layout_dodgeInsetEdges = 0x7f0400ea;

    @android.support.annotation.AttrRes
    public static final int layout_heightPercent = 0x7f0400eb;

    @android.support.annotation.AttrRes
    public static final int layout_insetEdge = 0x7f0400ec;

    @android.support.annotation.AttrRes
    public static final int layout_keyline = 0x7f0400ed;

    @android.support.annotation.AttrRes
    public static final int layout_marginBottomPercent = 0x7f0400ee;

    @android.support.annotation.AttrRes
    public static final int layout_marginEndPercent = 0x7f0400ef;

    @android.support.annotation.AttrRes
    public static final int layout_marginLeftPercent = 0x7f0400f0;

    @android.support.annotation.AttrRes
    public static final int layout_marginPercent = 0x7f0400f1;

    @android.support.annotation.AttrRes
    public static final int layout_marginRightPercent = 0x7f0400f2;

    @android.support.annotation.AttrRes
    public static final int layout_marginStartPercent = 0x7f0400f3;

    @android.support.annotation.AttrRes
    public static final int layout_marginTopPercent = 0x7f0400f4;

    @android.support.annotation.AttrRes
    public static final int layout_scrollFlags = 0x7f0400f5;

    @android.support.annotation.AttrRes
    public static final int layout_scrollInterpolator = 0x7f0400f6;

    @android.support.annotation.AttrRes
    public static final int layout_widthPercent = 0x7f0400f7;

    @android.support.annotation.AttrRes
    public static final int listChoiceBackgroundIndicator = 0x7f0400f8;

    @android.support.annotation.AttrRes
    public static final int listDividerAlertDialog = 0x7f0400f9;

    @android.support.annotation.AttrRes
    public static final int listItemLayout = 0x7f0400fa;

    @android.support.annotation.AttrRes
    public static final int listLayout = 0x7f0400fb;

    @android.support.annotation.AttrRes
    public static final int listMenuViewStyle = 0x7f0400fc;

    @android.support.annotation.AttrRes
    public static final int listPopupWindowStyle = 0x7f0400fd;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeight = 0x7f0400fe;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeightLarge = 0x7f0400ff;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeightSmall = 0x7f040100;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemPaddingLeft = 0x7f040101;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemPaddingRight = 0x7f040102;

    @android.support.annotation.AttrRes
    public static final int liteMode = 0x7f040103;

    /**
     * attr.logo is 0x7f040104, while id.logo is 0x7f0c0149. A style lookup needs this constant,
     * and findViewById needs the id one.
     */
    @android.support.annotation.AttrRes
    public static final int logo = 0x7f040104;

    @android.support.annotation.AttrRes
    public static final int logoDescription = 0x7f040105;

    @android.support.annotation.AttrRes
    public static final int mapType = 0x7f040106;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsBackground = 0x7f040107;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsButtonBackground = 0x7f040108;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsButtonTextAppearance = 0x7f040109;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f04010a;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsLogoImageType = 0x7f04010b;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsLogoTextColor = 0x7f04010c;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsTextAppearance = 0x7f04010d;

    @android.support.annotation.AttrRes
    public static final int maxActionInlineWidth = 0x7f04010e;

    @android.support.annotation.AttrRes
    public static final int maxButtonHeight = 0x7f04010f;

    @android.support.annotation.AttrRes
    public static final int measureWithLargestChild = 0x7f040110;

    @android.support.annotation.AttrRes
    public static final int menu = 0x7f040111;

    @android.support.annotation.AttrRes
    public static final int minimum_digits = 0x7f040112;

    @android.support.annotation.AttrRes
    public static final int multiChoiceItemLayout = 0x7f040113;

    @android.support.annotation.AttrRes
    public static final int name = 0x7f040114;

    @android.support.annotation.AttrRes
    public static final int navigationContentDescription = 0x7f040115;

    @android.support.annotation.AttrRes
    public static final int navigationIcon = 0x7f040116;

    @android.support.annotation.AttrRes
    public static final int navigationMode = 0x7f040117;

    @android.support.annotation.AttrRes
    public static final int notificationImage = 0x7f040118;

    @android.support.annotation.AttrRes
    public static final int numericModifiers = 0x7f040119;

    @android.support.annotation.AttrRes
    public static final int orientation = 0x7f04011a;

    @android.support.annotation.AttrRes
    public static final int overlapAnchor = 0x7f04011b;

    @android.support.annotation.AttrRes
    public static final int paddingBottomNoButtons = 0x7f04011c;

    @android.support.annotation.AttrRes
    public static final int paddingEnd = 0x7f04011d;

    @android.support.annotation.AttrRes
    public static final int paddingStart = 0x7f04011e;

    @android.support.annotation.AttrRes
    public static final int paddingTopNoTitle = 0x7f04011f;

    @android.support.annotation.AttrRes
    public static final int panEnabled = 0x7f040120;

    @android.support.annotation.AttrRes
    public static final int panelBackground = 0x7f040121;

    @android.support.annotation.AttrRes
    public static final int panelMenuListTheme = 0x7f040122;

    @android.support.annotation.AttrRes
    public static final int panelMenuListWidth = 0x7f040123;

    @android.support.annotation.AttrRes
    public static final int passwordToggleContentDescription = 0x7f040124;

    @android.support.annotation.AttrRes
    public static final int passwordToggleDrawable = 0x7f040125;

    @android.support.annotation.AttrRes
    public static final int passwordToggleEnabled = 0x7f040126;

    @android.support.annotation.AttrRes
    public static final int passwordToggleTint = 0x7f040127;

    @android.support.annotation.AttrRes
    public static final int passwordToggleTintMode = 0x7f040128;

    @android.support.annotation.AttrRes
    public static final int popupMenuStyle = 0x7f040129;

    @android.support.annotation.AttrRes
    public static final int popupTheme = 0x7f04012a;

    @android.support.annotation.AttrRes
    public static final int popupWindowStyle = 0x7f04012b;

    @android.support.annotation.AttrRes
    public static final int preserveIconSpacing = 0x7f04012c;

    @android.support.annotation.AttrRes
    public static final int pressedTranslationZ = 0x7f04012d;

    @android.support.annotation.AttrRes
    public static final int progressBarPadding = 0x7f04012e;

    @android.support.annotation.AttrRes
    public static final int progressBarStyle = 0x7f04012f;

    @android.support.annotation.AttrRes
    public static final int queryBackground = 0x7f040130;

    @android.support.annotation.AttrRes
    public static final int queryHint = 0x7f040131;

    @android.support.annotation.AttrRes
    public static final int quickScaleEnabled = 0x7f040132;

    @android.support.annotation.AttrRes
    public static final int radioButtonStyle = 0x7f040133;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyle = 0x7f040134;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyleIndicator = 0x7f040135;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyleSmall = 0x7f040136;

    @android.support.annotation.AttrRes
    public static final int reverseLayout = 0x7f040137;

    @android.support.annotation.AttrRes
    public static final int rippleColor = 0x7f040138;

    /**
     * Last attr entry. 0x139 = 313, so with the first value at 0x001 this class holds 313
     * constants: 39 written in decimal and 274 in hex.
     */
    @android.support.annotation.AttrRes
    public static final int scopeUris = 0x7f040139;
	}

	/**
	 * Boolean resource ids, read with Resources.getBoolean(int). The ten constants run from
	 * 2131034113 to 2131034122, which is 0x7f050001 to 0x7f05000a. A flag such as is_white_label
	 * is true or false only through that call. The constant is always a large nonzero int, so an
	 * if on it does not compile, and comparing it with 0 would always report it as set.
	 */
	public static final class bool {
        /**
         * 2131034113 = 0x7f050001: 2130706432 + 5 × 65536 = 2131034112, plus 1.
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
         * is_white_label is 2131034121 = 0x7f050009, and should_display_all_tabs right after it is
         * 0x7f05000a. Each is read separately with getBoolean, so code that needs both must make
         * two lookups.
         */
        @BoolRes
        public static final int is_white_label = 2131034121;
        @BoolRes
        public static final int should_display_all_tabs = 2131034122;
	}

	public static final class color {
        /**
         * 2131099649 = 0x7f060001: 2130706432 + 6 × 65536 = 2131099648, plus 1. Every later color
         * entry adds one.
         */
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
        /**
         * Same name as id.place_autocomplete_prediction_primary_text (0x7f0c019d), but this color
         * id is 2131099780 = 0x7f060084. Resolve it with getColor, not findViewById.
         */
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
        /**
         * This color id is 2131099785 = 0x7f060089, while the view id of the same name is
         * 0x7f0c01a2. Only the nested class picks the right one.
         */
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
         * search_cell_orange_inner at 2131099803 and search_cell_orange_inner_test at 2131099804
         * are distinct colors. A drawable or view that names one gets that color only, whatever
         * the other holds.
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
         * Last color entry. 2131099846 - 2131099649 + 1 = 198 constants share the 0x7f06 prefix,
         * and none repeats a value from the other nested classes, whose second bytes are 0x15,
         * 0x0d, 0x0c, 0x04 and 0x05.
         */
        @ColorRes
        public static final int white = 2131099846;
	}
}
