/*
 * Carries a task id and elapsed seconds, both as strings, for ending a task.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskEndCommit implements Serializable {
    private static final long serialVersionUID = 6477539524300897432L;

    public String task_id;
    public String duration_in_sec;

    public TaskEndCommit() {
    }

    /**
     * Sets both fields; the no-argument constructor leaves both null.
     */
    public TaskEndCommit(String task_id, String duration_in_sec) {
        this.task_id = task_id;
        this.duration_in_sec = duration_in_sec;
    }
}
