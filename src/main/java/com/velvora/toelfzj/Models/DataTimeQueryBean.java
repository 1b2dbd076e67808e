/*
 * Pairs a needUpdate flag with a timestamp string. The boolean getter takes the isX form,
 * isNeedUpdate, and the flag defaults to false.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class DataTimeQueryBean implements Serializable {

	private boolean needUpdate;
	private String timestamp;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
