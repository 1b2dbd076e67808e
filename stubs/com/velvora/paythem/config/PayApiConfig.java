// Stand-in for the payment library (com.velvora.paythem.config): the payment server's host and its order path.
package com.velvora.paythem.config;

public class PayApiConfig {
    public static final String BASE_URL = PayConfig.BASE_URL;
    public static final String CREATE_ORDER = "/order/create";
}
