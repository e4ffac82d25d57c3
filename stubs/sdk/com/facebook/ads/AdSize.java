package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSize: the one banner size the app asks for.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
