package com.velvora.framework.util;

public interface OnResultListener {
	/**
	 * Receives whether the operation (a phone binding or a payment) succeeded.
	 */
	public void onResult(boolean success);
}
