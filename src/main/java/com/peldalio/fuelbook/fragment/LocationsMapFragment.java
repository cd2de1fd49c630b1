/*
 * Shows a set of fuel price results as ranked custom markers on a Google map, along with the
 * selected route line, and opens an info panel when a marker is tapped. Results come in through
 * setResults or sortListWithType and are drawn by addMarkersToMap. Drawing waits until onMapReady
 * has set mapHasLoaded, and the addMarkersOnLoad flag carries a pending draw until then. The
 * markers list is kept in the same order as results, so a marker's index is also its price's
 * index. The camera position is kept across onPause so that a recreated view reopens where the
 * user left it.
 */
package com.peldalio.fuelbook.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.view.RoutePriceMarker;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMSortType;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LocationsMapFragment extends AdFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        RouteSearchInfoChildFragment.RouteSearchInfoChildFragmentListener {

    /**
     * Bundle key under which newInstance stores the starting camera and onCreateView reads it
     * back.
     */
    private static final String CAMERA_POSITION = "cameraPosition";

    protected GoogleMap mMap;

    protected CameraPosition cameraPosition;
    TMFuelFilterType fuelFilterType;
    private List<TMPrice> results;
    private Location currentLocation;
    private boolean isLessIfta;
    /**
     * Holds one marker per drawn price, in ranking order, so markers.indexOf(marker) gives the
     * matching index in results.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private RouteSearchInfoChildFragment routeSearchInfoChildFragment;
    /**
     * Set when results arrive before the map can draw them; onMapReady checks it to draw the
     * pending results.
     */
    private boolean addMarkersOnLoad;
    /**
     * True shows at most the first ten results and false shows all of them; the button in
     * onCreateView switches between the two.
     */
    private boolean isTopTen = true;
    /**
     * Allows the zoom-to-fit animation once, and only when no starting camera was passed in the
     * arguments.
     */
    private boolean shouldAnimateToLatLng = true;
    /**
     * Set only in onMapReady, and only when a search controller exists; addMarkersToMap draws
     * nothing until it is true.
     */
    private boolean mapHasLoaded = false;
    private Button topTenAllButton;
    /**
     * The price whose info panel was last opened, so a re-sort can find it again by its new index.
     */
    private TMPrice selectedPrice;

    public LocationsMapFragment() {
        // Required empty public constructor
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setLessIfta(boolean isLessIfta) {
        this.isLessIfta = isLessIfta;
    }

    public void setFuelFilterType(TMFuelFilterType fuelFilterType) {
        this.fuelFilterType = fuelFilterType;
    }

    /**
     * Passes the camera through the arguments Bundle so it is still there when the system
     * recreates the fragment.
     */
    public static LocationsMapFragment newInstance(CameraPosition cameraPosition) {
        LocationsMapFragment fragment = new LocationsMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAMERA_POSITION, cameraPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a view into a bitmap for use as a marker icon: measuring with UNSPECIFIED lets the
     * view take its natural size, then it is laid out at the origin and drawn onto an ARGB_8888
     * bitmap of that size.
     */
    public static Bitmap createDrawableFromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onInfoWindowClicked(int position) {
        // The position comes from the info panel, which was created with the marker's index, and
        // that index matches the order of results.
        TMPrice price = results.get(position);
        if (fragmentListener != null) {
            FuelbookLocationDetailsFragment locationDetailsFragment = FuelbookLocationDetailsFragment.newInstance(price.getFuelPriceLocation().getId(),
                    price.hideFuelPrices(), currentLocation, price);
            fragmentListener.addFragment(locationDetailsFragment, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.fragment_route_results, container, false);
        topTenAllButton = (Button) inflatedView.findViewById(R.id.top_ten_all_button);
        // Restores the button label when the view is recreated after the user has already switched
        // to showing all results.
        if (!isTopTen) {
            topTenAllButton.setText("All");
        }
        topTenAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label shows the mode in effect, so tapping "Top Ten" switches to all results
                // and tapping "All" switches back; the marker set is then redrawn.
                if (topTenAllButton.getText().toString().equalsIgnoreCase("top ten")) {
                    topTenAllButton.setText("All");
                    isTopTen = false;
                } else {
                    topTenAllButton.setText("Top Ten");
                    isTopTen = true;
                }
                addMarkersToMap(results);
            }
        });

        // A position saved by onPause takes precedence, then the one from the arguments, then a
        // fixed fallback target at zoom 5.
        if (cameraPosition == null) {
            cameraPosition = getArguments().getParcelable(CAMERA_POSITION);
            if (cameraPosition == null) {
                LatLng usCenterLatLng = new LatLng(44.967222222222226, -103.77166666666666);
                cameraPosition = CameraPosition.builder().target(usCenterLatLng).zoom(5f).build();
            } else {
                // A caller-supplied camera is honoured, so the later zoom-to-fit over the markers
                // is suppressed.
                shouldAnimateToLatLng = false;
            }
        }

        SupportMapFragment frag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_frag);
        // The map child fragment is created only once; when the view is recreated, the existing
        // one is found by id and reused.
        if (frag == null) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.useViewLifecycleInFragment(true);
            options.camera(cameraPosition);
            frag = SupportMapFragment.newInstance(options);
            getChildFragmentManager().beginTransaction().replace(R.id.map_frag, frag, "mapFrag").commit();
        }

        frag.getMapAsync(this);

        FBBaseActivity baseActivity = (FBBaseActivity) getActivity();

        if (baseActivity.isWhiteLabel()) {
            inflatedView.findViewById(R.id.routing_disclaimer).setVisibility(View.GONE);
        }

        baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseActivity.getSupportActionBar().setTitle("Route");

        return inflatedView;
    }

    /**
     * Stores the map, moves the camera to the saved position, draws the selected route as a blue
     * polyline and registers the click listeners. Markers for any results that are waiting are
     * drawn only after mapHasLoaded is set, which happens only when a search controller was found.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mMap = googleMap;

        // The parent screen's controller holds these results and route; the app's may not exist yet.
        searchController = getParentFragment() instanceof FBBaseFragment ? ((FBBaseFragment) getParentFragment()).searchController : FuelbookApp.getSearchController();

        if (searchController != null) {

            if (cameraPosition != null) {
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                this.mMap.moveCamera(update);
            }

            if (searchController.getSelectedRoute() != null) {
                LatLngBounds.Builder builder = LatLngBounds.builder();

                PolylineOptions route = new PolylineOptions();
                route.addAll(searchController.getSelectedRoute());
                route.color(getResources().getColor(R.color.routing_blue));
                if (searchController.getSelectedRoute().size() > 0) {
                    LatLng westPoint = searchController.getSelectedRoute().get(0);
                    LatLng eastPoint = searchController.getSelectedRoute().get(searchController.getSelectedRoute().size() - 1);
                    builder.include(westPoint);
                    builder.include(eastPoint);
                }

                this.mMap.addPolyline(route);

            }

            this.mMap.setOnMarkerClickListener(this);
            this.mMap.setOnMapClickListener(this);
            mapHasLoaded = true;
        }
        if (addMarkersOnLoad) {
            addMarkersToMap(results);
        }
    }

    /**
     * Stores the results and marks them as pending instead of drawing them now, so they appear on
     * the next onMapReady.
     */
    public void setResults(List<TMPrice> results) {
        this.results = results;
        addMarkersOnLoad = true;
    }

    /**
     * Replaces all markers with new ones for the given results. If the map is not ready, it only
     * stores the list and sets addMarkersOnLoad so that onMapReady draws them later.
     */
    private void addMarkersToMap(List<TMPrice> results) {
        this.results = results;
        if (mapHasLoaded) {
            // The top ten / all switch is only useful when there are more than ten results, so it
            // is hidden otherwise.
            if (results != null && results.size() > 10) {
                topTenAllButton.setVisibility(View.VISIBLE);
            } else {
                topTenAllButton.setVisibility(View.GONE);
            }
            if (mMap != null) {
                boolean shouldZoom = false;
                LatLngBounds.Builder builder = LatLngBounds.builder();
                // Old markers are removed before redrawing; without this, each toggle or re-sort
                // would leave duplicate markers on the map.
                for (Marker curMarker : markers) {
                    curMarker.remove();
                }
                markers.clear();
                // Number of markers to draw. For example, 25 results give 10 in top ten mode and
                // 25 in all mode, and null results give 0.
                int length = results != null ? isTopTen ? Math.min(10, results.size()) : results.size() : 0;
                for (int i = 0; i < length; i++) {

                    TMPrice curPrice = results.get(i);
                    RoutePriceMarker curPriceMarker = new RoutePriceMarker(getContext());
                    curPriceMarker.setRanking(i);

                    // White-label builds with a fuel filter show the price for that fuel type;
                    // otherwise the IFTA mode picks between the two price amounts. In both cases
                    // the value is -1.0 when the location hides its prices.
                    if (((FBBaseActivity) getActivity()).isWhiteLabel() && fuelFilterType != null) {
                        double priceAmount = -1.0;
                        if (!curPrice.hideFuelPrices()) {
                            priceAmount = curPrice.getFuelPriceAmountForFuelType(fuelFilterType);
                        }
                        curPriceMarker.setPrice(priceAmount);

                    } else {
                        double priceAmount = -1.0;
                        if (!curPrice.hideFuelPrices()) {
                            if (isLessIfta) {
                                priceAmount = curPrice.getFuelPriceAmountLessIFTA();
                            } else {
                                priceAmount = curPrice.getFuelPriceAmount();
                            }
                        }
                        curPriceMarker.setPrice(priceAmount);
                    }
                    curPriceMarker.setLessIFTAVisibility(isLessIfta);
                    curPriceMarker.setSpecialsVisibility(curPrice.getFuelPriceLocation().hasCoupons());
                    MarkerOptions markerOptions = new MarkerOptions();
                    LatLng latLng = new LatLng(curPrice.getFuelPriceLocation().getLatitude(), curPrice.getFuelPriceLocation().getLongitude());
                    markerOptions.position(latLng);
                    shouldZoom = true;
                    builder.include(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(curPriceMarker)));

                    // The top ten get z-indexes from 10 down to 1 (rank 0 gets 10, rank 9 gets 1),
                    // so better-ranked markers draw over lower ones and over the rest, which keep
                    // the default.
                    if (i < 10) {
                        markerOptions.zIndex(10f - i);
                    }
                    markers.add(mMap.addMarker(markerOptions));
                }
                // shouldZoom is true only if at least one point was added, so the bounds builder
                // is never built empty, which would throw IllegalStateException.
                if (shouldZoom && shouldAnimateToLatLng) {
                    shouldAnimateToLatLng = false;
                    float density = getResources().getDisplayMetrics().density;
                    // Padding is 80 density-independent pixels converted to real pixels; for
                    // example, a density of 2.0 gives 160 px.
                    int paddingPixels = (int) (80 * density);
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), paddingPixels);
                    mMap.animateCamera(update);

                }


            } else {
                addMarkersOnLoad = true;
            }
        } else {
            addMarkersOnLoad = true;
        }
    }


    /**
     * Any sort other than distance or price turns on less-IFTA prices. The open info panel is
     * refreshed for that mode, and then the markers are redrawn from the given list.
     */
    protected void sortListWithType(int index, List<TMPrice> list) {

        isLessIfta = index != TMSortType.DISTANCE.ordinal() && index != TMSortType.PRICE.ordinal();
        updateInfoFragmentAfterMarkersChange(selectedPrice);

        addMarkersToMap(list);
    }

    @Override
    public void onPause() {
        if (mMap != null) {
            // Saves where the user left the camera so that onCreateView reuses it instead of the
            // argument or fallback position.
            cameraPosition = mMap.getCameraPosition();
        }
        super.onPause();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        
        // Only one info panel is shown at a time, so any open panel is removed before the new one
        // is added.
        if (routeSearchInfoChildFragment != null) {
            getChildFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom).
                    remove(routeSearchInfoChildFragment).commit();
            routeSearchInfoChildFragment = null;
        }

        // The marker's index in markers is the index of its price in results, because both are
        // filled in the same order.
        TMPrice selectedPrice = results.get(markers.indexOf(marker));

        routeSearchInfoChildFragment = RouteSearchInfoChildFragment.newInstance(selectedPrice, isLessIfta, markers.indexOf(marker));
        routeSearchInfoChildFragment.setFuelFilterType(fuelFilterType);
        // Kept so that updateInfoFragmentAfterMarkersChange can locate this price after a re-sort.
        this.selectedPrice = selectedPrice;

        routeSearchInfoChildFragment.setListener(this);
        getChildFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom).
                add(R.id.child_frag_holder, routeSearchInfoChildFragment).commit();

        // after 600ms, tell the info fragment to skip its animation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field can be set to null by a map tap within the 600 ms, which would throw
                // here, so the exception is logged instead of crashing.
                try {
                    routeSearchInfoChildFragment.setmNeedToAvoidAnimation(true);
                } catch (Exception ex) {
                    Timber.e(ex);
                }

            }
        }, 600);

        // Returning false lets the map also run its default marker behaviour.
        return false;
    }

    /**
     * Closes any open info panel. commitAllowingStateLoss lets this run even after the state has
     * been saved, and updateInfoFragmentAfterMarkersChange also calls it with a placeholder
     * position that is not used.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (routeSearchInfoChildFragment != null) {
            // Clears the flag set by the delayed task in onMarkerClick before the panel is
            // removed.
            routeSearchInfoChildFragment.setmNeedToAvoidAnimation(false);
            getChildFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom).
                    remove(routeSearchInfoChildFragment).commitAllowingStateLoss();
            routeSearchInfoChildFragment = null;
        }
    }

    /**
     * Does nothing when no panel is open. Otherwise it looks up the selected price in the results
     * currently held; for example, an index of 12 in top ten mode closes the panel, while an index
     * of 4 refreshes it at position 4.
     */
    private void updateInfoFragmentAfterMarkersChange(TMPrice selectedPrice) {
        if (routeSearchInfoChildFragment != null) {
            int newPositionOfSelectedPrice = -1;
            if (selectedPrice != null) {
                newPositionOfSelectedPrice = results.indexOf(selectedPrice);
            } else {
                // With no selected price the position stays at -1, so the panel is closed below.
                this.selectedPrice = null;
            }
            // Closes the info panel when the selected price is no longer in the results, or has no
            // marker because top ten is shown and it ranks below ten; otherwise the panel is
            // refreshed with the price's new index and the current IFTA mode.
            if (newPositionOfSelectedPrice == -1 || (isTopTen && newPositionOfSelectedPrice > 9)) {
                onMapClick(new LatLng(0.0, 0.0));
            } else {
                routeSearchInfoChildFragment.updateViews(selectedPrice, newPositionOfSelectedPrice, isLessIfta);
            }
        }
    }
}
