/*
 * Base fragment that keeps its instance across activity recreation, can skip transition
 * animations, takes listener interfaces from the host activity and routes deferred requests
 * through a PauseHandler. A subclass calls makeRequest with a request code. The code travels as a
 * message tagged MSG_WHAT and comes back through processMessage to handleRequest, which subclasses
 * override. The handler gets the activity in onResume and loses it in onDestroy, and
 * processMessage ignores messages while no activity is set. The search controller is parked in
 * FuelbookApp on save and read back when the activity is created.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.animation.Animation;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.utility.PauseHandler;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class FBBaseFragment extends Fragment implements IFBBaseFragment {
    private static final String SEARCH_CONTROLLER = "searchController";
    /**
     * Tags request messages so processMessage can tell them apart; the value only has to match
     * between makeRequest and processMessage.
     */
    protected static final int MSG_WHAT = 495;
    protected FuelPriceSearchController searchController;
    protected PauseHandlerImpl pauseHandler = new PauseHandlerImpl();
    private Gson gson = new GsonBuilder().create();

    protected ILocationAwareFragmentListener locationAwareFragmentListener;
    protected IFragmentListener fragmentListener;

    protected ProgressDialog _progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance lets fields such as searchController and pauseHandler outlive an
        // activity recreation.
        setRetainInstance(true);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With the app-wide flag set, an empty Animation of zero duration is returned, so the
        // transition finishes at once.
        if (FuelbookApp.isDisableFragmentTransitionAnimations()) {
            Animation animation = new Animation() {

            };
            animation.setDuration(0);

            return animation;
        } else
            return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each listener is set only when the activity implements that interface, so either field
        // may stay null and callers must check it.
        if (context instanceof Activity) {
            if (context instanceof ILocationAwareFragmentListener)
                this.locationAwareFragmentListener = (ILocationAwareFragmentListener) context;

            if (context instanceof IFragmentListener)
                this.fragmentListener = (IFragmentListener) context;
        }


    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (searchController != null)
            FuelbookApp.setSearchController(searchController);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String controller = savedInstanceState.getString(SEARCH_CONTROLLER);
            // The controller is taken from FuelbookApp, not from the bundle; the bundle string
            // only signals that a restore should happen.
            if (controller != null)
                searchController = FuelbookApp.getSearchController();
        }
    }

    public void onResume() {
        super.onResume();

        pauseHandler.setActivity(getActivity());
        pauseHandler.resume();
    }

    public void onPause() {
        super.onPause();

        pauseHandler.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        pauseHandler.setActivity(null);
    }

    protected void handleRequest(int requestCode) {

    }

    protected void makeRequest(int requestCode) {
        // requestCode is boxed to an Integer as msg.obj and unboxed again in processMessage.
        pauseHandler.sendMessage(pauseHandler.obtainMessage(MSG_WHAT, requestCode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            getActivity().onBackPressed();
        // Returns true for every item, so menu events never reach other handlers.
        return true;
    }

    @Override
    public boolean activityBackPressed() {
        return true;
    }

    @Override
    public void onLocationRetrieved(Location location) {

    }

    @Override
    public void noLocationPermission() {

    }

    class PauseHandlerImpl extends PauseHandler {
        protected Activity activity;

        final void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void processMessage(Message msg) {
            // activity is null before the first onResume and after onDestroy, and messages seen
            // then are not passed to handleRequest.
            if (activity != null)
                switch (msg.what) {
                    case MSG_WHAT:
                        handleRequest((int) msg.obj);
                        break;
                }
        }

        protected boolean storeMessage(Message message) {
            return true;
        }
    }
}
