/*
 * Pairs a numeric status and a message with a SyncDataBean payload, all as public fields for
 * direct mapping.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class SyncBean implements Serializable {
    public int status;
    public String message;
    public SyncDataBean data;
}
