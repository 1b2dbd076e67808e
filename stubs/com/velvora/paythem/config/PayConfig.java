// Stand-in for the payment library (com.velvora.paythem.config): the payment server's host (a placeholder name; HostSetting points it at another server).
package com.velvora.paythem.config;

public class PayConfig {
    public static final String BASE_URL = "https://payapi.studyapp.example";
}
