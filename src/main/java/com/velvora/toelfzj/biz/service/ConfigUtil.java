/*
 * Holds the download broadcast action string and the integer status codes for waiting,
 * downloading, downloaded and error.
 */
package com.velvora.toelfzj.biz.service;

public class ConfigUtil {
	public final static String WORD_ACTION_DOWNLOADING = "com.velvora.word.download.action";
	
	/**已在等待下载*/
	public final static int WAIT = 0;
	/**已在下载*/
	public final static int DOWNLOADING = 1;
	/**已经下载完成*/
	public final static int DOWNLOADED = 2;
	/**下载错误*/
	public final static int ERROR = -1;
}
