// The phone's hotspot, a stand-in: Android up to 7.1 has the hidden WifiManager calls that the app
// makes by reflection; SDK 35, which Robolectric runs here, lacks setWifiApEnabled. This subclass
// holds the hotspot's on/off state and configuration. install() makes it the application's Wi-Fi
// service and gives the phone the state that the app needs: SIM ready, mobile data on (Robolectric
// grants write-settings by default).
package hotspot;

import android.app.Application;
import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.UUID;

public class HotspotWifiManager extends WifiManager {
    private boolean apEnabled;
    private WifiConfiguration apConfig;

    public HotspotWifiManager(Context context) {
        super(context, new IWifiManager.Default(), Looper.getMainLooper());
        // A phone always holds a hotspot configuration: its own default until an app sets one.
        apConfig = new WifiConfiguration();
        apConfig.SSID = "AndroidAP";
        apConfig.preSharedKey = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
    }

    public static HotspotWifiManager install(Application application) {
        HotspotWifiManager wifi = new HotspotWifiManager(application);
        ((ShadowContextImpl) Shadow.extract(application.getBaseContext()))
                .setSystemService(Context.WIFI_SERVICE, wifi);
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadowTelephony = Shadow.extract(telephony);
        shadowTelephony.setSimState(TelephonyManager.SIM_STATE_READY);
        shadowTelephony.setTelephonyManagerForSubscriptionId(
                SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowTelephony.setDataEnabled(true);
        return wifi;
    }

    /** A null configuration keeps the current one. */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (config != null) {
            apConfig = config;
        }
        apEnabled = enabled;
        return true;
    }

    @Override
    public boolean isWifiApEnabled() {
        return apEnabled;
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return apConfig;
    }
}
