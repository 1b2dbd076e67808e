/*
 * Response envelope for the ad timestamp call: status, message and login flag strings plus the
 * timestamp payload.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class AdTimestampInfo implements Serializable{

    /**
     * "status_code": "0",
     "msg": "",
     "is_login": "1",
     "data": {
     "timestamp": ""
     }
     */

    public String status_code;
    public String msg;
    public String is_login;
    public AdTimestampData data;
}
