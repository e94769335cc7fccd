/*
 * Holds one device's IP address, MAC address and producer string as a mutable, serializable value,
 * set by the constructor and changed field by field.
 */
package zalsadex.demo.wifihotspot.model;

import java.io.Serializable;

/**
 * Java object serialization can write instances, including all three String fields.
 */
public class InfoDevice implements Serializable {
    private String IPaddress;
    private String MACaddress;
    private String Producer;
    /**
     * Arguments are stored as given, unchecked, so null or malformed values are kept.
     */
    public InfoDevice(String IPaddress,String MACaddress,String Producer)
    {
        this.IPaddress = IPaddress;
        this.MACaddress = MACaddress;
        this.Producer = Producer;
    }

    public String getIPaddress() {
        return IPaddress;
    }

    public void setIPaddress(String IPaddress) {
        this.IPaddress = IPaddress;
    }

    public String getMACaddress() {
        return MACaddress;
    }

    public void setMACaddress(String MACaddress) {
        this.MACaddress = MACaddress;
    }

    public String getProducer() {
        return Producer;
    }

    public void setProducer(String producer) {
        // The parameter name differs in case from the field, so no this prefix is needed.
        Producer = producer;
    }
}
