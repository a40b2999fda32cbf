/*
 * Stand-in for the ad service's listener: not the ad service. Only the callbacks that the editor
 * overrides, under the names it uses; the stand-in never calls them, since it never loads an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** The user left the app from the ad. */
    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad opened. */
    public void e() {
    }
}
