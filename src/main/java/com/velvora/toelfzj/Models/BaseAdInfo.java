/*
 * Response envelope whose data is a list of ad id strings; it declares its own status fields
 * instead of extending BaseBean.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseAdInfo implements Serializable{

    /**
     *
     返回看下面接口：
     {
     "status_code": "0",
     "msg": "",
     "is_login": "1",
     "data": ["ad_id_1", "ad_id_2"]
     }
     */

    public String status_code;
    public String msg;
    public String is_login;
    public ArrayList<String> data;
}
