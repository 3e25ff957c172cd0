// Stand-in for Google's mobile ads SDK (ad request under its short name): it carries nothing.
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public c_2 a() { return new c_2(); }
    }
}
