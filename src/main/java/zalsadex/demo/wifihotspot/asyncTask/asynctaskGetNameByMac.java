package zalsadex.demo.wifihotspot.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import zalsadex.demo.wifihotspot.DevicesListActivity;
import zalsadex.demo.wifihotspot.model.InfoDevice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks one scanned device's producer up by its MAC address, then adds the device to
 * DevicesListActivity's list.
 */
public class asynctaskGetNameByMac extends AsyncTask<InfoDevice, Void, String> {

    private InfoDevice infoDevice;
    private String macAdd;

    @Override
    protected String doInBackground(InfoDevice... infoDevices) {
        infoDevice = infoDevices[0];
        // Colons are dropped, as the timer scans store the MAC, e.g. "aa:bb:cc:dd:ee:ff" becomes
        // "aabbccddeeff".
        macAdd = infoDevice.getMACaddress().replace(":", "");

        HttpURLConnection connection = null;
        //        GET COMPANY MANUFACTURE DEVICES
        try {
            connection = (HttpURLConnection) new URL("http://api.macvendors.com/" + macAdd).openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer response = new StringBuffer();
            String lineMAC;
            while ((lineMAC = rd.readLine()) != null) {
                response.append(lineMAC);
                response.append('\r');
            }
            rd.close();
            return response.toString();
        } catch (Exception e) {
            // A failed lookup leaves the producer empty, as in the timer scans.
            Log.e(this.getClass().toString(), e.toString());
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String producer) {
        super.onPostExecute(producer);

        infoDevice.setMACaddress(macAdd);
        infoDevice.setProducer(producer);
        DevicesListActivity.listDevices.add(infoDevice);
        DevicesListActivity.adapter.notifyDataSetChanged();
    }
}
