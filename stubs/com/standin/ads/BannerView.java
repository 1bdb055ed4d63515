/*
 * Stand-in for the ad network's banner, which can't be had here: a plain labelled view made
 * without any network, so that the app's own ad code runs.
 */
package com.standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public final String placement;

    public BannerView(Context context, String placement) {
        super(context);
        this.placement = placement;
        setText(placement == null ? "Ad" : "Ad: " + placement);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setTextColor(Color.BLACK);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
