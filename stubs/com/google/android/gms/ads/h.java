// Stand-in for Google's mobile ads SDK (ad view under its short name): an empty view that never
// loads, so no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class h extends FrameLayout {
    public h(Context context) { super(context); }
    public void a(String adUnitId) {}
    public void a(c_2 request) {}
    public boolean a() { return false; }
    public void b() {}
}
