/*
 * Keeps one ResultCallback in a static field that any code can read or replace.
 */
package com.velvora.toelfzj.biz.callback;

/**
 * @description 当前静态持有的结果回调接口的对象
 */
public class CallbackHolder {
    public static ResultCallback callback;
}
