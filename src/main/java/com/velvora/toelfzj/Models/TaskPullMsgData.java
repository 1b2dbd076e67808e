/*
 * Response holding a string success flag, a message and a list of MessageTaskEvent items in data.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskPullMsgData implements Serializable {
    private static final long serialVersionUID = 9082671419617791999L;

    public String is_success;
    public String msg;
    public List<MessageTaskEvent> data;
}
