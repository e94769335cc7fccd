// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** There is no ad server to register the app's id with. */
    public static void initialize(Context context, String appId) {
    }
}
