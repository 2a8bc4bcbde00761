package com.brarinix.velometer.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {

    /**
     * Asks the IP service about an address; an empty address asks about the caller's own public
     * address. Returns the service's JSON object, or null if the service or its answer fails.
     */
    public static JSONObject Ip2Location(String ip) {
        String baseUrl = System.getProperty("velometer.ipapi.url", "http://ip-api.com/json/");
        try (InputStream in = new URL(baseUrl + ip).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
