/*
 * One record: an event code, a time string, and free-form parameters kept as a fastjson
 * JSONObject.
 */
package com.velvora.framework.model;

import com.alibaba.fastjson.JSONObject;

public class MonitorRecord {
    public String event_code;
    public String happen_time;
    public JSONObject parameters;
}
