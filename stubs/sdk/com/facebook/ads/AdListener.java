package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdListener. With the stand-in ads only onError
 * is ever called, with AdError.NO_FILL.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
