package zalsadex.demo.wifihotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user and the system would, under Robolectric's paused main looper. */
final class Screen {
    private Screen() {
    }

    /** Starts the manifest's launcher activity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        // Frames are drawn and view animations run as on a phone (SwipeRefreshLayout needs both).
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the activity that the given one asked for, its intent copied through a Parcel as the system does. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("not started: " + expected.getName() + ", got " + intent);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, copy).setup();
    }

    /** Lets the app's clock run on: animations, posted work, dialogs. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while background work (timers, tasks, network) runs, until the condition holds. */
    static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMillis + " ms");
            }
            idle(50);
            Thread.sleep(50);
        }
    }

    /**
     * Waits for the last runs of cancelled timers to end, so that no scan of a closed screen writes
     * to the next one's labels (HomeWifiHotspot.tvNumDeviceHOME is static).
     */
    static void awaitTimers() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end
                && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-"))) {
            Thread.sleep(50);
        }
    }

    /**
     * Holds the maker lookups from the step on: they go to a socket of the test's own, which
     * answers none, until it is closed. Returns once a scan has reached its first lookup.
     */
    static Closeable holdLookups(Runnable step) throws IOException {
        String port = System.getProperty("http.proxyPort");
        ServerSocket held = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        held.setSoTimeout(30000);
        System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
        step.run();
        Socket first = held.accept();
        return () -> {
            System.setProperty("http.proxyPort", port);
            first.close();
            held.close();
        };
    }

    /** A tap at the view's centre, given to its window, then its effects played out. */
    static void tap(View view) {
        drag(view, 0, 0);
    }

    /** A press at the view's centre that moves by dx, dy before it lifts. */
    static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            idle(10);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        idle(100);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(3000);
    }
}
