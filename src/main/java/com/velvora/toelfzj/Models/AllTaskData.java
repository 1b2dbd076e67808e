/*
 * Serializable payload of the all-tasks response, holding the list of task detail entries in the
 * order received.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class AllTaskData implements Serializable{
    /**
     * task_details : [{"task_type":"record","task_name":"速记word-1","task_id
     */

    private static final long serialVersionUID = -5082575017598130185L;

    public List<TaskDetails> task_details;


}
