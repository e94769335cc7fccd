/*
 * Serves banner and interstitial ads from AdMob and Facebook Audience Network, choosing between
 * the two at random on each request. initAds must run first: it initializes the AdMob SDK, creates
 * and preloads one interstitial per network and records the screen width that AdMob banners use.
 * Interstitials reload themselves when closed, so later show calls can find a fresh ad. When a
 * banner fails, it falls back to the other network at a matching size, and two shared flags stop
 * that fallback from bouncing back and forth.
 */
package zalsadex.demo.wifihotspot.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import zalsadex.demo.wifihotspot.R;

import java.util.Random;

public class AdsUtil {

    /**
     * Number of networks to pick from; generateAds draws from 0 to CIRCLE_ADS - 1, which must line
     * up with the ADMOB and FACEBOOK constants.
     */
    static final int CIRCLE_ADS = 2;
    /**
     * Both interstitials are created by initAds and stay null until then, so every show call
     * depends on that setup.
     */
    private static InterstitialAd mInterstitialAdmobAd;
    private static com.facebook.ads.InterstitialAd mInterstitialFbAd;
    public static final int ADMOB = 0, FACEBOOK = 1;
    /**
     * countAds counts showFullAds calls; screenWitdh is the width in dp used for AdMob banners and
     * stays 0 until initAds runs.
     */
    private static int countAds = 0, screenWitdh, screenHeight;
    /**
     * Each flag is set when a banner on that network fails and cleared when a banner starts or
     * loads there; a failed banner falls back only while the other network's flag is false.
     */
    private static boolean failedToShowAdmob = false, failedToShowFacebook = false;
    // test devices for admob and facebook ads
    public static final String[] testDevices = new String[]{
            "85C2E2DBCD33D5BA2A4FD9C501BE8522",
            "1A2DD9C8BAE3B93B9FD4BD962AC66392",
            "A69D3AC887B9E1C72DC1EA057A9C437D",
            "BDA153B0EA35CB884B3D7E1954B65BC5",
            "89C50F8BFA373EDC1C6D6FE351D112C6",
            "D0ACC282E510D6C2070B3FF31E1DA197",
            "DB19B0675F1F614DFE539BCA09F80E3A",
            "5E295FF5DB9271A6AFC222E9E06CF5BC",
            "233504E245D59DE1639D5D2E54FF81D6",
            "B3EEABB8EE11C2BE770B684D95219ECB"};

    /**
     * nextInt(2) yields 0 or 1 with equal odds and ADMOB adds 0, so the result is ADMOB or
     * FACEBOOK.
     */
    public static int generateAds() {
        return new Random().nextInt(CIRCLE_ADS) + ADMOB;
    }
    private static void getScreenSize(Context context) {
        // screen width in dp
        Configuration config = context.getResources().getConfiguration();
        screenWitdh = config.screenWidthDp;
    }
    public static void initAds(Context context) {
        // init ads
        MobileAds.initialize(context, context.getString(R.string.admob_appId));
        initFullAdmobAds(context);
        initFullFbAds(context);
        // Width is recorded last; showAdmobBanner reads it to size every AdMob banner.
        getScreenSize(context);
    }

    /**
     * Shows an interstitial on every other call only: the counter is tested before it is
     * incremented, so calls with countAds 0, 2 and 4 show an ad, while calls with 1, 3 and 5 do
     * nothing. If the randomly picked network has no loaded ad, nothing is shown and the other
     * network is not tried.
     */
    public static void showFullAds() {
        if (countAds++ % 2 == 0) {
            int modeAds = generateAds();
            switch (modeAds) {
                case ADMOB:
                    if (mInterstitialAdmobAd.isLoaded()) {
                        mInterstitialAdmobAd.show();
                    }
                    break;
                case FACEBOOK:
                    if (mInterstitialFbAd.isAdLoaded()) {
                        mInterstitialFbAd.show();
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same random pick as showFullAds but without the every-other-call gate, and leaves
     * countAds unchanged.
     */
    public static void showFullAdsNow() {
        int modeAds = generateAds();
        switch (modeAds) {
            case ADMOB:
                if (mInterstitialAdmobAd.isLoaded()) {
                    mInterstitialAdmobAd.show();
                }
                break;
            case FACEBOOK:
                if (mInterstitialFbAd.isAdLoaded()) {
                    mInterstitialFbAd.show();
                }
                break;
        }
    }

    /**
     * The ad is requested right after creation, so a show call can succeed as soon as loading
     * ends.
     */
    static void initFullAdmobAds(Context context) {
        mInterstitialAdmobAd = new InterstitialAd(context);
        mInterstitialAdmobAd.setAdUnitId(context.getString(R.string.admob_full));
        mInterstitialAdmobAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // A shown AdMob interstitial cannot be shown again, so a new one is requested on
                // close to keep one ready for the next show.
                requestNewAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        requestNewAdmobInterstitial();
    }

    static void initFullFbAds(Context context) {
        mInterstitialFbAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_full));
        mInterstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Reloading on dismiss keeps a fresh Facebook interstitial ready, as the AdMob
            // listener does.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                requestNewFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Starts the first load; isAdLoaded stays false until it completes, so earlier show calls
        // skip Facebook.
        mInterstitialFbAd.loadAd();
    }

    /**
     * Only the size for the picked network is passed on; on fallback, the receiving method maps to
     * its own size constant.
     */
    public static void showBannerAds(final ViewGroup viewGroup, final Context context, AdSize admobAdsize, com.facebook.ads.AdSize fbAdsize) {
        final int modeAds = generateAds();
        switch (modeAds) {
            case ADMOB:
                showAdmobBanner(viewGroup, context, admobAdsize);
                break;
            case FACEBOOK:
                showFacebookBanner(viewGroup, context, fbAdsize);
                break;
        }
    }

    public static void showFacebookBanner(final ViewGroup adViewContainer, final Context context, final com.facebook.ads.AdSize adSize) {
        // The flag is cleared before loading, so only a failure of this attempt decides whether
        // AdMob may still take over.
        failedToShowFacebook = false;
        adViewContainer.removeAllViews();
        // Instantiate an AdView object.
        final AdView adView = new AdView(context, context.getString(R.string.fb_banner), adSize);
        // The view stays hidden until onAdLoaded, so an empty slot takes no space.
        adView.setVisibility(View.GONE);
        final AdSettings adsSettings = new AdSettings();
        // add test device
        addTestDevice(adsSettings);


        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView.setVisibility(View.GONE);
                Log.e("Ads", "Facebook ads error " + adError.getErrorMessage());
                failedToShowFacebook = true;
                // fall back to an admob banner of matching size
                if (!failedToShowAdmob) {
                    // Only these three sizes have an AdMob counterpart; with any other size, the
                    // container keeps just the hidden view. failedToShowFacebook is already true
                    // at this point, so if the AdMob fallback also fails it will not call back
                    // into Facebook, and the chain ends after one switch.
                    if (adSize.equals(com.facebook.ads.AdSize.BANNER_HEIGHT_50)) {
                        showAdmobBanner(adViewContainer, context, AdSize.SMART_BANNER);
                    }
                    if (adSize.equals(com.facebook.ads.AdSize.BANNER_HEIGHT_90)) {
                        showAdmobBanner(adViewContainer, context, AdSize.LARGE_BANNER);
                    }
                    if (adSize.equals(com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250)) {
                        showAdmobBanner(adViewContainer, context, AdSize.MEDIUM_RECTANGLE);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.setVisibility(View.VISIBLE);
                Log.e("Ads", "Facebook ads show ");
                failedToShowFacebook = false;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The container was emptied above, so it holds only this ad view.
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    public static void showAdmobBanner(final ViewGroup viewGroup, final Context context, final AdSize adSize) {
        failedToShowAdmob = false;
        Log.e("Ads", "Admob size: " + screenWitdh + "  " + adSize.getHeight());
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_banner));
        // Width comes from the screen width stored by initAds and height from the requested size,
        // so the banner spans the screen; on a 360 dp screen, for example, a MEDIUM_RECTANGLE
        // request becomes 360 by 250.
        adView.setAdSize(new AdSize(screenWitdh, adSize.getHeight()));
        AdRequest.Builder builder = new AdRequest.Builder();
        addTestDevice(builder);
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        // The view stays hidden until onAdLoaded makes it visible.
        adView.setVisibility(View.GONE);

        // Removes any earlier banner, including one left behind by a failed fallback, before the
        // new view is added.
        viewGroup.removeAllViews();

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        viewGroup.addView(adView);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);

                failedToShowAdmob = true;
                Log.e("Ads", "Failed show ads " + i);
                // fall back to a facebook banner of matching size
                if (!failedToShowFacebook) {
                    // The comparisons use the original adSize argument rather than the full-width
                    // size built above, so the constants still match; BANNER and SMART_BANNER both
                    // map to the 50-high Facebook banner.
                    if (adSize.equals(AdSize.BANNER) || adSize.equals(AdSize.SMART_BANNER)) {
                        showFacebookBanner(viewGroup, context, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    }
                    if (adSize.equals(AdSize.LARGE_BANNER)) {
                        showFacebookBanner(viewGroup, context, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                    }
                    if (adSize.equals(AdSize.MEDIUM_RECTANGLE)) {
                        showFacebookBanner(viewGroup, context, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                failedToShowAdmob = false;
                Log.e("Ads", "Show ads");
            }

        });

    }

    /**
     * Marks every id in array order on the given builder; both interstitial and banner requests go
     * through here.
     */
    public static void addTestDevice(AdRequest.Builder builder) {
        for (int i = 0; i < testDevices.length; i++) {
            builder.addTestDevice(testDevices[i]);
        }
    }

    /**
     * Registers each id through the static AdSettings method; the instance passed in only selects
     * this overload.
     */
    private static void addTestDevice(AdSettings adSettings) {
        for (int i = 0; i < testDevices.length; i++) {
            AdSettings.addTestDevice(testDevices[i]);
        }
    }

    /**
     * A new request with the test devices is built for each load.
     */
    private static void requestNewAdmobInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        addTestDevice(builder);
        AdRequest adRequest = builder.build();
        mInterstitialAdmobAd.loadAd(adRequest);
    }

    private static void requestNewFbInterstitial() {
        mInterstitialFbAd.loadAd();
    }

}
