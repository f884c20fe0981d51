/*
 * Mutable holder for device identifiers; both fields stay null until set, and only gmail has a
 * getter.
 */
package com.dalrator.sdk.handler;

public class DeviceInformation {
    private String gmail;
    private String imei;

    public String getGmail() {
        return gmail;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
