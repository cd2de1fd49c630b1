/*
 * Builds the Info screen: it shows the app version, wires up the feedback and FAQ rows, and fills
 * a quick-dial directory list in the background. RefreshDirectoryEntriesTask fetches entries on a
 * worker thread into the shared _directoryEntries field. Its onPostExecute then hands that same
 * list to a QuickDialAdapter. The list's item listener indexes the field by position, so it
 * depends on the adapter and the field holding the same entries. White-label hosts hide the FAQ
 * row, request QUICK rather than NORMAL directory entries, and clear the action bar icon.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.QuickDialAdapter;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMDirectoryEntry;

import java.util.ArrayList;

public class AboutFragment extends FBBaseFragment implements View.OnClickListener {

    private TextView _version;
    private RelativeLayout _faq;
    private RelativeLayout _emailLink;
    private RelativeLayout _general;
    private RelativeLayout _account;
    private RelativeLayout _permitting;
    private RelativeLayout _bridgestone;
    private ArrayList<TMDirectoryEntry> _directoryEntries;

    private ListView _listView;
    private TextView _quickDialHeader;
    private TextView _quickDialSubheader;
    private String _code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.about, container, false);

        _version = (TextView) view.findViewById(R.id.about_version);
        _emailLink = (RelativeLayout) view.findViewById(R.id.feedback_link);
        _emailLink.setOnClickListener(this);
        _faq = (RelativeLayout) view.findViewById(R.id.faq_link);
        // On white-label hosts the FAQ row is removed and never gets a listener, so onClick's FAQ
        // branch is only reachable on other hosts.
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            _faq.setVisibility(View.GONE);
        } else {
            _faq.setOnClickListener(this);
        }

        // Any failure in the version lookup, including the checked NameNotFoundException, hides
        // the label rather than showing partial text. For example, if the about_version string
        // were "Version" and versionName "2.3", the label would read "Version 2.3".
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String version = getResources().getString(R.string.about_version) + " " + versionName;
            _version.setText(version);
        } catch (Exception ex) {
            Log.d("ABOUT", "exception setting version: " + ex.getLocalizedMessage());
            _version.setVisibility(View.GONE);
        }

        _listView = (ListView) view.findViewById(R.id.list_view);

        // Each tapped entry is tried as email first, then as web, and otherwise treated as a phone
        // number. The position lines up with the rows because onPostExecute gives the adapter this
        // same list.
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TMDirectoryEntry entry = _directoryEntries.get(position);

                if (entry.isEmail()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/html");

                    String email = entry.getEmail();
                    String name = entry.getName();

                    // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped
                    // in a one-element array.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    intent.putExtra(Intent.EXTRA_SUBJECT, name);

                    startActivity(Intent.createChooser(intent, "Choose email client."));

                } else if (entry.isWeb()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getWebsite()));
                    startActivity(intent);
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. Devices without phone ability get the activity's alert
                    // instead.
                    if (((FBBaseActivity) getActivity()).hasPhoneAbility()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + entry.getPhone()));
                        startActivity(intent);
                    } else {
                        ((FBBaseActivity) getActivity()).alertNoPhone();
                    }
                }
            }
        });

        _quickDialHeader = (TextView) view.findViewById(R.id.quick_dial_header);
        _quickDialHeader.setText(((FBBaseActivity) getActivity()).quickDialDirectoryTitle());

        // Reads the "DiscountProgram" value from the private "fuelbook" preferences and falls back
        // to an empty string when the key is absent.
        SharedPreferences prefs = getActivity().getSharedPreferences("fuelbook", Context.MODE_PRIVATE);
        _code = prefs.getString("DiscountProgram", "");

        // Directory Entries
        new RefreshDirectoryEntriesTask(getActivity()).execute();

        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Only white-label hosts have their action bar icon cleared; other hosts keep theirs.
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            ((FBBaseActivity) getActivity()).getSupportActionBar().setIcon(null);
        }

        return view;
    }

    /**
     * The title is set on every resume rather than once at creation, so it is applied again each
     * time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Info");
    }

    @Override
    public void onClick(View v) {
        // The clicked row is identified by comparing its id with the ids of the bound views.
        if (v.getId() == _emailLink.getId()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/html");

            // Each support-email field prefers the TMAppConfiguration value when it is non-null
            // and otherwise uses the string resource. The subject gets a " [Android]" suffix only
            // when it comes from the configuration, and the body defaults to an empty string.
            String emailTo = TMAppConfiguration.supportEmailTo() != null ? TMAppConfiguration.supportEmailTo() : getResources().getString(R.string.support_email_address);
            String subject = TMAppConfiguration.supportEmailSubject() != null ? TMAppConfiguration.supportEmailSubject() + " [Android]" : getResources().getString(R.string.support_email_subject);
            String message = TMAppConfiguration.supportEmailMessage() != null ? TMAppConfiguration.supportEmailMessage() : "";

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(intent, "Choose email client."));
        } else if (v.getId() == _faq.getId()) {
            // The FAQ opens as a full-screen dialog. setLayout is applied after setContentView so
            // the window fills the screen, and a tap anywhere on the popup root dismisses it.
            final Dialog dialog = new Dialog(getContext(), R.style.FullHeightDialog);
            dialog.setContentView(R.layout.faq_popup);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout popup = (LinearLayout) dialog.findViewById(R.id.popup);
            popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            // Any other clicked view is treated as one of the fixed dial rows. Without phone
            // ability the alert appears whichever row was tapped.
            if (((FBBaseActivity) getActivity()).hasPhoneAbility()) {
                if (v.getId() == _general.getId()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:18005550101"));
                    startActivity(intent);
                } else if (v.getId() == _account.getId()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:18005550102"));
                    startActivity(intent);
                } else if (v.getId() == _permitting.getId()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:18005550103"));
                    startActivity(intent);
                } else if (v.getId() == _bridgestone.getId()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:18005550104"));
                    startActivity(intent);
                }
            } else {
                ((FBBaseActivity) getActivity()).alertNoPhone();
            }
        }
    }

    /**
     * Holds the Activity passed in at creation and uses it for the white-label check and the web
     * service call.
     */
    class RefreshDirectoryEntriesTask extends AsyncTask<Void, Void, Boolean> {

        Activity activity;

        public RefreshDirectoryEntriesTask(Activity act) {
            this.activity = act;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // With a null activity the fetch is skipped, and the result then depends on whatever
            // _directoryEntries already held.
            if (activity != null) {
                // White-label hosts request QUICK entries and all other hosts request NORMAL.
                FuelbookApplicationType type = ((FBBaseActivity) activity).isWhiteLabel() ? FuelbookApplicationType.QUICK : FuelbookApplicationType.NORMAL;
                _directoryEntries = TMWebService.getDirectoryEntries(activity, type);
            }
            // Success means a non-null list with at least one entry. An empty or null result
            // leaves the list view untouched.
            return _directoryEntries != null && _directoryEntries.size() > 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The task can finish after the fragment has been removed. At that point getContext
            // would return null, so any UI update is skipped.
            if (!AboutFragment.this.isAdded() || AboutFragment.this.isDetached()) {
                return;
            }

            // Update the UI here
            if (success) {
                // The list is made visible only on success, so until then its visibility comes
                // from the layout.
                _listView.setVisibility(View.VISIBLE);
                _listView.setAdapter(new QuickDialAdapter(getContext(), _directoryEntries));
            }
        }
    }
}
