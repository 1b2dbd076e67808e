/*
 * Next-question event that carries only an int isRight; the no-argument constructor sets it to 0.
 */
package com.velvora.toelfzj.Models;

/**
 * 下一题事件
 *
 */
public class TaskJinttingNextEvent {

    public int isRight;

    public TaskJinttingNextEvent() {
        isRight = 0;
    }

    public TaskJinttingNextEvent(int isRight) {
        this.isRight = isRight;
    }

}
