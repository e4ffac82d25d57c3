package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's native banner renderer: renders a plain, empty
 * View (never reached, since the stand-in NativeBannerAd never loads).
 */
public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd nativeBannerAd) {
        return new View(context);
    }
}
