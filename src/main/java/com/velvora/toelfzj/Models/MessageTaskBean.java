package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * A task message (level upgrade) for one learning type. isSend tells whether the upgrade share has
 * been handled, so that the message poll may ask for the next one.
 */
public class MessageTaskBean implements Serializable {

    public static boolean isSend = true;

    public String event_code;
    public String learning_type;

    public MessageTaskBean(String event_code, String learning_type) {
        this.event_code = event_code;
        this.learning_type = learning_type;
    }
}
