/*
 * Body of a word-progress upload: a uid, a Progress object, the CompleteWords object and the last
 * upload time as a long.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.biz.word.offline.bean.CompleteWords;
import com.velvora.toelfzj.biz.word.offline.bean.Progress;

/**
 * 同步Word进度上传
 *
 */
public class SyncWordProgressDataBean {
	public int uid;
	public Progress progress;
	public CompleteWords complete_words;
	public long last_upload_time;

	/**
	 * Prints all four fields; progress and complete_words appear through their own toString.
	 */
	public String toString() {
		return "SyncWordProgressDataBean [uid=" + uid + ", progress="
				+ progress + ", complete_words=" + complete_words
				+ ", last_upload_time=" + last_upload_time
				+ "]";
	}
}
