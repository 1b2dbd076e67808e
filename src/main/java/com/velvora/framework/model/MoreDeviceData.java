/*
 * Two strings, a device id and a uid, with no logic.
 */
package com.velvora.framework.model;

public class MoreDeviceData {
    public String device_id;
    public String uid;
}
