package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the StartApp SDK's Banner: a plain, empty View that never shows an ad. It keeps a
 * banner's 50dp slot rather than filling the container it is added to.
 */
public class Banner extends View {

    public Banner(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }
}
