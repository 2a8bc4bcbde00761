/*
 * Holds the fields of one IP service answer in plain fields with setters. Query is the only field
 * with a getter.
 */
package com.brarinix.velometer.bean;

/**
 * The IP service's answer for one address.
 */
public class IPInfoBean {

    /**
     * NetStub writes accuracy, lat, lon, mobile and proxy as bare JSON numbers and booleans,
     * matching these int, double and boolean types. Every other key is written as a JSON string.
     */
    private int accuracy;
    private String as;
    private String city;
    private String country;
    private String countryCode;
    private String isp;
    private double lat;
    private double lon;
    private boolean mobile;
    private String org;
    private boolean proxy;
    /**
     * The address the answer is about. For a lookup with an empty address it is the caller's own
     * public address, which GetNetIpAddress reads under the same key from the raw JSON.
     */
    private String query;
    private String region;
    private String regionName;
    /**
     * Either "success" or "fail" from NetStub. A "fail" answer carries only status, message and
     * query, and no field here holds message.
     */
    private String status;
    private String timezone;
    private String zip;

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
