package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * Full ad list response; status_code, msg and is_login wrap the ads under data, e.g. status_code
 * "0".
 */
public class AdInfos implements Serializable {
    /**
     * {
     'status_code':'0',
     'msg':'',
     'is_login':'1',
     'data': {'timestamp':'',
     'ads':[
     {
     'ad_id':'',
     'title':'',
     'start_time':'',
     'end_time':'',
     'page_code':'',
     'position_code': '',
     'display_duration':'',
     'jump_url':'',
     'jump_page':'',
     'jump_params':'',
     'image_url':'',
     },
     ]
     }
     */

    public String status_code;
    public String msg;
    public String is_login;
    public AdInfoDetail data;
}
