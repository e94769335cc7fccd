/*
 * Checks how banners fall back between the two ad networks when every load fails, under
 * Robolectric. Each test starts from cleared AdsUtil flags and loads a banner, either by launching
 * the home screen or by calling AdsUtil directly. It then lets the main looper run and counts the
 * failure lines logged under the "Ads" tag. ShadowLog keeps every line for the whole test, so a
 * second banner in the same test expects two of each.
 */
package zalsadex.demo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import hotspot.HotspotWifiManager;
import zalsadex.demo.wifihotspot.ads.AdsUtil;

/** No ad server is reachable: every load fails, so each banner tries both networks once. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    private ActivityController<HomeWifiHotspot> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HotspotWifiManager.install(app);
        freshAds();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Only the launch test sets the controller; the fallback test puts its banners in a bare
        // layout, so the field stays null there.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Screen.awaitTimers();
    }

    /** AdsUtil's state as a new process has it: Robolectric keeps statics from earlier tests. */
    private static void freshAds() {
        ReflectionHelpers.setStaticField(AdsUtil.class, "failedToShowAdmob", false);
        ReflectionHelpers.setStaticField(AdsUtil.class, "failedToShowFacebook", false);
    }

    /**
     * Counts the lines under the "Ads" tag whose message starts with the prefix, whatever follows
     * it.
     */
    private static long logs(String prefix) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void homeBannerTriesEachNetworkOnceAndInterstitialsAreSetUp() throws Exception {
        controller = Screen.launch();
        ViewGroup adContainer = controller.get().findViewById(R.id.adContainer);
        Screen.idle(5000);
        assertEquals(1, logs("Failed show ads"));
        assertEquals(1, logs("Facebook ads error"));
        assertEquals(1, adContainer.getChildCount());
        // both interstitials were set up at launch: neither show call finds an ad to show
        for (int i = 0; i < 4; i++) {
            // Each call runs four times with no asserts, so the test fails here only if a call
            // throws.
            AdsUtil.showFullAds();
            AdsUtil.showFullAdsNow();
        }
    }

    @Test
    public void fallbackTakesTheMatchingSizeAndStopsAfterBothFail() {
        LinearLayout container = new LinearLayout(app);
        AdsUtil.showFacebookBanner(container, app, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        Screen.idle(5000);
        assertTrue(container.getChildAt(0) instanceof NativeExpressAdView);
        // The Admob fallback logs the size it picked; the pattern wants a number, two spaces, then
        // 100.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.matches("Admob size: \\d+  100")));
        assertEquals(1, logs("Failed show ads"));
        assertEquals(1, logs("Facebook ads error"));

        // Clears the flags left by the first banner's failures, so the second banner starts as the
        // first did; the log counts below still include the first banner's lines.
        freshAds();
        AdsUtil.showAdmobBanner(container, app, AdSize.MEDIUM_RECTANGLE);
        Screen.idle(5000);
        assertSame(com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250,
                ReflectionHelpers.getField(container.getChildAt(0), "adSize"));
        assertEquals(2, logs("Failed show ads"));
        assertEquals(2, logs("Facebook ads error"));
        // The second fallback's view replaces the first rather than being added beside it.
        assertEquals(1, container.getChildCount());
    }
}
