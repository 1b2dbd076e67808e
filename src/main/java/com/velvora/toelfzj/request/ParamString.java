/*
 * Callback that turns one request parameter into its form-body text.
 */
package com.velvora.toelfzj.request;

public interface ParamString {
	public String getParamString(String key,Object value);
}
