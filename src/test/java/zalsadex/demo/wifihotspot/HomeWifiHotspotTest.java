/*
 * Checks the home screen as a user would drive it: the form loaded from the "hotspotConfig"
 * preferences or from defaults, and the dialogs shown when write-settings access, a SIM or mobile
 * data is missing. It also covers the password controls, starting and stopping the hotspot, and
 * quitting with back presses. Hotspot and wifi state are read back from the installed
 * HotspotWifiManager. Every test launches through launch(), which sets the controller that
 * tearDown closes, and acts only through Screen taps, drags and idles, so posted work and dialogs
 * play out.
 */
package zalsadex.demo.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hotspot.HotspotWifiManager;

@RunWith(RobolectricTestRunner.class)
public class HomeWifiHotspotTest {
    private Application app;
    /**
     * The manager installed for this test. Tests set its wifi and hotspot state before launch and
     * check it afterwards.
     */
    private HotspotWifiManager wifi;
    private ActivityController<HomeWifiHotspot> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = HotspotWifiManager.install(app);
    }

    @After
    public void tearDown() throws InterruptedException {
        controller.pause().stop().destroy();
        Screen.awaitTimers();
    }

    private HomeWifiHotspot launch() throws Exception {
        controller = Screen.launch();
        return controller.get();
    }

    private <T extends View> T view(int id) {
        // Generic in its return type, so callers get the view type they assign to without a cast.
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the field's text in one step rather than by key presses.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private SharedPreferences saved() {
        // The file the screen saves its form to, read and written here under the keys name,
        // password, show and hasPassword.
        return app.getSharedPreferences("hotspotConfig", Context.MODE_PRIVATE);
    }

    private void denyWriteSettings() {
        // Marks the WRITE_SETTINGS app op as errored for this app's uid and package, so a check of
        // that access reads as refused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * The running state: labels with the live name and password, the device panel instead of the
     * info form, and a button offering Stop.
     */
    private void assertRunning(String name, String password) {
        assertEquals(name, text(R.id.tvNetworkName));
        assertEquals(password, text(R.id.tvNetworkPass));
        assertTrue(view(R.id.layout_numDevices).isShown());
        assertFalse(view(R.id.layout_InfoHotspot).isShown());
        assertEquals("Stop", text(R.id.btnCreateHotspot));
    }

    @Test
    public void opensWithToolbarSavedFormStartAndBanner() throws Exception {
        // commit writes the values synchronously, so they are in place before the screen reads
        // them at launch.
        saved().edit().putString("name", "Home").putString("password", "secret99").putBoolean("show", false).commit();
        launch();
        assertEquals("Wifi Hotspot", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        assertEquals("Home", text(R.id.edtHotspotName));
        assertEquals("secret99", text(R.id.edtPasswordHotspot));
        assertFalse(((CompoundButton) view(R.id.cbShow)).isChecked());
        assertTrue(((CompoundButton) view(R.id.swcpHotspot)).isChecked());
        assertTrue(view(R.id.layoutShowPassHotspot).isShown());
        assertEquals("Start", text(R.id.btnCreateHotspot));
        assertTrue(view(R.id.btnCreateHotspot).isShown());
        assertEquals(1, ((ViewGroup) view(R.id.adContainer)).getChildCount());
    }

    @Test
    public void formDefaultsAndNoNameWithoutWriteSettings() throws Exception {
        launch();
        assertEquals("Acme-Share-Wifi", text(R.id.edtHotspotName));
        assertEquals("88888888", text(R.id.edtPasswordHotspot));
        assertTrue(((CompoundButton) view(R.id.cbShow)).isChecked());
        // Closed here because the second launch overwrites controller, and tearDown only closes
        // the last one.
        controller.pause().stop().destroy();

        saved().edit().putString("name", "Home").putString("password", "secret99").commit();
        denyWriteSettings();
        launch();
        // With write-settings access refused, both fields stay empty even though a name and
        // password were saved before this launch.
        assertEquals("", text(R.id.edtHotspotName));
        assertEquals("", text(R.id.edtPasswordHotspot));
    }

    @Test
    public void writeSettingsDialogAtLaunchAndOnStart() throws Exception {
        denyWriteSettings();
        HomeWifiHotspot home = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Going to settings closes the dialog and opens the system page for this package's
        // write-settings access.
        Screen.tap(dialog.findViewById(R.id.tvGotosetting));
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:zalsadex.demo.wifihotspot", settings.getDataString());

        Screen.tap(view(R.id.btnCreateHotspot));
        Dialog again = ShadowDialog.getLatestDialog();
        // Start opens a new dialog rather than reshowing the first; cancelling it leaves the
        // hotspot off.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        Screen.tap(again.findViewById(R.id.tvCancelModiSys));
        assertFalse(again.isShowing());
        assertFalse(wifi.isWifiApEnabled());
    }

    @Test
    public void simDialogOnResumeAndOnStart() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.mess_input_SIM), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Screen.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());

        // Start also checks for a SIM and, finding none, opens a fresh dialog instead of starting
        // the hotspot.
        Screen.tap(view(R.id.btnCreateHotspot));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(wifi.isWifiApEnabled());

        // a SIM put in later: closing the screen (tearDown) unregisters only what was registered
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        controller.pause().resume();
    }

    @Test
    public void passwordSwitchEnablesAndDimsPasswordControls() throws Exception {
        launch();
        Screen.tap(view(R.id.swcpHotspot));
        for (int id : new int[]{R.id.edtPasswordHotspot, R.id.layoutShowPassHotspot, R.id.cbShow}) {
            assertFalse(view(id).isEnabled());
        }
        // Disabled password controls are dimmed to 30% opacity; switching back restores the field
        // to full opacity.
        assertEquals(0.3f, view(R.id.edtPasswordHotspot).getAlpha(), 0.01f);
        assertEquals(0.3f, view(R.id.layoutShowPassHotspot).getAlpha(), 0.01f);

        Screen.tap(view(R.id.swcpHotspot));
        for (int id : new int[]{R.id.edtPasswordHotspot, R.id.layoutShowPassHotspot, R.id.cbShow}) {
            assertTrue(view(id).isEnabled());
        }
        assertEquals(1f, view(R.id.edtPasswordHotspot).getAlpha(), 0.01f);
    }

    @Test
    public void showPasswordByCheckboxAndByRow() throws Exception {
        launch();
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        TextView password = view(R.id.edtPasswordHotspot);
        // Show starts checked, so the password begins as plain text; the checkbox and the whole
        // row each toggle between plain and masked.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        Screen.tap(view(R.id.cbShow));
        assertEquals(masked, password.getInputType());
        Screen.tap(view(R.id.layoutShowPassHotspot));
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        Screen.tap(view(R.id.layoutShowPassHotspot));
        assertEquals(masked, password.getInputType());
    }

    @Test
    public void createSwitchesTheFormsHotspotOn() throws Exception {
        // Wifi is switched on first, so the test can see that starting the hotspot turns it off.
        wifi.setWifiEnabled(true);
        launch();
        type(R.id.edtHotspotName, "Office");
        type(R.id.edtPasswordHotspot, "officepass");
        // a press dragged away is no tap
        Screen.drag(view(R.id.btnCreateHotspot), 0, 300);
        assertTrue(wifi.isWifiEnabled());
        assertFalse(wifi.isWifiApEnabled());
        Screen.tap(view(R.id.btnCreateHotspot));

        // Starting applies the form as the system's hotspot config, secured with WPA-PSK, and
        // saves both values to the preferences.
        assertTrue(wifi.isWifiApEnabled());
        assertFalse(wifi.isWifiEnabled());
        WifiConfiguration config = wifi.getWifiApConfiguration();
        assertEquals("Office", config.SSID);
        assertEquals("officepass", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertRunning("Office", "Password: officepass");
        assertEquals("Office", saved().getString("name", null));
        assertEquals("officepass", saved().getString("password", null));
    }

    @Test
    public void createRejectsEmptyNameEmptyAndShortPassword() throws Exception {
        launch();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Each case holds a name, a password and the expected toast; the last password has seven
        // characters, one short of eight.
        Object[][] cases = {
                {"", "officepass", R.string.mess_enter_networkname},
                {"Office", "", R.string.mess_enter_networkpasswork},
                {"Office", "1234567", R.string.mess_password_8letters}};
        for (Object[] c : cases) {
            // Cleared so that each case reads only its own toast.
            ShadowToast.reset();
            type(R.id.edtHotspotName, (String) c[0]);
            type(R.id.edtPasswordHotspot, (String) c[1]);
            Screen.tap(view(R.id.btnCreateHotspot));
            assertEquals(app.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            // Every rejection also vibrates for 500 ms and leaves the button on Start.
            assertEquals(500, shadowOf(vibrator).getMilliseconds());
            assertFalse(wifi.isWifiApEnabled());
            assertEquals("Start", text(R.id.btnCreateHotspot));
        }
    }

    @Test
    public void createWithoutPasswordSkipsTheChecks() throws Exception {
        launch();
        // With the password switch off, an empty name is accepted and the hotspot opens with no
        // key management.
        Screen.tap(view(R.id.swcpHotspot));
        type(R.id.edtHotspotName, "");
        Screen.tap(view(R.id.btnCreateHotspot));
        assertTrue(wifi.isWifiApEnabled());
        assertTrue(wifi.getWifiApConfiguration().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertRunning("", "No password");
    }

    @Test
    public void mobileDataOffAsksThenCreatesOnReturn() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(false);
        HomeWifiHotspot home = launch();
        type(R.id.edtHotspotName, "Office");
        type(R.id.edtPasswordHotspot, "officepass");
        Screen.tap(view(R.id.btnCreateHotspot));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screen.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens the mobile data settings page; the hotspot stays off while the
        // user is away.
        Intent data = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", data.getComponent().getClassName());
        assertFalse(wifi.isWifiApEnabled());

        // Returning from settings is played as stop, restart and resume with data now on. The
        // typed name and password survive, and the hotspot is created on return.
        controller.pause().stop();
        shadowOf(telephony).setDataEnabled(true);
        controller.restart().resume();
        Screen.idle(3000);
        assertTrue(wifi.isWifiApEnabled());
        assertEquals("Office", wifi.getWifiApConfiguration().SSID);
        assertRunning("Office", "Password: officepass");
    }

    @Test
    public void stopSwitchesTheHotspotOffAndShowsTheForm() throws Exception {
        // The hotspot is on before launch; the idle lets the screen's startup work run before the
        // tap.
        wifi.setWifiApEnabled(null, true);
        launch();
        Screen.idle(3000);
        Screen.tap(view(R.id.btnCreateHotspot));
        assertFalse(wifi.isWifiApEnabled());
        assertEquals("Start", text(R.id.btnCreateHotspot));
        assertTrue(view(R.id.layout_InfoHotspot).isShown());
        assertFalse(view(R.id.tvNetworkName).isShown());
    }

    @Test
    public void launchWithHotspotOnShowsItsLiveNameAndPassword() throws Exception {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "Cafe";
        config.preSharedKey = "cafe1234";
        // The live config differs from the form's defaults, so the labels must come from the
        // system config, not from the form.
        wifi.setWifiApEnabled(config, true);
        launch();
        Screen.idle(3000);
        assertTrue(wifi.isWifiApEnabled());
        assertRunning("Cafe", "Password: cafe1234");
    }

    @Test
    public void pauseSavesTheSystemsConfigurationAndTheFlags() throws Exception {
        launch();
        // Unchecks show and turns the password off, so both saved flags below should read false.
        // The getBoolean defaults are true, so a missing key fails the check.
        Screen.tap(view(R.id.cbShow));
        Screen.tap(view(R.id.swcpHotspot));
        controller.pause();
        // Compared with whatever config the manager holds, so the test does not depend on its
        // values.
        WifiConfiguration held = wifi.getWifiApConfiguration();
        assertEquals(held.SSID, saved().getString("name", null));
        assertEquals(held.preSharedKey, saved().getString("password", null));
        assertFalse(saved().getBoolean("show", true));
        assertFalse(saved().getBoolean("hasPassword", true));
        controller.stop().destroy();

        // The next launch reads the flags back: show unchecked and the password field disabled.
        launch();
        assertEquals(held.SSID, text(R.id.edtHotspotName));
        assertFalse(((CompoundButton) view(R.id.cbShow)).isChecked());
        assertFalse(view(R.id.edtPasswordHotspot).isEnabled());
    }

    @Test
    public void backTwiceWithin800msQuits() throws Exception {
        HomeWifiHotspot home = launch();
        // The first press only warns. After 900 ms the second press counts as a new first press,
        // and the third, 500 ms later, finishes the screen.
        back(home);
        assertEquals("Double click to quit!", ShadowToast.getTextOfLatestToast());
        Screen.idle(900);
        back(home);
        assertFalse(home.isFinishing());
        Screen.idle(500);
        back(home);
        assertTrue(home.isFinishing());
    }

    private static void back(HomeWifiHotspot home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
