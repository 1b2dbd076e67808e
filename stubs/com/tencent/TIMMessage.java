// Stand-in for the Tencent IM SDK (com.tencent.TIM*): one message; it belongs to the conversation it was sent in.
package com.tencent;

public class TIMMessage {
    TIMConversation conversation;

    public TIMConversation getConversation() {
        return conversation;
    }

    String sender = "";
    private final java.util.List<TIMElem> elements = new java.util.ArrayList<TIMElem>();

    /** The identifier of the account that sent the message. */
    public String getSender() {
        return sender;
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }
}
