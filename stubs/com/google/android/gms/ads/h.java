// Stand-in for Google's mobile ads SDK (ad view under its short name): it never loads, so no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {}
    public void a(String adUnitId) {}
    public void a(c_2 request) {}
    public boolean a() { return false; }
    public void b() {}
}
