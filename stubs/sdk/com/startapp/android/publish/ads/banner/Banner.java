package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the StartApp SDK's Banner: a plain, empty View that never shows an ad.
 */
public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }
}
