package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad: the placement an ad was built for.
 */
public interface Ad {

    String getPlacementId();
}
