/*
 * Plain holder of a message's sender id, name, photo, content and signature.
 */
package com.velvora.framework.model;

public class ChatMessage {
    public String senderId;
    public String senderName;
    public String senderPhoto;
    public String content;
    public String user_signature;
}
