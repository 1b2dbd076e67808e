/*
 * Serializable record of one ad click, every field held as a plain string.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class AdClickInfo implements Serializable{

    public String ad_id;
    public String user_id;
    public String position;
    public String page;
    public String click_time;
    public String is_upload;
}
