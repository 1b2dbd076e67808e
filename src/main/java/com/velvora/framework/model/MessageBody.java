package com.velvora.framework.model;

/**
 * One recorded chat message of an imitation-live lesson; msg_time_stamp is in seconds.
 */
public class MessageBody {
    public String msg_time_stamp;
    public String user_signature;
    public String user_name;
    public String user_photo;
    public String content;
}
