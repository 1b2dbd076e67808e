/*
 * Holds only the timestamp string carried inside an ad timestamp response.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class AdTimestampData implements Serializable{

    public String timestamp;
}
