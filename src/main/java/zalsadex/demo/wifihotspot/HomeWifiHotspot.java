/*
 * Lets the user configure, start and stop the device's portable Wi-Fi access point, and shows the
 * AP's name, its password and how many clients are connected. The AP is driven through
 * WifiManager's hidden methods, called by reflection. The create button runs a press-and-release
 * gesture that checks the SIM, the write-settings permission and mobile data before it starts or
 * stops the AP. While an animation plays, the button's touch listener is swapped for one that
 * swallows touches, and it is restored afterwards. While the activity is resumed, a Timer scans
 * the ARP table for reachable clients and posts the list and count back to the UI thread.
 */
package zalsadex.demo.wifihotspot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import zalsadex.demo.wifihotspot.ads.AdsUtil;
import zalsadex.demo.wifihotspot.model.InfoDevice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeWifiHotspot extends AppCompatActivity implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener, DialogInterface.OnDismissListener {
    //DatName_Password_Show
    private SharedPreferences pre_Name_Password_Show;
    /**
     * Created once in onCreate and reused. saveInfoHotspot calls clear() before each write, so a
     * commit replaces every earlier key rather than merging with it.
     */
    private SharedPreferences.Editor editor_Name_Password_Show;

    private LinearLayout layout_InfoHotspot;
    private RelativeLayout layout_numDevices;
    /**
     * Static, so it refers to the count label of the most recently created instance. Its text is
     * set only by the runnable that timertaskDevice posts to the UI thread.
     */
    public static TextView tvNumDeviceHOME;
    /**
     * Overwritten by createHotspot, saveInfoHotspot, continueBroadcasting and every touch on the
     * create button. Its value is whatever configuration was last built from the fields or read
     * back from the system.
     */
    private WifiConfiguration hotspotConfig;
    private Typeface typeface_Light;
    private SwitchCompat swcpHotspot;
    private LinearLayout layoutShowPassHotspot;
    private TextView btnCreateHotspot, tvNetworkName, tvNetworkPass, tvConnecting;
    private EditText edtHotspotName, edtPasswordHotspot;
    private CheckBox cbShow;
    private Toolbar mToolbar;
    private ImageView ic_wifi_hotspot, ic_bg_wifihotspot;
    /**
     * Built anew in each onResume and cancelled in each onPause. A cancelled Timer cannot schedule
     * tasks again, so the same instance cannot be reused.
     */
    private Timer timerCount;
    private Boolean isRunning = false;
    /**
     * Set to true when the user leaves for the mobile-data settings from the cellular dialog.
     * onResume then continues creation once data is on. Animation_APEnable clears it 800 ms after
     * its last stage.
     */
    public Boolean isCreateClick = false;
    //Broadcast
    private IntentFilter filter, filter_WifiState, filter_Client, filter_CellularState;
    /**
     * Captured once, when the receivers are registered. onDestroy reads it to repeat the same
     * decision about the cellular receiver.
     */
    private int simState;
    //Turn on wifi Hotspot
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connManager;
    //Check Network
    public NetworkInfo mConn;
    //Button Double click
    private boolean double_clickBack = false;
    /**
     * Touch-down position, shared by both touch targets. A gesture stays a tap only while it moves
     * no more than SCROLL_THRESHOLD on each axis from this point.
     */
    private float mDownX, mDownY;
    /**
     * Measured in pixels on each axis separately. For example, a touch down at (50,50) that moves
     * to (160,60) gives dx = 110 > 100, so isOnClick turns false and the release only plays the
     * grow-back animation.
     */
    private float SCROLL_THRESHOLD = 100;
    private ScrollView scrollView;
    /**
     * Becomes true on ACTION_DOWN and turns false once a move passes the threshold. It is read on
     * ACTION_UP and again when the grow-back animation ends, and the action runs only if it is
     * still true then.
     */
    private boolean isOnClick;
    //Font
    private Typeface fontRobotoBold;
    private Typeface fontRobotoRegular;
    //Dialogs
    private AlertDialog dialogModifySys;
    //devices
    private int numOfDevice = 0;
    private List<InfoDevice> listOfDevice;
    private TypedValue typedValue;
    //AD
    private LinearLayout adContainer;

    /**
     * The order of setup matters. getService must run before registerBroadcastReceiver and
     * continueBroadcasting, which use the managers. InitView must run before every step that
     * touches views. initIntentFilter must build the filters before they are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_wifi_hotspot);
        pre_Name_Password_Show = getSharedPreferences("hotspotConfig", Context.MODE_PRIVATE);
        editor_Name_Password_Show = pre_Name_Password_Show.edit();
        listOfDevice = new ArrayList<>();
        getService();
        initToolbar();
        InitView();
        setFont();
        setEvent();
        // On API 23 and later, shows the modify-system dialog when write-settings permission is
        // missing. The dialog uses the fonts that InitView has already loaded.
        askPermisstion();
        initIntentFilter();
        registerBroadcastReceiver();
        // setEvent has already attached the listeners, so restoring the switch and the checkbox
        // here also fires onCheckedChanged. That enables or fades the password row and sets the
        // masking of the password field.
        putInfoHotspot();
        // Must follow putInfoHotspot, because the restored password switch decides whether the
        // running AP's password is shown or the no-password text.
        continueBroadcasting();
        AdsUtil.initAds(getApplicationContext());
        // Shows a banner ad in adContainer, which InitView looked up.
        AdsUtil.showBannerAds(adContainer, getApplicationContext(), AdSize.SMART_BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    }

    /**
     * Checks the SIM again each time the activity comes forward. If the user is back from the
     * mobile-data settings with data now on, Wi-Fi is switched off and creation continues without
     * a second tap. The scan runs at once (delay 0) and then with a fixed delay of 15000 ms on the
     * Timer's own thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            createDialogSimState();
        }
        if (isCellularDataTurnOn() && isCreateClick) {
            wifiManager.setWifiEnabled(false);
            processCreateWifiHotspot();
        }
        timerCount = new Timer();
        timerCount.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("Timer HOME", "run");
                timertaskDevice();
            }
        }, 0, 15000);
    }

    /**
     * Saves the AP configuration the system reports, not the edit fields themselves. Cancelling
     * the timer stops future scans, but a scan already running still finishes and posts its
     * result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveInfoHotspot();
        timerCount.cancel();

    }

    /**
     * The three receivers unregistered without a condition match the three registrations without a
     * condition in registerBroadcastReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastHotspotStateChange);
        unregisterReceiver(broadcastWifiState);
        unregisterReceiver(broadcastClientChange);
        // Must match the condition used in registerBroadcastReceiver, which alone sets simState.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        if (simState == TelephonyManager.SIM_STATE_READY) {
            unregisterReceiver(broadcastCellularDataCheck);
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with no up arrow and with the action-bar
     * title hidden. Nothing is done if the layout has no toolbar.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorToolbar));
            mToolbar.setTitle("Wifi Hotspot");
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        }
    }

    /**
     * Looks up every view the activity uses. The two Roboto faces loaded here are used only by
     * createDialogModifySystem, so InitView must run before askPermisstion can build that dialog.
     */
    private void InitView() {
        //Init_Mapping
        edtHotspotName = (EditText) findViewById(R.id.edtHotspotName);
        edtPasswordHotspot = (EditText) findViewById(R.id.edtPasswordHotspot);
        swcpHotspot = (SwitchCompat) findViewById(R.id.swcpHotspot);
        layoutShowPassHotspot = (LinearLayout) findViewById(R.id.layoutShowPassHotspot);
        layout_InfoHotspot = (LinearLayout) findViewById(R.id.layout_InfoHotspot);
        layout_numDevices = (RelativeLayout) findViewById(R.id.layout_numDevices);
        btnCreateHotspot = (TextView) findViewById(R.id.btnCreateHotspot);
        tvNetworkName = (TextView) findViewById(R.id.tvNetworkName);
        tvNetworkPass = (TextView) findViewById(R.id.tvNetworkPass);
        tvNumDeviceHOME = (TextView) findViewById(R.id.tvNumDevices);
        tvConnecting = (TextView) findViewById(R.id.tvConnecting);
        cbShow = (CheckBox) findViewById(R.id.cbShow);
        ic_wifi_hotspot = (ImageView) findViewById(R.id.ic_wifi_hotspot);
        ic_bg_wifihotspot = (ImageView) findViewById(R.id.ic_bg_wifihotspot);
        //Scroll view
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        adContainer = (LinearLayout) findViewById(R.id.adContainer);

        //setFont
        fontRobotoBold = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        fontRobotoRegular = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
    }

    /**
     * Builds one filter for each receiver, and registerBroadcastReceiver pairs them. The actions
     * are given as literal strings.
     */
    private void initIntentFilter() {
        filter_CellularState = new IntentFilter();
        filter_CellularState.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

        filter_WifiState = new IntentFilter();
        filter_WifiState.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter_WifiState.addAction("android.net.wifi.STATE_CHANGE");

        filter_Client = new IntentFilter();
        filter_Client.addAction("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED");
    }

    /**
     * The cellular receiver is registered only if the SIM is ready at this moment. The state is
     * kept in simState so that onDestroy can repeat the same check.
     */
    private void registerBroadcastReceiver() {
        simState = telephonyManager.getSimState();

        if (simState == TelephonyManager.SIM_STATE_READY) {
            registerReceiver(broadcastCellularDataCheck, filter_CellularState);
        }

        registerReceiver(broadcastHotspotStateChange, filter);
        registerReceiver(broadcastWifiState, filter_WifiState);
        registerReceiver(broadcastClientChange, filter_Client);
    }

    /**
     * The password field is set back to the default typeface. Android switches password-variation
     * fields to monospace, and onCheckedChanged does the same reset after each input-type change.
     */
    private void setFont() {
        typeface_Light = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        tvConnecting.setTypeface(typeface_Light);
        edtPasswordHotspot.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Both touch targets send their events to onTouch. The switch and the checkbox go to
     * onCheckedChanged, the show-password row goes to onClick, and focus changes on both fields go
     * to onFocusChange. After each edit, the text watchers scroll the form to its bottom.
     */
    private void setEvent() {
        btnCreateHotspot.setOnTouchListener(this);
        layout_numDevices.setOnTouchListener(this);
        layoutShowPassHotspot.setOnClickListener(this);
        cbShow.setOnCheckedChangeListener(this);
        swcpHotspot.setOnCheckedChangeListener(this);
        edtHotspotName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
        edtPasswordHotspot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
        edtHotspotName.setOnFocusChangeListener(this);
        edtPasswordHotspot.setOnFocusChangeListener(this);
    }

    /**
     * WifiManager comes from the application context; TelephonyManager comes from the activity.
     */
    private void getService() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    }

    /**
     * Runs only on API 23 and later. When write-settings is granted, the AP is already on and
     * mobile data is connected, the method locks the button and plays the running animation. It
     * then calls setWifiApEnabled again with the current hotspotConfig and fills the labels from
     * the configuration the system reports. Any failure in the outer call is swallowed, but the
     * animation has already started.
     */
    private void continueBroadcasting() {
        connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        mConn = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getApplicationContext()) && isStateHotspot() && mConn.isConnected()) {
                // Swallows every touch on the button until Animation_APEnable puts this activity
                // back as the listener, 800 ms after its last stage.
                btnCreateHotspot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                Animation_APEnable();
                try {
                    Method setWifiApMethod = wifiManager.getClass().getMethod("setWifiApEnabled",
                            WifiConfiguration.class, Boolean.TYPE);
                    setWifiApMethod.invoke(wifiManager, hotspotConfig, true);
                    hotspotConfig = new WifiConfiguration();
                    try {
                        Method getWifiApConfigurationMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                        // The labels come from the system's stored AP configuration, not from the
                        // edit fields.
                        hotspotConfig = (WifiConfiguration) getWifiApConfigurationMethod.invoke(wifiManager);
                        tvNetworkName.setText(hotspotConfig.SSID);
                        // The password switch restored by putInfoHotspot decides whether the
                        // stored key is shown or the no-password text.
                        if (swcpHotspot.isChecked()) {
                            tvNetworkPass.setText(getResources().getString(R.string.password) + ": " + hotspotConfig.preSharedKey);
                        } else {
                            tvNetworkPass.setText(getResources().getString(R.string.no_password));

                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds an AP configuration from the edit fields and switches the AP on through the hidden
     * setWifiApEnabled method, and returns whether it did. The switch decides the key management.
     * The password field text becomes preSharedKey either way.
     */
    private boolean createHotspot() {
        String name = edtHotspotName.getText().toString();
        String pass = edtPasswordHotspot.getText().toString();
        Boolean hasPassword = swcpHotspot.isChecked();
        hotspotConfig = new WifiConfiguration();
        hotspotConfig.SSID = name;
        hotspotConfig.preSharedKey = pass;
        // Open authentication with both RSN and WPA protocols is allowed either way. Only the key
        // management differs between the two switch states.
        hotspotConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        hotspotConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        hotspotConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        if (hasPassword) {
            hotspotConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        } else {
            hotspotConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Stays false if the method lookup, the invocation or the cast throws.
        boolean apstatus = false;
        try {
            Method setWifiApMethod = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, Boolean.TYPE);
            // A failed call is logged and reported as false.
            apstatus = (Boolean) setWifiApMethod.invoke(wifiManager, hotspotConfig, true);
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "", e);
        }
        // Called whether or not the AP came on, so the preferences match whatever configuration
        // the system holds after the attempt.
        saveInfoHotspot();
        return apstatus;
    }

    /**
     * Acts only when isStateHotspot reports the AP on. It passes a null configuration with false,
     * and any reflection failure is printed and ignored.
     */
    private void turnOffHotspot() {
        if (isStateHotspot()) {
            try {
                Method setWifiApMethod = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                setWifiApMethod.invoke(wifiManager, null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Throwable, including a missing hidden method, leaves result false, so an unknown state
     * counts as off. turnOffHotspot and continueBroadcasting rely on that.
     */
    private boolean isStateHotspot() {
        boolean result = false;
        try{
            Method isWifiApEnabledmethod = wifiManager.getClass().getMethod("isWifiApEnabled");
            result = (boolean) isWifiApEnabledmethod.invoke(wifiManager);
        }catch (Throwable ignored){

        }
        return result;
    }


    /**
     * Below API 23 nothing is checked. From API 23 on, the dialog appears only while
     * write-settings permission is missing.
     */
    private void askPermisstion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                createDialogModifySystem();
            }
        }
    }

    /**
     * Both branches of the switch case start 500 ms fades between alpha 0.3 and 1.0. start()
     * returns at once, so in the off branch the views are disabled before the fade is seen.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.swcpHotspot:
                if (b) {
                    edtPasswordHotspot.setEnabled(true);
                    layoutShowPassHotspot.setEnabled(true);
                    cbShow.setEnabled(true);
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(edtPasswordHotspot, "alpha", 0.3f, 1.0f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(layoutShowPassHotspot, "alpha", 0.3f, 1.0f);
                    anim1.setDuration(500);
                    anim2.setDuration(500);
                    anim1.start();
                    anim2.start();
                } else {
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(edtPasswordHotspot, "alpha", 1.0f, 0.3f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(layoutShowPassHotspot, "alpha", 1.0f, 0.3f);
                    anim1.setDuration(500);
                    anim2.setDuration(500);
                    anim1.start();
                    anim2.start();

                    edtPasswordHotspot.setEnabled(false);
                    layoutShowPassHotspot.setEnabled(false);
                    cbShow.setEnabled(false);

                }
                break;
            case R.id.cbShow:
                if (b) {
                    // Checked shows the password as plain text. Unchecked restores the masked
                    // password variation, and the typeface reset keeps the font from turning
                    // monospace.
                    edtPasswordHotspot.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edtPasswordHotspot.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                edtPasswordHotspot.setTypeface(Typeface.DEFAULT);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves only on two presses within 800 ms. For example, a second press at 500 ms exits, while
     * a second press at 900 ms shows the toast again because the posted reset has already run.
     */
    @Override
    public void onBackPressed() {
        if (double_clickBack) {
            super.onBackPressed();
        } else {
            double_clickBack = true;
            Toast.makeText(this, "Double click to quit!", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    double_clickBack = false;
                }
            }, 800);
        }
    }

    /**
     * Tapping the row flips the checkbox, which in turn fires onCheckedChanged to change the
     * password masking.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutShowPassHotspot:
                if (cbShow.isChecked())
                    cbShow.setChecked(false);
                else
                    cbShow.setChecked(true);
                break;
        }
    }

    /**
     * Handles touches on the device tile and the create button with one gesture model. ACTION_DOWN
     * records the position, sets isOnClick and starts a shrink. ACTION_MOVE clears isOnClick past
     * the threshold. ACTION_UP starts the grow-back, and the action runs when it ends. Returning
     * true on ACTION_DOWN is what makes the view receive the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.layout_numDevices:
                // Both sets are built on every event, but each event starts only one of them.
                final AnimatorSet animatorUP = new AnimatorSet();
                AnimatorSet animatorDOWN = new AnimatorSet();

                animatorUP.playTogether(
                        ObjectAnimator.ofFloat(layout_numDevices, "scaleX", 0.8f, 1f),
                        ObjectAnimator.ofFloat(layout_numDevices, "scaleY", 0.8f, 1f),
                        ObjectAnimator.ofFloat(layout_numDevices, "alpha", 0.7f, 1f)
                );
                animatorUP.setDuration(200);
                animatorDOWN.playTogether(
                        ObjectAnimator.ofFloat(layout_numDevices, "scaleX", 1f, 0.8f),
                        ObjectAnimator.ofFloat(layout_numDevices, "scaleY", 1f, 0.8f),
                        ObjectAnimator.ofFloat(layout_numDevices, "alpha", 1f, 0.7f)
                );
                animatorDOWN.setDuration(200);

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // On a tap, the tile swallows touches while the grow-back plays. Its end
                    // restores this activity as the listener and opens the device list.
                    if (isOnClick) {
                        animatorUP.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                layout_numDevices.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                layout_numDevices.setOnTouchListener(HomeWifiHotspot.this);
                                Intent intent = new Intent(HomeWifiHotspot.this, DevicesListActivity.class);
                                intent.putExtra("numOfDevice", numOfDevice);
                                // Passes the list of the most recent finished scan.
                                intent.putExtra("listOfDevice", (Serializable) listOfDevice);
                                startActivity(intent);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                    animatorUP.start();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animatorDOWN.start();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    isOnClick = true;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isOnClick) {
                        if (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD) {
                            isOnClick = false;

                        }
                    }
                    return true;
                }
                break;

            case R.id.btnCreateHotspot:

                ObjectAnimator scaleDOWN_X = ObjectAnimator.ofFloat(btnCreateHotspot, "scaleX", 1f, 0.7f);
                ObjectAnimator scaleDOWN_Y = ObjectAnimator.ofFloat(btnCreateHotspot, "scaleY", 1f, 0.7f);
                ObjectAnimator scaleUP_X = ObjectAnimator.ofFloat(btnCreateHotspot, "scaleX", 0.7f, 1f);
                ObjectAnimator scaleUP_Y = ObjectAnimator.ofFloat(btnCreateHotspot, "scaleY", 0.7f, 1f);
                // Reset on every event that reaches this case, before any check runs.
                hotspotConfig = new WifiConfiguration();
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                mConn = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // The checks run on every event, ACTION_DOWN included. Returning false on
                // ACTION_DOWN means the view gets no more events for that gesture, so each touch
                // shows a failing check's dialog once.
                if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    createDialogSimState();
                    return false;
                }

                // On API 23 and later, a missing write-settings permission stops the gesture and
                // asks for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                    createDialogModifySystem();
                    return false;
                }


                // The button's label chooses the mode. If it matches R.string.stop, ignoring case,
                // the AP is treated as running and this branch stops it. Animation_APEnable and
                // Animation_APDisable set that label.
                if (btnCreateHotspot.getText().toString().toLowerCase().equals(getResources().getString(R.string.stop).toLowerCase())) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (isOnClick) {
                            // Locks the button once the release is known to be a tap.
                            // Animation_APDisable restores it 800 ms after its fade ends.
                            btnCreateHotspot.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return true;
                                }
                            });
                        }

                        AnimatorSet animUP = new AnimatorSet();
                        animUP.play(scaleUP_X).with(scaleUP_Y);
                        animUP.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // isOnClick is read again here, when the grow-back ends. Only a
                                // tap reverses the UI and then switches the AP off.
                                if (isOnClick) {
                                    Log.e("Click btnStop", "CLICKED");
                                    Animation_APDisable();
                                    turnOffHotspot();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animUP.start();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;

                        AnimatorSet animDOWN = new AnimatorSet();
                        animDOWN.play(scaleDOWN_X).with(scaleDOWN_Y);
                        animDOWN.start();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (isOnClick) {
                            if (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD) {
                                isOnClick = false;
                            }
                        }
                        return true;
                    }
                    // Actions other than down, move and up in stop mode return false.
                    return false;
                }
                ///KIEM TRA CELLLULAR DATA
                if (!isCellularDataTurnOn()) {
                    // The dialog's settings button sets isCreateClick, so returning with data on
                    // lets onResume finish the creation.
                    createDialogTurnOnCellularData();
                    return false;
                }
                // Runs for every event that gets this far, including ACTION_MOVE. Wi-Fi is only
                // switched off once the gesture has proved a tap.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(edtHotspotName.getWindowToken(), 0);
                im.hideSoftInputFromWindow(edtPasswordHotspot.getWindowToken(), 0);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isOnClick) {
                        // Locks the button during the grow-back. processCreateWifiHotspot or
                        // Animation_APEnable releases it later.
                        btnCreateHotspot.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });
                    }

                            AnimatorSet animUP = new AnimatorSet();
                            animUP.play(scaleUP_X).with(scaleUP_Y);
                            animUP.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (isOnClick) {
                                        // processCreateWifiHotspot either releases the lock on a
                                        // validation failure or an AP that did not come on, or
                                        // starts Animation_APEnable, which releases it later.
                                        // Wi-Fi is switched off first, as in onResume.
                                        wifiManager.setWifiEnabled(false);
                                        processCreateWifiHotspot();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            animUP.start();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Start mode's touch-down does the same as stop mode's: it records the
                    // position, marks a possible tap and shrinks the button.
                    mDownX = event.getX();
                    mDownY = event.getY();
                    isOnClick = true;

                            AnimatorSet animDOWN = new AnimatorSet();
                            animDOWN.play(scaleDOWN_X).with(scaleDOWN_Y);
                            animDOWN.start();
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isOnClick) {
                        if (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD) {
                            isOnClick = false;
                        }
                    }
                    return true;
                }
                // Other actions on the button, such as ACTION_CANCEL, return false.
                return false;
        }
        // Reached by the tile case's break and by any view without a case of its own.
        return false;
    }

    /**
     * Moves the UI to the running state in stages: a 1000 ms fade of the form, a 500 ms slide of
     * the icons, then an 800 ms fade-in of the labels and tile while the ring starts pulsing. The
     * button is restored 800 ms after that last stage starts, about 2300 ms after the call.
     */
    public void Animation_APEnable() {
        // When creation continues from onResume after the data-settings detour, no tap has locked
        // the button, so it is locked here.
        if (isCreateClick) {
            btnCreateHotspot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }

        Log.e("CREATE", "" + isRunning);
        isRunning = true;
        // This label is what onTouch compares with R.string.stop to pick stop mode for the next
        // tap.
        btnCreateHotspot.setText(R.string.stop);

        final ObjectAnimator anim_layout_InfoHotspot = ObjectAnimator.ofFloat(layout_InfoHotspot, "alpha", 1f, 0f);
        anim_layout_InfoHotspot.setDuration(1000);
        anim_layout_InfoHotspot.start();
        // The listener is added just after start(). It still gets onAnimationEnd, because the
        // animation runs on later frames.
        anim_layout_InfoHotspot.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout_InfoHotspot.setVisibility(View.INVISIBLE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                // The icons drop by 19% of the screen height. For example, a display 1920 px tall
                // gives (int)(1920 × 0.19) = 364 px.
                int value = (int) (height * 0.19f);

                // With a single value, ObjectAnimator animates from the view's current translation
                // to that value, so Animation_APDisable can slide the icons back to 0.
                final ObjectAnimator anim_ic_wifi_hotspot = ObjectAnimator.ofFloat(ic_wifi_hotspot, "TranslationY", value);
                final ObjectAnimator anim_ic_bg_wifihotspot = ObjectAnimator.ofFloat(ic_bg_wifihotspot, "TranslationY", value);
                anim_ic_wifi_hotspot.setDuration(500);
                anim_ic_bg_wifihotspot.setDuration(500);
                anim_ic_wifi_hotspot.start();
                anim_ic_bg_wifihotspot.start();
                anim_ic_wifi_hotspot.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        tvNetworkName.clearAnimation();
                        tvNetworkPass.clearAnimation();
                        layout_numDevices.clearAnimation();
                        ic_bg_wifihotspot.clearAnimation();
                        ic_bg_wifihotspot.setVisibility(View.VISIBLE);
                        tvNetworkName.setVisibility(View.VISIBLE);
                        tvNetworkPass.setVisibility(View.VISIBLE);
                        layout_numDevices.setVisibility(View.VISIBLE);
                        ObjectAnimator anim_tvNetworkName = ObjectAnimator.ofFloat(tvNetworkName, "alpha", 0f, 1f).setDuration(800);
                        ObjectAnimator anim_tvNetworkPass = ObjectAnimator.ofFloat(tvNetworkPass, "alpha", 0f, 1f).setDuration(800);
                        ObjectAnimator anim_layout_numDevices = ObjectAnimator.ofFloat(layout_numDevices, "alpha", 0f, 1f).setDuration(800);
                        anim_tvNetworkName.start();
                        anim_tvNetworkPass.start();
                        anim_layout_numDevices.start();
                        typedValue = new TypedValue();
                        // Fills typedValue from the dimension resource scale_img_bgHotspot.
                        getResources().getValue(R.dimen.scale_img_bgHotspot, typedValue, true);
                        final ObjectAnimator anim_ic_bg_wifihotspotDownX = ObjectAnimator.ofFloat(ic_bg_wifihotspot, "ScaleX", 0f, 3.5f);
                        final ObjectAnimator anim_ic_bg_wifihotspotDownY = ObjectAnimator.ofFloat(ic_bg_wifihotspot, "ScaleY", 0f, 3.5f);
                        final ObjectAnimator anim_ic_bg_wifihotspotAlpha = ObjectAnimator.ofFloat(ic_bg_wifihotspot, "alpha", 1f, 0f);
                        // Repeats without end. Each 1200 ms cycle grows the ring from 0 to 3.5
                        // times its size while fading it from 1 to 0.
                        anim_ic_bg_wifihotspotAlpha.setDuration(1200).setRepeatCount(ValueAnimator.INFINITE);
                        anim_ic_bg_wifihotspotDownX.setDuration(1200).setRepeatCount(ValueAnimator.INFINITE);
                        anim_ic_bg_wifihotspotDownY.setDuration(1200).setRepeatCount(ValueAnimator.INFINITE);
                        // The ring's X and Y scales run as one set, and the alpha fade is started
                        // on its own with the same 1200 ms cycle.
                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(anim_ic_bg_wifihotspotDownX).with(anim_ic_bg_wifihotspotDownY);
                        scaleDown.start();
                        anim_ic_bg_wifihotspotAlpha.start();
                        isRunning = false;
                        // The Handler is created inside an animator callback, which runs on the UI
                        // thread, so the delayed restore also runs there.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnCreateHotspot.setOnTouchListener(HomeWifiHotspot.this);
                                // Cleared together with restoring the listener, so onResume does
                                // not start creation again on a later return.
                                isCreateClick = false;
                            }
                        }, 800);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns the UI to the form. It hides the pulsing ring and sets the label back to start, then
     * fades the labels and tile over 600 ms. After the fade it hides them, slides the icons back
     * to 0, fades the form in over 700 ms, and releases the button 800 ms later.
     */
    public void Animation_APDisable() {
        Log.e("STOP", "" + isRunning);
        isRunning = true;
        ic_bg_wifihotspot.setVisibility(View.INVISIBLE);
        btnCreateHotspot.setText(R.string.start);
        ic_bg_wifihotspot.clearAnimation();
        ic_bg_wifihotspot.clearAnimation();
        ic_wifi_hotspot.clearAnimation();
        tvNetworkName.clearAnimation();
        tvNetworkPass.clearAnimation();
        layout_numDevices.clearAnimation();
        final ObjectAnimator anim_tvNetworkName = ObjectAnimator.ofFloat(tvNetworkName, "alpha", 1f, 0f).setDuration(600);
        final ObjectAnimator anim_tvNetworkPass = ObjectAnimator.ofFloat(tvNetworkPass, "alpha", 1f, 0f).setDuration(600);
        final ObjectAnimator anim_layout_numDevices = ObjectAnimator.ofFloat(layout_numDevices, "alpha", 1f, 0f).setDuration(600);
        // All three fades run 600 ms and start together, so one listener on the name fade is
        // enough to drive the next stage.
        anim_tvNetworkName.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("STOP", "start animation");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("STOP", "change animation");
                tvNetworkName.setVisibility(View.INVISIBLE);
                tvNetworkPass.setVisibility(View.INVISIBLE);
                layout_numDevices.setVisibility(View.INVISIBLE);

                final ObjectAnimator anim_ic_bg_wifihotspot = ObjectAnimator.ofFloat(ic_bg_wifihotspot, "TranslationY", 0f);
                final ObjectAnimator anim_ic_wifi_hotspot = ObjectAnimator.ofFloat(ic_wifi_hotspot, "TranslationY", 0f);
                anim_ic_bg_wifihotspot.setDuration(500);
                anim_ic_wifi_hotspot.setDuration(500);
                anim_ic_bg_wifihotspot.start();
                anim_ic_wifi_hotspot.start();

                // The form is made visible before its fade-in from alpha 0 starts.
                // Animation_APEnable left it invisible at alpha 0.
                layout_InfoHotspot.setVisibility(View.VISIBLE);
                final ObjectAnimator anim_layout_InfoHotspot = ObjectAnimator.ofFloat(layout_InfoHotspot, "alpha", 0f, 1f).setDuration(700);
                anim_layout_InfoHotspot.start();
                isRunning = false;
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("STOP", "end animation");
                        btnCreateHotspot.setOnTouchListener(HomeWifiHotspot.this);

                    }
                }, 800);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim_tvNetworkName.start();
        anim_tvNetworkPass.start();
        anim_layout_numDevices.start();
    }

    //Broadcast
    BroadcastReceiver broadcastHotspotStateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    BroadcastReceiver broadcastCellularDataCheck = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    BroadcastReceiver broadcastWifiState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    BroadcastReceiver broadcastClientChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Builds a new device list on each call. It runs on the Timer's background thread, so it may
     * block on file and network I/O. The finished list, its count and the label are posted back
     * to the UI thread, where the layout_numDevices tap reads the list and count fields.
     */
    private void timertaskDevice() {
        final List<InfoDevice> devices = new ArrayList<>();
        BufferedReader br = null;
        try {
            // The ARP table has a header row, then one row per neighbour: IP address, HW type,
            // flags, HW address, mask and device, separated by runs of spaces. Splitting the
            // header gives "type" at index 3, which fails the MAC pattern, so the header is
            // skipped.
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String macADD = splitted[3];
                    String IPADD = splitted[0];
                    String producer = "";
                    // Each "." matches any character, so any 17-character field with colons at
                    // those fixed places is accepted as a MAC.
                    if (macADD.matches("..:..:..:..:..:..")) {
                        // Each probe may wait up to 1500 ms, and the probes run one after another.
                        // For example, four entries that never answer cost about 6 s. The timer
                        // uses a fixed delay, so a long scan pushes the next one back.
                        boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(1500);
                        Log.e("isReach HOME", isReachable + "");
                        if (isReachable) {
                            //get vendor MAC
                            String[] arr = macADD.split(":");
                            macADD = "";
                            for (String anArr : arr) {
                                macADD += anArr;
                            }

                            HttpURLConnection con = null;
                            InputStream in = null;
                            // Looks up the vendor over HTTP, keyed on the stripped MAC. Any
                            // failure leaves producer empty, and the device is still added.
                            String data_url = "http://api.macvendors.com/" + macADD;
                            try {
                                URL url = new URL(data_url);
                                con = (HttpURLConnection) (url.openConnection());
                                con.setRequestMethod("POST");
                                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                con.setDoInput(true);
                                con.setDoOutput(true);

                                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                                wr.flush();
                                wr.close();
                                in = url.openStream();
                                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                                StringBuffer response = new StringBuffer();
                                String lineMAC;
                                while ((lineMAC = rd.readLine()) != null) {
                                    response.append(lineMAC);
                                    // Every response line is kept, each followed by '\r', so the
                                    // vendor text carries a trailing carriage return.
                                    response.append('\r');
                                }
                                rd.close();

                                producer = response.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (con != null) {
                                    con.disconnect();
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        Log.e(this.getClass().toString(), e.getMessage());
                                    }
                                }
                            }

                            // A row becomes a device only if it matched the MAC pattern and
                            // answered the reachability probe.
                            devices.add(new InfoDevice(IPADD, macADD, producer));
                        }
                    }
                }
            }
            // The list is built entirely on the Timer thread and handed over whole, so the UI
            // thread never sees a half-built list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listOfDevice = devices;
                    numOfDevice = devices.size();
                    // The plural string is used only when the count is above 1. For example, 0
                    // shows as "0" with the singular word, and 3 with the plural.
                    String string = numOfDevice > 1 ? " " + getResources().getString(R.string.devices) : " " + getResources().getString(R.string.device);
                    tvNumDeviceHOME.setText(Html.fromHtml("<b>" + numOfDevice + string + "</b>"));
                }
            });
        } catch (Exception e) {
            // Any exception before this point, such as the ARP file being unreadable, ends the
            // scan without reaching runOnUiThread. The label, list and count stay as they were.
            Log.e(this.getClass().toString(), e.toString());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.e(this.getClass().toString(), e.getMessage());
            }
        }
    }

    //DatName_Password_Show
    private void saveInfoHotspot() {
        hotspotConfig = new WifiConfiguration();
        try {
            Method getWifiApConfigurationMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
            hotspotConfig = (WifiConfiguration) getWifiApConfigurationMethod.invoke(wifiManager);
            editor_Name_Password_Show.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    editor_Name_Password_Show.putString("name", hotspotConfig.SSID);
                    editor_Name_Password_Show.putString("password", hotspotConfig.preSharedKey);
                }
            }
            editor_Name_Password_Show.putBoolean("show", cbShow.isChecked());
            editor_Name_Password_Show.putBoolean("hasPassword", swcpHotspot.isChecked());
            // commit() writes synchronously on the calling thread, here the UI thread.
            editor_Name_Password_Show.commit();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the form from preferences. Name and password are loaded only on API 23 and later
     * with write-settings granted, and otherwise the layout's text stays. The defaults apply when
     * a key is missing: a fixed name, an 8-character password that meets the minimum in
     * processCreateWifiHotspot, and true for both checkboxes.
     */
    private void putInfoHotspot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getApplicationContext())) {
                edtHotspotName.setText(pre_Name_Password_Show.getString("name", "Acme-Share-Wifi"));
                edtPasswordHotspot.setText(pre_Name_Password_Show.getString("password", "88888888"));
            }
        }
        cbShow.setChecked(pre_Name_Password_Show.getBoolean("show", true));
        swcpHotspot.setChecked(pre_Name_Password_Show.getBoolean("hasPassword", true));
    }

    //Modify System Setting
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createDialogModifySystem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeWifiHotspot.this);
        View v = getLayoutInflater().inflate(R.layout.dialog_modify_system, null);
        TextView tvGotosetting, tvCancelModiSys, tvRequestDialogModifySys, tvContentDialogModifySys;

        tvGotosetting = (TextView) v.findViewById(R.id.tvGotosetting);
        tvCancelModiSys = (TextView) v.findViewById(R.id.tvCancelModiSys);
        tvRequestDialogModifySys = (TextView) v.findViewById(R.id.tvRequestDialogModifySys);
        tvContentDialogModifySys = (TextView) v.findViewById(R.id.tvContentDialogModifySys);
        tvContentDialogModifySys.setTypeface(fontRobotoRegular);
        tvRequestDialogModifySys.setTypeface(fontRobotoBold);
        tvGotosetting.setTypeface(fontRobotoBold);
        tvCancelModiSys.setTypeface(fontRobotoBold);
        tvGotosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogModifySys.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        tvCancelModiSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogModifySys.dismiss();
            }
        });
        builder.setView(v);
        dialogModifySys = builder.create();
        dialogModifySys.setOnShowListener(new DialogInterface.OnShowListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onShow(DialogInterface dialog) {
                dialogModifySys.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(HomeWifiHotspot.this, R.color.colorBackgroundHotspot));
            }
        });
        dialogModifySys.show();
    }

    /**
     * Opens the platform settings' data-usage screen through an explicit component name.
     * isCreateClick is set so that creation continues in onResume after the user comes back.
     */
    public void createDialogTurnOnCellularData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml(getResources().getString(R.string.mess_turnOn_CellularData)));
        builder.setTitle(getResources().getString(R.string.titledialog_Request));
        builder.setPositiveButton(getResources().getString(R.string.gotosetting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentCellularData = new Intent();
                intentCellularData.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intentCellularData);
                isCreateClick = true;
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(HomeWifiHotspot.this, R.color.colorBackgroundHotspot));

            }
        });
        alertDialog.show();
    }

    /**
     * Only tells the user about the SIM. No state changes, and the touch that led here has already
     * returned false.
     */
    public void createDialogSimState() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeWifiHotspot.this);
        builder.setMessage(Html.fromHtml(getResources().getString(R.string.mess_input_SIM)));
        builder.setTitle(R.string.titledialog_Request);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(HomeWifiHotspot.this, R.color.colorBackgroundHotspot));
            }
        });
        alertDialog.show();
    }

    /**
     * The summary labels are set from the fields before validation runs. Validation runs only when
     * the password switch is on. An empty name, an empty password, or a password shorter than 8
     * characters each vibrates for 500 ms, releases the button and shows a toast. For example,
     * "1234567" has 7 characters and hits the third check. With the switch off, even an empty name
     * goes through.
     */
    public void processCreateWifiHotspot() {
        Log.e("processCreateHotspot", "RUN");
        tvNetworkName.setText(edtHotspotName.getText().toString());

        if (swcpHotspot.isChecked()) {
            tvNetworkPass.setText(getResources().getString(R.string.password) + ": " + edtPasswordHotspot.getText().toString());
        } else {
            tvNetworkPass.setText(getResources().getString(R.string.no_password));
        }
        if (swcpHotspot.isChecked()) {
            if (edtHotspotName.getText().toString().equals("")) {
                Vibrator rung = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                rung.vibrate(500);
                btnCreateHotspot.setOnTouchListener(this);
                Toast.makeText(HomeWifiHotspot.this, R.string.mess_enter_networkname, Toast.LENGTH_SHORT).show();
            } else if (edtPasswordHotspot.getText().toString().equals("")) {
                Vibrator rung = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                rung.vibrate(500);
                btnCreateHotspot.setOnTouchListener(this);
                // Only the empty-password case moves focus to the password field, which then
                // places the caret at the end and shows the keyboard.
                edtPasswordHotspot.requestFocus();
                Toast.makeText(HomeWifiHotspot.this, R.string.mess_enter_networkpasswork, Toast.LENGTH_SHORT).show();
            } else if (edtPasswordHotspot.length() < 8) {
                Vibrator rung = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                rung.vibrate(500);
                btnCreateHotspot.setOnTouchListener(this);
                Toast.makeText(HomeWifiHotspot.this, R.string.mess_password_8letters, Toast.LENGTH_SHORT).show();
            } else {
                Log.e("btnCreateHotspot", "true");
                // Any running AP is switched off before the new configuration is applied. The UI
                // moves to the running state only if the AP came on; else the button is released.
                turnOffHotspot();
                if (createHotspot()) {
                    Animation_APEnable();
                } else {
                    btnCreateHotspot.setOnTouchListener(this);
                }
            }
        } else {
            Log.e("btnCreateHotspot", "true");
            turnOffHotspot();
            if (createHotspot()) {
                Animation_APEnable();
            } else {
                btnCreateHotspot.setOnTouchListener(this);
            }
        }
    }

    /**
     * Calls getMobileDataEnabled by reflection on the ConnectivityManager's runtime class. Any
     * failure leaves the result false, and onTouch then shows the turn-on-data dialog.
     */
    private boolean isCellularDataTurnOn() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API

        }
        Log.e("Lan", mobileDataEnabled + "   Hehe");
        return mobileDataEnabled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Focusing either field moves the caret to the end of its text. Only the password field also
     * asks for the soft keyboard.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == R.id.edtPasswordHotspot && b) {
            Log.e("Focus Edittext", "change");
            edtPasswordHotspot.setSelection(edtPasswordHotspot.getText().length());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else if (view.getId() == R.id.edtHotspotName && b) {
            edtHotspotName.setSelection(edtHotspotName.getText().length());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
