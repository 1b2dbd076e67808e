package com.velvora.easyofflinelib.config;

/**
 * The data server that the offline records go to (offlineService posts there too).
 */
public class OfflineApiConfig {
    public static final String BASE_URL = "https://data.example";
}
