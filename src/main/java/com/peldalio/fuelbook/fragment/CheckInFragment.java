/*
 * Check-in screen that emails the user's current location as a maps link. Location arrives through
 * onLocationRetrieved after the fragment asks locationAwareFragmentListener for it at creation. If
 * the button is tapped while a location is already stored, the email is sent at once. If no
 * location is stored yet and permission and location services are both available, a progress
 * dialog is shown and a flag makes the next location callback dismiss it and send. Sending plays a
 * sound, fires an analytics check-in hit on a background task, and opens an email chooser.
 */
package com.peldalio.fuelbook.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.utility.SoundHelper;
import com.peldalio.fuelbookshared.controller.TMWebService;

public class CheckInFragment extends AdFragment implements View.OnClickListener {

    /**
     * Request code that identifies the email chooser launched by startActivityForResult.
     */
    private static final int EMAIL_FINISHED = 0;

    private Button mCheckinButton;
    private TextView checkInBody;
    /**
     * Set by onClick when the tap comes before any location, and consumed by the next
     * onLocationRetrieved.
     */
    private boolean shouldStartIntentOnLocationLoad = false;
    private Location currentLocation = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.checkin, container, false);

        checkInBody = (TextView) view.findViewById(R.id.checkin_body);
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            checkInBody.setText("Load Delivered\nCheck-in");
            checkInBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
            // Converts 5dp to pixels with +0.5 rounding. At density 2.0 this is 10.5, which
            // truncates to 10; at 1.5 it is exactly 8.
            int paddingPx = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
            checkInBody.setPadding(0, paddingPx, 0, 0);
        }

        mCheckinButton = (Button) view.findViewById(R.id.checkin_button);
        mCheckinButton.setOnClickListener(this);

        // The location request is made only when a listener is attached.
        if (locationAwareFragmentListener != null) {
            locationAwareFragmentListener.requestLocation();
        }

        // Binds the ad views now so that a later updateAdView from the host can fill them. The
        // boolean result is ignored.
        bindAdUI(view);

        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            ((FBBaseActivity) getActivity()).getSupportActionBar().setIcon(null);
        }
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Check-in");
    }

    @Override
    public void noLocationPermission() {
        // Without location permission the button is disabled, so check-in cannot be started from
        // it.
        mCheckinButton.setEnabled(false);
    }

    @Override
    public void onLocationRetrieved(Location currentLocation) {
        this.currentLocation = currentLocation;
        // Every callback overwrites the stored location. The flag is cleared before sending so
        // that later updates do not send again.
        if (shouldStartIntentOnLocationLoad) {
            shouldStartIntentOnLocationLoad = false;
            dismissProgressIfActive();
            sendCheckinIntent();
        }
    }

    protected void sendCheckinIntent() {

        SoundHelper.playOrangeButton(getContext());
        // The sound and the analytics hit come before the null-location check, so they still run
        // when the toast path returns early.
        new GetForAnalytics().execute();

        Resources resources = this.getResources();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.checkin_email_subject));
        Location location = currentLocation;
        if (location == null) {
            Toast toast = Toast.makeText(getContext(), "Unable to get a fix on your location.  Please try again with GPS enabled.", Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        // The body is the start string, a blank line, the maps URL and the end string. For
        // example, latitude 40.5 and longitude -88.2 give "...?q=40.5,-88.2".
        String message = resources.getString(R.string.checkin_email_body_start) + "\n\n" + "http://maps.google.com/?q=" + location.getLatitude() + "," + location.getLongitude();
        message += resources.getString(R.string.checkin_email_body_end);
        email.putExtra(Intent.EXTRA_TEXT, message);
        startActivityForResult(Intent.createChooser(email, "Choose email..."), EMAIL_FINISHED);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.checkin_button) {
            if (currentLocation == null) {
                // If permission is missing or location services are off, the tap does nothing
                // further.
                if (((FBBaseActivity) getActivity()).hasLocationPermissions()) {
                    if (((FBBaseActivity) getActivity()).locationServicesAreEnabled()) {
                        _progressDialog = new ProgressDialog(getContext());
                        _progressDialog.setTitle(R.string.please_wait);
                        _progressDialog.setMessage(this.getResources().getString(R.string.ci_obtaining_location));
                        // The dialog is not cancelable, so it stays up until a location arrives
                        // and onLocationRetrieved dismisses it.
                        _progressDialog.setCancelable(false);
                        _progressDialog.show();

                        shouldStartIntentOnLocationLoad = true;
                        return;
                    }
                    return;
                }
                return;
            }

            // Dismisses any dialog still showing before the email chooser opens.
            dismissProgressIfActive();
            sendCheckinIntent();
        }
    }

    private void dismissProgressIfActive() {
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
    }

    /**
     * Runs the check-in hit off the UI thread and ignores its result.
     */
    class GetForAnalytics extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            TMWebService.performCheckinHit(getContext());
            return null;
        }
    }
}
