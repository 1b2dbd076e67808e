/*
 * Event carrying one boolean flag; the no-argument constructor leaves it false.
 */
package com.velvora.toelfzj.Models;

/**
 * 社区聊天：昼夜模式事件
 */
public class CommunityMessageEvent {

    public CommunityMessageEvent(){

    }

    public CommunityMessageEvent(boolean isNight){
        this.isNight = isNight;
    }

    private boolean isNight;

    public boolean isNight() {
        return isNight;
    }

    /**
     * Setter named after the boolean property behind isNight.
     */
    public void setNight(boolean night) {
        isNight = night;
    }
}
