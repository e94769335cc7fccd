// Stand-in for the Facebook Audience Network SDK, which no registry serves: only the members the
// app calls.
package com.facebook.ads;

/** Receives the outcome of a load. No ad server is reachable, so only onError is called. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
