/*
 * Error result carrying a code, payload and message texts; PostListener logs message.
 */
package com.velvora.toelfzj.request;

public class ResponseResult {
	public int code;
	public Object data;
	public String message;
	public String msgEn;
}
