/*
 * Stand-in for the ad service's interstitial: not the ad service. It never loads an ad, so b()
 * (loaded) stays false and c() (show) shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad has loaded: never, here. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
