/*
 * Shows the driving routes from a directions response as clickable polylines on a Google Map, lets
 * the user pick one, and then runs a fuel price search along it in the background. onCreateView
 * attaches the map and asks for a location; the location callbacks request directions. The
 * directions callback and onMapReady each check a flag, so the routes are drawn with code 666 only
 * once both the map and the directions are ready. Polyline and marker clicks restyle the routes
 * and store the chosen points in searchController. The select button, or a lone route on first
 * draw, starts RouteSearchTask, which ends by requesting code 555 on success or 777 on failure.
 * cameraPosition carries the view across pauses and redraws.
 */
package com.peldalio.fuelbook.fragment;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.FBRoutingController;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.model.TMPrice;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.midario.khtoolbox.googlemaps.directions.DirectionsController;
import net.midario.khtoolbox.googlemaps.directions.model.Route;

public class RouteSelectFragment extends FBBaseFragment implements
        OnMapReadyCallback,
        DirectionsController.DirectionsControllerDelegate,
        GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMarkerClickListener {

    private Button selectedRouteButton;

    private GoogleMap mMap;
    /**
     * The two flags form a handshake between the map becoming ready and the directions arriving,
     * so whichever comes second triggers the drawing.
     */
    private boolean mapHasLoaded = false;
    private boolean directionsReadyOnMapLoad = false;
    /**
     * Used three ways: as the first camera of a newly created map, as the view saved by onPause,
     * and as a view that drawRoutesOnMap moves to once and clears instead of fitting the routes.
     */
    private CameraPosition cameraPosition;

    private FBRoutingController routingController;

    private IconGenerator iconFactory;

    /**
     * Parallel lists kept in the same order as the routes array of the directions response, so
     * index i in either list means route i; onMarkerClick and onPolylineClick depend on this.
     */
    private ArrayList<Polyline> polylines = new ArrayList<>();
    private ArrayList<Marker> markers = new ArrayList<>();

    /**
     * Stays null when no location arrives; the search then passes null coordinates.
     */
    private Location currentLocation;


    /**
     * Owns the progress dialog from onPreExecute until onPostExecute, which dismisses it on every
     * path.
     */
    private class RouteSearchTask extends AsyncTask<Void, Integer, ArrayList<TMPrice>> {

        @Override
        protected void onPreExecute() {
            _progressDialog = new ProgressDialog(getContext());
            _progressDialog.setMessage("Loading fuel stops");
            _progressDialog.setMax(100);
            _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            _progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            _progressDialog.setProgress(values[0]);
            Log.d(RouteSelectFragment.this.getClass().getSimpleName(),
                    Integer.toString(values[0]));
        }

        @Override
        protected ArrayList<TMPrice> doInBackground(Void ... params) {
            long start = Calendar.getInstance().getTimeInMillis();
            FuelPriceSearchController.PowerSearchForRouteProgressCallback progressCallback = new FuelPriceSearchController.PowerSearchForRouteProgressCallback() {
                @Override
                public void updateProgress(int progress, int total) {
                    // Converts the callback's count into a percent for the 0 to 100 dialog, e.g.
                    // progress 3 of total 12 gives 0.25 and publishes 25; a total of 0 gives NaN,
                    // which the int cast turns into 0.
                    float progressPercent = (float)progress / (float)total;
                    publishProgress((int)(progressPercent * 100));
                }

            };
            // Stays null when there is no controller, no selected route or no context, and
            // onPostExecute treats null as a failed search.
            ArrayList<TMPrice> ret = null;
            if (searchController != null) {
                List<LatLng> selectedRoute = searchController.getSelectedRoute();
                if (selectedRoute != null && selectedRoute.size() > 0) {
                    // The route is first made denser so no step exceeds 0.1 degrees, then thinned;
                    // the cast on the next line works because filterList builds an ArrayList.
                    List<LatLng> route = fillListGaps(selectedRoute);
                    List<LatLng> filteredRoute = filterList(route);
                    searchController.setSelectedRoute((ArrayList<LatLng>) filteredRoute);
                    searchController.setTopTen(true);

                    if (getContext() != null) {
                        // The context check also keeps this cast from running once the fragment
                        // has lost its activity.
                        searchController.setDiscountCode(((FBBaseActivity) getActivity()).getDiscountFuelCode());
                        if (currentLocation != null) {
                            ret = searchController.powerSearchForRoute(getContext(), currentLocation.getLatitude(),
                                    currentLocation.getLongitude(), progressCallback);
                        } else {
                            ret = searchController.powerSearchForRoute(getContext(),
                                    null, null, progressCallback);
                        }
                    }

                    // restore the full route after searching with the filtered one
                    searchController.setSelectedRoute(route);
                    // The timing covers smoothing, the search and the route restore, and is only
                    // logged.
                    long end = Calendar.getInstance().getTimeInMillis();
                    Log.d(RouteSelectFragment.this.getClass().getSimpleName(),
                            String.format("route search took %d millis", end - start));
                }
            }
            return ret;
        }

        // Adds interpolated points wherever consecutive points are more than 0.1 degrees apart
        // and drops points that lie close to both their neighbours.
        private List<LatLng> fillListGaps(List<LatLng> route) {
            List<LatLng> ret = new ArrayList<>();
            // Needs a non-empty route, which the caller checks; point1 is the last point kept for
            // being far away, so closeness is measured from it, not from the previous kept point.
            LatLng point1 = route.get(0);
            ret.add(point1);
            for (int i = 1; i < route.size(); i ++) {
                // Example: with A(0,0), B(0,0.05), C(0,0.08), B is near A and near C, so it is
                // dropped, while C is kept as the last point; near points never move point1.
                if (Math.abs(route.get(i).latitude - point1.latitude) < .1 && Math.abs(route.get(i).longitude - point1.longitude) < .1) {
                    if (i + 1 < route.size() && Math.abs(route.get(i).latitude - route.get(i + 1).latitude) < .1 && Math.abs(route.get(i).longitude - route.get(i + 1).longitude) < .1) {
                        // ignored
                    } else {
                        ret.add(route.get(i));
                    }
                } else {
                    // A step of exactly 0.1 in one coordinate fails both tests, so no points are
                    // interpolated, but the point is still kept and becomes point1.
                    if (Math.abs(route.get(i).latitude - point1.latitude) > .1 || Math.abs(route.get(i).longitude - point1.longitude) > .1) {
                        double max = Math.max(Math.abs(route.get(i).latitude - point1.latitude), Math.abs(route.get(i).longitude - point1.longitude));
                        // Example: a jump of 0.35 degrees gives floor(3.5) + 1 = 4 steps, so j
                        // runs 1 to 3 and adds points at 1/4, 2/4 and 3/4 of the way before the
                        // end point is added below.
                        int wholeSteps = (int)(Math.floor(max / .1) + 1);

                        for (int j = 1; j < wholeSteps; j++) {
                            double latSection = (route.get(i).latitude - point1.latitude) / (double)wholeSteps * (double)j;
                            double lngSection = (route.get(i).longitude - point1.longitude) / (double)wholeSteps * (double)j;
                            double lat = point1.latitude + latSection;
                            double lng = point1.longitude + lngSection;
                            ret.add(new LatLng(lat, lng));
                        }
                    }
                    point1 = route.get(i);
                    ret.add(route.get(i));
                }
            }
            return ret;
        }

        // Drops points that lie within 0.1 degrees of both the last kept point and the next point.
        private List<LatLng> filterList(List<LatLng> route) {
            List<LatLng> ret = new ArrayList<>();
            // Unlike fillListGaps this tolerates an empty list and returns it empty.
            if (route.size() > 0) {
                LatLng point1 = route.get(0);
                ret.add(point1);
                for (int i = 1; i < route.size(); i ++) {
                    // Same closeness rule as fillListGaps, but far points are only kept, never
                    // interpolated, so this pass can only remove points.
                    if (Math.abs(route.get(i).latitude - point1.latitude) < .1 && Math.abs(route.get(i).longitude - point1.longitude) < .1) {
                        if (i + 1 < route.size() && Math.abs(route.get(i).latitude - route.get(i + 1).latitude) < .1 && Math.abs(route.get(i).longitude - route.get(i + 1).longitude) < .1) {
                            // ignored
                        } else {
                            ret.add(route.get(i));
                        }
                    } else {
                        point1 = route.get(i);
                        ret.add(route.get(i));
                    }
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(ArrayList<TMPrice> results) {
            if (results != null) {
                // Results are stored before the attachment check, so they are kept even when the
                // fragment has gone and no navigation happens.
                searchController.setDisplayedResults(results);
                if (!isAdded() || isDetached()) {
                    _progressDialog.dismiss();
                    return;
                }
                // The controller is published app-wide before code 555 opens the results screen,
                // which reads the current camera in handleRequest.
                FuelbookApp.setSearchController(searchController);
                // show the map/list of results
                makeRequest(555);
                _progressDialog.dismiss();
            } else {
                _progressDialog.dismiss();
                // search failed
                makeRequest(777);
            }
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_select, container, false);

        SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_frag);
        // The map, new or reused, makes its GoogleMap with this view and has not called
        // onMapReady yet, so drawing must wait for it.
        mapHasLoaded = false;
        // The child map fragment is created only when none exists; a retained fragment reuses the
        // existing one, along with the saved camera.
        if (mapFrag == null) {
            if (cameraPosition == null) {
                // With no saved view the map opens on a fixed default target at zoom 5.
                cameraPosition = CameraPosition.builder().target(new LatLng(44.967222222222226, -103.77166666666666)).zoom(5).build();
            }
            GoogleMapOptions googleMapOptions = new GoogleMapOptions();
            // Ties the map's lifecycle to the fragment's view rather than the fragment itself.
            googleMapOptions.useViewLifecycleInFragment(true);
            googleMapOptions.camera(cameraPosition);
            mapFrag = SupportMapFragment.newInstance(googleMapOptions);
            getChildFragmentManager().beginTransaction().replace(R.id.map_frag, mapFrag, "mapFrag").commit();
            // Cleared after being handed to the map options, so the first drawRoutesOnMap fits the
            // routes instead of jumping back to this view.
            cameraPosition = null;
        }

        selectedRouteButton = (Button) view.findViewById(R.id.select_route_button);
        selectedRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRouteSelected();
            }
        });

        // The map arrives through onMapReady, possibly after the directions.
        mapFrag.getMapAsync(this);

        routingController = FuelbookApp.getRoutingController();

        iconFactory = new IconGenerator(getContext());

        // A retained instance keeps its controller across re-creation; a fresh start takes the
        // app's current one.
        if (savedInstanceState == null || searchController == null) {
            searchController = FuelbookApp.getSearchController();
        }
        // Both location outcomes, onLocationRetrieved and noLocationPermission, lead either to a
        // directions request or a redraw.
        locationAwareFragmentListener.requestLocation();
        ((FBBaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FBBaseActivity)getActivity()).getSupportActionBar().setTitle("Route");
        setHasOptionsMenu(true);
        // Keeps the fields, including polylines, markers and cameraPosition, when the activity is
        // re-created.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onPause() {;
        if (mMap != null) {
            // Saving the view here lets the next drawRoutesOnMap restore it rather than refit the
            // routes.
            cameraPosition = mMap.getCameraPosition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call starts a new task, so every press runs a new search.
     */
    private void onRouteSelected() {
        new RouteSearchTask().execute();
    }

    @Override
    public void onLocationRetrieved(Location location) {
        currentLocation = location;
        // Directions are requested only before any route has been drawn; once polylines exist the
        // routes are redrawn from the response already held by the routing controller.
        if (polylines.size() == 0) {
            if (routingController == null) {
                routingController = FuelbookApp.getRoutingController();
            }
            if (routingController != null) {
                routingController.requestDirections(currentLocation, this);
            }
        } else {
            onDirectionsResponseReceived();
        }
    }

    @Override
    public void noLocationPermission() {
        if (polylines.size() == 0) {
            // Requests directions with a null origin; unlike onLocationRetrieved this does not
            // refetch a missing routingController.
            routingController.requestDirections(null, this);
        } else {
            onDirectionsResponseReceived();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If the directions came first, their flag is set, so the deferred drawing happens now.
        mapHasLoaded = true;
        mMap = googleMap;
        mMap.setOnPolylineClickListener(this);
        mMap.setOnMarkerClickListener(this);
        if (directionsReadyOnMapLoad) {
            // draw the routes
            makeRequest(666);
        }
    }

    @Override
    public void onDirectionsResponseReceived() {
        // Before the map is ready, only the flag is set and onMapReady draws later.
        if (mapHasLoaded) {
            // draw the routes
            makeRequest(666);
        } else {
            directionsReadyOnMapLoad = true;
        }
    }

    /**
     * Posted to the UI thread because it can be reached from the directions callback; it removes
     * every old polyline and marker and builds them again from the response.
     */
    private void drawRoutesOnMap() {
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // True only on the first draw; used below so that auto-starting the search
                        // happens once, not on every redraw.
                        boolean addMarkerOnMapReady = polylines.size() == 0;
                        for (Polyline polyline : polylines) {
                            polyline.remove();
                        }
                        for (Marker marker : markers) {
                            marker.remove();
                        }
                        polylines.clear();
                        markers.clear();

                        boolean needBounds = false;
                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        for (int i = 0; i < routingController.getDirectionsResponse().getRoutes().length; i++) {
                            Route route = routingController.getDirectionsResponse().getRoutes()[i];
                            List<LatLng> latlngs = PolyUtil.decode(route.getOverview_polyline().getPoints());
                            PolylineOptions options = new PolylineOptions();
                            options.addAll(latlngs);
                            options.clickable(true);
                            // Route 0 starts as the selected one: highlighted color and the higher
                            // z-index so it draws over the alternatives.
                            options.color(i == 0 ? getResources().getColor(R.color.routing_blue) : getResources().getColor(R.color.routing_unselected_blue));
                            options.zIndex(i == 0 ? 2 : 1);
                            for (LatLng pt : options.getPoints()) {
                                builder.include(pt);
                                needBounds = true;
                            }

                            polylines.add(mMap.addPolyline(options));

                            // Markers sit at a different fraction of each route's length so the
                            // travel-time labels of overlapping routes are less likely to stack.
                            LatLng markerPos = getLatLngForMarkerOnPolyline(options.getPoints(), i);
                            Marker marker = mMap.addMarker(
                                    new MarkerOptions()
                                            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(route.getTravelTime())))
                                            .position(markerPos)
                                            .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV())
                            );
                            markers.add(marker);
                        }

                        // A saved view takes priority over fitting the routes and is used only
                        // once.
                        if (cameraPosition != null) {
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            cameraPosition = null;
                        } else {
                            if (needBounds) {
                                // Padding is 80 dp turned into pixels, e.g. 160 px at density 2.0;
                                // the bounds fit is skipped when no route has points.
                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                                        (int) (80 * getResources().getDisplayMetrics().density)));
                            }
                        }

                        if (polylines.size() > 0) {
                            // The default selection is route 0, matching its highlighted style.
                            searchController.setSelectedRoute(polylines.get(0).getPoints());
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle("No Route Found");
                            alert.setMessage("No route was found for the origin and destination entered.");
                            alert.setPositiveButton("OK", null);
                            alert.show();
                        }

                        selectedRouteButton.setEnabled(polylines.size() > 0);

                        // With exactly one route there is nothing to choose, so the search starts
                        // right away.
                        if (polylines.size() == 1 && addMarkerOnMapReady) {
                            onRouteSelected();
                        }
                    }
                }
        );
    }

    /**
     * Picks a target distance along the route from its index, then the route point whose
     * cumulative length is nearest that target.
     */
    private LatLng getLatLngForMarkerOnPolyline(List<LatLng> points, int index) {
        double targetDistance = generateTargetDistanceForPolyline(points, index);
        return getPointFromPolyLineClosestToTargetDistance(points, targetDistance);
    }

    // Also sets the marker icon style for the route at the given index.
    private double generateTargetDistanceForPolyline(List<LatLng> points, int index) {
        double totalDistance = SphericalUtil.computeLength(points);
        double fraction = 0.0;
        // Index 0 lands a quarter of the way, 1 halfway and 2 at three quarters; any other index
        // gets fraction 0 and so a target of 0. Index 2 sets no style and reuses whatever the
        // previous call left.
        switch (index) {
            case 0 :
                fraction = 0.25;
                iconFactory.setStyle(IconGenerator.STYLE_BLUE);
                iconFactory.setColor(getResources().getColor(R.color.routing_blue));
                break;
            case 1 :
                fraction = 0.5;
                iconFactory.setStyle(IconGenerator.STYLE_DEFAULT);
                break;
            case 2 :
                fraction = 0.75;
                break;
        }
        return totalDistance * fraction;
    }

    /**
     * Expects at least one point; each pass recomputes the length of the prefix of the first index
     * points, so the work grows with the square of the point count.
     */
    private LatLng getPointFromPolyLineClosestToTargetDistance(List<LatLng> points, double targetDistance) {
        int index = 1;
        double distance = 0;
        int lowIndex = 1;
        double lowDistance = 0;
        double highDistance = 0;

        while (index < points.size()) {
            List<LatLng> segment = points.subList(0, index);
            distance = SphericalUtil.computeLength(segment);
            if (distance > lowDistance && distance < targetDistance) {
                lowIndex = index;
                lowDistance = distance;
            } else if (distance > targetDistance) {
                highDistance = distance;
                break;
            }
            index ++;
        }
        // When no prefix passed the target, index returns to 1 and highDistance stays 0.
        if (index >= points.size()) {
            index = 1;
        }

        // Example with four or more points and prefix lengths 0, 300 and 700 m against a 500 m
        // target: lowIndex becomes 2, the loop breaks at index 3, both differences are 200, and a
        // tie picks the low point, points.get(2).
        double lowDiff = Math.abs(lowDistance - targetDistance);
        double highDiff = Math.abs(highDistance - targetDistance);
        double lowestDiff = Math.min(highDiff, lowDiff);

        LatLng newPoint;
        // A single point is its own answer whatever the distances.
        if (points.size() == 1) {
            newPoint = points.get(0);
        } else if (lowestDiff == lowDiff) {
            newPoint = points.get(lowIndex);
        } else {
            newPoint = points.get(index);
        }

        return newPoint;
    }

    @Override
    public void onDirectionsResponseError(String message) {
        // The error can arrive after the fragment has lost its activity, and then no dialog is
        // shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle("Search Failed");
                            alert.setMessage("We could not complete the route search at this time. Please try again.");
                            alert.setPositiveButton("OK", null);
                            alert.show();
                        }
                    }
            );
        }
    }

    /**
     * Every marker is rebuilt because the icon style of each route changes; the style is set after
     * getLatLngForMarkerOnPolyline, so it overrides the style that method sets.
     */
    @Override
    public void onPolylineClick(Polyline polyline) {
        searchController.setSelectedRoute(polyline.getPoints());
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();

        for (int i = 0; i < polylines.size(); i++) {
            Polyline line = polylines.get(i);
            // Assumes polylines and the response's routes are still in the same order and number.
            Route route = routingController.getDirectionsResponse().getRoutes()[i];
            LatLng pos = getLatLngForMarkerOnPolyline(line.getPoints(), i);
            if (line.equals(polyline)) {
                line.setColor(getResources().getColor(R.color.routing_blue));
                iconFactory.setStyle(IconGenerator.STYLE_BLUE);
                iconFactory.setColor(getResources().getColor(R.color.routing_blue));
                line.setZIndex(2);
            } else {
                line.setColor(getResources().getColor(R.color.routing_unselected_blue));
                iconFactory.setStyle(IconGenerator.STYLE_DEFAULT);
                line.setZIndex(1);
            }
            Marker marker = mMap.addMarker(
                    new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(route.getTravelTime())))
                            .position(pos)
                            .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV())
            );
            markers.add(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Maps the marker to its route through the shared index; returning true consumes the
        // click, so the map skips its default marker behavior.
        onPolylineClick(polylines.get(markers.indexOf(marker)));
        return true;
    }

    /**
     * Dispatches the codes passed to makeRequest: 555 opens the results screen with the current
     * camera, 666 draws the routes, 777 reports a failed search.
     */
    @Override
    protected void handleRequest(int requestCode) {
        if (requestCode == 555) {
            fragmentListener.addFragment(MapListSwitchableMasterFragment.newInstance(mMap.getCameraPosition()));
        } else if (requestCode == 666) {
            drawRoutesOnMap();
        } else if (requestCode == 777) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Search Failed");
            alert.setMessage("We could not complete the route search at this time. Please try again.");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
    }

    @Override
    public boolean activityBackPressed() {
        return true;
    }
}
