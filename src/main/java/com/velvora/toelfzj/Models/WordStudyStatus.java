/*
 * Serializable bean tying a word group id to an int status, a max and a progress count. Both
 * counts are ints, so working out the share done needs float division: 3 / 10 gives 0, while 3f /
 * 10 gives 0.3.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class WordStudyStatus implements Serializable {

	private String wguid;
	private int status;
	private int max;
	private int progress;

	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
