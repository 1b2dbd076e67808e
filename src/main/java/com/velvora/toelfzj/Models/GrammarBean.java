/*
 * Holds four public string fields, read and written directly without accessors.
 */
package com.velvora.toelfzj.Models;

public class GrammarBean {
	public String grammar_instance;
	public String grammar_knowledge;
	public String grammar_pic;
	public String grammar_title;
}
