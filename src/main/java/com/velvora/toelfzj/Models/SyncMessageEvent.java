/*
 * Carries a sync-completion signal in one of two forms, a boolean flag or a string, each set by
 * its own constructor or setter. The form that is not set keeps its default of false or null.
 */
package com.velvora.toelfzj.Models;

/**
 * 同步聊天记录消息对象，封装在事件中，供其他代码使用
 */
public class SyncMessageEvent {
    private boolean isComplete;
    private String isCompleteForMain;

    public SyncMessageEvent(){

    }

    public SyncMessageEvent(boolean isComplete){
        this.isComplete=isComplete;

    }

    public SyncMessageEvent(String isCompleteForMain){
        this.isCompleteForMain=isCompleteForMain;

    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getIsCompleteForMain() {
        return isCompleteForMain;
    }

    public void setIsCompleteForMain(String isCompleteForMain) {
        this.isCompleteForMain = isCompleteForMain;
    }
}
