/*
 * Scans the ARP table in /proc/net/arp in the background to find devices on the local network. A
 * first pass reports the raw line count through getCountPing; a second pass pings each entry whose
 * address looks like a MAC and publishes each one that answers. The UI-thread callbacks then
 * update the device-count labels, hand each device to the listener and, at the end, refresh the
 * shared list adapter. setInterfaceListDevices must be called before execute, because both passes
 * use the listener.
 */
package zalsadex.demo.wifihotspot.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import zalsadex.demo.wifihotspot.DevicesListActivity;
import zalsadex.demo.wifihotspot.HomeWifiHotspot;
import zalsadex.demo.wifihotspot.Interface.ifaceListDevices;
import zalsadex.demo.wifihotspot.R;
import zalsadex.demo.wifihotspot.model.InfoDevice;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

public class asynctaskListDevices extends AsyncTask<Void, InfoDevice, Void> {

    private ifaceListDevices iface;
    private Context context;
    private TextView tvNumDEVICES;
    /**
     * num counts reachable devices and drives the labels; count counts lines of the ARP file, the
     * header line included.
     */
    private int num = 0, count = 0;

    public asynctaskListDevices(Context context, TextView tvNumDEVICES) {

        this.context = context;
        this.tvNumDEVICES = tvNumDEVICES;

    }

    public void setInterfaceListDevices(ifaceListDevices iface) {
        this.iface = iface;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // The Runnable is run directly rather than on a new thread, so both passes execute on the
        // AsyncTask's worker thread and doInBackground returns only after they finish.
        Runnable runnable = new Runnable() {
            public void run() {

                BufferedReader bufferedReader = null;

                //get count ping
                try {
                    bufferedReader = new BufferedReader(
                            new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        count++;
                    }
                    // This is called on the worker thread, so the listener must not touch views
                    // here; with three entries plus the header line, count is 4.
                    iface.getCountPing(count);
                    Log.e("COUNT", count + "");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                bufferedReader = null;

                // report every ARP entry with a MAC address that answers a ping
                try {
                bufferedReader=new BufferedReader(new FileReader("/proc/net/arp"));
                String line1;
                while((line1 = bufferedReader.readLine())!=null) {

                    // Columns are separated by runs of spaces, with the IP in column 0 and the
                    // hardware address in column 3; the header line splits as IP, address, HW,
                    // type, so its column 3 fails the MAC pattern and is skipped.
                    String[] splitted = line1.split(" +");
                    if ((splitted != null) && (splitted.length >= 4)) {
                        String mac = splitted[3];
                        String ip = splitted[0];

                        if(mac.matches("..:..:..:..:..:..")) {
                            // Each probe waits up to 1000 ms, so the scan can take about a second
                            // for each entry that does not answer.
                            boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(1000);
                            Log.e("isReach",isReachable+"");
                            if (isReachable) {
                                num++;
                                // Producer is left null here; publishProgress hands the device to
                                // onProgressUpdate on the UI thread.
                                publishProgress(new InfoDevice(ip, mac, null));
                            }
                        }

                    }

                }

                } catch (Exception e) {
                    // Any failure in this pass, including a failed lookup or probe, ends the loop,
                    // while devices already published stay published.
                    Log.e(this.getClass().toString(), e.toString());
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        Log.e(this.getClass().toString(), e.getMessage());
                    }
                }
            }
        };
        runnable.run();
        return null;
    }

    @Override
    protected void onProgressUpdate(InfoDevice... values) {
        super.onProgressUpdate(values);

        String tv = "";
        // The singular word is used for 0 or 1 device and the plural from 2 up.
        if(num < 2){
            tv = context.getResources().getString(R.string.device);
        }
        else {
            tv = context.getString(R.string.devices);
        }
        String number = num + " " + tv;
        tvNumDEVICES.setText(number);

        // Also writes the count, in bold, into the home screen's static label.
        HomeWifiHotspot.tvNumDeviceHOME.setText(Html.fromHtml("<b>" + num + " " + tv + "</b>"));

        // Only the first value is forwarded, since each publishProgress call passes one device.
        iface.getInfoDevices(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Tells the shared adapter that its list changed once the scan ends.
        DevicesListActivity.adapter.notifyDataSetChanged();

        // The label update is repeated here to cover a scan that found no device, where
        // onProgressUpdate never ran, so the label then reads 0 with the singular word.
        String tv = "";
        if(num < 2){
            tv = context.getResources().getString(R.string.device);
        }
        else {
            tv = context.getString(R.string.devices);
        }
        String number = num + " " + tv;
        tvNumDEVICES.setText(number);

        HomeWifiHotspot.tvNumDeviceHOME.setText(Html.fromHtml("<b>" + num + " " + tv + "</b>"));

    }
}
