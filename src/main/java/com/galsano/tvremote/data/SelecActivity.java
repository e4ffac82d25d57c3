/*
 * Shows the device-category menu and opens the brand-selection screen for whichever category row
 * is tapped. onCreate initializes the StartApp, Facebook and ads setup, then places a native ad in
 * MainContainer and a banner in adViewContainer. The banner is a fallback chain. A Facebook
 * Audience Network banner is requested first. If it reports an error, an AdMob smart banner is
 * requested, and if that fails too, a StartApp banner is added. Both the header back icon and the
 * system back key go through onBackPressed, which also notifies StartApp.
 */
package com.galsano.tvremote.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.galsano.tvremote.ad.LargeNativeAdsOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SelecActivity extends AppCompatActivity {
    FrameLayout MainContainer;
    LinearLayout layouttv, layoutsettopbox, layoutac, layoutavreciver, layoutdvdplayer, layoutprojector, layoutcamera;
    Activity activity;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance and keeps that
     * reference after the activity finishes until another instance overwrites it.
     */
    public static SelecActivity selecActivity;
    ImageView img_square;

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default handling has started finishing the activity, so StartApp sees
        // every back press, including those from the header back icon.
        StartAppAd.onBackPressed(SelecActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the layout and before BannerAdd, whose last fallback creates a
        // StartApp Banner view.
        StartAppSDK.init(SelecActivity.this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_main2);

        activity=SelecActivity.this;
        // The instance is not stored; only the constructor's effect with this activity as context
        // is used before the static AddOptimization calls that follow.
        new AddOptimization(SelecActivity.this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        // BannerAdd looks up its own container and loads asynchronously, so calling it before the
        // row listeners are wired does not delay them.
        BannerAdd();
        img_square = findViewById(R.id.img_square);
        MainContainer=findViewById(R.id.MainContainer);
        // MainContainer has to be found first because the native ad is added into it.
        LargeNativeAdsOptimization.NativeBannerAdd(SelecActivity.this,MainContainer);
        layouttv = findViewById(R.id.layouttv);
        selecActivity = this;

        layouttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecActivity.this, SelectTVActivity.class));
            }
        });
        final ImageView back = findViewById(R.id.id_back);
        ImageView ivMore = findViewById(R.id.id_more);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecActivity.this, AddTicketActivity.class));
            }
        });
        // Routed through onBackPressed rather than finish() so the header icon also triggers the
        // StartApp back-press call.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutsettopbox = findViewById(R.id.layoutsettopbox);
        layoutsettopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SelecActivity.this, SelectNETBOXActivity.class));
            }
        });
        layoutac = findViewById(R.id.layoutac);
        layoutac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SelecActivity.this, SelectACActivity.class));
            }
        });
        layoutavreciver = findViewById(R.id.layoutavreciver);
        layoutavreciver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SelecActivity.this, SelectAVActivity.class));
            }
        });
        layoutdvdplayer = findViewById(R.id.layoutdvdplayer);
        layoutdvdplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecActivity.this, SelectDVDActivity.class));
            }
        });
        layoutprojector = findViewById(R.id.layoutprojector);
        layoutprojector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecActivity.this, SelectPROJActivity.class));
            }
        });
        layoutcamera = findViewById(R.id.layoutcamera);
        layoutcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecActivity.this, SelectDSLRActivity.class));
            }
        });
    }

    /**
     * Loads the home banner into adViewContainer as a chain. The Facebook banner loads
     * asynchronously. On error, an AdMob SMART_BANNER is built and requested. On AdMob success the
     * container is cleared and that view is added. On AdMob failure a StartApp Banner is appended.
     * Exceptions while building either banner are swallowed, so a setup failure leaves the
     * container empty and the screen still opens.
     */
    private void BannerAdd() {

        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView;
            adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The placement id matches the one this AdView was constructed with, so errors
                    // from this banner do take the AdMob fallback.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView2 = new com.google.android.gms.ads.AdView(SelecActivity.this);
                            adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView2.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID)
                                    .build();
                            adView2.loadAd(adRequest);
                            adView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first ensures the AdMob view is the only child,
                                        // even if something was added earlier.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(SelecActivity.this);
                                    // Appended without clearing the container, unlike the AdMob
                                    // success path.
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook view joins the container only after it has loaded, so nothing
                    // is shown while the request is pending or after it fails.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            adView.loadAd();

        } catch (Exception e) {

        }
    }


}
