/*
 * Defines the callbacks through which the ARP scan task reports each reachable device and the raw
 * line count it read.
 */
package zalsadex.demo.wifihotspot.Interface;

import zalsadex.demo.wifihotspot.model.InfoDevice;

public interface ifaceListDevices {
    public void getInfoDevices(InfoDevice infoDevice);
    public void getCountPing(int count);
}
