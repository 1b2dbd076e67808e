package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data object of the ad list response: the ads array plus the timestamp sent with it.
 */
public class AdInfoDetail implements Serializable {

    /**
     * ‘data’: {'timestamp':'',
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
     *
     */

    public ArrayList<AdInfo> ads;
    public String timestamp;
}
