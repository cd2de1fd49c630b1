/*
 * Shows one fuel stop's details: name and address, parking status, retail price, a services
 * checklist, up to two coupons, and buttons to call, email or get directions. A newInstance
 * factory packs the stop id, a hide-price flag and optionally the user's coordinates and a JSON
 * copy of an already loaded record into the arguments. onCreateView unpacks them, binds views in
 * createMainView, draws any cached record at once through toViews, and starts
 * GetFullFuelstopDetails to fetch fresh data off the main thread. The task's onPostExecute redraws
 * through toViews, and each location delivered later starts another fetch. Almost every step
 * branches on the host activity's white-label flag, which decides which views exist and what each
 * button does.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbook.utility.SoundHelper;
import com.peldalio.fuelbookshared.controller.TMLocationController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMFuelPrice;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMParkingStatus;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import net.midario.khtoolbox.foundation.KHMath;
import net.midario.khtoolbox.utility.KHReachability;
import net.midario.thunderkhloud.lightning.view.KHMaterialViews.KHImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the map, phone, email, parking and coupon views, so it tells them apart by
 * comparing view ids. The views bound in each branch must therefore have distinct ids.
 */
public class FuelbookLocationDetailsFragment extends FBBaseFragment implements IFBBaseFragment, View.OnClickListener {

    /**
     * Number of decimal places requested when toViews formats the retail price.
     */
    private static final int DECIMAL_PRECISION = 3;
    private static final String DEBUG = "FuelbookLocationDetailsFragment";

    /**
     * Stop id read from the arguments in onCreateView. It is passed to the location controller and
     * the parking screen, and the feedback email falls back to it when no record is loaded.
     */
    private long _currentId;

    /**
     * Record currently on screen. It stays null until the cached JSON is parsed or a fetch
     * returns, so click handlers null-check it before reading its location.
     */
    private TMPrice _selectedFuelstop;

    /**
     * In white-label mode this button dials the stop's other number rather than opening
     * directions. The two "2" buttons are bound only in that mode and stay null otherwise.
     */
    private KHImageTextButton _mapButton;
    private KHImageTextButton _phoneCallButton;
    private KHImageTextButton _mapButton2;
    private KHImageTextButton _phoneCallButton2;

    private TextView _priceEstimate;

    private TextView _cityStateText;
    private TextView _roadInfo;

    private TextView _titleBarText;

    /**
     * Bound only when not white-label, and toViews reads them only under the same condition.
     */
    private ImageView _parkingStatusIndicator;
    private TextView _parkingStatusLastUpdate;
    private TextView _parkingStatusText;
    private View _parkingIndicator;
    /**
     * Bound in both modes. toViews hides it in white-label mode and gives it a click listener only
     * for stops whose parking is not management-only.
     */
    private View _parkingButton;

    /**
     * Widgets are bound only outside white-label mode. The two coupons are filled by the
     * background task's handleCoupons before toViews reads them.
     */
    private RelativeLayout _couponWidget1;
    private RelativeLayout _couponWidget2;
    private TMCoupon _coupon1;
    private TMCoupon _coupon2;

    /**
     * User position, taken from the arguments or from onLocationRetrieved. It is null when none is
     * known or permission was refused. It sets the directions start point and chooses which
     * controller constructor the fetch uses.
     */
    private Location currentLocation;
    private boolean shouldHideFuelPrice = false;

    /**
     * Argument keys. LATITUDE and LONGITUDE match the literal keys the first factory writes.
     */
    public static final String LOCATION_DATA = "locationData";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String SET_BACKGROUND = "setBackground";

    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheet;
    private ImageView expandButton;

    private static final String LOCATION_SET_KEY = "LOCATION_ENABLED";
    private static final String LOCATION_PROVIDER_KEY = "LOCATION_PROVIDER";
    private static final String LOCATION_UPDATE_DURATION_KEY = "LOCATION_UPDATE_DURATION";
    private static final String SEARCH_REQUEST_DURATION_KEY = "SEARCH_REQUEST_DURATION";
    private static final String PROVIDER_KEY = "LOCATION_PROVIDER";

    private static final String DISCOUNT_CODE_KEY = "DISCOUNT_CODE";

    private static final String CURRENT_LOCATION_KEY = "CURRENT_LOCATION";
    private static final String LOCATION_DETERMINATION_CONTEXT_KEY = "LOCATION_DETERMINATION_CONTEXT_KEY";
    private static final String LOCATION_DETERMINATION_EVENT = "LOCATION DETERMINATION";

    /**
     * Request code matched in onRequestPermissionsResult, which returns without acting on it.
     */
    protected static final int PHONE_READ_PERMISSION_REQUEST = 43;

    /**
     * Coordinates are stored only when a location is given. The price is serialized to a JSON
     * string so it survives the Bundle, and onCreateView rebuilds it from the "type" field.
     */
    public static FuelbookLocationDetailsFragment newInstance(long id,
                                                              boolean hideFuelPrice,
                                                              @Nullable Location location,
                                                              @Nullable TMPrice price) {
        FuelbookLocationDetailsFragment detailsFragment = new FuelbookLocationDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("FuelstopId", id);
        args.putBoolean("shouldHideFuelPrice", hideFuelPrice);
        if (null != location) {
            args.putDouble("latitude", location.getLatitude());
            args.putDouble("longitude", location.getLongitude());
        }
        if (price != null) {
            args.putString(LOCATION_DATA, price.getData().toString());
        }
        detailsFragment.setArguments(args);

        return detailsFragment;
    }

    /**
     * Gives no coordinates or cached record, so the screen stays empty until the fetch completes.
     * This is the only factory that writes SET_BACKGROUND.
     */
    public static FuelbookLocationDetailsFragment newInstance(long id,
                                                              boolean hideFuelPrice,
                                                              boolean setBackground) {
        FuelbookLocationDetailsFragment detailsFragment = new FuelbookLocationDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("FuelstopId", id);
        args.putBoolean("shouldHideFuelPrice", hideFuelPrice);
        args.putBoolean(SET_BACKGROUND, setBackground);
        detailsFragment.setArguments(args);

        return detailsFragment;
    }

    private LocationManager mLocationManager;
    private String mBestProvider;

    /**
     * The order matters: createMainView binds the fields that toViews writes to, so it must run
     * before the cached record is drawn. The services grid must also be attached before toViews,
     * because setupServicesInTray looks up its checkboxes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fuelstop_details, container, false);

        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            view.setBackgroundColor(Color.parseColor("#191919"));
        }

        _currentId = getArguments().getLong("FuelstopId");
        shouldHideFuelPrice = getArguments().getBoolean("shouldHideFuelPrice", false);

        double latitude = getArguments().getDouble(LATITUDE, 0);
        double longitude = getArguments().getDouble(LONGITUDE, 0);

        // A default of 0 stands for a missing coordinate. If either coordinate is exactly 0, no
        // location is built and the fetch uses the id-only controller.
        if (latitude != 0 && longitude != 0) {
            currentLocation = new Location("me");
            currentLocation.setLatitude(getArguments().getDouble(LATITUDE));
            currentLocation.setLongitude(getArguments().getDouble(LONGITUDE));
        }

        createMainView(view);
        // The grid variant must match setupServicesInTray's branch, because each branch looks up
        // checkbox ids that exist only in its own grid.
        FrameLayout holder = (FrameLayout) view.findViewById(R.id.service_grid_holder);
        final View grid = ((FBBaseActivity) getActivity()).isWhiteLabel() ?
                inflater.inflate(R.layout.full_services_grid_wl, holder, false) :
                inflater.inflate(R.layout.full_services_grid, holder, false);
        holder.addView(grid);

        String locationData = getArguments().getString(LOCATION_DATA, null);

        // A "type" of TMFuelPrice (any letter case) rebuilds a TMFuelPrice, and anything else
        // becomes a TMLocation. A JSONException is printed and leaves the screen blank until the
        // fetch draws it. At this point both coupons are still null, so toViews hides the coupon
        // widgets.
        if (locationData != null) {
            try {
                JSONObject object = new JSONObject(locationData);
                if (((String) object.get("type")).equalsIgnoreCase("TMFuelPrice")) {
                    _selectedFuelstop = new TMFuelPrice(object);
                } else {
                    _selectedFuelstop = new TMLocation(object);
                }
                toViews(_selectedFuelstop, view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when a cached record was drawn, so the screen is always refreshed. It uses
        // whatever currentLocation holds now, which may still be null.
        new GetFullFuelstopDetails().execute();

        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The answer arrives in onLocationRetrieved or noLocationPermission. The first of these
        // starts a second fetch that carries coordinates.
        if (null != locationAwareFragmentListener) {
            locationAwareFragmentListener.requestLocation();
        }
        // Needed for onCreateOptionsMenu to be called, and that method empties the menu.
        setHasOptionsMenu(true);

        // The key is present only with the second factory, so other instances keep the default
        // background.
        if (getArguments().containsKey(SET_BACKGROUND)) {
            if (getArguments().getBoolean(SET_BACKGROUND)) {
                view.setBackgroundResource(R.drawable.asphalt);
            }
        }

        return view;
    }

    /**
     * invalidateOptionsMenu makes the menu rebuild, which runs onCreateOptionsMenu and clears it
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        getActivity().invalidateOptionsMenu();
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Location Details");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is nulled as well as dismissed, so onPostExecute finds no dialog to close if
        // the task finishes after the pause.
        if (null != _progressDialog && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHONE_READ_PERMISSION_REQUEST: {
                return;
            }
        }
    }

    /**
     * Each call starts its own fetch. Several retrievals start several tasks, and each one redraws
     * the screen when it finishes.
     */
    @Override
    public void onLocationRetrieved(Location location) {
        currentLocation = location;
        new GetFullFuelstopDetails().execute();
    }

    /**
     * With no location, directions leave out the start address and later fetches use the id-only
     * controller.
     */
    @Override
    public void noLocationPermission() {
        currentLocation = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Location Details");
        menu.clear();
    }

    /**
     * White-label mode shows only payment cards and fuel types, while the other mode shows the
     * full amenity, repair and food list. Every id looked up must exist in the grid inflated for
     * the same mode; otherwise findViewById returns null and setChecked throws.
     */
    private void setupServicesInTray(TMLocation fuelstop, View parent) {
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            ((CheckBox) parent.findViewById(R.id.efs_checkbox_full)).setChecked(fuelstop.hasEFS());
            ((CheckBox) parent.findViewById(R.id.comdata_checkbox_full)).setChecked(fuelstop.hasComdata());
            ((CheckBox) parent.findViewById(R.id.fleetone_checkbox_full)).setChecked(fuelstop.hasFleetOne());
            ((CheckBox) parent.findViewById(R.id.fuelman_checkbox_full)).setChecked(fuelstop.hasTCH());
            ((CheckBox) parent.findViewById(R.id.tcheck_checkbox_full)).setChecked(fuelstop.hasTChek());
            ((CheckBox) parent.findViewById(R.id.tch_checkbox_full)).setChecked(fuelstop.hasTCH());
            ((CheckBox) parent.findViewById(R.id.transfund_checkbox_full)).setChecked(fuelstop.hasTransFund());
            ((CheckBox) parent.findViewById(R.id.voyager_checkbox_full)).setChecked(fuelstop.hasVoyager());
            ((CheckBox) parent.findViewById(R.id.wrightexpress_checkbox_full)).setChecked(fuelstop.hasWrightExpress());

            ((CheckBox) parent.findViewById(R.id.diesel_checkbox_full)).setChecked(fuelstop.hasDiesel());
            ((CheckBox) parent.findViewById(R.id.gasoline_checkbox_full)).setChecked(fuelstop.hasGasoline());
            ((CheckBox) parent.findViewById(R.id.def_checkbox_full)).setChecked(fuelstop.hasDEFAtPump());
            ((CheckBox) parent.findViewById(R.id.cng_checkbox_full)).setChecked(fuelstop.hasCNG());
            ((CheckBox) parent.findViewById(R.id.lng_checkbox_full)).setChecked(fuelstop.hasLNG());
            ((CheckBox) parent.findViewById(R.id.bio_checkbox_full)).setChecked(fuelstop.hasBioDiesel());
        } else {
            ((CheckBox) parent.findViewById(R.id.showers_checkbox_full)).setChecked(fuelstop.hasShowers());
            ((CheckBox) parent.findViewById(R.id.parking_checkbox_full)).setChecked(fuelstop.hasParking());
            ((CheckBox) parent.findViewById(R.id.permits_checkbox_full)).setChecked(fuelstop.hasPermits());
            ((CheckBox) parent.findViewById(R.id.hazmat_checkbox_full)).setChecked(fuelstop.hasSafeHavenHazmat());
            ((CheckBox) parent.findViewById(R.id.efs_checkbox_full)).setChecked(fuelstop.hasEFS());
            ((CheckBox) parent.findViewById(R.id.comdata_checkbox_full)).setChecked(fuelstop.hasComdata());
            ((CheckBox) parent.findViewById(R.id.tcheck_checkbox_full)).setChecked(fuelstop.hasTChek());
            ((CheckBox) parent.findViewById(R.id.fleetone_checkbox_full)).setChecked(fuelstop.hasFleetOne());
            ((CheckBox) parent.findViewById(R.id.visamc_checkbox_full)).setChecked(fuelstop.hasVisaMC());
            ((CheckBox) parent.findViewById(R.id.amex_checkbox_full)).setChecked(fuelstop.hasAmex());
            ((CheckBox) parent.findViewById(R.id.discover_checkbox_full)).setChecked(fuelstop.hasDiscover());
            ((CheckBox) parent.findViewById(R.id.tch_checkbox_full)).setChecked(fuelstop.hasTCH());
            ((CheckBox) parent.findViewById(R.id.multiservice_checkbox_full)).setChecked(fuelstop.hasMultiService());
            ((CheckBox) parent.findViewById(R.id.motel_checkbox_full)).setChecked(fuelstop.hasMotel());
            ((CheckBox) parent.findViewById(R.id.store_checkbox_full)).setChecked(fuelstop.hasStore());
            ((CheckBox) parent.findViewById(R.id.wifi_checkbox_full)).setChecked(fuelstop.hasWifi());
            ((CheckBox) parent.findViewById(R.id.trippak_checkbox_full)).setChecked(fuelstop.hasTripPak());
            ((CheckBox) parent.findViewById(R.id.fedex_checkbox_full)).setChecked(fuelstop.hasFedEx());
            ((CheckBox) parent.findViewById(R.id.ups_checkbox_full)).setChecked(fuelstop.hasUPS());
            ((CheckBox) parent.findViewById(R.id.laundry_checkbox_full)).setChecked(fuelstop.hasLaundry());
            ((CheckBox) parent.findViewById(R.id.transflo_checkbox_full)).setChecked(fuelstop.hasTransFlo());
            ((CheckBox) parent.findViewById(R.id.loadboard_checkbox_full)).setChecked(fuelstop.hasLoadBoard());
            ((CheckBox) parent.findViewById(R.id.scale_checkbox_full)).setChecked(fuelstop.hasScale());
            ((CheckBox) parent.findViewById(R.id.emergency_repair_checkbox_full)).setChecked(fuelstop.hasEmergencyRepair());
            ((CheckBox) parent.findViewById(R.id.lubes_checkbox_full)).setChecked(fuelstop.hasLubes());
            ((CheckBox) parent.findViewById(R.id.shop247_checkbox_full)).setChecked(fuelstop.has24HourShop());
            ((CheckBox) parent.findViewById(R.id.acreeferrepair_checkbox_full)).setChecked(fuelstop.hasACReeferRepair());
            ((CheckBox) parent.findViewById(R.id.catscale_checkbox_full)).setChecked(fuelstop.hasCATScale());
            ((CheckBox) parent.findViewById(R.id.majorrepair_checkbox_full)).setChecked(fuelstop.hasMajorRepair());
            ((CheckBox) parent.findViewById(R.id.minorrepair_checkbox_full)).setChecked(fuelstop.hasMinorRepair());
            ((CheckBox) parent.findViewById(R.id.welding_checkbox_full)).setChecked(fuelstop.hasMinorWelding());
            ((CheckBox) parent.findViewById(R.id.tirerepair_checkbox_full)).setChecked(fuelstop.hasTireRepair());
            ((CheckBox) parent.findViewById(R.id.tiresnew_checkbox_full)).setChecked(fuelstop.hasNewTires());
            ((CheckBox) parent.findViewById(R.id.tiresused_checkbox_full)).setChecked(fuelstop.hasUsedTires());
            ((CheckBox) parent.findViewById(R.id.towing_checkbox_full)).setChecked(fuelstop.hasTowing());
            ((CheckBox) parent.findViewById(R.id.trailerwash_checkbox_full)).setChecked(fuelstop.hasTrailerWash());
            ((CheckBox) parent.findViewById(R.id.truckwash_checkbox_full)).setChecked(fuelstop.hasTruckWash());
            ((CheckBox) parent.findViewById(R.id.defatpump_checkbox_full)).setChecked(fuelstop.hasDEFAtPump());
            ((CheckBox) parent.findViewById(R.id.electrichookups_checkbox_full)).setChecked(fuelstop.hasElectricHookups());
            ((CheckBox) parent.findViewById(R.id.cng_checkbox_full)).setChecked(fuelstop.hasCNG());
            ((CheckBox) parent.findViewById(R.id.restaurant_checkbox_full)).setChecked(fuelstop.hasRestaurant());
            ((CheckBox) parent.findViewById(R.id.deli_checkbox_full)).setChecked(fuelstop.hasDeli());
            ((CheckBox) parent.findViewById(R.id.fastfood_checkbox_full)).setChecked(fuelstop.hasFastFood());
            ((CheckBox) parent.findViewById(R.id.produce_checkbox_Full)).setChecked(fuelstop.hasFreshProduce());
            ((CheckBox) parent.findViewById(R.id.subway_checkbox_Full)).setChecked(fuelstop.hasFastFoodSubway());
            ((CheckBox) parent.findViewById(R.id.wendys_checkbox_Full)).setChecked(fuelstop.hasFastFoodWendys());
            ((CheckBox) parent.findViewById(R.id.burgerking_checkbox_Full)).setChecked(fuelstop.hasFastFoodBurgerKing());
            ((CheckBox) parent.findViewById(R.id.tacobell_checkbox_Full)).setChecked(fuelstop.hasFastFoodTacoBell());
            ((CheckBox) parent.findViewById(R.id.mcdonalds_checkbox_Full)).setChecked(fuelstop.hasFastFoodMcDonalds());
            ((CheckBox) parent.findViewById(R.id.popeyes_checkbox_Full)).setChecked(fuelstop.hasFastFoodPopeyes());
            ((CheckBox) parent.findViewById(R.id.aandw_checkbox_Full)).setChecked(fuelstop.hasFastFoodAandW());
        }
    }

    /**
     * Binds the header text, action buttons, parking and coupon views, and configures the services
     * bottom sheet. White-label mode hides the pricing block and relabels all four buttons, while
     * the other mode hides the second button row.
     */
    private void createMainView(View view) {
        _titleBarText = (TextView) view.findViewById(R.id.fuelstop_name);
        _cityStateText = (TextView) view.findViewById(R.id.city_state);
        _roadInfo = (TextView) view.findViewById(R.id.road_info);

        if (!((FBBaseActivity) getActivity()).isWhiteLabel()) {
            _phoneCallButton = (KHImageTextButton) view.findViewById(R.id.details_phone_icon);
            _phoneCallButton.setImageDrawableResource(R.drawable.phone_icon);

            _mapButton = (KHImageTextButton) view.findViewById(R.id.map_icon);
            _mapButton.setImageDrawableResource(R.drawable.map_icon);

            _priceEstimate = (TextView) view.findViewById(R.id.fuel_price_estimate);

            _mapButton.setOnClickListener(this);
            _phoneCallButton.setOnClickListener(this);
            view.findViewById(R.id.button_row2).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fuelstop_pricing_info).setVisibility(View.GONE);

            _phoneCallButton = (KHImageTextButton) view.findViewById(R.id.details_phone_icon);
            _phoneCallButton.setImageDrawableResource(R.drawable.phone_icon);
            _phoneCallButton.setLabel("Customer Service");

            _mapButton = (KHImageTextButton) view.findViewById(R.id.map_icon);
            _mapButton.setImageDrawableResource(R.drawable.phone_icon);
            _mapButton.setLabel("Sales Department");

            _phoneCallButton2 = (KHImageTextButton) view.findViewById(R.id.details_phone_icon2);
            _phoneCallButton2.setImageDrawableResource(R.drawable.email_icon);
            _phoneCallButton2.setLabel("Feedback");

            _mapButton2 = (KHImageTextButton) view.findViewById(R.id.map_icon2);
            _mapButton2.setImageDrawableResource(R.drawable.map_icon);
            _mapButton2.setLabel("Driving Directions");

            _priceEstimate = (TextView) view.findViewById(R.id.fuel_price_estimate);

            _mapButton.setOnClickListener(this);
            _phoneCallButton.setOnClickListener(this);
            _mapButton2.setOnClickListener(this);
            _phoneCallButton2.setOnClickListener(this);

            _mapButton.setLabelTextColor(Color.WHITE);
            _mapButton2.setLabelTextColor(Color.WHITE);
            _phoneCallButton.setLabelTextColor(Color.WHITE);
            _phoneCallButton2.setLabelTextColor(Color.WHITE);
        }

        _parkingButton = view.findViewById(R.id.fuelstop_parking_info);

        if (!((FBBaseActivity) getActivity()).isWhiteLabel()) {
            _parkingStatusIndicator = (ImageView) view.findViewById(R.id.parking_status);
            _parkingStatusLastUpdate = (TextView) view.findViewById(R.id.last_update);
            _parkingIndicator = view.findViewById(R.id.parking_indicator);
            _parkingStatusText = (TextView) view.findViewById(R.id.parking_status_text);
        }

        if (!((FBBaseActivity) getActivity()).isWhiteLabel()) {
            _couponWidget1 = (RelativeLayout) view.findViewById(R.id.coupon1);
            _couponWidget2 = (RelativeLayout) view.findViewById(R.id.coupon2);
            _couponWidget1.setOnClickListener(this);
            _couponWidget2.setOnClickListener(this);
        }

        bottomSheet = view.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Converts 126 density-independent pixels to pixels. For example, a density of 3.0 gives
        // 378.0, and the cast truncates it to 378.
        float boundHeight = getResources().getDisplayMetrics().density * 126;
        bottomSheetBehavior.setPeekHeight((int) boundHeight);

        // Only the expanded and collapsed states swap the arrow; dragging and settling leave it as
        // it is. expandButton is assigned below, and the callback only fires on later state
        // changes, after that assignment.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    expandButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    expandButton.setImageResource(R.drawable.ic_expand_less_black_24dp);

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        RelativeLayout servicesAndAmmenities = (RelativeLayout) view.findViewById(R.id.services_and_ammenities);
        expandButton = (ImageView) view.findViewById(R.id.expand_button);

        // Any state other than expanded, including dragging or settling, is sent to expanded by a
        // tap.
        servicesAndAmmenities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // The icon is set directly as well, so it shows the expanded arrow without waiting for a
        // callback.
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            expandButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
        }
    }

    /**
     * The parking button is checked first in both modes. After that, the white-label flag picks
     * the dispatch table.
     */
    public void onClick(View view) {
        if (view.getId() == _parkingButton.getId()) {
            if (null != fragmentListener) {
                ParkingDetailFragment parkingFragment = ParkingDetailFragment.newInstance(_currentId);
                fragmentListener.addFragment(parkingFragment);
            }
        } else if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            if (view.getId() == _phoneCallButton.getId()) {
                // Any missing link in the chain passes null, and makePhoneCall then shows a
                // no-number alert instead of dialing.
                makePhoneCall(_selectedFuelstop != null && _selectedFuelstop.getFuelPriceLocation() != null && _selectedFuelstop.getFuelPriceLocation().getPhoneNumber() != null ? _selectedFuelstop.getFuelPriceLocation().getPhoneNumber() : null);
            } else if (view.getId() == _mapButton.getId()) {
                makePhoneCall(_selectedFuelstop != null && _selectedFuelstop.getFuelPriceLocation() != null && _selectedFuelstop.getFuelPriceLocation().getPhoneOther() != null ? _selectedFuelstop.getFuelPriceLocation().getPhoneOther() : null);
            } else if (view.getId() == _phoneCallButton2.getId()) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/html");

                String email = TMAppConfiguration.supportEmailTo();
                String subject = TMAppConfiguration.supportEmailSubject();
                // The body adds the stop's name and id to the configured message. With no record
                // loaded, the name is empty and _currentId stands in for the id.
                String body = TMAppConfiguration.supportEmailMessage() + " \n\n"
                        + "Location: " + (_selectedFuelstop != null ? _selectedFuelstop.getFuelPriceLocation().getName() : "") + "\n"
                        + "ID: " + (_selectedFuelstop != null ? _selectedFuelstop.getFuelPriceLocation().getId() : _currentId);

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);

                // A chooser lets the user pick among the installed email apps.
                startActivity(Intent.createChooser(emailIntent, "Choose email client."));
            } else if (view.getId() == _mapButton2.getId()) {
                showDirections();
            }
        } else {
            boolean shouldShowCoupon = false;
            if (view.getId() == _mapButton.getId()) {
                showDirections();
            } else if (view.getId() == _phoneCallButton.getId()) {
                makePhoneCall(_selectedFuelstop != null && _selectedFuelstop.getFuelPriceLocation() != null && _selectedFuelstop.getFuelPriceLocation().getPhoneNumber() != null ? _selectedFuelstop.getFuelPriceLocation().getPhoneNumber() : null);
            } else {
                // A click that matches neither coupon widget leaves the coupon null, so nothing
                // happens.
                TMCoupon coupon = null;

                if (view.getId() == _couponWidget1.getId()) {
                    shouldShowCoupon = true;
                    coupon = _coupon1;
                } else if (view.getId() == _couponWidget2.getId()) {
                    shouldShowCoupon = true;
                    coupon = _coupon2;
                }

                // Perform the CouponHit for ANY Coupon widget click
                if (shouldShowCoupon && coupon != null) {
                    // The hit is reported every time a coupon widget with a coupon is tapped,
                    // before the dialog opens.
                    TMWebService.performCouponHit(getActivity(), coupon.getId());

                    final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
                    SoundHelper.playPopup(getContext());
                    dialog.setContentView(R.layout.coupon_dialog_popup);
                    // Stretches the dialog window to fill the screen after its content is set.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView expires = (TextView) dialog.findViewById(R.id.coupon_expires);
                    expires.setText(String.format("Expires: %s", coupon.getTimeExpires()));
                    TextView location = (TextView) dialog.findViewById(R.id.coupon_location);
                    location.setText(coupon.getLocation().getName());
                    TextView description = (TextView) dialog.findViewById(R.id.coupon_description);
                    description.setText(coupon.getDetails());
                    TextView couponName = (TextView) dialog.findViewById(R.id.coupon_name);
                    couponName.setText(coupon.getName());

                    ImageView couponImage = (ImageView) dialog.findViewById(R.id.couponImage);
                    // The image is loaded only for a non-null, non-empty URL; otherwise it is
                    // removed from the layout.
                    if (coupon.getUrlForImage() != null && coupon.getUrlForImage().length() > 0) {
                        Picasso.with(getContext()).load(coupon.getUrlForImage()).fit().centerCrop().into(couponImage);
                    } else {
                        couponImage.setVisibility(View.GONE);
                    }

                    Button button = (Button) dialog.findViewById(R.id.coupon_button);
                    // On close, the image is cleared and the drawable's callback removed before
                    // dismissing, so the loaded drawable stops pointing at the dialog's view.
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dialog != null) {
                                ImageView imageView = (ImageView) dialog.findViewById(R.id.couponImage);
                                if (imageView != null) {
                                    Drawable drawable = imageView.getDrawable();
                                    if (drawable != null) {
                                        imageView.setImageDrawable(null);
                                        drawable.setCallback(null);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.show();
                }
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, without placing the call. There are
     * three outcomes: the device cannot phone, there is no number, or the dialer opens.
     */
    private void makePhoneCall(String phoneNumber) {
        if (((FBBaseActivity) getActivity()).hasPhoneAbility()) {
            Intent intent;
            intent = new Intent(Intent.ACTION_DIAL);
            if (phoneNumber != null) {
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            } else {
                ((FBBaseActivity) getActivity()).alertWithTitleAndMessage("No number for location",
                        "We're sorry, but this location does not have a phone number associated with it.");
            }
        } else {
            ((FBBaseActivity) getActivity()).alertNoPhone();
        }
    }

    private void showDirections() {
        if (_selectedFuelstop != null && _selectedFuelstop.getFuelPriceLocation() != null) {
            String startLatLong = "";
            if (currentLocation != null) {
                startLatLong = "saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            }

            String uri = "http://maps.google.com/maps?" +
                    startLatLong +
                    "&daddr=" +
                    _selectedFuelstop.getFuelPriceLocation().getLatitude() + "," + _selectedFuelstop.getFuelPriceLocation().getLongitude();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            // The intent is limited to the maps app package. resolveActivity checks that the app
            // is installed, so a missing app shows a toast instead of starting an activity nothing
            // can handle.
            intent.setPackage("com.google.android.apps.maps");
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "To support map directions, you must install Google Maps.", Toast.LENGTH_SHORT).show();
            }
        } else {
            ((FBBaseActivity) getActivity()).showSettingsAlert();
        }
    }

    /**
     * Called twice in the normal flow: from onCreateView with the cached record and from
     * onPostExecute with fetched data, and the second call overwrites the first. The header text
     * is written before the early return, so it updates even when the activity or view is gone.
     */
    private void toViews(TMPrice sPrice, View view) {
        _selectedFuelstop = sPrice;
        TMLocation fuelstop = _selectedFuelstop.getFuelPriceLocation();

        _titleBarText.setText(fuelstop.getName() + "");

        _roadInfo.setText(fuelstop.getAddress() + "");
        _cityStateText.setText(fuelstop.getCity() + ", " + fuelstop.getState() + " " + fuelstop.getPostalCode());
        if (getActivity() == null || view == null) {
            return;
        }

        if (!((FBBaseActivity) getActivity()).isWhiteLabel()) {
            // TMParkingStatus turns the stored integer into both the indicator image and the
            // description text.
            int parkingStatusValue = fuelstop.getParkingStatus();
            final TMParkingStatus status = TMParkingStatus.getStatusForIntValue(parkingStatusValue);
            int imageResourceId = status.getResourceId();
            _parkingStatusIndicator.setImageResource(imageResourceId);
            _parkingStatusLastUpdate.setText(fuelstop.getParkingDateFormattedString());
            _parkingStatusText.setText(TMParkingStatus.getDescriptionForIntValue(parkingStatusValue));

            // A management-only stop hides the arrow and gets no click listener, so tapping the
            // parking row does nothing. Otherwise onClick opens ParkingDetailFragment.
            if (fuelstop.isParkingUpdateByManagementOnly()) {
                _parkingIndicator.setVisibility(View.INVISIBLE);
            } else {
                _parkingButton.setOnClickListener(this);
                _parkingIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            _parkingButton.setVisibility(View.GONE);
        }

        setupServicesInTray(fuelstop, view);

        String phoneNumberText = fuelstop.getPhoneNumber();

        // INVISIBLE keeps the price's space in the layout. The text below is still set when the
        // record allows prices.
        if (shouldHideFuelPrice) {
            _priceEstimate.setVisibility(View.INVISIBLE);
        }

        // The price and the phone button's enabled state are set only outside white-label mode and
        // only when the record does not hide prices.
        if (!((FBBaseActivity) getActivity()).isWhiteLabel() && !_selectedFuelstop.hideFuelPrices()) {
            _priceEstimate.setText("$" + KHMath.getStringFromDouble(_selectedFuelstop.getFuelPriceRetail(), DECIMAL_PRECISION));

            // A null or empty number disables the button. Otherwise it is enabled only if the
            // device can place calls.
            if (null == phoneNumberText || phoneNumberText.length() == 0) {
                _phoneCallButton.setEnabled(false);
            } else {
                _phoneCallButton.setEnabled(((FBBaseActivity) getActivity()).hasPhoneAbility());

                _phoneCallButton.setOnClickListener(this);
            }
        }

        // Each widget is shown only when both its coupon and the widget exist, and with no coupon
        // it is GONE. A coupon without an image URL makes the image INVISIBLE, so the card keeps
        // its shape.
        if (!((FBBaseActivity) getActivity()).isWhiteLabel()) {
            if (_coupon1 != null && _couponWidget1 != null) {
                _couponWidget1.setVisibility(View.VISIBLE);
                ((TextView) _couponWidget1.findViewById(R.id.couponPriceInfo)).setText(_coupon1.getDetails());
                ((TextView) _couponWidget1.findViewById(R.id.couponText)).setText(_coupon1.getName());
                ((TextView) _couponWidget1.findViewById(R.id.couponExpiration)).setText(_coupon1.getTimeExpires());
                ((TextView) _couponWidget1.findViewById(R.id.couponNotes)).setText(_coupon1.getTerms());
                if (_coupon1.getUrlForImage() != null && _coupon1.getUrlForImage().length() > 0) {
                    Picasso.with(getContext()).load(_coupon1.getUrlForImage()).fit().centerCrop().into(((ImageView) _couponWidget1.findViewById(R.id.couponImage)));
                } else {
                    ((ImageView) _couponWidget1.findViewById(R.id.couponImage)).setVisibility(View.INVISIBLE);
                }
            } else if (_couponWidget1 != null) {
                _couponWidget1.setVisibility(View.GONE);
            }

            if (_coupon2 != null && _couponWidget2 != null) {
                _couponWidget2.setVisibility(View.VISIBLE);
                ((TextView) _couponWidget2.findViewById(R.id.couponPriceInfo)).setText(_coupon2.getDetails());
                ((TextView) _couponWidget2.findViewById(R.id.couponText)).setText(_coupon2.getName());
                ((TextView) _couponWidget2.findViewById(R.id.couponExpiration)).setText(_coupon2.getTimeExpires());
                ((TextView) _couponWidget2.findViewById(R.id.couponNotes)).setText(_coupon2.getTerms());
                if (_coupon2.getUrlForImage() != null && _coupon2.getUrlForImage().length() > 0) {
                    Picasso.with(getContext()).load(_coupon2.getUrlForImage()).fit().centerCrop().into(((ImageView) _couponWidget2.findViewById(R.id.couponImage)));
                } else {
                    ((ImageView) _couponWidget2.findViewById(R.id.couponImage)).setVisibility(View.INVISIBLE);
                }
            } else if (_couponWidget2 != null) {
                _couponWidget2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * doInBackground fetches the stop and picks its coupons off the main thread. onPostExecute
     * then either draws the result on the main thread or shows a connection error.
     */
    class GetFullFuelstopDetails extends AsyncTask<Void, Void, TMPrice> {
        /**
         * Written in doInBackground and read in onPostExecute to choose between drawing and the
         * error dialog.
         */
        private boolean isReachable = true;

        @Override
        protected TMPrice doInBackground(Void... voids) {
            TMLocationController controller;

            // A local copy gives one consistent read, even if onLocationRetrieved or
            // noLocationPermission replaces the field on the main thread while this runs.
            Location tempLocation = currentLocation;

            // With a known position, the controller is built with coordinates; otherwise it gets
            // only the id.
            if (tempLocation != null) {
                controller = new TMLocationController(_currentId,
                        tempLocation.getLatitude(),
                        tempLocation.getLongitude(), FuelbookApplicationType.NORMAL);
            } else {
                controller = new TMLocationController(_currentId, FuelbookApplicationType.NORMAL);
            }
            // Checked after the controller is built. A false result sends onPostExecute to the
            // error path even if a price comes back.
            isReachable = KHReachability.isReachable();

            // A null context returns null, which leads to the error path if the fragment is still
            // added.
            if (getContext() != null) {
                TMPrice price = controller.getLocation(getContext());
                if (null != price) {
                    TMLocation location = price.getFuelPriceLocation();
                    // Coupons are chosen before the result is returned, so toViews in
                    // onPostExecute already sees them. A record without a location passes null,
                    // which clears both coupons.
                    handleCoupons(location != null ? location.getCoupons() : null);
                }
                return price;
            } else {
                return null;
            }
        }

        // Picks up to two coupons; with more than two, two distinct ones are chosen at random
        private void handleCoupons(ArrayList<TMCoupon> coupons) {
            if (coupons == null || coupons.size() == 0) {
                _coupon1 = null;
                _coupon2 = null;
                return;
            } else if (coupons.size() == 1) {
                _coupon1 = coupons.get(0);
                _coupon2 = null;
                return;
            } else if (coupons.size() == 2) {
                _coupon1 = coupons.get(0);
                _coupon2 = coupons.get(1);
                return;
            }

            // Only lists of three or more reach this point, so indexes 0 and 1 are both valid
            // below.
            Random gen = new Random();
            int size = coupons.size();
            int rand1Val = gen.nextInt(size);
            int rand2Val = -1;
            // Makes up to five more draws to find a second index that differs from the first.
            for (int i = 0; i < 5; i++) {
                rand2Val = gen.nextInt(size);
                if (rand1Val != rand2Val) {
                    break;
                }
            }
            // If all five draws matched, a fixed different index is used. For example, with size 4
            // and rand1Val 2 repeated five times, rand2Val becomes 0; with rand1Val 0, it becomes
            // 1.
            if (rand1Val == rand2Val) {
                if (rand1Val == 0) {
                    rand2Val = 1;
                } else {
                    rand2Val = 0;
                }
            }
            _coupon1 = coupons.get(rand1Val);
            _coupon2 = coupons.get(rand2Val);
        }

        @Override
        protected void onPostExecute(TMPrice resultPrice) {
            // Returns early once the fragment is no longer attached, because toViews and the
            // dialogs need its activity and views.
            if (!FuelbookLocationDetailsFragment.this.isAdded() || FuelbookLocationDetailsFragment.this.isDetached()) {
                return;
            }

            Log.d("FLocationDetails", "The TMPrice result is: " + resultPrice);

            // When unreachable or when no price came back, only the error dialog is shown and any
            // returned price is not drawn.
            if (!isReachable || resultPrice == null) {
                if (_progressDialog != null) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
                // The unreachable dialog needs a context, so it is skipped when there is none.
                if (getContext() != null) {
                    FuelbookApp.showUnreachableDialog(getContext(),
                            R.string.connection_error_dialog_title,
                            R.string.fuelstop_error_message);
                }
            } else {
                // The progress dialog is dismissed only after the new data is drawn, and only if
                // it is still showing.
                toViews(resultPrice, getView());
                if (_progressDialog != null && _progressDialog.isShowing()) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
            }
        }
    }
}
