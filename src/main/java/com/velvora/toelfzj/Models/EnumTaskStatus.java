package com.velvora.toelfzj.Models;

/**
 * A daily task's status, as the server writes it.
 */
public enum EnumTaskStatus {
	STATUS_TODO("TODO"),
	STATUS_DOING("DOING"),
	STATUS_DONE("DONE");

	private final String status;

	EnumTaskStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
