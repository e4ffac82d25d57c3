package com.galsano.tvremote.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Native banner ads shown inside a screen's container.
 */
public class LargeNativeAdsOptimization {

    /**
     * Loads a native banner and, once it has loaded, puts its rendered view in the container in
     * place of anything there. On an error the container is left as it is.
     */
    public static void NativeBannerAdd(final Activity activity, final FrameLayout container) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, AddOptimization.BG_NATIVE_BANNER);
        nativeBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Native banner: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(NativeBannerAdView.render(activity, nativeBannerAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }
}
