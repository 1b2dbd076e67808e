/*
 * Serializable bean for an update notice: flags for whether an update exists and whether it is
 * forced, plus a title, a text and a url.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class UpdateMsg implements Serializable {

	/**
	 * Both flags are Strings, not booleans, so a caller has to compare their text to decide.
	 */
	private String has_update;
	private String is_force;
	private String title;
	private String content;
	private String url;

	public String getHas_update() {
		return has_update;
	}

	public void setHas_update(String has_update) {
		this.has_update = has_update;
	}

	public String getIs_force() {
		return is_force;
	}

	public void setIs_force(String is_force) {
		this.is_force = is_force;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
