// Stand-in for the Facebook Audience Network SDK, which no registry serves: only the members the
// app calls.
package com.facebook.ads;

/** Something that loads an ad: a banner or an interstitial. */
public interface Ad {
}
