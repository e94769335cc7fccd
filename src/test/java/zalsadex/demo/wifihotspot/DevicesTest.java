/*
 * Checks the home screen's device count, and the list behind it, against the devices joined to the
 * hotspot's network. Each test switches the hotspot on, launches the home screen and waits for its
 * first count. openList then taps the device panel and starts the list from the intent the home
 * screen sent. Every controller is kept so that tearDown can close both screens before waiting out
 * their timers. Rows are read back as IP mapped to "MAC maker" and compared with ROWS, and list
 * scans are tracked by counting "isReach DEVICE" log lines.
 */
package zalsadex.demo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import hotspot.HotspotWifiManager;

/**
 * The devices that stubs/net/network.sh joins to the hotspot's network: four that answer, one
 * ARP entry whose host is silent; makers from the lookup stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Keyed by IP. Each value is the MAC as the lookup task stores it, with colons dropped, then a
     * space and the maker. A failed lookup gives an empty maker, which leaves only the trailing
     * space, as in "02005eaabbcc ".
     */
    private static final Map<String, String> ROWS = new TreeMap<>();

    static {
        ROWS.put("192.168.43.11", "3c5ab4112233 Google, Inc.");
        ROWS.put("192.168.43.12", "f01898445566 Apple, Inc.");
        // "Commonwealth Scientific and Industrial Research Organisation": 60 characters or more
        ROWS.put("192.168.43.13", "d89790778899 Unknown");
        // a prefix that the OUI list lacks
        ROWS.put("192.168.43.14", "02005eaabbcc ");
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HomeWifiHotspot home;

    @Before
    public void setUp() throws Exception {
        // Switched on before launch, so the home screen opens in its running state and counts
        // devices.
        HotspotWifiManager.install(RuntimeEnvironment.getApplication()).setWifiApEnabled(null, true);
        ActivityController<HomeWifiHotspot> controller = Screen.launch();
        controllers.add(controller);
        home = controller.get();
        TextView count = home.findViewById(R.id.tvNumDevices);
        // An empty counter means no scan has set it yet; the idle that follows lets that scan's
        // remaining posted work run.
        Screen.waitUntil(() -> count.getText().length() > 0, 30000);
        Screen.idle(3000);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        Screen.awaitTimers();
    }

    /** A tap on the home screen's device panel, the home screen paused as the list opens. */
    private DevicesListActivity openList() {
        Screen.tap(home.findViewById(R.id.layout_numDevices));
        // Index 0 is always the home screen's controller; pausing it does what the system does
        // when the list covers it.
        controllers.get(0).pause();
        ActivityController<DevicesListActivity> list = Screen.follow(home, DevicesListActivity.class);
        controllers.add(list);
        Screen.idle(1000);
        return list.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Map<String, String> rows(DevicesListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvDeviceList);
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The maker is trimmed because the lookup task ends each reply line with a carriage
            // return, e.g. "Google, Inc.\r" becomes "Google, Inc.".
            rows.put(text(row, R.id.tvIP), text(row, R.id.tvMAC) + " " + text(row, R.id.tvProducer).trim());
        }
        return rows;
    }

    /** Waits for the list's own scan, started as it resumes, to have pinged every ARP entry. */
    private static void waitForListScan(int scans) throws InterruptedException {
        // The threshold is five lines per scan, one for each of the five ARP entries the class
        // comment describes.
        Screen.waitUntil(() -> ShadowLog.getLogsForTag("isReach DEVICE").size() >= 5 * scans, 30000);
        Screen.idle(500);
    }

    @Test
    public void homeCountsTheAnsweringDevicesOnly() {
        // The silent ARP entry is not counted, so the count is four of five.
        assertEquals("4 devices", text(home, R.id.tvNumDevices));
    }

    @Test
    public void listShowsEachDeviceWithItsMaker() throws Exception {
        DevicesListActivity list = openList();
        assertEquals("4 devices", text(list, R.id.tvnumDEVICES));
        // the list's own scan, started as it resumes, refills the rows
        waitForListScan(1);
        // The wait ends only when the rows equal ROWS exactly, so a missing, extra or mislabelled
        // device runs on to the 30 s timeout.
        Screen.waitUntil(() -> rows(list).equals(ROWS), 30000);
        assertEquals("4 devices", text(list, R.id.tvnumDEVICES));
    }

    @Test
    public void scansKeepTheShownDevicesUntilTheyEnd() throws Exception {
        // a tap on the counter while the home screen's scan waits on a maker; the list's own scan
        // then waits too, and neither may take devices from what is shown
        ActivityController<?> controller = controllers.get(0);
        // Pausing and resuming the home screen starts a scan whose lookups block on the held
        // socket. Closing it when the block ends lets them finish.
        try (Closeable held = Screen.holdLookups(() -> controller.pause().resume())) {
            DevicesListActivity list = openList();
            assertEquals("4 devices", text(list, R.id.tvnumDEVICES));
            Screen.waitUntil(() -> !ShadowLog.getLogsForTag("isReach DEVICE").isEmpty(), 30000);
            // Both scans are stuck on lookups, yet four items and four rows remain: starting a
            // scan did not clear what was shown.
            assertEquals(4, DevicesListActivity.adapter.getItemCount());
            assertEquals(4, rows(list).size());
        }
    }

    @Test
    public void titleOnlyWhenCollapsedAndUpAndBackClose() throws Exception {
        DevicesListActivity list = openList();
        CollapsingToolbarLayout bar = list.findViewById(R.id.collapsing_toolbar_hotspot);
        AppBarLayout appBar = list.findViewById(R.id.appbar);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        Screen.drag(appBar, 0, -600);
        assertEquals("List Device", bar.getTitle().toString());
        Screen.drag(toolbar, 0, 600);
        assertEquals("", bar.getTitle().toString());

        // The Up button is an ImageButton child of the toolbar; tapping every such child must
        // finish the list.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                Screen.tap(toolbar.getChildAt(i));
            }
        }
        assertTrue(list.isFinishing());

        // openList pauses controller 0 again, so the home screen is resumed first, as it would be
        // once the list closed.
        controllers.get(0).resume();
        Screen.idle(1000);
        DevicesListActivity again = openList();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void swipeToRefreshRebuildsTheListAndBothCounts() throws Exception {
        DevicesListActivity list = openList();
        waitForListScan(1);
        // Slot 0 counts text changes of the list's counter and slot 1 those of the home screen's
        // counter.
        int[] countsSet = new int[2];
        watch(list.findViewById(R.id.tvnumDEVICES), countsSet, 0);
        watch(home.findViewById(R.id.tvNumDevices), countsSet, 1);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swiperefresh);

        View progress = list.findViewById(R.id.proGressStraight);
        Screen.drag(list.findViewById(R.id.rvDeviceList), 0, 600);
        // the swipe stays off and the progress bar runs until the refresh's time is up
        boolean[] running = {false};
        // running latches true once the progress bar is seen while the swipe is disabled. The wait
        // then ends only after the swipe is enabled again and four rows are back, so a refresh
        // that never disabled the swipe times out.
        Screen.waitUntil(() -> (running[0] |= progress.isShown() && !swipe.isEnabled())
                && swipe.isEnabled() && rows(list).size() == 4, 30000);

        assertEquals(ROWS, rows(list));
        assertFalse(progress.isShown());
        assertFalse(list.findViewById(R.id.tvLoading).isShown());
        assertFalse(swipe.isRefreshing());
        // Both counters must have been set during the refresh, not just kept their old text.
        assertTrue(countsSet[0] > 0 && countsSet[1] > 0);
        assertEquals("4 devices", text(list, R.id.tvnumDEVICES));
        assertEquals("4 devices", text(home, R.id.tvNumDevices));
    }

    private static void watch(TextView label, int[] counts, int index) {
        label.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counts[index]++;
            }
        });
    }
}
