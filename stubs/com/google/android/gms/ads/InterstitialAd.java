// Stand-in for Google's mobile ads SDK: an interstitial ad that never loads, so none is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}
    public void setAdUnitId(String adUnitId) {}
    public void loadAd(AdRequest request) {}
    /**
     * Fixed false, while the SDK's returns true once an ad has loaded.
     */
    public boolean isLoaded() { return false; }
    public void show() {}
}
