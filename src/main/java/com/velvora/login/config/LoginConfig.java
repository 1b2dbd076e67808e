package com.velvora.login.config;

/**
 * Host of the user server (login, register, codes, password reset, phone binding), without a
 * scheme: callers prepend "http://".
 */
public class LoginConfig {

	public static final String BASE_URL = "userapi.studyapp.example";
}
