// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    /** Keeps the app's id; there is no ad server to register it with. */
    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
