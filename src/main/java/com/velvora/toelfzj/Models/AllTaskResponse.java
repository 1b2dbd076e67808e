/*
 * Task list response: inherits the common BaseBean fields and adds the AllTaskData payload.
 */
package com.velvora.toelfzj.Models;

public class AllTaskResponse extends BaseBean{

    /**
     * status_code : 0
     * msg :
     * is_login : 1
     * data : {}
     */

    private static final long serialVersionUID = -1695500715687229528L;
    public AllTaskData data;


}
