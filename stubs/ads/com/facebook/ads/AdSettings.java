// Stand-in for the Facebook Audience Network SDK, which no registry serves: only the members the
// app calls.
package com.facebook.ads;

public class AdSettings {
    /** Test ads or real ones, no ad server is reachable to serve either. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
