/*
 * Shows one fuel price result as an info window. A factory turns a price model into a Bundle of
 * preformatted strings through priceToBundle and stores it as the fragment's arguments.
 * onCreateView binds the views and argumentsToView renders that Bundle, while updateViews swaps in
 * a new Bundle and renders again. A click on the window reports the stored position to the
 * listener. Two price models are accepted: the older one carries a position and a less-IFTA
 * choice, and the newer one carries neither.
 */
package com.peldalio.fuelbook.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.squareup.picasso.Picasso;

import net.midario.khtoolbox.foundation.KHMath;

import timber.log.Timber;

public class RouteSearchInfoChildFragment extends Fragment {

    private TMFuelFilterType fuelFilterType;
    /**
     * When true, onCreateAnimation suppresses the fragment transition.
     */
    private boolean mNeedToAvoidAnimation = false;

    public void setFuelFilterType(TMFuelFilterType fuelFilterType) {
        this.fuelFilterType = fuelFilterType;
    }

    public interface RouteSearchInfoChildFragmentListener{
        void onInfoWindowClicked(int position);
    }

    /**
     * Bundle keys. RETAIL and SAVINGS are present only when the savings are large enough.
     * CHAIN_IMG is missing when the newer model has no pin URL.
     */
    private static final String POSITION = "position";
    private static final String NAME = "name";
    private static final String CHAIN_IMG = "chainImg";
    private static final String LOCATION = "location";
    private static final String DIRECTIONS = "directions";
    private static final String DISTANCE = "distance";
    private static final String PRICE = "price";
    private static final String RETAIL = "retail";
    private static final String SAVINGS = "savings";
    private static final String DATE = "date";
    private static final String DATE_COLOR = "dateColor";
    private static final String IS_LESS_IFTA = "isLessIfta";

    /**
     * Used as the precision argument of KHMath.getStringFromDouble for the price, retail and
     * savings amounts.
     */
    private static final int DECIMAL_PRECISION = 3;
    // Savings at or below this amount are not shown
    private static final double MIN_FUEL_SAVINGS = 0.001;
    /**
     * Index of this result. It is sent on click and, when prices are hidden, shown as a 1-based
     * rank.
     */
    private int position;

    private RouteSearchInfoChildFragmentListener listener;
    private RelativeLayout infoWindow;

    private ImageView logo;

    private TextView name;
    private TextView location;
    private TextView directions;
    private TextView distance;
    private TextView price;
    private TextView lessIfta;
    private TextView retail;
    private TextView savings;
    private TextView date;

    /**
     * bLessIFTA chooses which amount fills PRICE and turns the price text orange with the
     * less-IFTA label shown.
     */
    public static RouteSearchInfoChildFragment newInstance(TMPrice price, boolean bLessIFTA, int position){
        RouteSearchInfoChildFragment routeSearchInfoChildFragment = new RouteSearchInfoChildFragment();
        Bundle bundle = priceToBundle(price, position, bLessIFTA);
        routeSearchInfoChildFragment.setArguments(bundle);
        return routeSearchInfoChildFragment;
    }

    /**
     * No POSITION or IS_LESS_IFTA is stored, so Bundle reads give 0 and false: clicks report
     * position 0 and the price stays white.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static RouteSearchInfoChildFragment newInstance(com.peldalio.fuelbookshared.newmodel.TMPrice price){
        RouteSearchInfoChildFragment routeSearchInfoChildFragment = new RouteSearchInfoChildFragment();
        Bundle bundle = priceToBundle(price);
        routeSearchInfoChildFragment.setArguments(bundle);
        return routeSearchInfoChildFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.route_results_info_window, container, false);
        infoWindow = (RelativeLayout)layout.findViewById(R.id.info_window);
        // The position field is read at click time, so it follows any later updateViews.
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onInfoWindowClicked(position);
                }
            }
        });
        logo = (ImageView)layout.findViewById(R.id.logo);
        name = (TextView)layout.findViewById(R.id.name);
        location= (TextView)layout.findViewById(R.id.location);
        directions= (TextView)layout.findViewById(R.id.directions);
        distance= (TextView)layout.findViewById(R.id.distance);
        price= (TextView)layout.findViewById(R.id.price);
        lessIfta= (TextView)layout.findViewById(R.id.less_ifta);
        retail= (TextView)layout.findViewById(R.id.retail);
        savings= (TextView)layout.findViewById(R.id.savings);
        date= (TextView)layout.findViewById(R.id.date);
        // Both factories set arguments, so getArguments() is non-null here. argumentsToView
        // assigns position again from the same Bundle.
        position = getArguments().getInt(POSITION);
        argumentsToView(getArguments());

        return layout;
    }

    private void argumentsToView(Bundle bundle) {
        // Renders only while the fragment is added and not detached. The arguments still keep the
        // values for the next onCreateView.
        if(isAdded() && !isDetached()) {
            name.setText(bundle.getString(NAME));
            location.setText(bundle.getString(LOCATION));
            directions.setText(bundle.getString(DIRECTIONS));
            distance.setText(String.format("(%s)", bundle.getString(DISTANCE)));
            price.setText(bundle.getString(PRICE));
            // Less-IFTA prices are tinted orange and get the label. Otherwise the price is white
            // and the label is removed from layout.
            if (bundle.getBoolean(IS_LESS_IFTA)) {
                price.setTextColor(getResources().getColor(R.color.routing_less_ifta_orange));
                lessIfta.setVisibility(View.VISIBLE);
            } else {
                price.setTextColor(getResources().getColor(R.color.white));
                lessIfta.setVisibility(View.GONE);
            }

            // RETAIL is absent when savings are at or below MIN_FUEL_SAVINGS, so the retail line
            // is hidden.
            if (bundle.containsKey(RETAIL)) {
                retail.setText(bundle.getString(RETAIL));
                retail.setVisibility(View.VISIBLE);
            } else {
                retail.setVisibility(View.GONE);
            }

            if (bundle.containsKey(SAVINGS)) {
                SpannableStringBuilder wordToSpan = new SpannableStringBuilder(bundle.getString(SAVINGS));
                final ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#44AA44"));
                // Colour the amount that follows the "Savings " label
                wordToSpan.setSpan(span, 8, bundle.getString(SAVINGS).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                savings.setText(wordToSpan);
                savings.setVisibility(View.VISIBLE);
            } else {
                savings.setVisibility(View.GONE);
            }

            date.setText(bundle.getString(DATE));
            // A date colour equal to Color.BLACK leaves the text colour unchanged.
            if (bundle.getInt(DATE_COLOR) != Color.BLACK)
                date.setTextColor(bundle.getInt(DATE_COLOR));

            // With no pin URL or an empty one, Picasso is not called and the logo keeps its
            // current image.
            if (bundle.getString(CHAIN_IMG, null) != null && !bundle.getString(CHAIN_IMG).isEmpty()) {
                Picasso.with(getContext())
                        .load(bundle.getString(CHAIN_IMG))
                        .into(logo);
            }

            // Keeps position in step with the Bundle, so after updateViews a click reports the new
            // index.
            position = bundle.getInt(POSITION);
        }
    }

    public void updateViews(TMPrice price, int position, boolean bLessIFTA){
        // The arguments take the new values too, so a recreated view shows them.
        getArguments().clear();
        getArguments().putAll(priceToBundle(price, position, bLessIFTA));
        argumentsToView(getArguments());
    }

    private static Bundle priceToBundle(TMPrice p, int position, boolean bLessIFTA){
        TMLocation fuelPriceLocation = p.getFuelPriceLocation();
        Bundle bundle = new Bundle();
        bundle.putString(NAME, fuelPriceLocation.getName());
        bundle.putInt(POSITION, position);
        bundle.putString(CHAIN_IMG, fuelPriceLocation.getChain().getURLForMapPin());
        bundle.putString(LOCATION, fuelPriceLocation.getCity() + ", " + fuelPriceLocation.getState());
        bundle.putString(DIRECTIONS, fuelPriceLocation.getAddress());
        bundle.putString(DISTANCE, fuelPriceLocation.distanceAsString());
        // An exception while formatting prices is only logged. The later keys are still put, but
        // PRICE, RETAIL or SAVINGS may be missing.
        try {
            if (p.hideFuelPrices()){
                // Hidden prices show a 1-based rank, so position 0 becomes "Rank #1".
                bundle.putString(PRICE, String.format("Rank #%d", position+1));
            } else{
                bundle.putString(PRICE, String.format("$%s", KHMath.getStringFromDouble(bLessIFTA ? p.getFuelPriceAmountLessIFTA() : p.getFuelPriceAmount(), DECIMAL_PRECISION)));
                // The comparison is strict, so savings of exactly 0.001 show neither a retail nor
                // a savings line.
                if (p.getFuelPriceSavings() > MIN_FUEL_SAVINGS){
                    bundle.putString(RETAIL, String.format("Retail $%s", KHMath.getStringFromDouble(p.getFuelPriceRetail(), DECIMAL_PRECISION)));
                    bundle.putString(SAVINGS, String.format("Savings $%s", KHMath.getStringFromDouble(p.getFuelPriceSavings(), DECIMAL_PRECISION)));
                }
            }
        } catch (Exception err){
            Timber.e(err.getMessage());
        }
        // Put outside the try so the flag is set even when price formatting fails.
        bundle.putBoolean(IS_LESS_IFTA, bLessIFTA);
        bundle.putString(DATE, p.getStringDateForLastFuelPriceUpdate());
        bundle.putInt(DATE_COLOR, p.getColorForDate());
        return bundle;
    }

    /**
     * Handles the newer model. The chain and its pin URL are null-checked before use, and hidden
     * prices give an empty PRICE instead of a rank.
     */
    private static Bundle priceToBundle(com.peldalio.fuelbookshared.newmodel.TMPrice p){
        com.peldalio.fuelbookshared.newmodel.TMLocation fuelPriceLocation = p.getFuelPriceLocation();
        Bundle bundle = new Bundle();
        bundle.putString(NAME, fuelPriceLocation.getName());

        if(fuelPriceLocation.getChain()!=null
                && fuelPriceLocation.getChain().getURLForMapPin()!=null)
            bundle.putString(CHAIN_IMG, fuelPriceLocation.getChain().getURLForMapPin());

        bundle.putString(LOCATION, fuelPriceLocation.getCity()+", "+fuelPriceLocation.getState());
        bundle.putString(DIRECTIONS, fuelPriceLocation.getAddress());
        bundle.putString(DISTANCE, fuelPriceLocation.distanceAsString());
        try {
            if (p.hideFuelPrices()){
                bundle.putString(PRICE, "");
            } else{
                bundle.putString(PRICE, String.format("$%s", KHMath.getStringFromDouble(p.getFuelPriceAmount(), DECIMAL_PRECISION)));
                if (p.getFuelPriceSavings() > MIN_FUEL_SAVINGS){
                    bundle.putString(RETAIL, String.format("Retail $%s", KHMath.getStringFromDouble(p.getFuelPriceRetail(), DECIMAL_PRECISION)));
                    bundle.putString(SAVINGS, String.format("Savings $%s", KHMath.getStringFromDouble(p.getFuelPriceSavings(), DECIMAL_PRECISION)));
                }
            }
        } catch (Exception err){
            Timber.e(err.getMessage());
        }
        bundle.putString(DATE, p.getStringDateForLastFuelPriceUpdate());
        bundle.putInt(DATE_COLOR, p.getColorForDate());
        return bundle;
    }

    public void setListener(RouteSearchInfoChildFragmentListener listener) {
        this.listener = listener;
    }

    public void setmNeedToAvoidAnimation(boolean mNeedToAvoidAnimation) {
        this.mNeedToAvoidAnimation = mNeedToAvoidAnimation;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An empty Animation subclass applies no transformation, so the fragment shows or leaves
        // without the transition effect.
        if(mNeedToAvoidAnimation)
            return new Animation() {};

        else return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
