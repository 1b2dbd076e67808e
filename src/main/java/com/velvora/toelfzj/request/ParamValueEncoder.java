/*
 * Converts a form value to text; ParamJsonRequest falls back to String.valueOf when the result is
 * null or empty.
 */
package com.velvora.toelfzj.request;

public interface ParamValueEncoder {
	String encode(String key, Object valueObject);
}
