// Stand-in for Google's mobile ads SDK: a banner ad view that stays empty and never loads, so no
// ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }
    public void setAdUnitId(String adUnitId) {}
    /**
     * Empty, unlike the SDK's loadAd, which fetches a banner into the view.
     */
    public void loadAd(AdRequest request) {}
}
