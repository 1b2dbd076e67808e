/*
 * Groups string constants for pushed messages: two learning types, one for reading and one for
 * listening, and the event codes of the two level-task events.
 */
package com.velvora.toelfzj.Models;

/**  推送的消息内容
 */
public class TaskPullMsgEvent {

    public static final String LEARNING_TYPE_READING = "READING";             /** 阅读类型*/
    public static final String LEARNING_TYPE_LISTENING = "LISTENING";         /** 听力类型*/

    public static final String TASK_LEVEL_CLEAR = "ADAPTIVE_LEARNING_TASK_LEVEL_CLEAR";        /** 单元通关*/
    public static final String TASK_LEVEL_UPGRADE = "ADAPTIVE_LEARNING_TASK_LEVEL_UPGRADE";    /** 进阶考*/
}
