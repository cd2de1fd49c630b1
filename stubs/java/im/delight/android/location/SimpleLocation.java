/*
 * Stand-in for SimpleLocation (im.delight.android.location, the Android-SimpleLocation library),
 * which is not served for this build. Follows the best enabled provider of Android's
 * LocationManager (fine or coarse accuracy) every ten minutes, starting from that provider's last
 * known position, and tells its listener on each new position.
 */
package im.delight.android.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class SimpleLocation {

    public interface Listener {
        void onPositionChanged();
    }

    private static final long INTERVAL_MILLIS = 10 * 60 * 1000;

    private final LocationManager locationManager;
    private final String provider;
    private Location position;
    private Listener listener;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            position = location;
            if (listener != null) {
                listener.onPositionChanged();
            }
        }
    };

    public SimpleLocation(Context context) {
        this(context, false);
    }

    public SimpleLocation(Context context, boolean requireFineAccuracy) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(requireFineAccuracy ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        String best = locationManager.getBestProvider(criteria, true);
        provider = best != null ? best : LocationManager.PASSIVE_PROVIDER;
        try {
            position = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException noPermissionYet) {
            position = null;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void beginUpdates() {
        locationManager.removeUpdates(updates);
        locationManager.requestLocationUpdates(provider, INTERVAL_MILLIS, 0, updates, Looper.getMainLooper());
    }

    public void endUpdates() {
        locationManager.removeUpdates(updates);
    }

    public double getLatitude() {
        return position != null ? position.getLatitude() : 0;
    }

    public double getLongitude() {
        return position != null ? position.getLongitude() : 0;
    }
}
