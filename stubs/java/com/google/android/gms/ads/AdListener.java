/*
 * Stand-in for the ad service's listener: not the ad service. Only the callbacks that the editor
 * overrides; the stand-in never calls them, since it never loads an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
