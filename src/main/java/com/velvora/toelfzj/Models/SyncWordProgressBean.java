/*
 * Result of a progress upload as three strings; success arrives as the string is_success, not as a
 * boolean.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 *  上传进度返回结果对应实体Bean
 *
 */
public class SyncWordProgressBean implements Serializable {
	public String data;
	public String is_success;
	public String msg;
}
