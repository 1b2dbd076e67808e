/*
 * Groups study progress for HomeData: a speaking count as a String plus nested HomeRead and
 * HomeListen objects, each holding a total count and a practised count. The nested objects are
 * null until set, so check them before calling their getters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 主页 - data中的内容proccess
 *
 */
public class HomeProccess implements Serializable{

	private static final long serialVersionUID = 7126836169579509246L;

	/** 已学习口语数*/
	private String speak;
	
	private HomeRead read;
	
	private HomeListen listen;

	public String getSpeak() {
		return speak;
	}

	public void setSpeak(String speak) {
		this.speak = speak;
	}

	public HomeRead getRead() {
		return read;
	}

	public void setRead(HomeRead read) {
		this.read = read;
	}

	public HomeListen getListen() {
		return listen;
	}

	public void setListen(HomeListen listen) {
		this.listen = listen;
	}

	@Override
	public String toString() {
		return "HomeProccess [speak=" + speak + ", read=" + read + ", listen=" + listen + "]";
	}
	
	
}
