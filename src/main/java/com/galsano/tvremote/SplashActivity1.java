/*
 * Second splash that tries to show a full-screen ad before opening DefaultActivity. With internet
 * it loads a Facebook interstitial and shows it as soon as it loads. On a Facebook error it falls
 * back to an AdMob interstitial. Closing either ad, or a failed AdMob load, leads to
 * DefaultActivity after a short delay, and without internet it goes there directly. The AdMob
 * interstitial sits in a static field so that the static displayInterstitial can reach it.
 */
package com.galsano.tvremote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galsano.tvremote.Utils.ConnectionDetector;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashActivity1 extends Activity {

    com.facebook.ads.InterstitialAd interstitialAd;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StartAppSDK.init(this, AddOptimization.StartAppKey, true);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        ProgressBar progressBar = findViewById(R.id.Progress_status_text);
        progressBar.setVisibility(View.VISIBLE);

        try {
            cd = new ConnectionDetector(SplashActivity1.this);
            if (cd.isConnectingToInternet()) {
                loadInterstitialAd();
            } else {
                // Without internet, no ad is attempted.
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 100 ms, then replaces this screen with DefaultActivity using a slide transition.
     */
    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity1.this, DefaultActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 100L);
    }

    public void loadInterstitialAd() {

        interstitialAd = new com.facebook.ads.InterstitialAd(this, AddOptimization.BG_Intertitial_KEY);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigation follows dismissal, not display, so the user moves on only after
                // closing the ad.
                callHome();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // A Facebook failure hands over to AdMob instead of navigating, so the next screen
                // depends on the AdMob listener.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as it loads, with no separate trigger.
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {
            // Each fallback builds a new AdMob interstitial that replaces whatever the static
            // field held.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(AddOptimization.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AddOptimization.TestDeviceID)
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    // When AdMob also fails, the StartApp splash is disabled before leaving.
                    StartAppAd.disableSplash();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Even with both ad networks failed, navigation still happens.
                callHome();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                // A loaded AdMob ad is shown at once through the static helper.
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Static so that the static displayInterstitial can reach it; it is set only in
     * displayAdMobInAd.
     */
    private static InterstitialAd interstitial;

    public static void displayInterstitial() {
        try {
            // An ad that has not loaded yet is skipped silently, as is any exception, including
            // the NullPointerException raised if this runs before the field is set.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }
}
