/*
 * Shows the devices on the hotspot network, starting from the count and list passed in the intent
 * extras "numOfDevice" and "listOfDevice". While the activity is resumed, a Timer thread rescans
 * every 15 seconds. Each scan reads the kernel ARP table, pings each entry, looks up each
 * reachable MAC's vendor over HTTP, and then posts the new count and list to the UI thread.
 * Swipe-to-refresh stops that timer and starts asynctaskListDevices instead. That task calls back
 * getCountPing, which drives the progress bar and re-enables the swipe, and getInfoDevices, which
 * starts a name lookup per device.
 */
package zalsadex.demo.wifihotspot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import zalsadex.demo.wifihotspot.Interface.ifaceListDevices;
import zalsadex.demo.wifihotspot.adapter.adapterListDevices;
import zalsadex.demo.wifihotspot.ads.AdsUtil;
import zalsadex.demo.wifihotspot.asyncTask.asynctaskGetNameByMac;
import zalsadex.demo.wifihotspot.asyncTask.asynctaskListDevices;
import zalsadex.demo.wifihotspot.model.InfoDevice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives ifaceListDevices callbacks from asynctaskListDevices and swipe events from its own
 * SwipeRefreshLayout.
 */
public class DevicesListActivity extends AppCompatActivity implements ifaceListDevices, SwipeRefreshLayout.OnRefreshListener {

    private Toolbar mToolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsing_toolbar_hotspot;
    private Intent intentMain;

    // BANNER ADS
    LinearLayout adContainer;

    /**
     * These static view fields are reassigned in every onCreate, so they point at the views of the
     * most recently created instance.
     */
    public static TextView tvLoading;
    public static TextView tvnumDeviceDEVICE;
    private TextView tvCONNECTING;

    // TIMER
    private Timer timerUpdateList;
    private Timer timerLoading;

    //    PING DELAY
    private int period = 0;
    /**
     * Written by the timer thread during a scan and read by the runnable that scan posts to the UI
     * thread.
     */
    private int numOfDevice = 0;

    //    RecyclerView
    private RecyclerView rvDeviceList;
    /**
     * This is the same list object the adapter holds, so it is cleared and refilled in place,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    public static List<InfoDevice> listDevices;
    public static adapterListDevices adapter;

    //    CALL BACK ifaceListDevices
    private asynctaskListDevices taskListDevices;
    private asynctaskGetNameByMac taskGetNameDevice;

    public static ProgressBar proGressStraight;
    public static SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_list);

        intentMain = getIntent();

        initView();
        initToolbar();
        setFont();
        setEvent();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // The bar counts as collapsed only when the offset's magnitude equals the full
                // scroll range, for example offset -300 with a range of 300.
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    //  Collapsed
                    collapsing_toolbar_hotspot.setTitle("List Device");

                } else {
                    //Expanded
                    collapsing_toolbar_hotspot.setTitle("");
                }
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorBackgroundHotspot);

        // Defaults to 0 when the extra is absent.
        numOfDevice = intentMain.getIntExtra("numOfDevice", 0);

        // The plural string is used only above 1, so both 0 and 1 show the singular.
        tvnumDeviceDEVICE.setText(numOfDevice > 1 ? numOfDevice + " "+ getResources().getString(R.string.devices) : numOfDevice + " " + getResources().getString(R.string.device));

        createRecyclerView();

        AdsUtil.showBannerAds(adContainer, getApplicationContext(), AdSize.LARGE_BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //    Check if device in network is changed.
        timerUpdateList = new Timer();
        // The first run starts at once (delay 0L) and then repeats every 15000 ms on the Timer's
        // own thread, which is why the blocking file, ping and HTTP work in timertaskDevice can
        // run here.
        timerUpdateList.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("Timer DEVICE", "run");
                timertaskDevice();
            }
        },
                0L,
                15 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, so onResume builds a fresh one each time.
        if (timerUpdateList != null) {
            timerUpdateList.cancel();
        }
    }

    //      CREATE RecyclerView
    private void createRecyclerView() {
        rvDeviceList = (RecyclerView) findViewById(R.id.rvDeviceList);

        listDevices = new ArrayList<>();
        // This replaces the empty list created just above, so the adapter starts with the devices
        // passed in by the caller.
        listDevices = (List<InfoDevice>) intentMain.getSerializableExtra("listOfDevice");

        adapter = new adapterListDevices(getApplicationContext(), listDevices);
        LinearLayoutManager layoutManager_listDevice = new LinearLayoutManager(DevicesListActivity.this, LinearLayoutManager.VERTICAL, false);
        rvDeviceList.setLayoutManager(layoutManager_listDevice);
        rvDeviceList.setHasFixedSize(true);
        rvDeviceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //       INIT TOOLBAR
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorToolbar));
            mToolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        }

    }

    //       INIT VIEW
    private void initView() {
        adContainer = (LinearLayout) findViewById(R.id.adContainer);
        tvCONNECTING =(TextView) findViewById(R.id.tvCONNECTING);
        tvnumDeviceDEVICE = (TextView) findViewById(R.id.tvnumDEVICES);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar_hotspot = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_hotspot);
        proGressStraight = (ProgressBar) findViewById(R.id.proGressStraight);
    }

    //    INIT EVENT
    private void setEvent() {
        swiperefresh.setOnRefreshListener(this);
    }

    //    CHANGE FONT TEXT
    private void setFont() {
        Typeface font_light = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");

        tvCONNECTING.setTypeface(font_light);

    }

    //        Timer TimerTask for DEVICES List
    private void timertaskDevice() {
        // Runs off the UI thread, called only from the periodic TimerTask.
        BufferedReader br = null;

        try {
            // Filled here on the timer thread; the adapter's list takes it over on the UI thread.
            final List<InfoDevice> found = new ArrayList<>();
            String line;
            String ip = "";
            String mac = "";
            boolean isReach;

            // Reset before counting so each scan counts from zero rather than adding to the
            // previous total.
            numOfDevice = 0;

            // Each row has space-separated columns for IP, HW type, flags, HW address, mask and
            // device, after one header row.
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            while ((line = br.readLine()) != null) {

                // Splitting on runs of spaces puts the IP at index 0 and the MAC at index 3. On
                // the header row, index 3 is "type", which fails the MAC pattern below, so the
                // header is skipped.
                String[] splitted = line.split(" +");
                String producer = "";
                if (splitted != null && splitted.length >= 4) {
                    // Basic sanity check
                    mac = splitted[3];
                    // Accepts six pairs of any characters separated by colons, so only the shape
                    // is checked here, not whether the characters are hex digits.
                    if (mac.matches("..:..:..:..:..:..")) {
                        ip = splitted[0];

                        // Blocks for up to 1500 ms per entry, so a scan over n entries can take
                        // roughly n × 1.5 s before any vendor lookups.
                        isReach = InetAddress.getByName(splitted[0]).isReachable(1500);
                        Log.e("isReach DEVICE", isReach + "");
                        if (isReach) {
                            numOfDevice++;
                            // Removes the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
                            // This form is appended to the URL and also stored in InfoDevice.
                            String macAddFix[] = mac.split(":");
                            String macAdd = "";
                            for (String add : macAddFix) {
                                macAdd += add;
                            }
                            // vendor lookup URL with the MAC address appended
                            String dataUrl = "http://api.macvendors.com/" + macAdd;

                            HttpURLConnection connection = null;
                            InputStream is = null;
                            URL url;

                            //        GET COMPANY MANUFACTURE DEVICES
                            try {
                                url = new URL(dataUrl);
                                connection = (HttpURLConnection) url.openConnection();

                                //                    set the request parameters
                                connection.setRequestMethod("POST");
                                connection.setRequestProperty("Content-Type",
                                        "application/x-www-form-urlencoded");

                                connection.setDoInput(true);
                                connection.setDoOutput(true);

                                // send request
                                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                                wr.flush();
                                wr.close();

                                //read the result
                                is = url.openStream();
                                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                                StringBuffer response = new StringBuffer();

                                String lineMAC;

                                // A '\r' is appended after every line, so a non-empty producer
                                // string ends with '\r'.
                                while ((lineMAC = rd.readLine()) != null) {
                                    response.append(lineMAC);
                                    response.append('\r');
                                }

                                rd.close();

                                producer = response.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        Log.e(getClass().toString(), e.getMessage());
                                    }
                                }
                            }

                            found.add(new InfoDevice(ip, macAdd, producer));
                        }
                    }

                }
            }

            // The list is built in full before it is posted, so the UI never sees a partial scan.
            // View updates must run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String ss = numOfDevice > 1 ? " " + getResources().getString(R.string.devices) : " " + getResources().getString(R.string.device) ;
                    tvnumDeviceDEVICE.setText(numOfDevice+ss);
                    // Also updates the home screen's counter through its static TextView, in bold.
                    HomeWifiHotspot.tvNumDeviceHOME.setText(Html.fromHtml("<b>"+numOfDevice+ss+"</b>"));
                    listDevices.clear();
                    listDevices.addAll(found);
                    adapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {

            // Any failure ends the scan and posts no UI update; the list shown stays as it was.
            Log.e(getClass().toString(), e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(getClass().toString(), e.getMessage());
                }
            }
        }
    }

    //    Get Infor DEVICES NEW
    @Override
    public void getInfoDevices(InfoDevice infoDevice) {
        taskGetNameDevice = new asynctaskGetNameByMac();
        taskGetNameDevice.execute(infoDevice);
    }

    //    Get delay time PING
    @Override
    public void getCountPing(int count) {
        // Each timer tick advances the bar by one step and lasts count × 10 ms. Timer.schedule
        // requires a positive period, so count must be at least 1. For example, count 5 gives a 50
        // ms period, and the 102 ticks that set progress 0 through 101 take about 5.1 s.
        period = count * 10;
        timerLoading = new Timer();
        timerLoading.schedule(new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                proGressStraight.setProgress(i++);
                // setProgress(i++) sets the old value, so i passes 101 right after progress 101
                // has been set.
                if (i > 101) {
                    timerLoading.cancel();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLoading.setVisibility(View.INVISIBLE);
                            proGressStraight.setVisibility(View.INVISIBLE);
                            // Ends the spinner and re-enables the swipe that onRefresh disabled,
                            // which allows the next refresh.
                            swiperefresh.setRefreshing(false);
                            swiperefresh.setEnabled(true);
                        }
                    });
                }
            }
        }, 0L, period);
    }

    /**
     * cancel(true) also asks a running task's thread to be interrupted.
     */
    private void stopAsynTask() {
        if (taskListDevices != null) {
            taskListDevices.cancel(true);
        }
        if (taskGetNameDevice != null) {
            taskGetNameDevice.cancel(true);
        }
    }

    //        REFRESH LIST OF DEVICES
    @Override
    public void onRefresh() {
        // Disabled so another swipe cannot start a second scan before getCountPing's timer
        // finishes.
        swiperefresh.setEnabled(false);
        listDevices.clear();
        tvLoading.setVisibility(View.VISIBLE);
        proGressStraight.setVisibility(View.VISIBLE);
        proGressStraight.setProgress(0);
        // stop all async tasks
        stopAsynTask();

        // Stops the periodic scan so it cannot overwrite the list while the task runs. It starts
        // again only on the next onResume.
        if (timerUpdateList != null) {
            timerUpdateList.cancel();
        }
        if (taskListDevices != null) {
            taskListDevices.cancel(true);
        }
        // The count TextView is handed to the task so the task can update it directly.
        taskListDevices = new asynctaskListDevices(getApplicationContext(), tvnumDeviceDEVICE);
        taskListDevices.setInterfaceListDevices(this);
        taskListDevices.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen the same way as back.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
