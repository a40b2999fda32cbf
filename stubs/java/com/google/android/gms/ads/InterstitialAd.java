/*
 * Stand-in for the ad service's interstitial: not the ad service. It never loads an ad, so
 * isLoaded() stays false and show() shows nothing.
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

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
