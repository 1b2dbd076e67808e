/*
 * Describes one task as received. Every field is kept as a String, status and need_time_in_min
 * included, so callers must parse any number themselves; Serializable lets a TaskBean be passed
 * whole.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskBean implements Serializable {
    private static final long serialVersionUID = 5244353137426205047L;

    public String uid;
    public String task_id;
    public String task_type;
    public String task_name;
    public String task_desc;
    public String status;
    public String need_time_in_min;

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and an empty one as
        // ''.
        return "TaskBean{" +
                "uid='" + uid + '\'' +
                ", task_id='" + task_id + '\'' +
                ", task_type='" + task_type + '\'' +
                ", task_name='" + task_name + '\'' +
                ", task_desc='" + task_desc + '\'' +
                ", status='" + status + '\'' +
                ", need_time_in_min='" + need_time_in_min + '\'' +
                '}';
    }
}
