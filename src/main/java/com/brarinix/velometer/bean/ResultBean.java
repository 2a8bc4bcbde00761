/*
 * Carries one speed test's values, all as strings, one field for each column of network_result
 * except _id.
 */
package com.brarinix.velometer.bean;

/**
 * One speed test, as it is saved in table network_result.
 */
public class ResultBean {

    private String date;
    /**
     * Taken from WifiInfo.getSSID, so it keeps its quotes, as in "\"AppHost\"" in the tests. It
     * stays null when the active network is not Wi-Fi.
     */
    private String SSID;
    /**
     * Must parse as a number; the tests call Double.parseDouble on the saved value.
     */
    private String delayed;
    /**
     * Saved with three decimals, for example "3.912"; the tests match download and upload against
     * digits, a point and three digits.
     */
    private String download;
    private String upload;
    /**
     * The device's own IPv4 address from NetworkUtils.getIPAddress(true).
     */
    private String intranet_ip;
    private String extranet_ip;
    private String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getDelayed() {
        return delayed;
    }

    public void setDelayed(String delayed) {
        this.delayed = delayed;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getIntranet_ip() {
        return intranet_ip;
    }

    public void setIntranet_ip(String intranet_ip) {
        this.intranet_ip = intranet_ip;
    }

    public String getExtranet_ip() {
        return extranet_ip;
    }

    public void setExtranet_ip(String extranet_ip) {
        this.extranet_ip = extranet_ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
