package com.selnorix.bodylanguagepsychologysecrets;

import android.widget.LinearLayout;

import com.standin.ads.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Puts banners from the ad network into screens and remembers, weakly, the screens that show
 * them, so that update() can have them refresh their ads.
 */
public final class AdManager {
    private static final Set<AndromoActivity> screens = Collections.newSetFromMap(new WeakHashMap<AndromoActivity, Boolean>());

    private AdManager() {
    }

    public static void loadBanner(AndromoActivity activity, LinearLayout layout) {
        show(activity, layout, new BannerView(activity, null));
    }

    public static void loadBannerWithPlacement(AndromoActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        show(activity, layout, new BannerView(activity, placement.name()));
    }

    // The new banner takes the place of any that the layout held, so refreshes do not stack.
    private static void show(AndromoActivity activity, LinearLayout layout, BannerView banner) {
        layout.removeAllViews();
        layout.addView(banner);
        screens.add(activity);
    }

    // Asks each screen that still shows a banner for fresh ads.
    public static void update() {
        for (AndromoActivity screen : new ArrayList<AndromoActivity>(screens)) {
            if (screen.isDestroyed()) {
                screens.remove(screen);
            } else {
                screen.refreshAds();
            }
        }
    }
}
