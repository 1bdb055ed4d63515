/*
 * Names ad placements; AdManager passes a Placement's name() to BannerView.
 */
package com.selnorix.bodylanguagepsychologysecrets;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
