/*
 * One pushed message entry: an event code, a formatted creation time and parameters, all as
 * strings.
 */
package com.velvora.toelfzj.Models;

public class TaskpullMsgDataEntity {

    public String eventCode;
    public String createTimeFormat;
    public String parameters;

}
