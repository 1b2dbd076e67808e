/*
 * A set of strings describing the app, the device, the system and the signed-in user, one field
 * per name. Each has a plain getter and setter except android_md5_sign.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HttpHeaderBean implements Serializable {

	/**
	 * The only public field and the only one with no accessor, so it is read and written directly.
	 */
	public String android_md5_sign;
	private String app_name;
	private String app_version;
	private String cid;
	private String device;
	/**
	 * device_id and device_token are separate strings; setting one never changes the other.
	 */
	private String device_id;
	private String nationality;
	private String system;
	private String system_version;
	private String device_token;
	/**
	 * login_key and uid share their names with fields of UserDetail, but nothing here copies
	 * values between them.
	 */
	private String login_key;
	private String uid;
	/**
	 * version_code is held as a string beside app_version, which is also a string.
	 */
	private String version_code;
	/**
	 * Any field that is never set stays null.
	 */
	private String channel_name;
	private String package_name;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getSystem_version() {
		return system_version;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public String getLogin_key() {
		return login_key;
	}

	public void setLogin_key(String login_key) {
		this.login_key = login_key;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
}
