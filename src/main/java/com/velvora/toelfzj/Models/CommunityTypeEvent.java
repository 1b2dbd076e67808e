/*
 * Event carrying one public int type, zero when built without an argument.
 */
package com.velvora.toelfzj.Models;

public class CommunityTypeEvent {

    public CommunityTypeEvent(){

    }

    public CommunityTypeEvent(int type) {
        this.type = type;
    }

    public int type;
}
