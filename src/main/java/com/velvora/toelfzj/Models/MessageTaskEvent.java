package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * One event of the task message poll (/message/message).
 */
public class MessageTaskEvent implements Serializable {

    public String event_code;
    public Parameters parameters;

    public static class Parameters implements Serializable {
        public String learning_type;
    }
}
