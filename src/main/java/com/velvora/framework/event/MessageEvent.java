/*
 * Process-wide Observable created lazily. onNewMessage marks it changed and passes the message to
 * every registered observer, because notifyObservers does nothing unless setChanged ran first.
 */
package com.velvora.framework.event;

import com.tencent.TIMMessage;

import java.util.Observable;

/**
 * Hands each new lesson-chat message to the registered conversations.
 */
public class MessageEvent extends Observable {

    private static MessageEvent instance;

    private MessageEvent() {
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
