/*
 * Shows one coupon full-screen and plays its video. It parses the coupon JSON from the launching
 * intent and fills the title, badge, price, description, preview image and action button. The
 * video plays once the asset download controller returns a local file: the URI is set, the overlay
 * fades out, and the prepared player loops at a volume level the user cycles with the volume
 * button. The intent extra is the only copy of the coupon, so the action-button, share and
 * info-window handlers each parse it again with the same Gson setup. Info-window clicks slide a
 * location-details fragment over the whole content area.
 */
package com.peldalio.fuelbook;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.fragment.FuelbookLocationDetailsFragment;
import com.peldalio.fuelbook.fragment.RouteSearchInfoChildFragment;
import com.peldalio.fuelbook.utility.AssetDownloadHelper;
import com.peldalio.fuelbookshared.newmodel.TMConfiguration;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import net.midario.thunderkhloud.lightning.model.GsonUTCDateAdapter;
import net.midario.thunderkhloud.lightning.model.SuperClassExclusionStrategy;

import timber.log.Timber;

public class CouponVideoInspectActivity extends FBBaseActivity implements RouteSearchInfoChildFragment.RouteSearchInfoChildFragmentListener
{
    /**
     * Intent extra key for the list position, used to build matching shared-element transition
     * names.
     */
    public static final String POSITION = "pos";
    /**
     * Intent extra key for the coupon as a JSON string. Every handler reads it, so it must stay on
     * the intent.
     */
    public static final String COUPON = "coupon";

    RelativeLayout overlayContainer;
    TextView title;
    TextView price;
    TextView couponDescription;
    TextView tag;
    Button actionButton;
    VideoView video;
    ImageView screenCap;
    private TMConfiguration configuration;

    private ImageButton volumeButton;
    /**
     * Click counter whose value modulo 4 picks one of four levels in setVolume.
     */
    private int volume;
    /**
     * Player handed over in onPrepared. It stays null until then, so setVolume has no effect
     * before the video is ready.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling and the enter transition are only configured on Lollipop and later, where
        // these window APIs exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

            getSupportActionBar().setTitle("Market");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Slide slide = new Slide(Gravity.BOTTOM);

            // Status and navigation bar backgrounds are excluded so only the content slides up
            // from the bottom.
            slide.excludeTarget(findViewById(android.R.id.statusBarBackground), true);
            slide.excludeTarget(findViewById(android.R.id.navigationBarBackground), true);

            slide.setStartDelay(50);
            getWindow().setEnterTransition(slide);
        }

        setContentView(R.layout.fragment_live_market_video);

        actionButton = (Button) findViewById(R.id.action_button);
        title = (TextView) findViewById(R.id.title);
        tag = (TextView) findViewById(R.id.tag);
        price = (TextView) findViewById(R.id.cost);
        couponDescription = (TextView) findViewById(R.id.coupon_description);
        video = (VideoView) findViewById(R.id.video_holder);
        overlayContainer = (RelativeLayout) findViewById(R.id.overlay_container);
        screenCap = (ImageView) findViewById(R.id.screen_cap);

        // Names are suffixed with the position, so position "3" gives "tag3" and "video_title3".
        // The calling screen must use the same names for the shared elements to animate between
        // them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getIntent().hasExtra(POSITION)) {
            tag.setTransitionName("tag"+getIntent().getStringExtra(POSITION));
            title.setTransitionName("video_title"+getIntent().getStringExtra(POSITION));
        }

        // Lenient Gson with superclass fields excluded and a UTC adapter for Date fields. The same
        // chain is repeated in each handler below.
        TMCoupon coupon = (new GsonBuilder())
                .setLenient()
                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create().fromJson(getIntent().getStringExtra(COUPON), TMCoupon.class);


        if(coupon.getBadge() != null && coupon.getBadge().length() > 0) {
            tag.setText(coupon.getBadge());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, unlike the price
            // below.
            tag.setVisibility(View.INVISIBLE);
        }

        if(coupon.getItemPrice() != null && coupon.getItemPrice() > 0) {
            // intValue() drops any fractional part, so only whole units appear after the dollar
            // sign.
            price.setText("$" + Integer.toString(coupon.getItemPrice().intValue()));
        } else {
            price.setVisibility(View.GONE);
        }

        // The preview image stands in for the video until the downloaded file is ready.
        if (coupon.getVideo() != null) {
            Picasso.with(this)
                    .load(coupon.getVideo().getStringURLForImagePreview())
                    .fit()
                    .centerCrop()
                    .into(screenCap);
        }

        title.setText(coupon.getTitle());
        couponDescription.setText(coupon.getDetails());
        volumeButton = (ImageButton) findViewById(R.id.volume_button);

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the default level 2, clicks go 3 (full), 4%4=0 (mute), 1 (0.4), 2 (0.7).
                volume++;
                setVolume();
            }
        });

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    CouponVideoInspectActivity.this.mediaPlayer = mediaPlayer;
                    mediaPlayer.setVolume(0.7f, 0.7f);
                    // Matches the 0.7 volume just set, so setVolume shows icon_volume_2 and the
                    // next click moves up to full volume.
                    volume = 2;
                    setVolume();
                    mediaPlayer.setLooping(true);
                    video.start();
                } catch (Exception e) {
                    Timber.e(e.getMessage());
                }
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Timber.e("MediaPlayer error");
                // Returning false leaves the error unhandled, so the VideoView's own error
                // handling still runs.
                return false;
            }
        });



        // No video URL means no download: the overlay and preview image stay as they are.
        if (coupon.getVideo() != null && coupon.getVideo().getStringURL() != null
                && coupon.getVideo().getStringURL().length() > 0) {
            // On failure nothing happens, so the preview and overlay stay visible.
            FuelbookApp.getAssetDownloadController().getAsset(coupon.getVideo().getStringURL(), new AssetDownloadHelper.ExternalUseCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(final File file) {
                    // View work is posted to the UI thread because the callback may arrive on
                    // another thread.
                    CouponVideoInspectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setting the URI starts preparation, which later calls onPrepared
                            // above to start playback.
                            video.setVideoURI(Uri.fromFile(file));
                            // Fades the overlay from fully opaque to transparent over 250 ms.
                            ObjectAnimator overlayFade = ObjectAnimator.ofFloat(overlayContainer, View.ALPHA, 1f, 0f);
                            overlayFade.setDuration(250);
                            overlayFade.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    CouponVideoInspectActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops the preview bitmap only after the overlay has
                                            // fully faded.
                                            screenCap.setImageDrawable(null);
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            overlayFade.start();
                        }
                    });
                }
            });
        }

        volume = 0;

        // The button is shown only with a non-empty title. It gets a click handler only when a URL
        // is also present; otherwise it is shown but does nothing.
        if(coupon.getButtonTitle() != null && coupon.getButtonTitle().length() > 0) {
            actionButton.setText(coupon.getButtonTitle());

            if(coupon.getButtonURL() != null && coupon.getButtonURL().length() > 0) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TMCoupon coupon = (new GsonBuilder())
                                .setLenient()
                                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                                .create().fromJson(getIntent().getStringExtra(COUPON), TMCoupon.class);

                        // Show whatever URL this is

                        Intent launchBrowser = new Intent(android.content.Intent.ACTION_VIEW);
                        if (!coupon.getButtonURL().startsWith("https://") && !coupon.getButtonURL().startsWith("http://")) {
                            launchBrowser.setData(Uri.parse("http://" + coupon.getButtonURL()));
                        } else {
                            launchBrowser.setData(Uri.parse(coupon.getButtonURL()));
                        }
                        CouponVideoInspectActivity.this.startActivity(launchBrowser);
                    }
                });
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share item to the options menu.
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.share, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button.
        if(item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if(item.getItemId() == R.id.mi_share) {
            HashMap<String, String> params = new HashMap<String, String>();

            TMCoupon coupon = (new GsonBuilder())
                    .setLenient()
                    .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                    .create().fromJson(getIntent().getStringExtra(COUPON), TMCoupon.class);

            // The share link parameters carry only the coupon id, under key "c".
            params.put("c", Long.toString(coupon.getId()));
            shareContent(makeShareString(params), coupon.getName(), null);

            Bundle b = new Bundle();
            b.putString("object_type", "TMCoupon");
            // Analytics id combines type and id, for example id 42 gives "TMCoupon:42".
            b.putString("object_guid", "TMCoupon:"+ Long.toString(coupon.getId()));
            b.putString("object_name", coupon.getName());
            firebaseAnalytics.logEvent("share", b);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The clicked position is not used. Details always open for the coupon's own location, with
     * its hide-fuel-prices flag.
     */
    @Override
    public void onInfoWindowClicked(int position) {
        TMCoupon coupon = (new GsonBuilder())
                .setLenient()
                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create().fromJson(getIntent().getStringExtra(COUPON), TMCoupon.class);


        addFragmentSlide(FuelbookLocationDetailsFragment.newInstance(
                coupon.getLocation().getId(),
                coupon.getLocation().hideFuelPrices(),
                true
        ));
    }

    /**
     * Replaces the whole content area and adds the change to the back stack, so Back pops the
     * fragment and plays the reverse slide.
     */
    private void addFragmentSlide(Fragment newDetailFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Order is enter, exit, then pop-enter and pop-exit for the Back animation.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.addToBackStack(null);
        transaction.replace(android.R.id.content, newDetailFragment).commit();
    }

    private void setVolume() {
        if (mediaPlayer != null) {
            // Each level pairs a player volume with its icon. Both stereo channels are always set
            // to the same value.
            switch (volume % 4) {
                case 0:
                    mediaPlayer.setVolume(0, 0);
                    volumeButton.setImageResource(R.drawable.icon_volume_mute);
                    break;
                case 1:
                    mediaPlayer.setVolume(0.4f, 0.4f);
                    volumeButton.setImageResource(R.drawable.icon_volume_1);
                    break;
                case 2:
                    mediaPlayer.setVolume(0.7f, 0.7f);
                    volumeButton.setImageResource(R.drawable.icon_volume_2);
                    break;
                case 3:
                    mediaPlayer.setVolume(1, 1);
                    volumeButton.setImageResource(R.drawable.icon_volume_3);
                    break;
            }
        }
    }
}
