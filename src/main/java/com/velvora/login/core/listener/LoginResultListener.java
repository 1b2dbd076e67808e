package com.velvora.login.core.listener;

/**
 * Told when the steps after a login are done; code 1 means the user still has to bind a phone.
 */
public interface LoginResultListener {

	void onResult(int code);
}
