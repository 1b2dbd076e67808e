/*
 * Public-field holder for an error code, two message strings and a data payload.
 */
package com.velvora.toelfzj.request;

public class RequestError {

	public int errCode;
	public String msg;
	public String msg_en;
	public Object data;

}
