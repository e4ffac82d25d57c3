/*
 * Shows a static about screen that carries a Facebook banner in adViewContainer and a large native
 * ad placed by LargeNativeAdsOptimization into MainContainer. The banner falls back to a Google
 * Mobile Ads banner and then to a StartApp banner when the earlier one fails.
 */
package com.galsano.tvremote.data;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AboutUs extends AppCompatActivity {
    FrameLayout MainContainer;
    Activity activity;
    ImageView img_square;
     /**
      * Starts the StartApp SDK before the layout is set, then prepares the Facebook SDK and
      * AddOptimization before any ad is requested. The banner and the native ad are loaded last,
      * once the views exist.
      */
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_aboutus);
        activity= AboutUs.this;
        new AddOptimization(AboutUs.this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(AboutUs.this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        img_square=findViewById(R.id.img_square);

        MainContainer = findViewById(R.id.MainContainer);
        // The native ad is placed inside MainContainer, which must be looked up first.
        LargeNativeAdsOptimization.NativeBannerAdd(AboutUs.this,MainContainer);
    }
    /**
     * If the Facebook banner for this placement reports an error, a Google smart banner is
     * requested. Once loaded, it replaces whatever adViewContainer holds. If it fails, a StartApp
     * Banner is appended instead. Setup exceptions are ignored and leave no banner.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView  adView2 = new com.google.android.gms.ads.AdView(AboutUs.this);
                            adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView2.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView2.loadAd(adRequest);
                            adView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner=new Banner(AboutUs.this);
                                    BannerContainer.addView(startAppBanner);

                                }


                            });


                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is attached only after it has loaded successfully.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }
    }
    /**
     * Only the default back handling runs here; no StartApp call is made, unlike the match screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
