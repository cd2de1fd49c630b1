/*
 * Base fragment that shows the last stored announcement in an ad slider. bindAdUI looks up the
 * four ad views, and updateAdView binds them lazily from getView if any are missing. It then picks
 * one of three display modes: a large banner loaded with Picasso, a small banner drawable, or the
 * announcement's name as text. When something can be shown and the announcement has not expired,
 * it records an impression, attaches the activity's announcement listener and shows the ad;
 * otherwise it hides the ad. onResume asks the hosting ServiceActivity to run the update, so the
 * host must be a ServiceActivity.
 */
package com.peldalio.fuelbook.fragment;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.ServiceActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.customui.AdSliderWidget;
import com.peldalio.fuelbookshared.controller.AnnouncementController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.squareup.picasso.Picasso;

public class AdFragment extends FBBaseFragment {

    private AdSliderWidget _fuelAd;

    private TextView _adText;
    private ImageView _adBannerImage;
    private RelativeLayout _textLayout;

    /**
     * Returns true only when all four views exist in the given view, so a layout without ad views
     * is left untouched.
     */
    protected boolean bindAdUI(View view) {
        this._fuelAd = (AdSliderWidget) view.findViewById(R.id.adview);

        this._adText = (TextView) view.findViewById(R.id.ad_textview);
        this._adBannerImage = (ImageView) view.findViewById(R.id.ad_banner_imageview);
        this._textLayout = (RelativeLayout) view.findViewById(R.id.ad_text_layout);

        return _fuelAd != null && _adText != null && _adBannerImage != null && _textLayout != null;
    }

    public void updateAdView() {
        // Recursion happens at most once, because a true result from bindAdUI means all four
        // fields are now set. If there is no view yet, or binding fails, it returns without hiding
        // anything.
        if (_fuelAd == null || _adText == null || _adBannerImage == null || _textLayout == null) {
            if (getView() != null && bindAdUI(getView())) {
                updateAdView();
            }
            return;
        }

        //bind state of ad display
        boolean shouldDisplay = false;

        // A non-empty large URL takes priority. It is loaded only when
        // AnnouncementController.getImageForUrl returns non-null for that URL and a context
        // exists; otherwise shouldDisplay stays false and the ad is hidden below.
        AnnouncementController.StoredAnnouncement announcement = AnnouncementController.getLastAnnouncement();
        if (announcement != null) {
            String largeFeatureUrl = announcement.getBannerLargeUrl();
            if (largeFeatureUrl != null && !largeFeatureUrl.equals("")) {
                if (getContext() != null && AnnouncementController.getImageForUrl(largeFeatureUrl) != null) {
                    Picasso.with(getContext()).load(largeFeatureUrl).fit().centerCrop().into(_adBannerImage);
                    shouldDisplay = true;
                    _adBannerImage.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the text layout's space in the layout while
                    // the image covers it.
                    _textLayout.setVisibility(View.INVISIBLE);
                }

            } else {
                String bannerUrl = announcement.getBannerUrl();
                // With no large URL and no banner URL, text mode is used. It counts as displayable
                // only when the name is non-empty.
                if (bannerUrl == null || bannerUrl.equals("")) {
                    _adBannerImage.setVisibility(View.GONE);
                    _textLayout.setVisibility(View.VISIBLE);

                    _adText.setGravity(Gravity.CENTER);
                    String name = announcement.getName();
                    if (name != null && !name.equals("")) {
                        _adText.setText(announcement.getName());
                        shouldDisplay = true;
                    }
                } else {
                    _adBannerImage.setVisibility(View.VISIBLE);
                    _textLayout.setVisibility(View.INVISIBLE);

                    // The old drawable's callback is cleared after it is detached, so it no longer
                    // points back at this ImageView.
                    Drawable drawable = _adBannerImage.getDrawable();
                    if (drawable != null) {
                        _adBannerImage.setImageDrawable(null);
                        drawable.setCallback(null);
                    }
                    Drawable image = AnnouncementController.getImageForUrl(bannerUrl);
                    _adBannerImage.setImageDrawable(image);
                    shouldDisplay = true;
                }
            }


            // An announcement that is expired, or that has nothing displayable, falls through to
            // hideAd. The tag carries the announcement alongside the activity's shared click
            // listener.
            if (shouldDisplay && !announcement.isExpired()) {
                TMWebService.performAnnouncementImpressionHit(getActivity(), announcement.getId(),
                        FuelbookApp.getInstance().isWhiteLabel() ? FuelbookApplicationType.QUICK : FuelbookApplicationType.NORMAL);
                _fuelAd.setTag(announcement);
                if (getActivity() != null) {
                    _fuelAd.setOnClickListener(((ServiceActivity) getActivity())._announcementListener);
                }

                _fuelAd.showAd();
                return;
            }
        }

        _fuelAd.hideAd();
    }

    /**
     * Safe to call before the views are bound; it does nothing in that case.
     */
    public void hideAd() {
        if (_fuelAd != null) {
            _fuelAd.hideAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ServiceActivity) getActivity()).updateAdView();
    }
}
