package com.velvora.toelfzj.Models;

/**
 * 主要作用：环信登录成功 发通知
 */

public class HXLoginEvent {

}
